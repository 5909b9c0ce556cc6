/*
 * Runs LaunchApp through JUnitCore, prints each failure's trace and the elapsed seconds, and exits
 * with 0 on success or 1 on failure so the calling build can tell the two apart.
 */
package com.zennomex.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** `mvn -q test-compile exec:exec` runs this: the app in Robolectric, outside mvn test. */
public class RunApp {
    public static void main(String[] args) {
        long t0 = System.nanoTime();
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.printf("RunApp: %s in %.1f s%n", r.wasSuccessful() ? "ok" : "FAILED", (System.nanoTime() - t0) / 1e9);
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
