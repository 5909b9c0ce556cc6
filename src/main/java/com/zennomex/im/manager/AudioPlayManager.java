/*
 * Keeps a single MediaPlayer behind a lazily made singleton. startPlay stops any current playback
 * first, so the earlier listener hears onStop before the new voice starts. release clears the
 * player, Uri and listener together, which is why getPlayingUri turns null once playback ends.
 */
package com.zennomex.im.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one voice message at a time: starting another stops the one playing.
 */
public class AudioPlayManager {

    private static AudioPlayManager sInstance;

    private MediaPlayer mMediaPlayer;
    private Uri mPlayingUri;
    private IAudioPlayListener mListener;

    public static synchronized AudioPlayManager getInstance() {
        if (sInstance == null) {
            sInstance = new AudioPlayManager();
        }
        return sInstance;
    }

    public void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        stopPlay();
        mPlayingUri = uri;
        mListener = listener;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(context, uri);
            mMediaPlayer.setOnCompletionListener(mp -> {
                // Copied first because release clears both fields; the listener then gets
                // onComplete, not onStop.
                Uri played = mPlayingUri;
                IAudioPlayListener playListener = mListener;
                release();
                if (playListener != null) {
                    playListener.onComplete(played);
                }
            });
            // prepare is synchronous, so the caller waits until the source is ready.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            if (listener != null) {
                listener.onStart(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            release();
            // On failure onStart is never called; the listener gets onStop with the same Uri
            // instead.
            if (listener != null) {
                listener.onStop(uri);
            }
        }
    }

    public void stopPlay() {
        if (mMediaPlayer == null) {
            return;
        }
        Uri played = mPlayingUri;
        IAudioPlayListener listener = mListener;
        try {
            // stop throws IllegalStateException when the player is in a state that can't stop; the
            // player is released either way.
            mMediaPlayer.stop();
        } catch (IllegalStateException ignored) {
        }
        release();
        if (listener != null) {
            listener.onStop(played);
        }
    }

    /**
     * The voice playing now, or null.
     */
    public Uri getPlayingUri() {
        return mPlayingUri;
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        mPlayingUri = null;
        mListener = null;
    }
}
