/*
 * Stand-in for React Native's ReadableMap (an engine: decision 8, plain stand-in): a JavaScript
 * object as a native module receives it.
 */
package com.facebook.react.bridge;

public interface ReadableMap {

    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);
}
