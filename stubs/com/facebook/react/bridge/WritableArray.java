/*
 * Stand-in for React Native's WritableArray (an engine: decision 8, plain stand-in): a JavaScript
 * array that a native module builds for its caller.
 */
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {

    void pushMap(ReadableMap map);
}
