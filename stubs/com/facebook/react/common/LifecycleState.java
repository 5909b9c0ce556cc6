/*
 * Stand-in for React Native's com.facebook.react.common.LifecycleState (an engine: decision 8,
 * plain stand-in): where the host activity of an instance is in its life.
 */
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
