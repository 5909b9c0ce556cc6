/*
 * Stand-in for React Native's DefaultHardwareBackBtnHandler (an engine: decision 8, plain
 * stand-in): what back does when the JavaScript side does not take it.
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
