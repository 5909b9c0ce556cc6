/*
 * Holds one MediaRecorder at a time in a singleton, together with the target chat and a cancel
 * flag that only stopRecord acts on. startRecord writes AMR_NB audio to a timestamped file in the
 * cache's voice folder. stopRecord measures whole seconds and either sends the file through HandIM
 * or deletes it.
 */
package com.zennomex.im.manager;

import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.zennomex.im.HandIM;

import java.io.File;

/**
 * Records a voice message while the voice button is held: startRecord on press, willCancelRecord
 * / continueRecord as the finger leaves or comes back, stopRecord on release sends it (at least one
 * second long) to the chat, or drops it when cancelled.
 */
public class AudioRecordManager {

    private static AudioRecordManager sInstance;

    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private boolean mCancel;
    private String mTargetId;
    private int mConversationType;

    public static synchronized AudioRecordManager getInstance() {
        if (sInstance == null) {
            sInstance = new AudioRecordManager();
        }
        return sInstance;
    }

    public void startRecord(View rootView, String targetId, int conversationType) {
        // A recording still running is stopped without sending, and its file stays on disk.
        stopRecorder();
        mTargetId = targetId;
        mConversationType = conversationType;
        mCancel = false;
        File dir = new File(rootView.getContext().getCacheDir(), "voice");
        dir.mkdirs();
        mFile = new File(dir, System.currentTimeMillis() + ".amr");
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed start, both mRecorder and mFile are null, so a later stopRecord
            // returns at once.
            stopRecorder();
            mFile = null;
        }
    }

    public void willCancelRecord() {
        mCancel = true;
    }

    public void continueRecord() {
        mCancel = false;
    }

    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        // Measured before stopping and truncated to whole seconds: 1999 ms gives 1 and the file is
        // sent, while 999 ms gives 0 and the file is deleted.
        int duration = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        stopRecorder();
        if (mCancel || duration < 1) {
            mFile.delete();
        } else {
            HandIM.sendVoiceMessage(mTargetId, mConversationType, Uri.fromFile(mFile), duration);
        }
        mFile = null;
    }

    private void stopRecorder() {
        if (mRecorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded, such
            // as a release right after the press; the recorder is released anyway.
            mRecorder.stop();
        } catch (RuntimeException ignored) {
        }
        mRecorder.release();
        mRecorder = null;
    }
}
