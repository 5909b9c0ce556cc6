/*
 * Logs at debug level the milliseconds from process start to the call. Both readings come from the
 * uptime clock, so time spent in deep sleep is not counted.
 */
package com.zennomex.baselibrary.utils;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

/**
 * 启动耗时记录：从进程启动到某个节点（如首页首次获得焦点）用了多少毫秒
 */
public class TimerRecord {
    private static final String TAG = "TimerRecord";

    public static void endRecord(String tag) {
        long cost = SystemClock.uptimeMillis() - Process.getStartUptimeMillis();
        Log.d(TAG, tag + " cost " + cost + "ms");
    }
}
