/*
 * Stand-in for the vivo push SDK's PushClient (com.vivo.push), which no registry serves: a push
 * service. The manifest check finds nothing missing; no push service is started.
 */
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void checkManifest() throws VivoPushException {
    }
}
