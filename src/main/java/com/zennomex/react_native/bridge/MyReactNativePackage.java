/*
 * Gives React Native its three native bridge modules, all built on the same application context,
 * when the React instance asks this package for them. Each call makes a new list and new module
 * objects.
 */
package com.zennomex.react_native.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义模块：把 BaseBridge、HandBridge、LoginBridge 注册给 React Native 页面
 */
public class MyReactNativePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new BaseBridge(reactContext));
        modules.add(new HandBridge(reactContext));
        modules.add(new LoginBridge(reactContext));
        return modules;
    }
}
