/*
 * Detects long work on the main thread. A caller posts a delayed stack dump with startMonitor and
 * cancels it with removeMonitor. If the cancel does not come within TIME_BLOCK milliseconds, the
 * main thread's stack is logged from a separate HandlerThread, so the dump shows where the main
 * thread is at that moment.
 */
package com.zennomex.baselibrary.trace;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

/**
 * 主线程卡顿监控：一条消息处理超过 TIME_BLOCK 毫秒时打印主线程的调用栈
 */
public class LogMonitor {

    private static final String TAG = "LogMonitor";
    private static final long TIME_BLOCK = 1000L;

    private static final LogMonitor sInstance = new LogMonitor();
    private final Handler mIoHandler;

    /**
     * Runs on the log thread and reads the main thread's stack from there, because the main thread
     * itself is the one that is busy.
     */
    private final Runnable mLogRunnable = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append(element.toString()).append("\n");
            }
            Log.e(TAG, sb.toString());
        }
    };

    private LogMonitor() {
        HandlerThread logThread = new HandlerThread("log");
        logThread.start();
        mIoHandler = new Handler(logThread.getLooper());
    }

    public static LogMonitor getInstance() {
        return sInstance;
    }

    /**
     * Each call should be followed by removeMonitor. Two starts without a remove queue two dumps,
     * and one remove cancels both.
     */
    public void startMonitor() {
        mIoHandler.postDelayed(mLogRunnable, TIME_BLOCK);
    }

    public void removeMonitor() {
        mIoHandler.removeCallbacks(mLogRunnable);
    }
}
