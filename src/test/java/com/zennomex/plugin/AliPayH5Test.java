/*
 * Loads a page in WebActivity through PluginPage, calls the WebView's client directly with two
 * addresses, then reads the callback the page received.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A shop page in WebActivity goes to Alipay's H5 cashier; the app hands that address to the
 * Alipay SDK instead of loading it, and the page's AliPayBackAction gets the SDK's result code (here,
 * with no Alipay app and no Alipay server, a failed payment). Other addresses load as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class AliPayH5Test {

    @Test
    public void cashierAddressGoesToTheSdkAndThePageGetsItsResult() {
        PluginPage page = PluginPage.open("https://shop.example/order.html");
        WebViewClient client = shadowOf(page.webView).getWebViewClient();

        // false leaves the load to the WebView, so an ordinary shop address opens in place.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://shop.example/next.html"));
        // true means the client took the cashier address itself instead of loading it.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "https://mclient.alipay.com/cashier/mobilepay.htm"
                + "?alipay_exterface_invoke_assign_target=invoke_7c1e&alipay_exterface_invoke_assign_sign=_a1b2"));
        // The answer is cut at its first single quote, and only the part before it is checked as
        // four digits.
        String code = page.answer("AliPayBackAction").split("'")[0];
        assertTrue(code, code.matches("\\d{4}"));
    }
}
