/*
 * AudioPlayManager passes the played Uri to each callback; onStop also follows a failed start.
 */
package com.zennomex.im.manager;

import android.net.Uri;

/**
 * Playback of a voice message: started, stopped before its end, played to its end.
 */
public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
