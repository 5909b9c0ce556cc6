/*
 * Shared setup for the adapter tests. It writes the sub-app's runtime config into the sub-app's
 * folder, publishes the app, opens it from the Applications tab, and finds the WebViewFragment
 * that the adapter screen shows. Call open first. loaded then polls until both WebViews report a
 * last loaded URL, and url reads that URL from the Robolectric shadow, so the tests compare URLs
 * rather than page content.
 */
package com.zennomex.runtime;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.react_native.RnBundle;
import com.zennomex.react_native.RnStart;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Test support (not a test): installs the H5 adapter sub-app "rt-1" (a cloud app): its
 * runtime_config.json names the local src page src.html and the gateway's remote sign-in page as
 * dst page, with a path map for the sign-in and the home page; opens it from the Applications tab.
 */
public final class AdapterTestPages {
    /**
     * A format string in which %1$s becomes the gateway's base URL. That makes dstIndex absolute,
     * while dstClosePage and each pathMaps dst are regular expressions that match any host. Each
     * path map ties a dst pattern to an id and a src anchor. For example, a dst URL ending in
     * /runtime/pages/login maps to id login and src.html#login.
     */
    static final String CONFIG = "{\"srcIndex\":\"src.html\",\"dstIndex\":\"%1$sruntime/pages/login\","
            + "\"dstClosePage\":\".*/runtime/pages/login\",\"pathMaps\":["
            + "{\"id\":\"login\",\"src\":\"src.html#login\",\"dst\":\".*/runtime/pages/login\"},"
            + "{\"id\":\"home\",\"src\":\"src.html#home\",\"dst\":\".*/runtime/pages/home\"}]}";
    /**
     * The src page. Its button calls HipsRuntime.invoke with a script that sets the dst page's
     * user field to the value typed here. The escaped quotes nest a JavaScript string inside the
     * script string, which sits inside this Java string.
     */
    static final String SRC = "<html><body><input id=\"user\"><button onclick=\"HipsRuntime.invoke("
            + "'document.getElementById(\\'user\\').value=\\'' + document.getElementById('user').value + '\\''"
            + ")\">Sign in</button></body></html>";

    private AdapterTestPages() {
    }

    /** Publishes, installs and opens the adapter sub-app from the home's Applications tab. */
    public static AdapterActivity open() throws Exception {
        Gateway gateway = HomeStart.gateway();
        // The folder is apps/rt-1 under the app's files folder. This matches the id passed to
        // openFromAppsTab below and the src path that AdapterActivityTest expects.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apps/rt-1");
        RnBundle.file(dir, "runtime_config.json", String.format(CONFIG, gateway.baseUrl()));
        // The menu JSON marks the app as type cloud, with one version whose menuLocalPath is
        // runtime_config.json. The file name src.html and its content SRC are passed as well.
        RnStart.openFromAppsTab(gateway, "rt-1", "Expense", "{\"menuCode\":\"expense-h5\",\"menuType\":\"cloud\",\"menuIcon\":\"\","
                + "\"versionList\":[{\"versionId\":\"v-rt\",\"menuResource\":\"submenu/expense-h5-1.0.zip\",\"menuVersion\":\"1.0\","
                + "\"menuLocalPath\":\"runtime_config.json\"}]}", "src.html", SRC);
        // Returns the AdapterActivity that opening from the tab started.
        return RnStart.next(AdapterActivity.class);
    }

    /**
     * Returns the first WebViewFragment among the activity's fragments and fails the test when
     * there is none.
     */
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
        // If RnStart.until returns false, the wait ended before both WebViews had a URL. The test
        // then fails here, rather than at a later and less clear assertion.
        if (!RnStart.until(() -> url(fragment.getSrcWebView()) != null && url(fragment.getDstWebView()) != null)) {
            throw new AssertionError("pages not loaded");
        }
        return fragment;
    }

    public static String url(WebView webView) {
        // The last loaded URL also records javascript: URLs loaded into the view, which is how
        // HipsRuntimeTest reads the calls made on the src page.
        return org.robolectric.Shadows.shadowOf(webView).getLastLoadedUrl();
    }
}
