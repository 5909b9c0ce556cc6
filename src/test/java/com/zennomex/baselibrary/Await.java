/*
 * Gives baselibrary tests a started app state and a polling wait. started must run before any
 * screen is built. until advances the main looper in 16 ms steps and sleeps 20 ms between checks,
 * for at most 30 seconds of wall time. If the condition still fails, it reports the given message.
 */
package com.zennomex.baselibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.gateway.Gateway;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the app as the splash leaves it (server stand-in up, config stored), and a wait that
 * runs the main looper (letting the app's io threads answer) until a condition holds.
 */
public final class Await {
    private Await() {
    }

    /** The server stand-in started and the config the splash stores, so no screen relaunches the app. */
    public static Gateway started() {
        Gateway gateway = Gateway.start();
        Hippius.putConfig("hippius_config", new HippiusConfig());
        return gateway;
    }

    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, so a slow machine gets fewer looper steps within the
        // same 30 seconds.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            // a frame's worth of app time, so layout passes and short delays run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            // The real sleep gives background threads time to post their results before the next
            // looper step.
            Thread.sleep(20);
        }
        // A last full idle runs anything still queued, so a condition met only at the very end
        // still passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, condition.getAsBoolean());
    }
}
