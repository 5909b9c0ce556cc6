/*
 * Stand-in for React Native's com.facebook.react.ReactPackage (an engine: decision 8, plain
 * stand-in): a set of native modules that an instance registers for its JavaScript.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {

    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
