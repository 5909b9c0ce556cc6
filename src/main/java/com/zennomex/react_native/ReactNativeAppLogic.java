/*
 * Supplies the application-level React Native host, with developer support switched off and the
 * core package plus one shared bridge package registered.
 */
package com.zennomex.react_native;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.zennomex.baselibrary.modules.BaseAppLogic;
import com.zennomex.react_native.bridge.MyReactNativePackage;

import java.util.Arrays;
import java.util.List;

public class ReactNativeAppLogic extends BaseAppLogic implements ReactApplication {
    /**
     * Static, so every host built from this class registers the same bridge package instance.
     */
    public static final MyReactNativePackage reactNativePackage = new MyReactNativePackage();
    /**
     * Built in a field initializer, so it takes whatever mApplication holds when this object is
     * constructed.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(mApplication) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(), reactNativePackage
            );
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
