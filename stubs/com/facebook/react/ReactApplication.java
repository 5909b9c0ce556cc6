/*
 * Stand-in for React Native's com.facebook.react.ReactApplication (an engine: decision 8, plain
 * stand-in): an application that holds a React Native host.
 */
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
