/*
 * script builds the bundle text. file writes it to disk for an installed sub-app, and asset packs
 * it into a temporary zip that the app's AssetManager then reads as one more asset source.
 */
package com.zennomex.react_native;

import android.content.res.AssetManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test support (not a test): the React Native bundles the tests ship, as a bundle file of an
 * installed sub-app or as an asset of the app (an asset-only package added to the app's assets,
 * as packing it into the apk would).
 */
public final class RnBundle {

    private RnBundle() {
    }

    /** A bundle that registers the component. */
    public static String script(String component) {
        // The component name is pasted unescaped inside single quotes, so it must not contain a
        // quote.
        return "import {AppRegistry} from 'react-native';\n"
                + "AppRegistry.registerComponent('" + component + "', () => App);\n";
    }

    /**
     * Writes the script as UTF-8 to dir/name, creating missing parent folders, and returns the
     * file; an existing file is overwritten.
     */
    public static File file(File dir, String name, String script) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(script.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /**
     * The entry goes under assets/ because that is where an apk keeps assets; the temporary zip is
     * deleted when the JVM exits.
     */
    public static void asset(String name, String script) throws Exception {
        File apk = File.createTempFile("rn-assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(script.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // addAssetPath is hidden from the SDK, so it is called by reflection; afterwards the name
        // opens through getAssets() like a packaged asset.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
    }
}
