package com.zennomex.baselibrary.network_monitor;

/**
 * Network types a method annotated with Network can ask for; AUTO means no particular type.
 */
public enum NetType {

    //自动监听切换
    AUTO,
    //无网络
    NONE,
    //wifi
    WIFI,
    //移动网络
    MOBILE

}
