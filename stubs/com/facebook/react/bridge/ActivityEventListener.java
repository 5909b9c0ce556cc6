/*
 * Stand-in for React Native's ActivityEventListener (an engine: decision 8, plain stand-in): told
 * the results the host activity receives.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);
}
