/*
 * Drives a share request from a web page through to the SMS intent. The page posts the share, and
 * the board dialog it opens is read and clicked through Robolectric shadows. The test then checks
 * the started intent and the value the page gets under the callback name ok, in that order.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page shares a link; the share board lists the platforms, the user picks text message,
 * the message app gets the title and link, and the page hears that the share completed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareBridgeTest {

    @Test
    public void shareALinkByTextMessage() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        page.post("ShareBridge", "share", new JSONObject().put("title", "Quarterly report").put("summary", "Q3 figures")
                .put("redirectUrl", "https://portal.example/report").put("image", "https://portal.example/logo.png"));
        // Idling lets the posted call run before the dialog is looked up.
        page.idle();

        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        java.util.List<CharSequence> platforms = java.util.Arrays.asList(shadowOf(board).getItems());
        // The whole list is compared as one string, so adding or reordering a platform fails here;
        // the SMS index below is looked up, not fixed.
        assertEquals("[QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SMS, EMAIL]", platforms.toString());
        shadowOf(board).clickOnItem(platforms.indexOf("SMS"));
        page.idle();

        Intent sms = PluginPage.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The body is the title and the redirect URL joined by one space; summary and image do not
        // appear in it.
        assertEquals("Quarterly report https://portal.example/report", sms.getStringExtra("sms_body"));
        // The ok callback receives the chosen platform's name.
        assertEquals("SMS", page.answer("ok"));
    }
}
