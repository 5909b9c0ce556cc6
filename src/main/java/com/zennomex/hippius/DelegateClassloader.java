/*
 * Inserts a new class loader between the application's class loader and that loader's original
 * parent, so parent-first lookups from the app loader pass through an instance of this class.
 * inject reads the original parent first, builds the delegate over it, and only then swaps the app
 * loader's private parent field by reflection. If that field is missing or inaccessible, the stack
 * trace is printed and the chain stays as it was. writeFile writes a class name line to
 * class_list.txt in the external cache directory, appending or overwriting.
 */
package com.zennomex.hippius;

import android.app.Application;

import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class DelegateClassloader extends ClassLoader{

    public DelegateClassloader(ClassLoader delegate) {
        super(delegate);
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        // Defers to ClassLoader.findClass, which throws ClassNotFoundException, so the delegate
        // resolves classes only through its parent.
        return super.findClass(name);
    }

    public static void inject(Application context) {
        ClassLoader originClassloader = context.getClassLoader();
        DelegateClassloader delegateClassloader = new DelegateClassloader(originClassloader.getParent());
        setParent(originClassloader, delegateClassloader);
    }

    // Replaces the private "parent" field of the given class loader via reflection
    private static void setParent(ClassLoader classLoader, ClassLoader newParent) {
        try {
            Field parent = ClassLoader.class.getDeclaredField("parent");
            parent.setAccessible(true);
            parent.set(classLoader, newParent);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void writeFile(String className, boolean isAppend) {
        if (StringUtils.isEmpty(className)) return;
        String writeClassName = className + "\n";
        try {
            File file = new File(Utils.getExternalCacheDir(),"class_list.txt");
            File parent = file.getParentFile();
            if(!parent.exists()){
                parent.mkdirs();
            }
            if(!file.exists()){
                file.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(file, isAppend);
            outputStream.write(writeClassName.getBytes());
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
