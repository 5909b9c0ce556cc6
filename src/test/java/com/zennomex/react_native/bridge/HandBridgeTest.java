/*
 * Calls HandBridge.postMessage with JSON messages that name a plugin class, a function and params,
 * and reads each promise through RnStart.await. A copy followed by a paste on the Clipboard plugin
 * shows that a message reaches a real plugin and that the plugin's effect lasts from one call to
 * the next. An unknown class name shows the rejection path.
 */
package com.zennomex.react_native.bridge;

import static org.junit.Assert.assertEquals;

import com.zennomex.react_native.RnBundle;
import com.zennomex.react_native.RnStart;
import com.zennomex.react_native.activity.ReactNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bundle's HandBridge.postMessage reaches the app's web plugins by class name. */
@RunWith(RobolectricTestRunner.class)
public class HandBridgeTest {

    @Test
    public void postMessageReachesAWebPlugin() throws Exception {
        ReactNativeActivity activity = RnStart.open(RnBundle.script("Leave"));
        HandBridge hand = RnStart.module(activity.getWindow().getDecorView(), HandBridge.class);

        RnStart.Result copied = new RnStart.Result();
        // Copy resolves with the text it copied, so the copy and the later paste must both return
        // the same string.
        hand.postMessage("{\"className\":\"Clipboard\",\"function\":\"copy\",\"params\":{\"text\":\"Leave from 3 Jan\"}}", copied);
        assertEquals("Leave from 3 Jan", RnStart.await(copied).value);
        RnStart.Result pasted = new RnStart.Result();
        // A message may leave out params; the paste still resolves with the clipboard's text.
        hand.postMessage("{\"className\":\"Clipboard\",\"function\":\"paste\"}", pasted);
        assertEquals("Leave from 3 Jan", RnStart.await(pasted).value);
    }

    @Test
    public void unknownPluginRejectsThePromise() throws Exception {
        ReactNativeActivity activity = RnStart.open(RnBundle.script("Leave"));
        HandBridge hand = RnStart.module(activity.getWindow().getDecorView(), HandBridge.class);

        RnStart.Result result = new RnStart.Result();
        hand.postMessage("{\"className\":\"NoSuchBridge\",\"function\":\"show\",\"params\":{}}", result);
        // Awaiting only ends the wait; the rejection shows in the result's code and message, not
        // as an exception.
        RnStart.await(result);
        assertEquals("ERROR", result.code);
        // A missing plugin gives code ERROR together with this fixed Chinese message.
        assertEquals("插件未找到", result.message);
    }
}
