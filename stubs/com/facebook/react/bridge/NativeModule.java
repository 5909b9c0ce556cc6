/*
 * Stand-in for React Native's com.facebook.react.bridge.NativeModule (an engine: decision 8, plain
 * stand-in): a native object that JavaScript reaches under its name.
 */
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
