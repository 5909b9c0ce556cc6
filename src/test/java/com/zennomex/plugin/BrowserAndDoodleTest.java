/*
 * Calls two plugins from a page opened through PluginPage and checks what they start.
 * BrowserBridge hands a link to the system as a view intent. DoodleBridge starts DoodleActivity
 * for a result and answers the page when that result comes back.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zennomex.baselibrary.activity.DoodleActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A page opens a link in the system browser, and a bad link reaches the fail callback.
 * A page has an image annotated in DoodleActivity and gets the new file back.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserAndDoodleTest {

    @Test
    public void openLinkInBrowser() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        // systemDefault set to true sends the link out of the app instead of loading it in the
        // page.
        page.post("BrowserBridge", "loadUrl", new JSONObject().put("url", "https://news.example/today").put("systemDefault", true));
        page.idle();
        // The view intent carries the link unchanged as its data.
        Intent view = PluginPage.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://news.example/today"), view.getData());

        page.post("BrowserBridge", "loadUrl", new JSONObject().put("url", "news.example/today"));
        assertEquals("url不能为空，需要以http://或者https://开头", page.answer("fail"));
    }

    @Test
    public void annotateImage() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        page.post("DoodleBridge", "edit", new JSONObject().put("filePath", "/sdcard/Pictures/a.jpg"));
        page.idle();
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(DoodleActivity.class.getName(), started.intent.getComponent().getClassName());
        // The input file goes in as image_path_original, while the plugin chooses the output path
        // itself and passes it as image_path_after_crop.
        assertEquals("/sdcard/Pictures/a.jpg", started.intent.getStringExtra("image_path_original"));
        String edited = started.intent.getStringExtra("image_path_after_crop");

        // An empty result intent is enough, because the plugin answers with the output path it
        // chose and not with anything from the result.
        shadowOf(page.activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals("hippiusFile://" + edited, page.answer("ok"));
    }
}
