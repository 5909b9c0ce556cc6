/*
 * Plain holder for a group read receipt; every field is set and read as is, with no checks.
 */
package com.zennomex.im.model;

import java.util.ArrayList;

/**
 * Read receipt of one own message in a group: how many have read it (readNum) and who (readList).
 */
public class HGroupReadReceiptMessage {

    private String targetId;
    private String msgId;
    private String uId;
    /**
     * Set separately from readList, so it isn't derived from the list's size and the two may
     * differ.
     */
    private int readNum;
    /**
     * Stored and returned without copying; null until set.
     */
    private ArrayList<String> readList;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public ArrayList<String> getReadList() {
        return readList;
    }

    public void setReadList(ArrayList<String> readList) {
        this.readList = readList;
    }

}
