/*
 * Stand-in for React Native's ReactInstanceManagerBuilder (an engine: decision 8, plain
 * stand-in): collects where the bundle is and which packages the instance registers.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private final List<ReactPackage> mPackages = new ArrayList<>();
    private Application mApplication;
    private String mBundleAssetName;
    private String mJSBundleFile;
    private boolean mUseDeveloperSupport;
    private LifecycleState mInitialLifecycleState;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    /** The bundle is the app's asset of that name. */
    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        mBundleAssetName = bundleAssetName;
        mJSBundleFile = null;
        return this;
    }

    /** The bundle is the file at that path. */
    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        mJSBundleFile = jsBundleFile;
        mBundleAssetName = null;
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        mPackages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        mUseDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        mInitialLifecycleState = initialLifecycleState;
        return this;
    }

    public ReactInstanceManager build() {
        if (mApplication == null) {
            throw new IllegalStateException("Application property has not been set with this builder");
        }
        if (mInitialLifecycleState == null) {
            throw new IllegalStateException("Initial lifecycle state was not set");
        }
        if (!mUseDeveloperSupport && mBundleAssetName == null && mJSBundleFile == null) {
            throw new IllegalStateException("JS Bundle File or Asset URL has to be provided when dev support is disabled");
        }
        // Developer support is only checked here and never handed to the manager, unlike React
        // Native, whose ReactInstanceManager is built with it and runs the developer server from
        // it.
        return new ReactInstanceManager(mApplication, mBundleAssetName, mJSBundleFile, mPackages, mInitialLifecycleState);
    }
}
