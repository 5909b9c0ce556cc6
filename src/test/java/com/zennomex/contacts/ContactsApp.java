/*
 * Shared steps for the Robolectric tests, all run on the main thread. gateway() signs the app in,
 * home() walks from the splash through each started activity, and tab() opens a home tab. until
 * and settle advance the main looper while the gateway's replies arrive on other threads.
 * Robolectric only records the activities the app starts, so next and nextIntent take them off
 * that queue and build them. text, texts and click search the view tree depth first and consider
 * only views that are shown.
 */
package com.zennomex.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.gateway.Gateway;
import com.zennomex.hippius.activity.SplashActivity;
import com.zennomex.mainlibrary.activity.HomeActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support (not a test): starts the app signed in as the gateway's account, follows the
 * activities it starts as the system would, opens a home tab, and finds views by their text.
 */
public final class ContactsApp {
    /**
     * The signed-in account: gateway() gets a token for it, and tests store it under
     * "sp_login_account" and in the per-account caller ID switch key.
     */
    public static final String ACCOUNT = "+86-13800000000";
    /**
     * Stored as "sp_userid"; tests also use it to find per-user data, such as the search history
     * key and the gateway's external contacts.
     */
    public static final String USER_ID = "u1001";

    private ContactsApp() {
    }

    /**
     * Tests call this before home(), so the token and the user id are set before the splash
     * starts.
     */
    public static Gateway gateway() {
        Gateway gateway = Gateway.start();
        Hippius.setAccessToken(gateway.issueToken(ACCOUNT));
        SPConfig.putString("sp_userid", USER_ID);
        return gateway;
    }

    /** The splash, then each activity it starts, until HomeActivity is up. */
    public static HomeActivity home() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most five hops, each next() building the activity the current one asked for, so a
        // start that never reaches home fails instead of looping.
        for (int i = 0; i < 5 && !(activity instanceof HomeActivity); i++) {
            activity = next();
        }
        if (!(activity instanceof HomeActivity)) {
            throw new AssertionError("home not reached, at " + activity);
        }
        return (HomeActivity) activity;
    }

    /** Home with the tab at index selected; returns the fragment shown there, once it is up. */
    public static Fragment tab(HomeActivity home, int index, Class<? extends Fragment> type) {
        TabLayout tabs = home.findViewById(com.zennomex.mainlibrary.R.id.tb_navigation);
        tabs.getTabAt(index).view.performClick();
        // A one-element array, because the lambda can only capture effectively final locals yet
        // must hand back what it found.
        Fragment[] found = new Fragment[1];
        until(() -> (found[0] = find(home, type)) != null && found[0].getView() != null);
        if (found[0] == null) {
            throw new AssertionError("no " + type.getSimpleName() + " on the tab");
        }
        settle();
        return found[0];
    }

    /**
     * Breadth first: each fragment's children are appended to the list being walked, so nested
     * child fragments are found too.
     */
    private static Fragment find(FragmentActivity activity, Class<? extends Fragment> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return all.get(i);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** Starts the next activity the app asked for (waiting for it), as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Intent intent = nextIntent();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        try {
            // The cast to T is unchecked, so an activity of another type fails only where the
            // caller assigns it. The intent is passed on so its extras reach the new activity.
            return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity intent the app asked for (waiting up to 5 s), or null. */
    public static Intent nextIntent() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so an intent read here is not seen
        // again. until stops after 30 s of wall time, and then null is returned.
        until(() -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time, while the io threads talk to the gateway,
     * until the condition holds (up to 30 s of wall time).
     */
    public static boolean until(BooleanSupplier condition) {
        // The deadline is wall time, because the looper's clock moves only when idleFor advances
        // it.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            // Advancing the looper clock by 50 ms runs the posted and delayed tasks that fall due;
            // a post delayed by 100 ms runs in the second round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The real sleep gives the io threads time to hear from the gateway before the
                // next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Lets the main looper and the gateway's replies run for a moment (about a second). */
    public static void settle() {
        // Fifteen rounds: 750 ms of looper clock and at least 450 ms of wall time.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The shown view whose text is exactly the given text (the first one in tree order), or null. */
    public static TextView text(View root, String text) {
        // The whole text must match exactly, and isShown needs the view and all its ancestors
        // visible, so hidden copies are skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown under root, in tree order (for failure messages). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Clicks the shown view with that text, or the nearest clickable parent of it. */
    public static void click(View root, String text) {
        View v = text(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" shown in " + texts(root));
        }
        // A row inside an AdapterView is clicked through the list's item click, which a click on
        // the row view itself would not trigger.
        for (View item = v; item.getParent() instanceof View; item = (View) item.getParent()) {
            if (item.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        // Otherwise the click goes to the nearest clickable ancestor; if none is clickable, it
        // lands on the topmost view.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Writes a PNG of the activity's window to target/screens/name.png (to look at, not checked). */
    public static void screenshot(Activity activity, String name) {
        screenshot(activity.getWindow().getDecorView(), name);
    }

    /** As above, of one view (a tab's page). */
    public static void screenshot(View root, String name) {
        // A view not yet laid out has no size to draw, so no file is written.
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // drawing runs the pages' scroll animations (a ViewPager's computeScroll) frame by frame
        for (int i = 0; i < 30; i++) {
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The last draw captures the state left by the final idle.
        root.draw(new Canvas(bitmap));
        new java.io.File("target/screens").mkdirs();
        try (OutputStream os = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
