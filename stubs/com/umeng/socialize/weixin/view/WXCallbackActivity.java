// Stand-in for the UMeng share SDK's WeChat callback activity (com.umeng.socialize.weixin.view), which no
// registry serves. WeChat returns to the app through the app's wxapi.WXEntryActivity after a share or a
// sign-in; the SDK takes WeChat's answer from it and closes it. Here the stand-in's ShareAction and
// UMShareAPI have already answered the app's listener, so it only closes, back to the app's screen.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
