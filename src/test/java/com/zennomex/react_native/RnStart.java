/*
 * install writes a sub-app's folder and database row. openFromAppsTab adds the menu to the
 * gateway's data, installs it, launches home, switches to the Applications tab and taps the item,
 * and next then builds the activity the tap asked for. Tests reach native modules through the
 * ReactRootView in that activity and wait on a Result with await. All waiting goes through until,
 * which advances the main looper's clock while real time passes.
 */
package com.zennomex.react_native;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.mainlibrary.activity.HomeActivity;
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
        /**
         * Volatile fields let resolve or reject run on another thread while until reads settled on
         * the test thread.
         */
        public volatile Object value;
        public volatile String code;
        public volatile String message;
        /**
         * settled is written last in each method, so once it reads true the value, or the code and
         * message, are already visible.
         */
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
            // The throwable is recorded as code EUNSPECIFIED with its message; the throwable
            // itself is not kept.
            reject("EUNSPECIFIED", throwable.getMessage());
        }
    }

    /** The sub-app's folder holding the bundle, recorded as installed at that version. */
    public static File install(String menuId, String version, String bundle, String script) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apps/" + menuId);
        // With a null script no bundle file is written, but the folder and the row are still made.
        if (script != null) {
            RnBundle.file(dir, bundle, script);
        }
        // mkdirs runs after the write so the folder exists even when no file was written;
        // otherwise it does nothing.
        dir.mkdirs();
        GreenDaoManager.getInstance().getDaoSession().getTApplicationDao()
                .insertOrReplace(new TApplication(menuId, menuId, dir.getPath(), menuId, version));
        return dir;
    }

    /**
     * Signs in, publishes the sub-app on the gateway (a common app of the master organization),
     * installs it at its version as its download leaves it (no script: its folder without the
     * file) and taps it in the home's Applications tab.
     */
    public static void openFromAppsTab(Gateway gateway, String menuId, String menuName, String json, String file, String script) throws IOException {
        JsonObject apps = gateway.data("apps");
        JsonObject menu = JsonParser.parseString(json).getAsJsonObject();
        menu.addProperty("id", menuId);
        menu.addProperty("menuName", menuName);
        apps.getAsJsonObject("menus").add(menuId, menu);
        JsonObject org = apps.getAsJsonArray("orgs").get(0).getAsJsonObject();
        // A new array puts the menu id first, then the organization's existing common ids, e.g.
        // ["rn-1", ...].
        JsonArray common = new JsonArray();
        common.add(menuId);
        common.addAll(org.getAsJsonArray("common"));
        org.add("common", common);
        // The installed version is taken from the first versionList entry, so the local row
        // matches the version the gateway publishes.
        String version = menu.getAsJsonArray("versionList").get(0).getAsJsonObject().get("menuVersion").getAsString();
        File dir = install(menuId, version, file, script);

        HomeActivity home = HomeStart.launch();
        ((TabLayout) home.findViewById(com.zennomex.mainlibrary.R.id.tb_navigation)).getTabAt(2).view.performClick();
        View[] item = new View[1];
        // The item shows only once the list has loaded, so the search repeats; the array cell
        // carries the match out.
        if (!until(() -> (item[0] = withText(home.getWindow().getDecorView(), menuName)) != null)) {
            throw new AssertionError(menuName + " not in the Applications tab");
        }
        // a user taps a while after the screen shows (the app drops taps within 0.5 s of the last,
        // whose time a new process starts at 0: the previous test's does not count)
        try {
            java.lang.reflect.Field last = Utils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // A static field, hence the null receiver.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // One second of looper clock passes before the tap, putting it clear of the click window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View tapped = item[0];
        // The match is the label TextView; the climb stops at the RecyclerView's direct child, the
        // row itself, which is what gets clicked.
        while (!(tapped.getParent() instanceof RecyclerView)) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
    }

    /** The "react" sub-app "rn-1" (component Leave, its bundle: the script) opened by the signed-in user. */
    public static ReactNativeActivity open(String script) throws IOException {
        return open(HomeStart.gateway(), script);
    }

    /** As above, on a gateway whose data the test has set. */
    public static ReactNativeActivity open(Gateway gateway, String script) throws IOException {
        // The JSON names index.android.bundle as the local path and Leave as the component,
        // matching the file name passed to install.
        openFromAppsTab(gateway, "rn-1", "Leave RN", "{\"menuCode\":\"leave-rn\",\"menuType\":\"react\",\"menuIcon\":\"\","
                + "\"versionList\":[{\"versionId\":\"v-rn\",\"androidMenuResource\":\"submenu/leave-rn-1.0.zip\",\"menuVersion\":\"1.0\","
                + "\"androidMenuLocalPath\":\"index.android.bundle\",\"androidComponentName\":\"Leave\"}]}", "index.android.bundle", script);
        return next(ReactNativeActivity.class);
    }

    /**
     * Depth-first search. An invisible or gone view hides its whole subtree, and only an exact
     * full-text match counts.
     */
    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the next activity the app asked for, as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent[] next = new Intent[1];
        // Takes the first intent started; if that intent is a different class, the check below
        // fails rather than skipping to a later one.
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // next[0] is null when nothing started within until's 30 seconds.
        if (next[0] == null || !type.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + ", started " + next[0]);
        }
        // Builds the activity from the started intent, runs its start-up callbacks and returns it.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /**
     * Depth-first search for the first ReactRootView; returns null when there is none.
     */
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
        // The root view's first child is read as a TextView, so a different first child throws
        // ClassCastException.
        return ((TextView) rootView(view).getChildAt(0)).getText().toString();
    }

    public static <T extends NativeModule> T module(View view, Class<T> type) {
        // The current React context is null until the instance has created one.
        return rootView(view).getReactInstanceManager().getCurrentReactContext().getNativeModule(type);
    }

    /**
     * Returns the same Result so a call can be wrapped, e.g. await(result).value.
     */
    public static Result await(Result result) {
        if (!until(() -> result.settled)) {
            throw new AssertionError("promise not settled");
        }
        return result;
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (up to 30 s of wall time). */
    public static boolean until(BooleanSupplier condition) {
        // The deadline is wall time, while idleFor advances Robolectric's looper clock. With a 20
        // ms sleep per pass, at most about 1500 passes fit, so the looper clock can move up to
        // about 75 s.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked only after the looper has run, so even a condition that is
            // already true advances the clock 50 ms.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The sleep gives background threads real time to progress between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }
}
