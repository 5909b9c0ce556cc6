/*
 * The helpers are used together. A first lastStarted drains the queue to set a baseline, deliver
 * broadcasts and runs the looper, and a second lastStarted returns what the push started.
 */
package com.zennomex.pushlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennomex.mainlibrary.HomeStart;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support (not a test): plays a push SDK's part, handing a message to the receiver that the
 * app's manifest declares for the SDK's action, and reads the activity the app asks for next.
 */
public final class PushStart {

    private PushStart() {
    }

    /** The SDK's broadcast to the app's declared receiver: an event kind and its content. */
    public static void deliver(String action, String kind, String content) {
        // setPackage limits the broadcast to this app, so only its own declared receiver gets it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("kind", kind)
                .putExtra("content", content));
        // An always-true condition gives the app one turn of HomeStart.until before deliver
        // returns.
        HomeStart.until(() -> true);
    }

    /** A pass-through message as the server sends it through every vendor: type, body, extra. */
    public static String passThrough(String type, String body, String extra) {
        try {
            // extra goes in as a string, so JSON passed there arrives as a string value, e.g.
            // "{}".
            return new org.json.JSONObject().put("type", type).put("body", body).put("extra", extra).toString();
        } catch (org.json.JSONException e) {
            // The checked exception is rethrown unchecked so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** The last activity the app asked for since the previous call, or null. */
    public static Intent lastStarted() {
        Intent last = null;
        Intent next;
        // Drains the queue and keeps the last intent; a second call with no new starts returns
        // null.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }
}
