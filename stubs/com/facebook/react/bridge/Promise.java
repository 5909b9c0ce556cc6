/*
 * Stand-in for React Native's com.facebook.react.bridge.Promise (an engine: decision 8, plain
 * stand-in): the result handle a native module call gives back to JavaScript.
 */
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
