/*
 * Holds one static debug flag that setDebug writes and isDebug reads; i returns at once when the
 * flag is off.
 */
package com.zennomex.baselibrary.taskmanager.tool.utils;

/**
 * 日志打印类
 */
public class DispatcherLog {

    /**
     * Starts false until setDebug(true) is called.
     */
    private static boolean sDebug;

    public static void i(String msg) {
        if (!sDebug) {
            return;
        }
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
