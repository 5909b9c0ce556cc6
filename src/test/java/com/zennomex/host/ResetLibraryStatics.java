/*
 * Before each test's Application is created, this resets static state that would otherwise carry
 * over: ARouter's init flags and route warehouse, the app's config map, the database manager's
 * helper and session, the app centre singleton and the double-tap timestamp. All of it is done by
 * reflection on private fields, so a renamed field fails setup with IllegalStateException instead
 * of leaving stale state in place.
 */
package com.zennomex.host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * A device starts each app launch in a fresh process; Robolectric makes a new Application for every
 * test but keeps one class loader, so static state of non-Android libraries survives. ARouter.init()
 * then returns early (hasInit) and keeps the previous test's Application as its context. This
 * Robolectric plugin (META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin)
 * runs before each test's Application is created and resets ARouter, the app's config map, its
 * database session and app centre as a new process would have them.
 */
public class ResetLibraryStatics implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            // Only a missing ARouter class is tolerated; any other reflection failure in this
            // block aborts setup.
            Class<?> arouter = Class.forName("com.alibaba.android.arouter.launcher.ARouter");
            setStatic(arouter, "hasInit", false);
            // The launcher facade and its internal _ARouter each keep their own hasInit flag, and
            // both must be false for init() to run again.
            setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            // Warehouse.clear is static, hence the null receiver.
            clear.invoke(null);
        } catch (ClassNotFoundException notUsed) {
            // ARouter not on the class path
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("resetting ARouter", e);
        }
        try {
            // the app's config map and its database session, as a new process has them
            Field config = Class.forName("com.zennomex.baselibrary.config.Configurator").getDeclaredField("HIPPIUS_CONFIG");
            config.setAccessible(true);
            ((java.util.Map<?, ?>) config.get(null)).clear();
            Field holder = Class.forName("com.zennomex.baselibrary.greendao.GreenDaoManager$SingletonHolder").getDeclaredField("instance");
            holder.setAccessible(true);
            // The manager object itself stays; only its helper and session fields are set to null.
            Object manager = holder.get(null);
            for (String name : new String[]{"openHelper", "mDaoSession"}) {
                Field f = manager.getClass().getDeclaredField(name);
                f.setAccessible(true);
                f.set(manager, null);
            }
            // the app centre's menus and listeners, and the double-tap guard's last tap (its clock
            // starts again with each test)
            setStatic(Class.forName("com.zennomex.applicationsb.AppCenter"), "instance", null);
            setStatic(Class.forName("com.zennomex.baselibrary.utils.Utils"), "lastClickTime", 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("resetting the app's statics", e);
        }
    }

    /**
     * Works only on static fields; passing null for a primitive field would throw
     * IllegalArgumentException.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
