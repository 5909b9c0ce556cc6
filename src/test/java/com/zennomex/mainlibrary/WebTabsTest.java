/*
 * Launches home with a four-tab config given as JSON, one tab each of the online, offline, rn and
 * flutter page types, and asks the pager's adapter for each page. For the two web tabs it searches
 * the fragment's views for a WebView and reads the last URL it loaded. An offline page resolves to
 * the assets folder named by its tab position. The rn tab yields a ReactNativeFragment and the
 * flutter tab an ErrorFragment.
 */
package com.zennomex.mainlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.baselibrary.fragment.ErrorFragment;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.react_native.fragment.ReactNativeFragment;
import com.zennomex.webview.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An online tab loads its page, an offline tab the page packed under its position in the
 * assets; React Native and Flutter tabs take the pages their routes name (Flutter's: none, error
 * page).
 */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    @Test
    public void webRnAndFlutterTabs() {
        HomeStart.gateway();
        // Each function's pageType picks the kind of page, and its extra carries that type's own
        // keys: onlineUrl, resourcePath, the Android bundle path and name, or the Flutter route
        // and entry.
        HomeActivity home = HomeStart.launch("{\"templateType\":\"eip\",\"functionHomePageIndex\":0,\"functions\":["
                + "{\"pageCode\":\"news\",\"pageType\":\"online\",\"isPopPage\":0,\"extra\":{\"onlineUrl\":\"https://portal.example/news\"},\"params\":{\"displayName\":\"News\"}},"
                + "{\"pageCode\":\"guide\",\"pageType\":\"offline\",\"isPopPage\":0,\"extra\":{\"resourcePath\":\"index.html\"},\"params\":{\"displayName\":\"Guide\"}},"
                + "{\"pageCode\":\"report\",\"pageType\":\"rn\",\"isPopPage\":0,\"extra\":{\"resourceAndroidPath\":\"index.android.bundle\",\"resourceAndroidName\":\"Report\"}},"
                + "{\"pageCode\":\"board\",\"pageType\":\"flutter\",\"isPopPage\":0,\"extra\":{\"flutterRoute\":\"/board\",\"flutterDartEntry\":\"main\"}}]}");
        ViewPager pager = home.findViewById(R.id.vp_fragment);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // One page per function in the config, so four.
        assertEquals(4, adapter.getCount());

        assertEquals("https://portal.example/news", loadedUrl(adapter.getItem(0)));
        assertEquals("file:///android_asset/1/index.html", loadedUrl(adapter.getItem(1)));
        assertTrue(adapter.getItem(2) instanceof ReactNativeFragment);
        assertTrue(adapter.getItem(3) instanceof ErrorFragment);
    }

    private static String loadedUrl(Fragment page) {
        assertTrue(page instanceof WebViewFragment);
        String[] url = new String[1];
        // The result of until is ignored: on a timeout url[0] stays null, and the caller's
        // assertEquals then fails on null.
        HomeStart.until(() -> (url[0] = webViewUrl(page.getView())) != null);
        return url[0];
    }

    /**
     * Depth-first search that returns the first WebView's last loaded URL. It returns null for a
     * null view, which is the case before the fragment's view exists, or when no WebView has
     * loaded yet, so the poll keeps waiting.
     */
    private static String webViewUrl(View view) {
        if (view instanceof WebView) {
            // The shadow records the URL given to the WebView; it stays null until a load has been
            // requested.
            return shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String url = webViewUrl(((ViewGroup) view).getChildAt(i));
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }
}
