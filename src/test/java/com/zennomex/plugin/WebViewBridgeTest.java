/*
 * Posts three WebViewBridge calls from one page. Each call is answered under the callback name ok
 * before the intent it started is read, and its extras are then checked.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zennomex.webview.WebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page opens another page in a new WebActivity, starts a native screen with extras and
 * lists the plugins' actions.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {

    @Test
    public void loadPageLaunchNativeAndListBridges() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        page.post("WebViewBridge", "loadWebView", new JSONObject().put("url", "https://portal.example/app/detail.html").put("title", "Detail"));
        assertEquals("ok", page.answer("ok"));
        Intent next = PluginPage.nextStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://portal.example/app/detail.html", next.getStringExtra(WebActivity.URL));

        // Here packageName is current and each entry of extra is expected back as an intent extra.
        page.post("WebViewBridge", "launchNativePage", new JSONObject().put("className", "com.zennomex.baselibrary.activity.TextViewerActivity")
                .put("packageName", "current").put("extra", new JSONObject().put("path", "/tmp/a.txt").put("size", 3)));
        assertEquals("ok", page.answer("ok"));
        next = PluginPage.nextStarted();
        assertEquals("com.zennomex.baselibrary.activity.TextViewerActivity", next.getComponent().getClassName());
        assertEquals("/tmp/a.txt", next.getStringExtra("path"));
        // The JSON number 3 arrives as a long extra; reading it as an int would return the default
        // instead.
        assertEquals(3L, next.getLongExtra("size", 0));

        page.post("WebViewBridge", "getBridgeList", new JSONObject());
        // The answer maps each bridge class name to an array of its action names, e.g. ScanBridge
        // to an array starting with scanner.
        JSONObject list = new JSONObject(page.answer("ok"));
        JSONArray scan = list.getJSONArray("ScanBridge");
        assertEquals("scanner", scan.getString(0));
        assertTrue(list.has("WebViewBridge"));
    }
}
