/*
 * Calls the voice bridge straight through the page's HandBridge, start then stop, and checks that
 * start's success callback receives an empty string.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page starts dictation and stops it; the text recognised (none from the stand-in's
 * engine) comes back to the start call.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceToTextBridgeTest {

    @Test
    public void startThenStop() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        page.handBridge.invoke("VoiceToTextBridge", "startRecorderRecognize", new JSONObject().put("language", "en_us").toString(), "ok", "fail");
        page.idle();
        // Stop has its own callback names, so the assertion below reads what start's ok callback
        // got, not stop's.
        page.handBridge.invoke("VoiceToTextBridge", "stopRecorderRecognize", "{}", "stopped", "stopFail");
        assertEquals("", page.answer("ok"));
    }
}
