/*
 * Plain holder of one conversation's display data: target, icon, name, unread count, last message
 * text and time, type, pinning and at-message state. It has no logic; every value comes in through
 * setters and goes out unchanged through getters. Fields left unset keep Java defaults: null for
 * the Strings and topTime, 0 for the ints and lastMsgTime, and false for the booleans.
 */
package com.zennomex.im.model;

/**
 * 用于显示的会话实体类
 */

public class ConversationInfo {

    private String targetId;
    private String iconUrl;
    private String name;
    private int unReadNum;
    private String lastMsg;
    private long lastMsgTime;
    private int conversationType;
    /**
     * dnd and toTop are kept as Strings, not booleans, so callers compare string values rather
     * than test a flag.
     */
    private String dnd;
    private String toTop;
    /**
     * topTime is a boxed Long and stays null until set, so unboxing it without a check throws
     * NullPointerException.
     */
    private Long topTime;
    private int groupCount;
    private boolean inner;
    private boolean hasAtMessage;
    private String lastMsgId;
    /**
     * Read through getSentStatus and written through setSentStatus.
     */
    private int sentStatus;

    public boolean isInner() {
        return inner;
    }

    public void setInner(boolean inner) {
        this.inner = inner;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getDnd() {
        return dnd;
    }

    public void setDnd(String dnd) {
        this.dnd = dnd;
    }

    public String getToTop() {
        return toTop;
    }

    public void setToTop(String toTop) {
        this.toTop = toTop;
    }

    public Long getTopTime() {
        return topTime;
    }

    public void setTopTime(Long topTime) {
        this.topTime = topTime;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public boolean isHasAtMessage() {
        return hasAtMessage;
    }

    public void setHasAtMessage(boolean hasAtMessage) {
        this.hasAtMessage = hasAtMessage;
    }

    public int getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(int sentStatus) {
        this.sentStatus = sentStatus;
    }
}
