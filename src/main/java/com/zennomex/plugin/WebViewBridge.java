/*
 * Handles JavaScript bridge calls by action name: it switches the hosting web fragment between
 * full and small screen, shows or hides its native header, opens a URL in a new WebActivity,
 * launches an Intent built from JSON, and lists the available bridge actions. execute sends each
 * action to a private handler, and the handler reports back to the script through the
 * CallbackContext. The listing scans the app's dex file for classes in this package whose names
 * end in "bridge", then reads their static ACTION_ fields by reflection.
 */
package com.zennomex.plugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.webview.WebActivity;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewBridge extends HippiusPlugin {

    /**
     * The ACTION_ prefix matters because getBridgeList reports every static field whose name
     * starts with it. A constant renamed without the prefix drops out of the list, and any other
     * static ACTION_ field is reported even if execute does not handle it.
     */
    private static final String ACTION_FULLSCREEN = "fullScreen";
    private static final String ACTION_LOAD_PAGE = "loadWebView";
    private static final String ACTION_ENABLE_NATIVE_HEADER = "enableNativeHeader";
    private static final String ACTION_LAUNCH_NATIVE_PAGE = "launchNativePage";
    private static final String ACTION_GET_BRIDGE_LIST = "getBridgeList";

    @Override
    public String execute(String actionType, JSONObject params, final CallbackContext callbackContext){
        if (ACTION_FULLSCREEN.equals(actionType)) {
            boolean value = params.optBoolean(ACTION_FULLSCREEN);
            // coverNavBarFlag defaults to 1, which turns the header off; any other value, such as
            // 0, turns it on. Unlike enableNativeHeader, these fragment calls are made directly
            // and are not posted to the main looper.
            int coverNavBarFlag = params.optInt("coverNavBarFlag", 1);
            if(value){
                getWebViewFragment().fullScreen();
                getWebViewFragment().setHeaderEnable(1 == coverNavBarFlag ? false : true);
            }else{
                getWebViewFragment().smallScreen();
            }
        } else if (ACTION_LOAD_PAGE.equals(actionType)) {
            loadWebView(callbackContext, params);
        } else if (ACTION_ENABLE_NATIVE_HEADER.equals(actionType)) {
            enableNativeHeader(params, callbackContext);
        } else if (ACTION_LAUNCH_NATIVE_PAGE.equals(actionType)) {
            launchNativePage(params, callbackContext);
        } else if (ACTION_GET_BRIDGE_LIST.equals(actionType)) {
            getBridgeList(callbackContext);
        }
        return null;
    }

    /**
     * A class is inspected when its full name contains the package string and its lowercased name
     * ends in "bridge". Each one becomes a key (its simple name) mapped to an array of its ACTION_
     * values, e.g. {"WebViewBridge":["fullScreen","loadWebView",...]}. A class that fails to load
     * or read is printed and skipped, and the remaining classes still go into the result.
     */
    private void getBridgeList(CallbackContext callbackContext) {
        List<String> classList = getClassName("com.zennomex.plugin");
        JSONObject results = new JSONObject();
        for (String className: classList) {
            if (className.toLowerCase().endsWith("bridge")) {
                System.out.println("-----------------------");
                System.out.println(className);
                try {
                    Class<?> clazz = Class.forName(className);
                    Field[] fields = clazz.getDeclaredFields();
                    JSONArray actions = new JSONArray();
                    for (Field field : fields) {
                        if (Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("ACTION_")) {
                            field.setAccessible(true);
                            // For a static field the argument to get is ignored, so passing the
                            // Class object works. The earlier setAccessible call is what allows
                            // the private constants to be read.
                            Object obj = field.get(clazz);
                            System.out.println(field.getName() + ": " + obj);
                            actions.put(obj);
                        }
                    }
                    results.put(clazz.getSimpleName(), actions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        callbackContext.onSuccess(results.toString());
    }

    /**
     * Lists every class name in the app's own code file through DexFile. Because the match uses
     * contains rather than startsWith, subpackages and any name that embeds the string also match.
     * If opening the file throws IOException, the result is empty.
     */
    public  List<String> getClassName(String packageName) {
        List<String> classList = new ArrayList<String>();
        try {
            DexFile df = new DexFile(getActivity().getPackageCodePath());
            for (Enumeration<String> iterator = df.entries(); iterator.hasMoreElements();) {
                String clazz = iterator.nextElement();
                if (clazz.contains(packageName))
                    classList.add(clazz);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return classList;
    }

    /**
     * Builds the Intent one field at a time, applying each only when it is present: className as
     * an explicit component, then action, type, flags, categories, package and extras. Any
     * exception, including a non-string category entry or no activity matching the Intent, is
     * reported through onError as "Error: " plus the message.
     */
    private void launchNativePage(JSONObject params, CallbackContext callbackContext) {
        try {
            Intent intent = new Intent();
            String className = params.optString("className", "");
            if (!StringUtils.isEmpty(className)) {
                intent.setClassName(getActivity(), className);
            }
            String action = params.optString("action", "");
            if (!StringUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            String type = params.optString("type", "");
            if (!StringUtils.isEmpty(type)) {
                intent.setType(type);
            }
            // With the -1 default and the > 0 check, absent, zero or negative flags leave the
            // Intent's flags untouched.
            int flags = params.optInt("flags", -1);
            if (flags > 0) {
                intent.setFlags(flags);
            }
            JSONArray categories = params.optJSONArray("category");
            if(categories != null && categories.length() > 0) {
                int len = categories.length();
                for (int index = 0; index < len; index++) {
                    intent.addCategory(categories.getString(index));
                }
            }
            String packageName = params.optString("packageName", null);
            if (!StringUtils.isEmpty(packageName)) {
                // The literal "current" is replaced by this app's own package name.
                if ("current".equals(packageName)) {
                    packageName = getActivity().getPackageName();
                }
                intent.setPackage(packageName);
            }
            JSONObject extras = params.optJSONObject("extra");
            if (extras != null && extras.length() > 0) {
                for (Iterator<String> iterator = extras.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    Object valueObj = extras.get(key);
                    // Integer and Long values both become long extras, so {"count":5} arrives as
                    // 5L and the receiver must read it with getLongExtra. Values of other types,
                    // such as booleans or nested objects, are skipped without any error.
                    if (valueObj instanceof Long || valueObj instanceof Integer) {
                        intent.putExtra(key, ((Number) valueObj).longValue());
                    } else if (valueObj instanceof String) {
                        intent.putExtra(key, (String)valueObj);
                    } else if (valueObj instanceof Double) {
                        intent.putExtra(key, (double)valueObj);
                    }
                }
            }
            getActivity().startActivity(intent);
            callbackContext.onSuccess("ok");
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.onError("Error: " + e.getMessage());
        }
    }

    /**
     * "enable" is required. If it is missing or not a boolean, nothing changes and the script
     * still receives onSuccess with a message rather than onError.
     */
    private void enableNativeHeader(JSONObject params, CallbackContext callbackContext) {
        final boolean enable;
        try {
            enable = params.getBoolean("enable");
        } catch (JSONException e) {
            callbackContext.onSuccess("\"enable\" is empty");
            return;
        }

        final String title = params.optString("title", null);
        // The fragment changes are posted to the main looper, so "ok" is sent before they actually
        // run. A null title leaves the current title in place.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != title) {
                    getWebViewFragment().setNativeTitle(title);
                }
                getWebViewFragment().setHeaderEnable(enable);
            }
        });

        callbackContext.onSuccess("ok");
    }

    /**
     * Accepts only http, https, file and ftp URLs. The scheme check uses a lowercased copy, but
     * the original URL is what gets passed on. A missing url gives onError "Invalid url: null".
     * The third argument is true unless coverNavBarFlag is 1, the same mapping as the fullScreen
     * branch.
     */
    private void loadWebView(CallbackContext callbackContext, JSONObject params) {
        String url = params.optString("url", null);
        String title = params.optString("title", "");
        int coverNavBarFlag = params.optInt("coverNavBarFlag", 1);
        if (null != url) {
            String lowerUrl = url.toLowerCase();
            if (lowerUrl.startsWith("http://") ||
                lowerUrl.startsWith("https://") ||
                lowerUrl.startsWith("file://") ||
                lowerUrl.startsWith("ftp://")) {
                WebActivity.startActivity(getActivity(), url, 1 != coverNavBarFlag, title, null, null);
                callbackContext.onSuccess("ok");
                return;
            }
        }
        callbackContext.onError("Invalid url: " + url);
    }

}
