/*
 * Stand-in for React Native's PermissionListener (an engine: decision 8, plain stand-in): told the
 * result of a permission request; true when it is done listening.
 */
package com.facebook.react.modules.core;

public interface PermissionListener {

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
