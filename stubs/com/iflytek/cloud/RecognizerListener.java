// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves and whose engine is
// native. A plain stand-in: the recognizer listens, and when stopped reports the end of speech and a
// last, empty dictation result (there is no speech engine here).
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onBeginOfSpeech();

    void onError(SpeechError error);

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onVolumeChanged(int volume, byte[] data);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
