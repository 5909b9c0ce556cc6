/*
 * Plays both sides of the adapter's two-page protocol by hand: page events and script answers on
 * the dst WebView, and calls into the objects the fragment registered as JavaScript interfaces.
 * The src page calls HipsRuntime and the dst page calls DstBridge. Their results reach the src
 * page as javascript: URLs, which the test reads back as the src WebView's last loaded URL.
 * Because work may be posted for later, each step polls with RnStart.until before it checks.
 */
package com.zennomex.runtime.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.react_native.RnStart;
import com.zennomex.runtime.AdapterActivity;
import com.zennomex.runtime.AdapterTestPages;
import com.zennomex.runtime.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The src page drives the dst page through HipsRuntime (scripts run in the dst page in turn,
 * waits for an element) and hears back through DstBridge; the dst page's loads tell the src page
 * which of its pages to show; back on the dst close page closes the adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class HipsRuntimeTest {

    @Test
    public void srcPageDrivesDstPage() throws Exception {
        AdapterActivity activity = AdapterTestPages.open();
        WebViewFragment page = AdapterTestPages.loaded(activity);
        WebView src = page.getSrcWebView();
        WebView dst = page.getDstWebView();
        String login = Constants.BASE_URL + "runtime/pages/login";
        // Robolectric loads no real page, so the test takes the dst WebViewClient and the
        // registered interface objects and calls them itself.
        WebViewClient dstClient = shadowOf(dst).getWebViewClient();
        HipsRuntime runtime = (HipsRuntime) shadowOf(src).getJavascriptInterface("HipsRuntime");
        DstBridge dstBridge = (DstBridge) shadowOf(dst).getJavascriptInterface("DstBridge");

        // The login URL matches the login path map, so the start of the dst load sends
        // onPageChange to the src page, with the map's id and src anchor.
        dstClient.onPageStarted(dst, login, null);
        assertEquals("javascript:onPageChange('login','src.html#login')", AdapterTestPages.url(src));
        // Finishing the load sends onPageReady with only the map id.
        dstClient.onPageFinished(dst, login);
        assertEquals("javascript:onPageReady('login')", AdapterTestPages.url(src));

        // invoke runs the script in the dst page through evaluateJavascript. The test waits until
        // that evaluation is seen, because it may happen on a later turn of the main looper.
        runtime.invoke("document.title");
        assertTrue(RnStart.until(() -> "document.title".equals(shadowOf(dst).getLastEvaluatedJavascript())));
        // Completes that evaluation as a real WebView would, with a JSON-quoted string.
        shadowOf(dst).getLastEvaluatedJavascriptCallback().onReceiveValue("\"Expense sign-in\"");
        // onResult passes the id and value to the src page's onResult. The single quote in the
        // value comes out escaped with a backslash, so it stays inside the quoted JavaScript
        // argument.
        dstBridge.onResult("r1", "it's signed");
        assertTrue(RnStart.until(() -> "javascript:onResult('r1','it\\'s signed')".equals(AdapterTestPages.url(src))));
        // the URL is percent-decoded before it runs, so a "%" in the value is sent as "%25"
        dstBridge.onResult("r2", "100% signed");
        assertTrue(RnStart.until(() -> "javascript:onResult('r2','100%25 signed')".equals(AdapterTestPages.url(src))));

        // waitElement asks the dst page by running findUser() and waits for DstBridge to report an
        // element that matches the pattern INPUT.*. The id w1 ties the answers to this wait.
        runtime.waitElement("w1", "findUser()", "INPUT.*");
        assertTrue(RnStart.until(() -> "findUser()".equals(shadowOf(dst).getLastEvaluatedJavascript())));
        ValueCallback<String> first = shadowOf(dst).getLastEvaluatedJavascriptCallback();
        // First a null answer, then DIV#claims, which does not match INPUT.*; neither may end the
        // wait. The test checks that a new evaluation callback appears, which means the dst page
        // was asked again.
        first.onReceiveValue(null);
        dstBridge.onWaitResult("w1", "DIV#claims");
        assertTrue("asked again", RnStart.until(() -> shadowOf(dst).getLastEvaluatedJavascriptCallback() != first));
        // INPUT#user matches the pattern, so the src page receives onWaitResult with the wait id
        // and the matched element.
        dstBridge.onWaitResult("w1", "INPUT#user");
        assertTrue(RnStart.until(() -> "javascript:onWaitResult('w1','INPUT#user')".equals(AdapterTestPages.url(src))));

        // the dst page is back on its sign-in page (the host WebView keeps the page, not the scripts run in it)
        shadowOf(dst).pushEntryToHistory(login);
        shadowOf(dst).setCanGoBack(true);
        // The dst page's current entry matches dstClosePage, so back finishes the adapter
        // activity, even though the WebView could still go back.
        runtime.back();
        assertTrue(RnStart.until(activity::isFinishing));
    }

    @Test
    public void dstPageOutsideThePathMapsLeavesTheSrcPage() throws Exception {
        WebViewFragment page = AdapterTestPages.loaded(AdapterTestPages.open());
        // Keeps the src page's last URL from before the outside page loads, to show that neither
        // dst event replaced it.
        String before = AdapterTestPages.url(page.getSrcWebView());

        shadowOf(page.getDstWebView()).getWebViewClient().onPageStarted(page.getDstWebView(), "https://elsewhere.example/help", null);
        shadowOf(page.getDstWebView()).getWebViewClient().onPageFinished(page.getDstWebView(), "https://elsewhere.example/help");
        assertEquals(before, AdapterTestPages.url(page.getSrcWebView()));
    }
}
