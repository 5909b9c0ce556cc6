/*
 * Event carrying an update source type: TYPE_CACHE from the no-arg constructor, otherwise the
 * value passed in.
 */
package com.zennomex.baselibrary.rxbus;

public class MessageUpdateEvent {
    private int type;
    public static final int TYPE_CACHE = 0;
    public static final int TYPE_NET = 1;

    public MessageUpdateEvent() {
        type = TYPE_CACHE;
    }


    public MessageUpdateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
