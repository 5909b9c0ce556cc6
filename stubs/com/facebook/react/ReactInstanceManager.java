/*
 * Stand-in for React Native's com.facebook.react.ReactInstanceManager (an engine: decision 8,
 * plain stand-in). The engine runs the bundle's JavaScript; here no JavaScript runs. When a root
 * view starts an application it reads the bundle (asset or file), checks that the bundle registers
 * the component, creates the native modules of its packages in a ReactApplicationContext and has
 * the root view show the bundle and the component. It hands the host activity's life, back key and
 * results on to that context, as the engine does. A bundle that can't be read or that does not
 * register the component is shown as the engine's error.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ReactInstanceManager {
    private final Application mApplication;
    private final String mBundleAssetName;
    private final String mJSBundleFile;
    private final List<ReactPackage> mPackages;
    private LifecycleState mLifecycleState;
    private ReactApplicationContext mCurrentReactContext;
    private String mScript;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;

    ReactInstanceManager(Application application, String bundleAssetName, String jsBundleFile,
                         List<ReactPackage> packages, LifecycleState initialLifecycleState) {
        mApplication = application;
        mBundleAssetName = bundleAssetName;
        mJSBundleFile = jsBundleFile;
        mPackages = new ArrayList<>(packages);
        mLifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /** The context of the loaded bundle, with its native modules; null before or without one. */
    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    void attachRootView(ReactRootView rootView, String moduleName) {
        if (mScript == null) {
            try {
                mScript = readScript();
            } catch (IOException e) {
                rootView.show("Unable to load script. Make sure your bundle '" + bundleName()
                        + "' is packaged correctly for release.\n" + e.getMessage());
                return;
            }
            createReactContext();
        }
        Pattern registered = Pattern.compile("registerComponent\\(\\s*['\"]" + Pattern.quote(moduleName) + "['\"]");
        if (!registered.matcher(mScript).find()) {
            rootView.show("Invariant Violation: \"" + moduleName + "\" has not been registered.");
            return;
        }
        rootView.show(moduleName + "\n" + bundleName());
    }

    private String bundleName() {
        return mBundleAssetName != null ? mBundleAssetName : new File(mJSBundleFile).getName();
    }

    private String readScript() throws IOException {
        try (InputStream in = mBundleAssetName != null
                ? mApplication.getAssets().open(mBundleAssetName) : new FileInputStream(mJSBundleFile)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        for (ReactPackage reactPackage : mPackages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                context.addNativeModule(module);
            }
        }
        mCurrentReactContext = context;
        if (mLifecycleState == LifecycleState.RESUMED && mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mCurrentActivity = activity;
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    /**
     * Only the state changes here. The engine also passes the pause on to the current context's
     * onHostPause, so that its lifecycle listeners hear it.
     */
    public void onHostPause(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mLifecycleState = LifecycleState.BEFORE_CREATE;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
        }
    }

    /** Tears down the loaded bundle's context; the engine does so when its host is gone for good. */
    public void destroy() {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy();
        }
        mCurrentReactContext = null;
        mCurrentActivity = null;
        mScript = null;
    }

    /**
     * The engine hands back to the bundle, which gives it to the default handler when it does not
     * take it; with no JavaScript running here, it goes to the default handler.
     */
    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** The developer menu needs the developer server, which this stand-in has not: nothing shows. */
    public void showDevOptionsDialog() {
    }
}
