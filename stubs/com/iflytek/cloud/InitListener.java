// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves and whose engine is
// native. A plain stand-in: the recognizer listens, and when stopped reports the end of speech and a
// last, empty dictation result (there is no speech engine here).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
