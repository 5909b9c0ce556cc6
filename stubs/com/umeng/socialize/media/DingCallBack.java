// Stand-in for the UMeng share SDK's DingTalk callback activity (com.umeng.socialize.media), which no
// registry serves. DingTalk returns to the app through the app's ddshare.DDShareActivity after a share;
// the SDK takes DingTalk's answer from it and closes it. Here the stand-in's ShareAction has already
// answered the app's listener, so it only closes, back to the app's screen.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
