/*
 * A test helper shared by the plugin tests. open signs a user in at a fresh Gateway and grants
 * permissions, and openFrom starts WebActivity through its own starter and builds the started
 * intent. The constructor finds the WebView and its HandBridge object. post hands a message to
 * HandBridge as page JS would. idle runs the main looper while collect moves each script into
 * scripts. answer and until wait for a callback while other threads work. Every call names its
 * callbacks ok and fail, so answers are found by that prefix and removed once read.
 */
package com.zennomex.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.jsbridge.HippiusBridge;
import com.zennomex.gateway.Gateway;
import com.zennomex.webview.WebActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test support (not a test): a signed-in user's page opened in WebActivity through its own starter,
 * and the page's side of the bridge: calls HandBridge as page JS does and collects what the app
 * evaluates in the page (the callbacks' answers).
 */
final class PluginPage {
    /**
     * open stores this id under sp_userid.
     */
    static final String USER_ID = "u1001";

    final Gateway gateway;
    final ActivityController<WebActivity> controller;
    final WebActivity activity;
    final WebView webView;
    /**
     * The object the app registered under the JS name HandBridge; post calls its postMessage
     * directly.
     */
    final HippiusBridge handBridge;
    /** Every script the app evaluated in the page, in order. */
    final List<String> scripts = new ArrayList<>();

    private PluginPage(Gateway gateway, ActivityController<WebActivity> controller) {
        this.gateway = gateway;
        this.controller = controller;
        this.activity = controller.get();
        // Searches the decor view depth-first for the first WebView. If it finds none, the
        // shadowOf call on the next line fails.
        this.webView = findWebView(activity.getWindow().getDecorView());
        this.handBridge = (HippiusBridge) shadowOf(webView).getJavascriptInterface("HandBridge");
    }

    /** Signs in against the gateway stand-in and opens the url in WebActivity as the app's screens do. */
    static PluginPage open(String url) {
        Gateway gateway = Gateway.start();
        // The access token is stored before any page opens, so bridge requests carry it from the
        // first call.
        Hippius.setAccessToken(gateway.issueToken("+86-13800000000"));
        SPConfig.putString("sp_userid", USER_ID);
        // the user allows what the plugins ask for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO);
        // A plain built activity acts as the opening screen.
        return openFrom(Robolectric.buildActivity(Activity.class).setup().get(), url, gateway);
    }

    /** As {@link #open}, from the given screen, signed in already. */
    static PluginPage openFrom(Activity opener, String url, Gateway gateway) {
        // Pages opened directly with openFrom get only the camera and storage grants.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The starter's intent is only recorded, so it is taken back from the application's
        // started list and built with setup, which runs WebActivity up to resumed.
        WebActivity.startActivity(opener, url);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PluginPage page = new PluginPage(gateway, Robolectric.buildActivity(WebActivity.class, intent).setup());
        // Runs the page's startup tasks and gathers any scripts they evaluate.
        page.idle();
        return page;
    }

    /** A page the app itself started (the intent it started WebActivity with). */
    static PluginPage fromIntent(Intent intent, Gateway gateway) {
        PluginPage page = new PluginPage(gateway, Robolectric.buildActivity(WebActivity.class, intent).setup());
        page.idle();
        return page;
    }

    /** HandBridge.postMessage({className, function, params, successCallBack:"ok", failCallBack:"fail"}). */
    void post(String className, String function, Object params) {
        try {
            // A JSONException from building the message is rethrown as an AssertionError, so the
            // test fails at once.
            handBridge.postMessage(new JSONObject().put("className", className).put("function", function)
                    .put("params", params).put("successCallBack", "ok").put("failCallBack", "fail").toString());
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the page got a script starting with the prefix ("ok(" or "fail("); returns its argument. */
    String answer(String prefix) {
        String[] found = new String[1];
        // until turns the looper for up to 30 s; the lambda stores the matching script in found.
        if (!until(() -> (found[0] = find(prefix)) != null)) {
            throw new AssertionError("no " + prefix + " in " + scripts);
        }
        // Removing the script lets a later answer with the same prefix find the next one, as with
        // successive PROGRESS answers.
        scripts.remove(found[0]);
        // Strips the javascript:ok(' prefix and the trailing two characters. For example,
        // javascript:ok('a\'b') gives a\'b, which the unescaping turns into a'b. The \' form is
        // replaced before the \\ form.
        String arg = found[0].substring(("javascript:" + prefix + "('").length(), found[0].length() - 2);
        return arg.replace("\\'", "'").replace("\\\\", "\\");
    }

    private String find(String prefix) {
        // Returns the earliest match in evaluation order.
        for (String script : scripts) {
            if (script.startsWith("javascript:" + prefix)) {
                return script;
            }
        }
        return null;
    }

    /** Runs the main looper one task at a time, keeping each script the page gets. */
    void idle() {
        ShadowWebView shadow = shadowOf(webView);
        // The shadow keeps only the last evaluated script, so collecting after each task keeps
        // every script instead of only the last. The 10000 limit ends a looper that keeps posting
        // work.
        for (int i = 0; i < 10000 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            collect(shadow);
        }
        // A final idle runs any remaining tasks, and its last script is collected.
        shadowOf(Looper.getMainLooper()).idle();
        collect(shadow);
    }

    private void collect(ShadowWebView shadow) {
        String js = shadow.getLastEvaluatedJavascript();
        if (js != null) {
            scripts.add(js);
            // Clears the shadow's field by reflection, so the same script is not added again on
            // the next collect.
            ReflectionHelpers.setField(shadow, "lastEvaluatedJavascript", null);
        }
        String url = shadow.getLastLoadedUrl();
        // Scripts run through loadUrl("javascript:...") show up as the last loaded url; other urls
        // are ignored.
        if (url != null && url.startsWith("javascript:")) {
            scripts.add(url);
            ReflectionHelpers.setField(shadow, "lastUrl", null);
        }
    }

    /** Runs the main looper, 50 ms of its clock at a time, while io threads work (up to 30 s of wall time). */
    boolean until(BooleanSupplier condition) {
        // Each round idles and tests the condition, then advances the looper clock 50 ms and
        // sleeps 50 ms so background threads can post results. It gives up after 30 s of wall
        // time.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** The activity the app started last (as the system would show it), or null. */
    static Intent nextStarted() {
        // Each call removes the intent it returns, so repeated calls walk through the recorded
        // starts and end with null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search of the view tree; returns null when it holds no WebView.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
