/*
 * Two int constants: FRONT is 0 and BEHIND is 1.
 */
package com.zennomex.im.model;

public class HistoryDirection {
    public static int FRONT = 0;
    public static int BEHIND = 1;
}
