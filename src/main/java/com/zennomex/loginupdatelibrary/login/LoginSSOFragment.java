/*
 * Hosts the sign-on page in a WebView built at bind time and watches its navigations for a
 * redirect that carries an access token. initWebView creates the view, adds it to llContainer,
 * configures it and installs the clients. loadUrl then opens SSO_URL, so the order in onBindView
 * matters. When a navigated URL contains access_token=, the load is cancelled and the token is
 * parsed from the part after '#'. The token is then stored through Hippius and handed on via
 * onAccessToken. Session cookies are removed when the fragment is destroyed.
 */
package com.zennomex.loginupdatelibrary.login;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.widget.MyProgressBar;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

public class LoginSSOFragment extends BaseLoginFragment implements IBaseLoginFragment {
    private static final String TAG = "LoginSSOFragment";
    private static String SSO_URL = "null";

    public static LoginSSOFragment newInstance() {
        return new LoginSSOFragment();
    }

    @BindView(R2.id.ll_container)
    LinearLayout llContainer;

    @BindView(R2.id.pb_webView)
    MyProgressBar mProgressBar;

    private WebView webView;

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        initWebView();
        loadUrl();
    }

    private void initWebView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The WebView is created in code and fills the container. clearCache(true) also drops
        // disk-cached files, so the page is fetched fresh.
        webView = new WebView(getActivity());
        webView.clearCache(true);
        webView.setLayoutParams(layoutParams);
        llContainer.addView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(false);

        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        WebView.setWebContentsDebuggingEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true stops the WebView's own load. Token URLs are consumed here, and http,
            // https and file URLs are reloaded through this same WebView. Any other scheme returns
            // false and falls back to default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The SSO page redirects with the token in the URL fragment
                if (url.contains("access_token=")) {
                    String accessToken = getAccessTokenFromUrl(url);
                    onSSOLoginAccept(accessToken);
                    return true;
                }
                if (url.startsWith("https://") || url.startsWith("http://") || url.startsWith("file://")) {
                    webView.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // progress runs from 0 to 100 and is passed straight to the bar.
                mProgressBar.setAnimateProgress(progress);
            }
        });
    }

    private String getAccessTokenFromUrl(String url) {
        try {
            String access_token;
            String[] urls = url.split("#");
            String[] parms = urls[1].split("&");
            for (String parm : parms) {
                if (parm.startsWith("access_token")) {
                    access_token = parm.split("=")[1];
                    return access_token;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Stores the token globally before handing control to the base class's onAccessToken with a
     * null argument.
     */
    public void onSSOLoginAccept(String accessToken) {
        Hippius.setAccessToken(accessToken);
        onAccessToken(null);
    }

    private void loadUrl() {
        webView.loadUrl(SSO_URL);
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_login_sso;
    }

    @Override
    protected void onLoginComplete(boolean success) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing session cookies on destruction means the next sign-on page opens without the
        // previous session's cookies.
        CookieManager.getInstance().removeSessionCookie();
    }

    @Override
    public String getLoginAccount() {
        return null;
    }
}
