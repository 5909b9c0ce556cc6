/*
 * Lets React Native JavaScript use HippiusBridge by acting as the IWebViewFragment host it is
 * built with. postMessage stores the caller's promise and passes the message to
 * HippiusBridge.postMessageRN. Replies come back through toJS, which resolves that stored promise
 * with a function name and an args string. Plugins register FragmentCallbacks, and both activity
 * results and permission results are fanned out to each of them. With no WebView or fragment here,
 * the loading, header and screen-size methods do nothing, and the WebView, fragment, menu and args
 * getters return null.
 */
package com.zennomex.react_native.bridge;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.jsbridge.HippiusBridge;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.react_native.activity.ReactNativeActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class HandBridge extends ReactContextBaseJavaModule implements IWebViewFragment {

    private HippiusBridge hippiusBridge;
    /**
     * Holds only the most recent postMessage promise, so toJS always answers the latest caller.
     */
    private Promise callback;
    /**
     * Grows with each addFragmentCallBackListener call; nothing in this class removes entries, and
     * a callback added twice is notified twice.
     */
    private ArrayList<HippiusPlugin.FragmentCallback> callbacks = new ArrayList<>();

    public HandBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        hippiusBridge = new HippiusBridge(this);
        // Registered at construction so activity results reach the plugin callbacks for the
        // module's whole lifetime.
        reactContext.addActivityEventListener(activityEventListener);

    }

    private final ActivityEventListener activityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(
                Activity activity,
                int requestCode,
                int resultCode,
                Intent intent) {
            super.onActivityResult(activity, requestCode, resultCode, intent);
            // Every callback receives every activity result, whatever the request code, so each
            // callback must match its own code.
            for (HippiusPlugin.FragmentCallback fragmentCallback : callbacks) {
                fragmentCallback.onActivityResult(requestCode,resultCode,intent);
            }
        }
    };

    /**
     * 处理 RN 传过来的消息
     */
    @ReactMethod
    public void postMessage(String msg, Promise promise) {
        // Stored before forwarding so that a toJS call made while postMessageRN runs can already
        // find this promise.
        this.callback = promise;
        hippiusBridge.postMessageRN(msg, promise);
    }

    @Override
    public String getName() {
        return "HandBridge";
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void toJS(String s, String s1) {
        // Before the first postMessage, output from toJS is dropped.
        if (callback != null) {
            WritableNativeMap map = new WritableNativeMap();
            map.putString("function", s);
            map.putString("args", s1);
            callback.resolve(map);
        }
    }

    @Override
    public Activity getActivity() {
        // Returns null when no activity is attached, and startActivityForResult and closeWebView
        // call into that result directly.
        return getCurrentActivity();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void setHeaderEnable(boolean b) {

    }

    @Override
    public WebView getWebView() {
        return null;
    }

    @Override
    public Fragment getParentFragment() {
        return null;
    }

    @Override
    public void requestPermissions(String[] strings, int i) {
        Activity activity = getActivity();
        // When the current activity is not a PermissionAwareActivity, no request is made and the
        // callbacks receive no permission result.
        if (activity instanceof PermissionAwareActivity) {
            PermissionAwareActivity permissionAwareActivity = (PermissionAwareActivity) activity;
            permissionAwareActivity.requestPermissions(strings, i, new PermissionListener() {
                @Override
                public boolean onRequestPermissionsResult(int requestCode, String[] strings, int[] grantResults) {
                    for (HippiusPlugin.FragmentCallback fragmentCallback : callbacks) {
                        fragmentCallback.onRequestPermissionsResult(requestCode,strings,grantResults);
                    }
                    // Returning true tells React Native's activity that this listener is finished,
                    // so it is dropped after one result.
                    return true;
                }
            });
        }
    }

    @Override
    public void addFragmentCallBackListener(HippiusPlugin.FragmentCallback fragmentCallback) {
        callbacks.add(fragmentCallback);
    }

    @Override
    public void closeWebView() {
        getActivity().finish();
    }

    @Override
    public void openApplication(Application application, JSONObject jsonObject) {
        boolean isRnActivity = getActivity() instanceof ReactNativeActivity;
    }

    @Override
    public String getMenuName() {
        return null;
    }

    @Override
    public String getMenuId() {
        return null;
    }

    @Override
    public String getArgs() {
        return null;
    }

    @Override
    public void smallScreen() {

    }

    @Override
    public void fullScreen() {

    }

}
