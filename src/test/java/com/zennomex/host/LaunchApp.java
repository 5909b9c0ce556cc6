/*
 * Boots the app on the host the way a device launches it. It starts the gateway, gives the device
 * an ANDROID_ID and opens the launcher activity, then keeps opening each activity the app asks for
 * until a settle round ends with none. The last activity opened is the one reported: its class,
 * window size, visible text and a PNG of its decor view. RunApp drives this through JUnit, so any
 * exception on the way surfaces as a test failure.
 */
package com.zennomex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a unit test (no *Test name, surefire skips it): run by RunApp. Starts the Application and the
 * manifest's launcher activity, prints the visible text, saves a PNG of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The gateway is up before the first activity is built, because the app waits on it during
        // startup.
        com.zennomex.gateway.Gateway.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a device has its ANDROID_ID from the first boot; Robolectric's starts empty
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PackageManager pm = app.getPackageManager();
        // When no launch intent resolves, this falls back to querying MAIN/LAUNCHER activities in
        // the package; get(0) throws IndexOutOfBoundsException if the manifest declares none.
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            launch.setComponent(pm.queryIntentActivities(launch, 0).get(0).activityInfo.getComponentName());
        }
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // the host's part: run the main looper while the app waits for the server, and start each
        // activity the app asks for, as the system would
        for (Intent next = settle(app); next != null; next = settle(app)) {
            System.out.println("started:     " + next.getComponent().getClassName());
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }

        // With the qualifiers above, 411dp by 891dp at xxhdpi (3x) gives a 1233 by 2673 pixel
        // window, and the bitmap takes the same size.
        View root = activity.getWindow().getDecorView();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("activity:    " + cls.getName() + "  window " + root.getWidth() + "x" + root.getHeight());
        System.out.println("--- visible text ---");
        dump(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The output path comes from the system property screenshot, else screenshot.png relative
        // to the working directory.
        String out = System.getProperty("screenshot", "screenshot.png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("--- screenshot: " + out);
    }

    /** Idles the main looper for up to two seconds of real time; returns the next activity started, if any. */
    public static Intent settle(android.app.Application app) throws InterruptedException {
        // 40 rounds with a 50 ms sleep each bound the wait at two seconds of sleeping, plus
        // whatever time each idle pass takes.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each request is handled
            // once; a request with no explicit component is consumed and skipped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void dump(View v, String indent) {
        // An invisible view hides its whole subtree, so its children are never visited.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The same indent is passed down, so every line prints at one level whatever the
            // depth.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
        }
    }
}
