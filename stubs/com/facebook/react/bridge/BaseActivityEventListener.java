/*
 * Stand-in for React Native's BaseActivityEventListener (an engine: decision 8, plain stand-in):
 * an ActivityEventListener that ignores every event; modules override what they want.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public class BaseActivityEventListener implements ActivityEventListener {

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
