/*
 * Stand-in for cn.forward.androids (the helper library of Doodle): logging.
 */
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
