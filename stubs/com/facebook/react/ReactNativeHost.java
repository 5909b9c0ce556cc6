/*
 * Stand-in for React Native's com.facebook.react.ReactNativeHost (an engine: decision 8, plain
 * stand-in): the application-wide host, which says whether the developer server is used and which
 * packages its instance registers.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    protected final Application getApplication() {
        return mApplication;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
