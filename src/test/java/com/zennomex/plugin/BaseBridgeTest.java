/*
 * Posts calls to HandBridge as a page would, each with a plugin name, a function and JSON params,
 * and reads what reached the page's "ok" and "fail" callbacks through PluginPage.answer. Calls
 * that act on the activity are followed by page.idle, so the work queued for the main thread runs
 * before the check.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page in WebActivity calls BaseBridge through HandBridge and gets the signed-in
 * user's base info in its success callback, turns the screen and closes itself; a call that cannot
 * run (unknown plugin, no function, params that are no JSON object) reaches its fail callback.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseBridgeTest {

    @Test
    public void pageGetsBaseInfo() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        page.post("BaseBridge", "getBaseInfo", new JSONObject());

        JSONObject info = new JSONObject(page.answer("ok"));
        // The info carries the signed-in user's id, the current access token and the base address
        // from Constants.
        assertEquals(PluginPage.USER_ID, info.getString("userId"));
        assertEquals(Hippius.getAccessToken(), info.getString("token"));
        assertEquals(Constants.BASE_URL, info.getString("baseUrl"));

        page.post("BaseBridge", "setOrientation", new JSONObject().put("orientation", "landscape"));
        page.idle();
        // "landscape" maps to SCREEN_ORIENTATION_LANDSCAPE on the activity hosting the page.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.activity.getRequestedOrientation());
        page.post("BaseBridge", "closeWebView", new JSONObject());
        page.idle();
        // closeWebView finishes the activity that hosts the page.
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void callsThatCannotRunReachFailCallback() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        page.post("NoSuchBridge", "anything", new JSONObject());
        // An unknown plugin name gets the bridge's fixed not-found message.
        assertEquals("插件未找到", page.answer("fail"));

        // A raw message that has a plugin and callbacks but no function name, so the error text
        // begins with the bridge's call-error prefix.
        page.handBridge.postMessage(new JSONObject().put("className", "Clipboard").put("successCallBack", "ok")
                .put("failCallBack", "fail").toString());
        assertTrue(page.answer("fail").startsWith("调用插件报错"));

        // params that are no JSON object reach the plugin as {}
        page.post("Clipboard", "copy", "text=hello");
        // Clipboard's copy then finds no text field and reports its own error.
        assertEquals("wrong arguments text", page.answer("fail"));
    }
}
