/*
 * Stand-in for React Native's ReadableArray (an engine: decision 8, plain stand-in): a JavaScript
 * array as a native module receives it.
 */
package com.facebook.react.bridge;

public interface ReadableArray {

    int size();

    ReadableMap getMap(int index);
}
