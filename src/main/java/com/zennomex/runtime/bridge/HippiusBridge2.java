/*
 * Lets the source page call native plugins by name. A JSON message or a direct call names a plugin
 * class and a method; the class is loaded by reflection under the com.zennomex.plugin package and
 * cached, and the plugin runs with a callback context bound to the source WebView. Results come
 * back either as the plugin's return string or through the named success and fail callbacks.
 */
package com.zennomex.runtime.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.jsbridge.JSCallbackContext;
import com.zennomex.runtime.WebViewFragment;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HippiusBridge2 {
    private static final String TAG = "HippiusBridge2";
    private WebViewFragment mWebViewFragment;
    private WebView mWebView;

    private HashMap<String, HippiusPlugin> plugins;

    public HippiusBridge2(WebViewFragment webViewFragment) {
        plugins = new HashMap<>();
        mWebViewFragment = webViewFragment;
        mWebView = mWebViewFragment.getSrcWebView();
    }

    @JavascriptInterface
    public void postMessage(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // getString throws when className, function or either callback is missing, so such a
            // message is only logged and nothing runs. A missing params becomes an empty string.
            invoke(jsonObject.getString("className"),
                    jsonObject.getString("function"),
                    jsonObject.optString("params"),
                    jsonObject.getString("successCallBack"),
                    jsonObject.getString("failCallBack"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String invoke(String className, String method, String params, String successCallBack, String errorCallBack) {
        HippiusPlugin hippiusPlugin = getPluginInstance(String.format("com.zennomex.plugin.%s", className));
        JSONObject jsonObject;
        try {
            // Unparseable or empty params fall back to an empty object, so the plugin still runs.
            jsonObject = new JSONObject(params);
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }
        if (hippiusPlugin != null) {
            return hippiusPlugin.execute(method, jsonObject, new JSCallbackContext(mWebView, successCallBack, errorCallBack));
        } else {
            return "";
        }
    }

    private HippiusPlugin getPluginInstance(String className) {
        HippiusPlugin plugin = plugins.get(className);
        if (plugin == null) {
            Class pluginClass;
            try {
                pluginClass = Class.forName(className);
                plugin = (HippiusPlugin) pluginClass.newInstance();
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
            // A failed load stores null, which the next lookup treats as absent, so the class is
            // tried again on each call.
            plugins.put(className, plugin);
        }
        return plugin;
    }
}
