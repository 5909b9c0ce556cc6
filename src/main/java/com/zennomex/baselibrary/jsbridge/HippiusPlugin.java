/*
 * Base class for bridge plugins: the bridge calls setWebViewFragment and then execute, and the
 * plugin reaches its hosting fragment through the protected helpers. Fragment lifecycle events
 * arrive through a FragmentCallback registered on that fragment. They are forwarded to the
 * protected hooks, which do nothing unless overridden. Instances are reused across calls, and each
 * owns a cached thread pool for background work.
 */
package com.zennomex.baselibrary.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.IWebViewFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public abstract class HippiusPlugin {

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onDestroyView() {
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public interface FragmentCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroyView();
    }

    private IWebViewFragment mFragment;
    /**
     * Inner forwarder, so the fragment sees only the FragmentCallback interface while subclasses
     * override the protected hooks above.
     */
    private FragmentCallback fragmentCallback = new FragmentCallback() {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            HippiusPlugin.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            HippiusPlugin.this.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onDestroyView() {
            HippiusPlugin.this.onDestroyView();
        }
    };

    /**
     * The bridge calls this before every execute; skipping an unchanged fragment keeps the same
     * callback from being added to it again on each call.
     */
    public void setWebViewFragment(IWebViewFragment fragment) {
        if (mFragment != null && mFragment == fragment) {
            return;
        }
        mFragment = fragment;
        mFragment.addFragmentCallBackListener(fragmentCallback);
    }

    protected IWebViewFragment getWebViewFragment() {
        return mFragment;
    }

    /**
     * Like close, startActivityForResult and requestPermissions, this dereferences the fragment
     * without a null check, so setWebViewFragment must have run first; only getActivity tolerates
     * a missing fragment.
     */
    protected WebView getWebView() {
        return mFragment.getWebView();
    }

    protected void close() {
        mFragment.closeWebView();
    }

    /**
     * Below API 23 permissions are granted at install time, so true is returned without checking;
     * with no permissions passed, the loop is empty and the result is also true.
     */
    protected boolean hasPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(Hippius.getApplicationContext(), permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected Activity getActivity() {
        if (mFragment != null) {
            return mFragment.getActivity();
        }
        return null;
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        mFragment.startActivityForResult(intent, requestCode);
    }

    protected void requestPermissions(String[] permissions, int requestCode) {
        mFragment.requestPermissions(permissions, requestCode);
    }

    /**
     * 执行插件，由于插件会被复用，子类务必针对该方法考虑线程安全问题
     */
    public abstract String execute(String action, JSONObject args, CallbackContext callbackContext);

    protected void showLoading() {
        getWebViewFragment().showLoading();
    }

    protected void dismissLoading() {
        getWebViewFragment().dismissLoading();
    }

    /**
     * One pool per plugin instance; threads are created on demand and reused while idle.
     */
    private ExecutorService threadPool = Executors.newCachedThreadPool();

    public ExecutorService getThreadPool() {
        return threadPool;
    }
}
