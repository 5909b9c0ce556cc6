/*
 * Makes DexFile enumeration work on the JVM, and only for the app's own APK path. Opening that
 * path returns the path itself as the cookie, and listing it returns every class on the JVM class
 * path outside the framework jars. The scan runs once and is cached for the rest of the JVM,
 * because the class path does not change between tests. Closing always reports success because
 * nothing was actually opened.
 */
package com.zennomex.host;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

/**
 * Host side of "the app's APK": on a device, {@code new DexFile(applicationInfo.sourceDir).entries()}
 * lists every class compiled into the app (what ARouter's ClassUtils scans for its generated
 * com.alibaba.android.arouter.routes.* classes). Robolectric has no dex, so this shadow answers for the
 * app's sourceDir with the classes on the JVM class path, less the Android framework (android-all).
 * Registered in src/test/resources/robolectric.properties (shadows=...); the app's code is unchanged.
 */
@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowDexFileFromClassPath extends ShadowDexFile {
    /**
     * Cached class names: null until the first listing, then shared by every DexFile in every
     * test.
     */
    private static volatile String[] classNames;

    @Implementation
    protected static Object openDexFileNative(String sourceName, String outputName, int flags,
            ClassLoader loader, @ClassName("dalvik.system.DexPathList$Element[]") Object elements)
            throws IOException {
        String apk = RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir;
        // The paths are compared as absolute strings, so a relative sourceDir still matches the
        // absolute name passed in; any other file gets an IOException.
        if (apk == null || !new File(apk).getAbsolutePath().equals(sourceName)) {
            throw new IOException("No dex file on the JVM for " + sourceName);
        }
        return sourceName;   // the "cookie"
    }

    @Implementation
    protected static String[] getClassNameList(Object cookie) {
        String[] names = classNames;
        // Two threads listing at once may both scan; each writes an equal array, so the result
        // does not depend on which write lands last.
        if (names == null) classNames = names = scanClassPath();
        // A copy is returned so that a caller changing the array cannot change the cache.
        return names.clone();
    }

    @Implementation
    protected static boolean closeDexFile(Object cookie) {
        return true;
    }

    private static String[] scanClassPath() {
        List<String> names = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File f = new File(entry);
            // Entries are matched by name prefix, so anything whose name starts with android-all
            // is skipped, jar or directory.
            if (f.getName().startsWith("android-all")) continue;   // the framework is not in the APK
            try {
                if (f.isDirectory()) {
                    Path root = f.toPath();
                    try (Stream<Path> s = Files.walk(root)) {
                        s.filter(p -> p.toString().endsWith(".class"))
                                .forEach(p -> add(names, root.relativize(p).toString()));
                    }
                } else if (f.isFile() && f.getName().endsWith(".jar")) {
                    try (ZipFile zip = new ZipFile(f)) {
                        Enumeration<? extends ZipEntry> e = zip.entries();
                        while (e.hasMoreElements()) add(names, e.nextElement().getName());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("scanning " + f, e);
            }
        }
        return names.toArray(new String[0]);
    }

    private static void add(List<String> names, String path) {
        if (!path.endsWith(".class") || path.startsWith("META-INF/") || path.endsWith("module-info.class")) return;
        // For example, com/zennomex/Foo$Bar.class becomes com.zennomex.Foo$Bar; the separator-char
        // replace covers directory paths on Windows, and the slash replace covers jar entries.
        names.add(path.substring(0, path.length() - ".class".length()).replace(File.separatorChar, '.').replace('/', '.'));
    }
}
