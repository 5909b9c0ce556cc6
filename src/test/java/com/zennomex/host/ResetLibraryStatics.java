package com.zennomex.host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * A device starts each app launch in a fresh process; Robolectric makes a new Application for every
 * test but keeps one class loader, so static state of non-Android libraries survives. ARouter.init()
 * then returns early (hasInit) and keeps the previous test's Application as its context. This
 * Robolectric plugin (META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin)
 * runs before each test's Application is created and resets ARouter as a new process would have it.
 */
public class ResetLibraryStatics implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Class<?> arouter = Class.forName("com.alibaba.android.arouter.launcher.ARouter");
            setStatic(arouter, "hasInit", false);
            setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ClassNotFoundException notUsed) {
            // ARouter not on the class path
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("resetting ARouter", e);
        }
    }

    private static void setStatic(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
