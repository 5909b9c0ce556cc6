/*
 * Drives a destination WebView on behalf of a source page. Scripts run in the destination one at a
 * time through a queue, element positions reported back become synthetic taps and key input, and
 * results are written into the source page as javascript: calls. readyRunQue holds pending tasks
 * and runnableActive marks one as in flight; every task must clear that flag and call
 * executeRunnable when it is done, or the queue stalls. Waits poll by re-queuing their stored task
 * every 300 ms until a match arrives or cancelWait removes it.
 */
package com.zennomex.runtime.bridge;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.collection.ArrayMap;

import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.runtime.WebViewFragment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class HipsRuntime {
    private static final String TAG = "HipsRuntime";
    /**
     * Set when executeRunnable posts a task and cleared by that task's completion path. While it
     * is true, executeRunnable posts nothing.
     */
    private volatile boolean runnableActive = false;
    private WebViewFragment mFragment;
    private WebView srcWebView;
    private WebView dstWebView;
    private volatile Deque<Runnable> readyRunQue = new ArrayDeque<>();
    int executionCount = 0;
    private int screenWidth;
    private KeyCharacterMap keyCharacterMap;
    /**
     * Stored task per requestId, kept so that a wait can be re-queued after a miss; removing the
     * entry stops the polling.
     */
    private volatile Map<String, Runnable> waitMap = new ArrayMap<>();
    /**
     * Optional regex per requestId that a found element must match in full before the wait counts
     * as done.
     */
    private volatile Map<String, String> waitReg = new ArrayMap<>();

    public HipsRuntime(WebViewFragment fragment, int screenWidth) {
        this.mFragment = fragment;
        this.srcWebView = fragment.getSrcWebView();
        this.dstWebView = fragment.getDstWebView();
        this.screenWidth = screenWidth;
    }

    /**
     * Taps the element at its horizontal centre and top edge in the destination view, then types
     * any key events. It releases the queue after 300 ms so the page can react before the next
     * task.
     */
    private static class MyRunnable implements Runnable {
        int innerWidth, x, y, width, height;
        int screenWidth;
        WebView dstWebView;
        List<KeyEvent[]> keyEvents;
        HipsRuntime runtime;

        MyRunnable(int innerWidth, int x, int y, int width, int height, List<KeyEvent[]> keyEvents, HipsRuntime runtime) {
            this.innerWidth = innerWidth;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.screenWidth = runtime.screenWidth;
            this.dstWebView = runtime.dstWebView;
            this.keyEvents = keyEvents;
            this.runtime = runtime;
        }

        @Override
        public void run() {
            // Page coordinates are CSS pixels of a page innerWidth wide, and scaling by
            // screenWidth/innerWidth gives view pixels. Example: screenWidth 1080, innerWidth 360,
            // x 10, width 100 and y 20 give rate 3, clickX (10+50)*3 = 180 and clickY 60.
            float rate = screenWidth * 1.0f / (innerWidth * 1.0f);
            long clickX = (long) ((x + width / 2.0f) * rate);
            long clickY = (long) (y * rate);
            clickY = clickY > 0 ? clickY : 1;
            long downTime = SystemClock.uptimeMillis();
            MotionEvent motionEvent = MotionEvent.obtain(downTime,
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                    clickX, clickY, 0);
            MotionEvent motionEvent1 = MotionEvent.obtain(downTime,
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                    clickX, clickY, 0);

            dstWebView.dispatchTouchEvent(motionEvent);
            dstWebView.dispatchTouchEvent(motionEvent1);

            if (keyEvents != null) {
                for (KeyEvent[] events : keyEvents) {
                    for (KeyEvent keyEvent : events) {
                        dstWebView.dispatchKeyEvent(keyEvent);
                    }
                }
            }

            // This delayed release is the only place a click or set-value task frees the queue,
            // because invoke skips its own release for those scripts.
            dstWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runtime.runnableActive = false;
                    runtime.executeRunnable();
                }
            }, 300);
        }
    }

    /**
     * offerRunnable appends ordinary work to the tail. pushRunnable puts a task at the head, so a
     * tap from a result callback runs before anything already waiting.
     */
    private synchronized void offerRunnable(Runnable runnable) {
        readyRunQue.offer(runnable);
        executeRunnable();
    }

    private synchronized void pushRunnable(Runnable runnable) {
        readyRunQue.push(runnable);
        executeRunnable();
    }

    /**
     * Starts at most one task. It returns while a task is in flight; otherwise it takes the head,
     * marks it active and posts it to the destination view's thread. With an empty queue it does
     * nothing and the flag stays false.
     */
    private synchronized void executeRunnable() {
        if (runnableActive) {
            return;
        }
        Runnable runnable = readyRunQue.poll();
        if (runnable != null) {
            executionCount++;
            runnableActive = true;
            dstWebView.post(runnable);
        }
    }

    @JavascriptInterface
    public void back() {
        mFragment.post(new Runnable() {
            @Override
            public void run() {
                if (mFragment != null) {
                    mFragment.onBackPressedSupport();
                }
            }
        });
    }

    @JavascriptInterface
    public void invoke(final String jsBridge) {
        offerRunnable(new Runnable() {
            @Override
            public void run() {
                if (!dstWebView.isFocused()) {
                    dstWebView.requestFocus();
                }

                // The check below is a plain substring test on the script text, so any script that
                // mentions those names keeps the queue held until a DstBridge result arrives.
                dstWebView.evaluateJavascript(jsBridge,
                        new ValueCallback<String>() {
                            public void onReceiveValue(String s) {
                                // Click and set-value scripts release the queue from their own result callbacks
                                if (jsBridge.contains("DstBridge.onClickResult") ||
                                        jsBridge.contains("DstBridge.onSetValueResult")) {
                                } else {
                                    runnableActive = false;
                                    executeRunnable();
                                    hideSoft();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Hides the keyboard only when the destination view is the active input target and some view
     * has focus. It does nothing once the fragment is detached.
     */
    private void hideSoft() {
        if (mFragment.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) mFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive(dstWebView)) {
                if (mFragment.getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(mFragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @JavascriptInterface
    public void waitElement(final String requestId, final String jsBridge, String reg) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dstWebView.requestFocus();
                dstWebView.evaluateJavascript(jsBridge,
                        new ValueCallback<String>() {
                            public void onReceiveValue(String s) {
                                runnableActive = false;
                                executeRunnable();
                                hideSoft();
                            }
                        });
            }
        };
        waitMap.put(requestId, runnable);
        if (!StringUtils.isEmpty(reg)) {
            waitReg.put(requestId, reg);
        }
        offerRunnable(runnable);
    }

    @JavascriptInterface
    public void waitRemoveElement(final String requestId, final String jsBridge) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dstWebView.requestFocus();
                dstWebView.evaluateJavascript(jsBridge,
                        new ValueCallback<String>() {
                            public void onReceiveValue(String s) {
                                runnableActive = false;
                                executeRunnable();
                            }
                        });
            }
        };
        waitMap.put(requestId, runnable);
        offerRunnable(runnable);
    }

    @JavascriptInterface
    public void cancelWait(String requestId) {
        waitMap.remove(requestId);
    }

    @JavascriptInterface
    public void clickEnter() {
        dstWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dstWebView.requestFocus();
                KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_ENTER);
                dstWebView.dispatchKeyEvent(keyDown);
                KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_ENTER);
                dstWebView.dispatchKeyEvent(keyUp);
            }
        }, 400);
    }

    void onWaitResult(final String requestId, final String element) {
        if (element != null) {
            String reg = waitReg.get(requestId);
            // Pattern.matches needs the whole element string to match, not just a substring. A
            // null element or a miss falls through to the retry below.
            if (StringUtils.isEmpty(reg) || Pattern.matches(reg, element)) {
                waitMap.remove(requestId);
                waitReg.remove(requestId);
                srcWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Escaped as in onResult, because the element text is placed inside a
                        // quoted argument of a javascript: URL.
                        final String string = String.format("javascript:%s('%s','%s')", "onWaitResult", requestId, element.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25"));
                        srcWebView.loadUrl(string);
                    }
                });
                return;
            }
        }
        // Retry: if the wait was not cancelled, its task goes back on the tail after 300 ms, so
        // other queued tasks can run between polls.
        final Runnable runnable = waitMap.get(requestId);
        if (runnable != null) {
            dstWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    offerRunnable(runnable);
                }
            }, 300);
        }
    }

    void onWaitRemoveResult(final String requestId, final String s) {
        // "1" means the element is gone. Any other answer, including null, polls again in the same
        // way as onWaitResult.
        if (s != null && s.equals("1")) {
            srcWebView.post(new Runnable() {
                @Override
                public void run() {
                    final String string = String.format("javascript:%s('%s','%s')", "onWaitRemoveResult", requestId, "1");
                    srcWebView.loadUrl(string);
                }
            });
        } else {
            final Runnable runnable = waitMap.get(requestId);
            if (runnable != null) {
                dstWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        offerRunnable(runnable);
                    }
                }, 300);
            }
        }
    }

    public void onResult(final String uuid, final String value) {
        // Escape the value so it stays inside the quoted JS string argument, and "%" so that the
        // javascript: URL's percent-decoding gives the escaped value back
        final String escapedValue = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("%", "%25");
        srcWebView.post(new Runnable() {
            @Override
            public void run() {
                final String string = String.format("javascript:%s('%s','%s')", "onResult", uuid, escapedValue);
                srcWebView.loadUrl(string);
            }
        });
    }

    /**
     * A click is a set-value with no value, so only the tap is sent.
     */
    public void onClickResult(final int innerWidth, int x, int y, int w, int h) {
        onSetValueResult(innerWidth, x, y, w, h, null);
    }

    public boolean onSetValueResult(final int innerWidth, final int x, final int y, final int width, final int height, String value) {
        // The flag is cleared here because invoke left the queue held for this script.
        // pushRunnable then starts the tap task at once, ahead of any waiting tasks.
        runnableActive = false;
        List<KeyEvent[]> keyEvents = null;
        boolean result = true;
        if (value != null) {
            // Below API 24, each character must map to key events; one unmappable character, or an
            // empty value, sets result to false and the tap is sent with no keys. From API 24 on,
            // the value goes through the clipboard and a single paste key pair.
            if (Build.VERSION.SDK_INT < 24) { // get Android version
                //在6以下的版本中使用keyCharacterMap将value转换为event
                if (keyCharacterMap == null) {
                    keyCharacterMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
                }

                keyEvents = getKeyEvents(value);
                if (keyEvents == null || keyEvents.size() <= 0) {
                    result = false;
                }
            } else {
                //在7.0以上的版本中使用复制粘贴的方式确保其准确性
                copy(value);
                KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_PASTE);
                KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_PASTE);
                KeyEvent[] keyEventArr = new KeyEvent[2];
                keyEventArr[0] = keyDown;
                keyEventArr[1] = keyUp;

                keyEvents = new ArrayList<>();
                keyEvents.add(keyEventArr);
            }
        }

        pushRunnable(new MyRunnable(innerWidth, x, y, width, height, keyEvents, this));

        return result;
    }

    private List<KeyEvent[]> getKeyEvents(String value) {
        List<KeyEvent[]> events = new ArrayList<>();
        // Each char maps to a KeyEvent array, and one char can yield several events. The first
        // char with no mapping makes the whole result null.
        for (char c : value.toCharArray()) {

            KeyEvent[] keyEvents = keyCharacterMap.getEvents(new char[]{c});
            if (keyEvents == null || keyEvents.length == 0) {
                return null;
            }
            events.add(keyEvents);
        }
        return events;
    }

    private void copy(String content) {
        // 将文本内容放到系统剪贴板里。
        ClipboardManager cm = (ClipboardManager) mFragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the system clipboard content with the value. This runs on the calling thread
        // before the tap task is queued.
        cm.setText(content);
    }
}
