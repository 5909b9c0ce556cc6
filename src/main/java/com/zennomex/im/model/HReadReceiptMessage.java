/*
 * Records how far a conversation has been read: the target, the id of the last read message and
 * its time. lastReadTime is 0 until set.
 */
package com.zennomex.im.model;

public class HReadReceiptMessage {
    private long lastReadTime;
    private String lastReadId;
    private String targetId;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public String getLastReadId() {
        return lastReadId;
    }

    public void setLastReadId(String lastReadId) {
        this.lastReadId = lastReadId;
    }
}
