// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves and whose engine is
// native. A plain stand-in: the recognizer listens, and when stopped reports the end of speech and a
// last, empty dictation result (there is no speech engine here).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private int sn;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(ErrorCode.SUCCESS);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Only onBeginOfSpeech is posted: no audio is recorded, no volume or partial result is
     * reported and nothing more comes until stopListening(), unlike the SDK, which records and
     * recognizes speech.
     */
    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        handler.post(listener::onBeginOfSpeech);
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        RecognizerListener current = listener;
        listener = null;
        if (current == null) {
            return;
        }
        String result = "{\"sn\":" + (++sn) + ",\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[]}";
        handler.post(() -> {
            current.onEndOfSpeech();
            current.onResult(new RecognizerResult(result), true);
        });
    }
}
