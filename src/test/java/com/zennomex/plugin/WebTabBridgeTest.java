/*
 * Launches home with a single online web function and finds the WebView inside that first tab's
 * fragment. It posts a bridge message through the HippiusBridge registered under the JavaScript
 * name HandBridge. The reply is detected by polling the last evaluated JavaScript until it calls
 * ok with the signed-in user's id.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.baselibrary.jsbridge.HippiusBridge;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.mainlibrary.R;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page in a home web tab calls a plugin through its HandBridge and gets the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTabBridgeTest {

    @Test
    public void tabPageCallsPlugin() throws Exception {
        HomeStart.gateway();
        // One function and functionHomePageIndex 0 make the news page the only pager item, which
        // getItem(0) reads.
        HomeActivity home = HomeStart.launch("{\"templateType\":\"eip\",\"functionHomePageIndex\":0,\"functions\":["
                + "{\"pageCode\":\"news\",\"pageType\":\"online\",\"isPopPage\":0,\"extra\":{\"onlineUrl\":\"https://portal.example/news\"},\"params\":{\"displayName\":\"News\"}}]}");
        ViewPager pager = home.findViewById(R.id.vp_fragment);
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        WebView[] webView = new WebView[1];
        // The WebView may appear in the tab later, so the search repeats inside until; the array
        // cell carries the found view out of the lambda.
        assertTrue(HomeStart.until(() -> (webView[0] = find(tab)) != null));
        HippiusBridge bridge = (HippiusBridge) shadowOf(webView[0]).getJavascriptInterface("HandBridge");
        // The message carries the class, function and params, plus the names of the two callbacks
        // the answer is sent to.
        bridge.postMessage(new JSONObject().put("className", "BaseBridge").put("function", "getBaseInfo")
                .put("params", new JSONObject()).put("successCallBack", "ok").put("failCallBack", "fail").toString());
        assertTrue(HomeStart.until(() -> {
            String js = shadowOf(webView[0]).getLastEvaluatedJavascript();
            // Success shows up as a javascript: URL calling ok with JSON holding the userId; a
            // call to fail never satisfies this.
            return js != null && js.startsWith("javascript:ok(") && js.contains("\"userId\":\"" + HomeStart.USER_ID + "\"");
        }));
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
