/*
 * Immutable bus event carrying a channel id and an int type. Both are set once in the constructor
 * and only read afterwards.
 */
package com.zennomex.baselibrary.rxbus;

/**
 * A channel was taken from (type 0) or given to (type 1) the user.
 */
public class ChannelPermissionUpdateEvent {

    private String channelId;
    private int type;

    /**
     * The type is stored as given, and no range check is made here.
     */
    public ChannelPermissionUpdateEvent(String channelId, int type) {
        this.channelId = channelId;
        this.type = type;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getType() {
        return type;
    }
}
