/*
 * Stand-in for React Native's com.facebook.react.shell.MainReactPackage (an engine: decision 8,
 * plain stand-in): the engine's own core modules, which this stand-in does not rebuild.
 */
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class MainReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
