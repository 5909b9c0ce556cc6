/*
 * Event carrying one int type, expected to be one of the three TYPE_ constants; the value is not
 * checked.
 */
package com.zennomex.baselibrary.rxbus;

/**
 * Description：外部联系人消息界面小红点
 */
public class ExternalContactEvent {
    public static final int TYPE_NEW_INVITE = 1;
    public static final int TYPE_AGREE = 2;
    public static final int TYPE_REJECT = 3;

    private int type;

    public ExternalContactEvent(int type) {
        super();
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
