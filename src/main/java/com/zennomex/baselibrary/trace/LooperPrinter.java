/*
 * Hooks the main Looper's message logging so each dispatched message is bracketed by LogMonitor
 * calls: a start on the line logged before the message runs and a removal on the line logged
 * after.
 */
package com.zennomex.baselibrary.trace;

import android.os.Looper;
import android.util.Printer;

import com.zennomex.baselibrary.utils.StringUtils;

/**
 * MainLooper printer
 */
public class LooperPrinter {

    public static final String TAG = "LooperPrinter";

    public static void startMessageLog() {

        //获取主线程的looper
        Looper.getMainLooper().setMessageLogging(new Printer() {

            @Override
            public void println(String x) {
                if (StringUtils.isEmpty(x)) {
                    return;
                }

                // The Looper logs a line beginning with '>' before dispatching a message and one
                // beginning with '<' after it finishes.
                if (x.charAt(0) == '>') {
                    LogMonitor.getInstance().startMonitor();
                } else if (x.charAt(0) == '<') {
                    LogMonitor.getInstance().removeMonitor();
                }
            }
        });
    }

}
