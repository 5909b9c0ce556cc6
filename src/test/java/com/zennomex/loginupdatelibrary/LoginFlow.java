/*
 * Shared driver for the login tests. Each instance starts a gateway, clears the preferences and
 * sets an ANDROID_ID, then opens LoginActivity the way the app does: the splash runs and the
 * intent it starts is reused with a TYPE extra. Everything asynchronous goes through waitFor,
 * which idles the main looper until a condition holds or 30 seconds pass. The remaining helpers
 * find views on the top login page, type and tap, draw patterns, and read texted codes, captcha
 * answers and accounts back from the gateway's data.
 */
package com.zennomex.loginupdatelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennomex.gateway.Gateway;
import com.zennomex.hippius.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper (no test): opens LoginActivity as the app opens it (the splash, then the login
 * route), types, taps and waits for the gateway stand-in, and reads what the stand-in "sent".
 */
final class LoginFlow {
    /**
     * HomeActivity's class name. assertOpensHome accepts either this activity starting or a
     * missing-route warning for home.
     */
    static final String HOME = "com.zennomex.mainlibrary.activity.HomeActivity";

    final Gateway gateway;
    final Application app;
    /**
     * Filled by the logger that open installs, and searched by assertOpensHome for the home path.
     */
    final List<String> routeWarnings = new ArrayList<>();

