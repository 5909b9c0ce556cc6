// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves and whose engine is
// native. A plain stand-in: the recognizer listens, and when stopped reports the end of speech and a
// last, empty dictation result (there is no speech engine here).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    /**
     * params is ignored here, while the SDK reads the app's id from it to set itself up.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
