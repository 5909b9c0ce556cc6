/*
 * Holds the system connectivity-change broadcast action string for the network monitor package.
 */
package com.zennomex.baselibrary.network_monitor;

public class Constants {

    /**
     * 网络变化监听的action广播
     */
    public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

}