    /**
     * Build one per test before opening any activity, since the constructor resets state the
     * previous test left behind.
     */
    LoginFlow() {
        gateway = Gateway.start();
        app = RuntimeEnvironment.getApplication();
        // a fresh install: SPConfig keeps the preferences of the first test's Application
        com.zennomex.baselibrary.config.SPConfig.getPreferences().edit().clear().commit();
        // a device has its ANDROID_ID from the first boot; Robolectric's starts empty
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** The splash stores the config and asks for the login route; LoginActivity opens with TYPE. */
    LoginActivity open(int type) {
        // Building the splash runs its start-up, which must end by starting LoginActivity. That
        // intent is then reused, so the splash's extras reach the login page along with TYPE.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent login = nextActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The logger goes in after the splash has run, so only later navigation is recorded.
        recordRouteWarnings();
        login.putExtra("TYPE", type);
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    /** ARouter warns, with the path, when a navigation finds no route. */
    private void recordRouteWarnings() {
        // Only warnings are kept, because a failed navigation reports its path at that level.
        // Every other level is dropped.
        ARouter.setLogger(new ILogger() {
            public void showLog(boolean b) { }
            public void showStackTrace(boolean b) { }
            public void debug(String tag, String message) { }
            public void info(String tag, String message) { }
            public void warning(String tag, String message) { routeWarnings.add(message); }
            public void error(String tag, String message) { }
            public void error(String tag, String message, Throwable t) { }
            public void monitor(String message) { }
            public boolean isMonitorMode() { return false; }
            public String getDefaultTag() { return "ARouter"; }
        });
    }

    /** Runs the main looper, with real time for the stand-in's replies, until the condition holds. */
    void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 30 seconds of wall time. Each round idles the main looper before
        // testing, so replies already posted are handled first. On timeout the error gives the
        // latest toast and every request the gateway saw, which shows where the flow stopped.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; last toast: "
                        + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "; requests: " + gateway.requests());
            }
            SystemClock.sleep(20);
        }
    }

    /** Runs the main looper for a while (replies that should not change anything). */
    void settle() {
        // Fifteen rounds of idling with 20 ms pauses, for replies expected to change nothing, so
        // there is no condition to wait on.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
    }

    Intent nextActivity() {
        // The array lets the lambda hand the intent out. getNextStartedActivity also removes it
        // from the queue, so each start is returned once.
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The home page was asked for: HomeActivity started, or, until home is in the build, its route. */
    void assertOpensHome() {
        // peek leaves the intent queued. Either HomeActivity starting or an ARouter warning naming
        // /home/homeactivity counts as the home page being asked for.
        waitFor("the home page", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent() != null && HOME.equals(next.getComponent().getClassName())
                    || routeWarnings.stream().anyMatch(w -> w.contains("/home/homeactivity"));
        });
    }

    /** The view with this id on the page on top (the login host's top fragment), else in the window. */
    static <T extends View> T view(Activity activity, int id) {
        // The top fragment's view is searched first, because earlier pages of the login host can
        // still hold views with the same id. The window is the fallback, and a miss fails the test
        // with the id's resource name.
        T view = null;
        if (activity instanceof LoginActivity && ((LoginActivity) activity).getTopFragment() != null) {
            View page = ((androidx.fragment.app.Fragment) ((LoginActivity) activity).getTopFragment()).getView();
            view = page == null ? null : page.findViewById(id);
        }
        if (view == null) {
            view = activity.findViewById(id);
        }
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
        return view;
    }

    static void type(Activity activity, int id, String text) {
        // T is inferred as EditText, so a view of another type fails here with a
        // ClassCastException.
        EditText edit = view(activity, id);
        edit.setText(text);
    }

    static void click(Activity activity, int id) {
        View v = view(activity, id);
        // A disabled view would ignore the tap silently, so the test fails early and names it.
        assertTrue(activity.getResources().getResourceEntryName(id) + " enabled", v.isEnabled());
        v.performClick();
        // Butter Knife's click debounce re-enables clicks from the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The top fragment of the login host is of this class. */
    void waitForPage(LoginActivity activity, Class<?> page) {
        // The page must also be resumed, so its views exist before the test types into them.
        waitFor(page.getSimpleName(), () -> page.isInstance(activity.getTopFragment())
                && ((androidx.fragment.app.Fragment) activity.getTopFragment()).isResumed());
    }

    /** The code the stand-in texted to the phone: the newest one. */
    String smsCode(String phone) {
        // the app takes the code's key from the reply on the main looper
        settle();
        // Each entry for the phone overwrites code, so the last match in the smsCodes order wins.
        // The phone is compared exactly, without a country code.
        String code = null;
        for (Map.Entry<String, JsonElement> e : gateway.data("login").getAsJsonObject("smsCodes").entrySet()) {
            JsonObject sms = e.getValue().getAsJsonObject();
            if (phone.equals(sms.get("phone").getAsString())) {
                code = sms.get("code").getAsString();
            }
        }
        assertNotNull("a code was texted to " + phone, code);
        return code;
    }

    /** The characters of the captcha picture the dialog shows (the picture loaded last). */
    String imageCaptcha() {
        // Keeps the key from the last captcha request on either path, e.g. GET
        // oauth/public/captcha/k7 gives k7, then looks that key up in imageCaptchas. After a new
        // picture loads, the answer is the one for that picture.
        String[] answer = new String[1];
        waitFor("a captcha picture", () -> {
            String key = null;
            for (String request : gateway.requests()) {
                if (request.matches("GET (oauth|hipspfm/hippius/v1/users)/public/captcha/.+")) {
                    key = request.substring(request.lastIndexOf('/') + 1);
                }
            }
            JsonElement code = key == null ? null : gateway.data("login").getAsJsonObject("imageCaptchas").get(key);
            answer[0] = code == null ? null : code.getAsString();
            return answer[0] != null;
        });
        return answer[0];
    }

    JsonObject account(String id) {
        return gateway.data("login").getAsJsonObject("accounts").getAsJsonObject(id);
    }

    /** Draws a pattern through the dots (indexes 0-8) of the pattern grid with one touch gesture. */
    static void drawPattern(ViewGroup grid, int... dots) {
        // All events share the down time t and step their event times t, t+1 and so on, so the
        // grid reads one gesture. Each touch lands on a dot's centre in the grid's coordinates,
        // e.g. a 100 px dot at left 0 is touched at x 50. UP repeats the last dot one millisecond
        // later.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            View dot = grid.getChildAt(dots[i]);
            float x = dot.getLeft() + dot.getWidth() / 2f;
            float y = dot.getTop() + dot.getHeight() / 2f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == dots.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
