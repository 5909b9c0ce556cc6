package com.zennomex.runtime;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.gateway.Gateway;
import com.zennomex.react_native.RnBundle;
import com.zennomex.react_native.RnStart;

import java.io.File;

/**
 * Test support (not a test): installs the H5 adapter sub-app "rt-1" (a cloud app): its
 * runtime_config.json names the local src page src.html and the gateway's remote sign-in page as
 * dst page, with a path map for the sign-in and the home page; opens it as the app opens a cloud
 * sub-app.
 */
public final class AdapterTestPages {
    static final String CONFIG = "{\"srcIndex\":\"src.html\",\"dstIndex\":\"%1$sruntime/pages/login\","
            + "\"dstClosePage\":\".*/runtime/pages/login\",\"pathMaps\":["
            + "{\"id\":\"login\",\"src\":\"src.html#login\",\"dst\":\".*/runtime/pages/login\"},"
            + "{\"id\":\"home\",\"src\":\"src.html#home\",\"dst\":\".*/runtime/pages/home\"}]}";
    static final String SRC = "<html><body><input id=\"user\"><button onclick=\"HipsRuntime.invoke("
            + "'document.getElementById(\\'user\\').value=\\'' + document.getElementById('user').value + '\\''"
            + ")\">Sign in</button></body></html>";

    private AdapterTestPages() {
    }

    public static AdapterActivity open(Gateway gateway) throws Exception {
        File dir = RnStart.install("rt-1", "1.0", "src.html", SRC);
        RnBundle.file(dir, "runtime_config.json", String.format(CONFIG, gateway.baseUrl()));
        Application app = new Gson().fromJson("{\"id\":\"rt-1\",\"menuName\":\"Expense\",\"menuType\":\"cloud\",\"versionList\":"
                + "[{\"menuLocalPath\":\"runtime_config.json\",\"menuVersion\":\"1.0\"}]}", Application.class);
        ARouter.getInstance().build("/runtime/adapter_act")
                .withParcelable("application", app)
                .withString("path", dir.getPath())
                .withString("config_path", app.getMenuLocalPath())
                .navigation();
        return RnStart.next(AdapterActivity.class);
    }

    static WebViewFragment fragment(AdapterActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment) {
                return (WebViewFragment) f;
            }
        }
        throw new AssertionError("no adapter page");
    }

    /** Waits until the src and dst pages are loaded. */
    public static WebViewFragment loaded(AdapterActivity activity) {
        WebViewFragment fragment = fragment(activity);
        if (!RnStart.until(() -> url(fragment.getSrcWebView()) != null && url(fragment.getDstWebView()) != null)) {
            throw new AssertionError("pages not loaded");
        }
        return fragment;
    }

    public static String url(WebView webView) {
        return org.robolectric.Shadows.shadowOf(webView).getLastLoadedUrl();
    }
}
