/*
 * Calls HandBridge.invoke directly with a plugin name, a function, params as a JSON string and the
 * two callback names, and reads what reached the page's "ok" callback.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page copies text through HandBridge.invoke and pastes it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {

    @Test
    public void copyThenPaste() {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        // The params string is built by replacing the empty object "{}"; the text holds a single
        // quote, so both the copy and the paste have to pass it back to the page intact.
        page.handBridge.invoke("Clipboard", "copy", new JSONObject().toString().replace("{}", "{\"text\":\"it's 42\"}"), "ok", "fail");
        assertEquals("it's 42", page.answer("ok"));

        page.handBridge.invoke("Clipboard", "paste", "{}", "ok", "fail");
        assertEquals("it's 42", page.answer("ok"));
    }
}
