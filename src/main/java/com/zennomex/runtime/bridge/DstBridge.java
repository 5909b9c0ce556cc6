/*
 * Exposes callbacks that scripts in the destination page call with their results, and forwards
 * each one to the shared HipsRuntime. The runtime queues the follow-up touch or key events and
 * reports back to the source page.
 */
package com.zennomex.runtime.bridge;

import android.webkit.JavascriptInterface;

public class DstBridge {
    private HipsRuntime mHipsRuntime;

    public DstBridge(HipsRuntime hipsRuntime) {
        mHipsRuntime = hipsRuntime;
    }

    @JavascriptInterface
    public void onResult(String time, String result) {
        mHipsRuntime.onResult(time, result);
    }

    @JavascriptInterface
    public void onClickResult(final int width, int x, int y, int w, int h) {
        mHipsRuntime.onClickResult(width, x, y, w, h);
    }

    /**
     * The longer onClickResult overloads accept extra arguments from the page but drop them, so
     * every form ends in the same five-argument runtime call; a click that passes a value here
     * types nothing.
     */
    @JavascriptInterface
    public void onClickResult(final int width, int x, int y, int w, int h,
                              String nodeName) {
        mHipsRuntime.onClickResult(width, x, y, w, h);
    }

    @JavascriptInterface
    public void onClickResult(final int width, int x, int y, int w, int h,
                              String value, String nodeName) {
        mHipsRuntime.onClickResult(width, x, y, w, h);
    }

    @JavascriptInterface
    public void onWaitResult(String time, String result) {
        mHipsRuntime.onWaitResult(time, result);
    }

    @JavascriptInterface
    public void onWaitRemoveResult(String time, String result) {
        mHipsRuntime.onWaitRemoveResult(time, result);
    }

    @JavascriptInterface
    public boolean onSetValueResult(final int width, int x, int y, int w, int h,
                                    String value) {
        return mHipsRuntime.onSetValueResult(width, x, y, w, h, value);
    }

    @JavascriptInterface
    public boolean onSetValueResult(final int width, int x, int y, int w, int h,
                                    String value, String nodeName) {
        return mHipsRuntime.onSetValueResult(width, x, y, w, h, value);
    }

    /**
     * As with the other onSetValueResult forms, append and nodeName are ignored. The returned
     * boolean is the runtime's result, which is false when the value could not be turned into key
     * events.
     */
    @JavascriptInterface
    public boolean onSetValueResult(final int width, int x, int y, int w, int h,
                                    String value, String append, String nodeName) {
        return mHipsRuntime.onSetValueResult(width, x, y, w, h, value);
    }
}
