/*
 * Brings the app to HomeActivity as a signed-in user. gateway() starts a Gateway and stores both a
 * token it issued for ACCOUNT and the user id. launch() builds SplashActivity and then, in turn,
 * each activity the previous one started, until HomeActivity is reached. until() is the shared
 * wait that runs the main looper while background work reaches the gateway. Tests call gateway()
 * before launch() and may change gateway data in between, so the token and data are in place when
 * the splash runs.
 */
package com.zennomex.mainlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.gateway.Gateway;
import com.zennomex.hippius.activity.SplashActivity;
import com.zennomex.mainlibrary.activity.HomeActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support (not a test): starts the app as a signed-in user would, with the token of the
 * gateway's account stored, and follows the activities it starts, as the system would, from the
 * splash into HomeActivity.
 */
public final class HomeStart {
    public static final String ACCOUNT = "+86-13800000000";
    public static final String USER_ID = "u1001";

    private HomeStart() {
    }

    /**
     * Returns the started Gateway so tests can edit its data before launch.
     */
    public static Gateway gateway() {
        Gateway gateway = Gateway.start();
        Hippius.setAccessToken(gateway.issueToken(ACCOUNT));
        SPConfig.putString("sp_userid", USER_ID);
        return gateway;
    }

    /** The splash, then each activity it starts, until HomeActivity is up. */
    public static HomeActivity launch() {
        return launch(null);
    }

    /**
     * As {@link #launch()}, with the config the splash loaded replaced by the given one (the JSON
     * form of assets/hippius_config.json).
     */
    public static HomeActivity launch(String config) {
        // setup() takes the splash through create, start and resume.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (config != null) {
            // Put after setup, so it replaces the config the splash has just loaded.
            Hippius.putConfig("hippius_config", new Gson().fromJson(config, HippiusConfig.class));
        }
        // Allows at most five hops. Each hop builds the class named in the next started intent,
        // passing that intent so its extras reach the activity. A null intent stops the loop, and
        // the check below then fails.
        for (int i = 0; i < 5 && !(activity instanceof HomeActivity); i++) {
            Intent next = nextActivity();
            if (next == null) {
                break;
            }
            try {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            } catch (ClassNotFoundException e) {
                // A started class that is not on the classpath fails the test instead of being
                // skipped.
                throw new AssertionError(e);
            }
        }
        if (!(activity instanceof HomeActivity)) {
            throw new AssertionError("home not reached, at " + activity);
        }
        return (HomeActivity) activity;
    }

    /**
     * Intents without a component are polled past. If the wait runs out, the last polled value is
     * returned, which may be null.
     */
    private static Intent nextActivity() {
        Intent[] next = new Intent[1];
        until(() -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null;
        });
        return next[0];
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time, while the io threads talk to the gateway,
     * until the condition holds (up to 30 s of wall time).
     */
    public static boolean until(BooleanSupplier condition) {
        // Two clocks are in play: the looper's clock advances 50 ms per pass, and the real thread
        // sleeps 50 ms so the io threads make progress. The 30 s limit is wall time, so there are
        // at most about 300 passes.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after each looper step, so callbacks posted by io threads
            // are seen. On timeout this returns false rather than throwing, and callers assert on
            // the result.
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }
}
