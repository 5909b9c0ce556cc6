/*
 * Returns a fixed build hash string; nothing is computed.
 */
package com.baidu.mapapi;

public class PackageUtils {
    public static String getBuildHash() {
        return "163b97323f6ca557984658d23d12d355";
    }
}
