/*
 * Runs two WebViews side by side: a source page loaded from a local file and a destination page
 * whose address comes from a runtime config JSON read from disk. initConfig reads that config on
 * an IO thread, and only its completion on the main thread starts loading both views. While the
 * destination page navigates, its URL is matched against the config's path maps by regular
 * expression, and the source page is told through its onPageChange and onPageReady functions. The
 * source view exposes HipsRuntime and HandBridge, while the destination view's DstBridge wraps the
 * same HipsRuntime instance. Plugin callbacks registered through addFragmentCallBackListener
 * receive activity results, permission results and view destruction in registration order.
 */
package com.zennomex.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.bean.AppAdsInfo2;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.jsbridge.HippiusBridge;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.AdsDragView;
import com.zennomex.runtime.bridge.DstBridge;
import com.zennomex.runtime.bridge.HipsRuntime;
import com.zennomex.runtime.bridge.MyWebview;
import com.zennomex.runtime.model.RuntimeConfig;
import com.zennomex.webview.CordovaDialogsHelper;
import com.zennomex.webview.WebActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WebViewFragment extends BaseAppFragment implements IWebViewFragment {

    /**
     * Argument keys written by newInstance and read back by readArguments; both sides must use the
     * same constants.
     */
    private static final String EXTRA_APPLICATION = "extra_application";
    private static final String EXTRA_LOCAL_PATH = "extra_local_path";
    private static final String EXTRA_CONFIG_PATH = "extra_config_path";
    private static final String TAG = "WebViewFragment";
    @BindView(R.id.ll_container_0)
    LinearLayout llContainer0;
    @BindView(R.id.ll_container_1)
    LinearLayout llContainer1;
    @BindView(R.id.app_drag_view)
    AdsDragView adsDragView;
    private CordovaDialogsHelper dialogsHelper;
    private String srcUrl;
    private String dstUrl;
    private Application mApplication;
    private RuntimeConfig mRuntimeConfig;
    private String mLocalPath;
    private String mConfigPath;
    private WebView srcWebView;
    private WebView dstWebView;
    private AppAdsInfo2 mAdsInfo;
    /**
     * Filled only by addFragmentCallBackListener and never cleared here, so a listener added twice
     * is notified twice.
     */
    private ArrayList<HippiusPlugin.FragmentCallback> callbacks = new ArrayList<>();
    private HipsRuntime hipsRuntime;
    /**
     * Full physical display width in pixels; it is passed to HipsRuntime and also baked into the
     * viewport-scaling script run on each destination page.
     */
    private int screenWidth;

    public static WebViewFragment newInstance(Application application, String localPath,
                                              String configPath) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_APPLICATION, application);
        bundle.putString(EXTRA_LOCAL_PATH, localPath);
        bundle.putString(EXTRA_CONFIG_PATH, configPath);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readArguments();
        dialogsHelper = new CordovaDialogsHelper(this.getActivity());
        srcWebView=initWebViewSettings();
        dstWebView=initWebViewSettings();
        setDstWebViewClient();
        addWebView();
        screenWidth = getDisplayMetrics(getContext()).widthPixels;
        hipsRuntime = new HipsRuntime(this, screenWidth);
        srcWebView.addJavascriptInterface(hipsRuntime, "HipsRuntime");
        HippiusBridge hippiusBridge = new HippiusBridge(this);
        srcWebView.addJavascriptInterface(hippiusBridge, "HandBridge");
        dstWebView.addJavascriptInterface(new DstBridge(hipsRuntime), "DstBridge");
        initConfig();
    }

    /**
     * A null argument hides the drag view and leaves mAdsInfo unchanged; onAdsDetail later reads
     * whatever was stored here.
     */
    public void showSmallAdsInfo(AppAdsInfo2 appAdsInfo2) {
        if (appAdsInfo2 != null) {
            mAdsInfo = appAdsInfo2;
            adsDragView.showSmallAdsInfo(mAdsInfo);
        } else {
            adsDragView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.app_drag_view)
    public void onAdsDetail(View view) {
        // An empty redirect URL makes the click do nothing.
        if (!StringUtils.isEmpty(mAdsInfo.getRedirectUrl())) {
            WebActivity.startActivity(getActivity(), mAdsInfo.getRedirectUrl(), true, mAdsInfo.getTitle(), null, null);
        }
    }

    private void readArguments() {
        Bundle bundle= getArguments();
        mApplication = bundle.getParcelable(EXTRA_APPLICATION);
        mLocalPath = bundle.getString(EXTRA_LOCAL_PATH);
        mConfigPath = bundle.getString(EXTRA_CONFIG_PATH);
    }

    private void initConfig() {
        // getRuntimeConfig runs on the IO scheduler and its results are delivered on the main
        // thread. The emitter calls onNext before onComplete, so onConfigAccept stores the config
        // before onConfigComplete reads it. If reading throws, only onConfigError runs and neither
        // view is ever loaded.
        Observable.create(new ObservableOnSubscribe<RuntimeConfig>() {
            @Override
            public void subscribe(ObservableEmitter<RuntimeConfig> emitter) throws Exception {
                mRuntimeConfig = getRuntimeConfig();
                emitter.onNext(mRuntimeConfig);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        runtimeConfig -> {
                            onConfigAccept(runtimeConfig);
                        },
                        throwable -> {
                            onConfigError(throwable);
                        },
                        () -> {
                            onConfigComplete();
                        }
                );
    }

    @Override
    public void initImmersionBar() {
        //当前Fragment的沉浸式状态栏对象
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .init();
    }

    private void onConfigAccept(RuntimeConfig config) {
        mRuntimeConfig = config;
    }

    private void onConfigError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void onConfigComplete() {
        String baseUrl;
        baseUrl="file:///";
        String path;
        if (StringUtils.isEmpty(mConfigPath)) {
            path = mLocalPath.substring(0, mLocalPath.lastIndexOf("/"));
        } else {
            path = mLocalPath + File.separator;
        }
        loadSrcUrl(baseUrl + path + "/" + mRuntimeConfig.getSrcIndex());
        // The destination index is loaded exactly as the config gives it, with no base prepended.
        loadDstUrl(mRuntimeConfig.getDstIndex());
    }


    private void loadSrcUrl(String url) {
        srcWebView.loadUrl(url);
    }

    private void loadDstUrl(String url) {
        dstWebView.loadUrl(url);
    }


    @OnClick(R.id.btn)
    public void onTestClick(View view) {
        // Finds the element whose id is ext-gen3 through XPath, scrolls it into view and measures
        // it. It then reports the window's inner width and the element's left, top, width and
        // height, plus a fixed tag, to DstBridge.onSetValueResult. If no such element exists, item
        // is null and the script stops with an error.
        String javascript="javascript:(function(){var itemList = document.evaluate('//*[@id=\"ext-gen3\"]', document, null, XPathResult.ANY_TYPE, null);var item = itemList.iterateNext();item.scrollIntoView();var rect = item.getBoundingClientRect();var innerWidth = window.innerWidth;var x = rect.left;var y = rect.top;console.log(x+'----'+y+'----'+rect.left+'----'+rect.top);var width = rect.width;var height = rect.height;DstBridge.onSetValueResult(innerWidth,x,y,width,height,'8467');})()";
        dstWebView.loadUrl(javascript);
    }

    /**
     * On API 17 and above, getRealMetrics counts the full display including system bar areas;
     * older devices fall back to getMetrics, which excludes them.
     */
    public DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    public WebView getSrcWebView() {
        return srcWebView;
    }

    public WebView getDstWebView() {
        return dstWebView;
    }

    private WebView initWebViewSettings() {
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each call returns a new MyWebview, so the source and destination views have separate
        // settings objects.
        WebView webView=new MyWebview(getActivity());
        webView.setLayoutParams(layoutParams);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // This is a static, process-wide switch, so it applies to every WebView in the app, not
        // just these two.
        WebView.setWebContentsDebuggingEnabled(false);
        // Returning false keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return false;
            }
        });
        return webView;
    }

    private void setDstWebViewClient() {
        // Replaces the plain client that initWebViewSettings attached to the destination view.
        dstWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only the first path map whose dst pattern matches the whole URL is used; with no
                // match, the source page is not notified.
                String[] pathPair = getSrcPathByDstPath(url);
                if (pathPair != null) {
                    String srcJavascript = String.format("javascript:onPageChange('%s','%s')", pathPair[0], pathPair[1]);
                    srcWebView.loadUrl(srcJavascript);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script sets ratio to devicePixelRatio times 100, rounded. The scale is
                // screenWidth*100/(ratio*innerWidth). For example, screenWidth 1080,
                // devicePixelRatio 3 and innerWidth 360 give ratio 300 and a scale of
                // 108000/108000 = 1. If no ratio source exists, ratio stays 0 and the scale
                // becomes Infinity.
                String javascript = "javascript:"
                        + "(function(){"
                        + "var ratio = 0,"
                        + "screen = window.screen,"
                        + "ua = navigator.userAgent.toLowerCase();"
                        + "if (window.devicePixelRatio !== undefined) {"
                        + "ratio = window.devicePixelRatio;"
                        + "}"
                        + "else if (~ua.indexOf('msie')) {"
                        + "if (screen.deviceXDPI && screen.logicalXDPI) {"
                        + "ratio = screen.deviceXDPI / screen.logicalXDPI;"
                        + "}"
                        + "}"
                        + "else if (window.outerWidth !== undefined && window.innerWidth !== undefined) {"
                        + "ratio = window.outerWidth / window.innerWidth;"
                        + "}"
                        + "if (ratio){"
                        + "ratio = Math.round(ratio * 100);"
                        + "}"
                        + "var scale = (" + screenWidth + "*100.0)/(ratio*(window.innerWidth));"
                        + "var oMeta = document.createElement('meta');"
                        + "oMeta.content = 'width=device-width, initial-scale='+scale+', minimum-scale='+scale+', maximum-scale='+scale+', user-scalable=no';"
                        + "oMeta.name = 'viewport';"
                        + "var oMeta1 = document.createElement('meta');"
                        + "oMeta1.content = 'width=device-width';"
                        + "oMeta1.name = 'viewport';"
                        + "document.getElementsByTagName('head')[0].appendChild(oMeta1);"
                        + "document.getElementsByTagName('head')[0].appendChild(oMeta);"
                        + "})()";
                dstWebView.loadUrl(javascript);
                // The source page's onPageReady runs after the scaling script has been queued,
                // using the same first-match rule as onPageStarted.
                String id = getIdByDstPath(url);
                if (id != null) {
                    String srcJavascript = String.format("javascript:onPageReady('%s')", id);
                    srcWebView.loadUrl(srcJavascript);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                return false;
            }
        });
        // Only the destination view gets this chrome client; alerts from the source view keep
        // default WebView handling.
        dstWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                dialogsHelper.showAlert(message, new CordovaDialogsHelper.Result() {
                    @Override
                    public void gotResult(boolean success, String value) {
                        // Returning true below tells WebView the app owns the alert, so the page
                        // stays blocked until the dialog confirms or cancels the result.
                        if (success) {
                            result.confirm();
                        } else {
                            result.cancel();
                        }
                    }
                });
                return true;
            }
        });
    }

    /**
     * 通过目标路径获得源路径
     */
     private String[] getSrcPathByDstPath(String dstPath) {
        // Path maps are tried in list order, and Pattern.matches needs the whole URL to match, not
        // just a substring. The result is {id, src} of the first hit. This is called only from
        // destination page events, which start after onConfigComplete, so mRuntimeConfig is
        // already set.
        for (int i = 0; i < mRuntimeConfig.getPathMaps().size(); i++) {
            if (Pattern.matches(mRuntimeConfig.getPathMaps().get(i).getDst(), dstPath)) {
                return new String[]{mRuntimeConfig.getPathMaps().get(i).getId(), mRuntimeConfig.getPathMaps().get(i).getSrc()};
            }
        }
        return null;
    }

     private String getIdByDstPath(String dstPath) {
        // Uses the same scan as getSrcPathByDstPath but returns only the id, so both agree on
        // which map wins.
        for (int i = 0; i < mRuntimeConfig.getPathMaps().size(); i++) {
            if (Pattern.matches(mRuntimeConfig.getPathMaps().get(i).getDst(), dstPath)) {
                return mRuntimeConfig.getPathMaps().get(i).getId();
            }
        }
        return null;
    }

    private void addWebView() {
        // The containers come from view binding, so this must run after binding has set them.
        llContainer0.addView(srcWebView);
        llContainer1.addView(dstWebView);
    }


    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    public void setHeaderEnable(boolean headerEnable) {

    }

    @Override
    public String getArgs() {
        return null;
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuId) {
        return null;
    }

    @Override
    protected Object setLayout() {
        return R.layout.runtime_fragment_webview;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    public void fullScreen() {

    }

    @Override
    public void smallScreen() {

    }

    @Override
    public boolean onBackPressedSupport() {
        // Back is consumed only while the destination view has history. If the current URL fully
        // matches the dstClosePage pattern, the activity closes instead of going back. An empty
        // pattern disables that check, and with no history the base fragment decides.
        if (dstWebView.canGoBack()) {
            String url = dstWebView.getUrl();
            if (!StringUtils.isEmpty(mRuntimeConfig.getDstClosePage()) && Pattern.matches(mRuntimeConfig.getDstClosePage(), url)) {
                getActivity().finish();
            } else {
                dstWebView.goBack();
            }
            return true;
        }
        return super.onBackPressedSupport();
    }



    private RuntimeConfig getRuntimeConfig() throws Exception {
        // With no config path, the file is runtime_config.json directly under mLocalPath;
        // otherwise the config path is appended after a separator. A missing file makes
        // FileInputStream throw, which reaches onConfigError.
        String result = "";
        StringBuilder content = new StringBuilder();
        File file;
        if (StringUtils.isEmpty(mConfigPath)) {
            file = new File(mLocalPath + "/runtime_config.json");
        } else {
            file = new File(mLocalPath + File.separator + mConfigPath);
        }
        InputStream instream = new FileInputStream(file);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(instream));
        // Line breaks are dropped while concatenating, which Gson treats the same as JSON
        // whitespace between tokens. Bytes are decoded with the platform default charset.
        while ((result = bufferedReader.readLine()) != null) {
            content.append(result);
        }
        String configFile = content.toString();
        instream.close();
        bufferedReader.close();
        return new Gson().fromJson(configFile, RuntimeConfig.class);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards the result to every registered plugin callback after the base class has handled
        // it.
        for (HippiusPlugin.FragmentCallback callback : callbacks) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
        for (HippiusPlugin.FragmentCallback callback : callbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Callbacks are notified after the base view teardown has already run.
        for (HippiusPlugin.FragmentCallback callback : callbacks) {
            callback.onDestroyView();
        }
    }

    @Override
    public void addFragmentCallBackListener(HippiusPlugin.FragmentCallback fragmentCallBackListener) {
        callbacks.add(fragmentCallBackListener);
    }

    @Override
    public WebView getWebView() {
        // Plugins receive the source view, the one exposing HandBridge and HipsRuntime.
        return srcWebView;
    }

    @Override
    public void closeWebView() {
        // getActivity is null once detached, in which case the call does nothing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public String getMenuId() {
        // Depends on the Application passed to newInstance; readArguments must have run first.
        return mApplication.getMenuId();
    }

    @Override
    public String getMenuName() {
        return mApplication.getMenuName();
    }

    @Override
    public void openApplication(Application application, JSONObject params) {
        // Params are serialized into the application's args extra before delegating to the
        // single-argument overload; null params leave the application untouched.
        if (params != null) {
            application.setArgsExtra(params.toString());
        }
        this.openApplication(application);
    }
}
