package com.zennomex.react_native;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.react_native.activity.ReactNativeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support (not a test): installs a React Native sub-app as the app centre's download leaves
 * it (its files under the app's apps folder and its row in the database), starts the activities the
 * app asks for, and plays the bundle's part: calls the native modules and awaits their promises.
 */
public final class RnStart {

    private RnStart() {
    }

    /** What the bundle's await sees of a module call. */
    public static class Result implements Promise {
        public volatile Object value;
        public volatile String code;
        public volatile String message;
        public volatile boolean settled;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
            settled = true;
        }

        @Override
        public void reject(Throwable throwable) {
            reject("EUNSPECIFIED", throwable.getMessage());
        }
    }

    /** The sub-app's folder holding the bundle, recorded as installed at that version. */
    public static File install(String menuId, String version, String bundle, String script) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apps/" + menuId);
        if (script != null) {
            RnBundle.file(dir, bundle, script);
        }
        dir.mkdirs();
        GreenDaoManager.getInstance().getDaoSession().getTApplicationDao()
                .insertOrReplace(new TApplication(menuId, menuId, dir.getPath(), menuId, version));
        return dir;
    }

    /**
     * Installs the sub-app "rn-1" with its bundle (none: null script) and opens it with the args
     * as the app opens a "react" sub-app.
     */
    public static ReactNativeActivity open(String component, String script, String args) throws IOException {
        File dir = install("rn-1", "1.0", "index.android.bundle", script);
        ARouter.getInstance().build("/reactnative/reactnativeactivity")
                .withString("js_bundle_file", dir + File.separator + "index.android.bundle")
                .withString("start_component", component)
                .withString("args_extra", args)
                .withString("menuId", "rn-1")
                .navigation();
        return next(ReactNativeActivity.class);
    }

    /** Starts the next activity the app asked for, as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (next[0] == null || !type.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + ", started " + next[0]);
        }
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    public static ReactRootView rootView(View view) {
        if (view instanceof ReactRootView) {
            return (ReactRootView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ReactRootView found = rootView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text the root view shows. */
    public static String shown(View view) {
        return ((TextView) rootView(view).getChildAt(0)).getText().toString();
    }

    public static <T extends NativeModule> T module(View view, Class<T> type) {
        return rootView(view).getReactInstanceManager().getCurrentReactContext().getNativeModule(type);
    }

    public static Result await(Result result) {
        if (!until(() -> result.settled)) {
            throw new AssertionError("promise not settled");
        }
        return result;
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (up to 5 s). */
    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }
}
