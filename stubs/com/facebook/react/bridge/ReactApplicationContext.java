/*
 * Stand-in for React Native's ReactApplicationContext (an engine: decision 8, plain stand-in): the
 * ReactContext that an instance hands to its packages, on the application context.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
