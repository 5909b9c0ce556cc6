/*
 * Stand-in for React Native's PermissionAwareActivity (an engine: decision 8, plain stand-in): an
 * activity that asks for permissions on behalf of a module and hands it the result.
 */
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
