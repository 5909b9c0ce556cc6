/*
 * Stand-in for React Native's WritableMap (an engine: decision 8, plain stand-in): a JavaScript
 * object that a native module builds for its caller.
 */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putString(String key, String value);

    void putInt(String key, int value);

    void putMap(String key, ReadableMap value);

    void putArray(String key, ReadableArray value);
}
