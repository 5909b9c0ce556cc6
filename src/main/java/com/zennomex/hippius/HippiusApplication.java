/*
 * Application class that installs MultiDex right after the base context is attached, and calls
 * onPostCreated once BaseApplication's onCreate has finished.
 */
package com.zennomex.hippius;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.zennomex.baselibrary.BaseApplication;

public class HippiusApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        onPostCreated();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
