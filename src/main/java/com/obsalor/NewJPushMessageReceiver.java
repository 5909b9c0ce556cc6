/*
 * Declares an empty JPush receiver subclass, so all base callbacks apply.
 */
package com.obsalor;

import cn.jpush.android.service.JPushMessageReceiver;

public class NewJPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "NewJPushMessageReceiver";
}
