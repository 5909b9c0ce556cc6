/*
 * Event holding one public open flag, false unless set.
 */
package com.zennomex.baselibrary.rxbus;

public class MultiPageEvent {
    // 在多页签模式下进入资源
    // 或者退出资源
    public boolean open;
}
