/*
 * Forwards to android.util.Log at each level, but only while the static DEBUG flag is true, so
 * nothing is logged by default.
 */
package com.zennomex.baselibrary.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Public and mutable. Setting it to true turns logging on for every later call, at every
     * level.
     */
    public static boolean DEBUG = false;

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Exception e) {
        if (DEBUG) {
            Log.e(tag, msg, e);
        }
    }
}
