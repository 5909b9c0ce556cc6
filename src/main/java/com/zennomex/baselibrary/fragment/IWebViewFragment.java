package com.zennomex.baselibrary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;

import org.json.JSONObject;

/**
 * Contract the web and JS-bridge code uses to drive a web-view fragment: opening applications,
 * switching between full and small screen, header and loading state, closing, and routing activity
 * results and permission requests. getActivity, getParentFragment, startActivityForResult and
 * requestPermissions match methods an androidx Fragment already has, so a Fragment subclass meets
 * them by inheritance.
 */
public interface IWebViewFragment {

    Activity getActivity();

    void openApplication(Application application, JSONObject params);

    /**
     * Empty default: unless overridden, the callbackId is dropped and no result is sent back.
     */
    default void openApplicationForResult(Application application, JSONObject params, String callbackId) {

    }

    void smallScreen();

    void fullScreen();

    /**
     * 设置为true，有头部标题，false则没有
     */
    void setHeaderEnable(boolean enable);

    void showLoading();

    void dismissLoading();

    /**
     * 禁用暗层
     */
    default void disableDarkLayer() {

    }

    /**
     * -1 is the value returned when an implementer tracks no position.
     */
    default int getIndex() {
        return -1;
    }

    String getArgs();

    default void setNativeTitle(String title) {

    }

    default void setBackResult(String callbackId) {

    }

    void addFragmentCallBackListener(HippiusPlugin.FragmentCallback callBack);

    Fragment getParentFragment();

    default void toJS(String eventName, String callbackId) {

    }

    void closeWebView();

    WebView getWebView();

    String getMenuId();

    String getMenuName();

    void startActivityForResult(Intent intent, int requestCode);

    void requestPermissions(String[] permissions, int requestCode);
}
