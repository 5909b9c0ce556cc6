/*
 * Routes plugin calls from a WebView page or from React Native to HippiusPlugin subclasses, which
 * are looked up by class name under com.zennomex.plugin and cached per bridge. Web calls arrive as
 * a JSON message in postMessage or as separate arguments in invoke. React Native calls arrive in
 * postMessageRN together with a Promise. Each path loads the plugin, binds it to this bridge's
 * fragment, and passes execute a CallbackContext that sends the answer back to the matching side.
 */
package com.zennomex.baselibrary.jsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.facebook.react.bridge.Promise;
import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.utils.LogUtils;
import com.zennomex.baselibrary.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HippiusBridge {
    private static final String TAG = "HippiusBridge";

    private IWebViewFragment mWebViewFragment;
    private WebView mWebView;

    public HippiusBridge(IWebViewFragment fragment) {
        this.mWebViewFragment = fragment;
        this.mWebView = fragment.getWebView();
    }

    public void postMessageRN(String arg, Promise promise) {
        try {
            // Any failure below, including a missing className or function key, reaches the outer
            // catch and rejects the promise with the exception.
            JSONObject jsonObject = new JSONObject(arg);
            // 插件类名称
            String className = jsonObject.getString("className");
            // 要调用的插件方法
            String function = jsonObject.getString("function");
            // 参数
            String params = jsonObject.optString("params");

            // For example, className "Camera" is loaded as com.zennomex.plugin.Camera.
            HippiusPlugin plugin = getPluginInstance(String.format("com.zennomex.plugin.%s", className));

            JSONObject paramsJSONObject;
            // optString yields "" when params is absent, and new JSONObject("") throws, so a call
            // without params reaches the plugin as an empty object instead of failing.
            try {
                paramsJSONObject = new JSONObject(params);
            } catch (JSONException e) {
                paramsJSONObject = new JSONObject();
            }

            // 通过promise回调
            if (plugin != null) {
                CallbackContext callbackContext = new RNCallbackContext(promise);
                plugin.setWebViewFragment(mWebViewFragment);
                plugin.execute(function, paramsJSONObject, callbackContext);
            } else {
                promise.reject(RNCallbackContext.ERROR_CODE, "插件未找到");
            }
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @JavascriptInterface
    public void postMessage(String arg) {
        LogUtils.d(TAG, "postMessage: " + arg);

        String failCallback = null;

        try {
            JSONObject jsonObject = new JSONObject(arg);
            // 失败回调函数(先取出，缺少其他字段时也能回调)
            failCallback = jsonObject.getString("failCallBack");
            // 插件类名称
            String className = jsonObject.getString("className");
            // 要调用的插件方法
            String function = jsonObject.getString("function");
            // 参数
            String params = jsonObject.optString("params");
            // 成功回调函数
            String successCallback = jsonObject.getString("successCallBack");
            // getString throws for a missing key, so a message without successCallBack ends in the
            // catch and is reported through failCallBack.
            invoke(className, function, params, successCallback, failCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // If failCallBack was itself missing or empty, there is no function to call, so the
            // error is only printed.
            if (mWebViewFragment != null && !StringUtils.isEmpty(failCallback)) {
                mWebViewFragment.toJS(failCallback, "调用插件报错，错误原因：" + e);
            }
        }
    }

    @JavascriptInterface
    public String invoke(String className, String function, String params, String successCallback, String failCallback) {
        HippiusPlugin plugin = getPluginInstance(String.format("com.zennomex.plugin.%s", className));
        JSONObject paramsJSONObject;
        try {
            paramsJSONObject = new JSONObject(params);
        } catch (JSONException e) {
            paramsJSONObject = new JSONObject();
        }
        if (plugin != null) {
            CallbackContext callbackContext = new JSCallbackContext(mWebView, successCallback, failCallback);
            plugin.setWebViewFragment(mWebViewFragment);
            // The plugin's return value goes straight back to the JavaScript caller; when the
            // plugin is missing, the error callback fires and the caller gets "".
            return plugin.execute(function, paramsJSONObject, callbackContext);
        } else {
            new JSCallbackContext(mWebView, successCallback, failCallback).onError("插件未找到");
            return "";
        }
    }

    private HashMap<String, HippiusPlugin> plugins = new HashMap<>();

    /**
     * Returns the cached instance or creates one with the no-argument constructor. A failed load
     * stores null, and because get then returns null, the next call tries to load again. A class
     * that loads but is not a HippiusPlugin throws ClassCastException to the caller.
     */
    private HippiusPlugin getPluginInstance(String className) {
        HippiusPlugin plugin = plugins.get(className);
        if (plugin == null) {
            try {
                plugin = (HippiusPlugin) Class.forName(className).newInstance();
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
            plugins.put(className, plugin);
        }
        return plugin;
    }


    @JavascriptInterface
    public String on(String className, String function, String params) {
        return "";
    }
}
