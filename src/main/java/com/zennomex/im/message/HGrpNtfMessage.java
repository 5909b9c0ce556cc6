/*
 * Plain data holder for a group notice with getters and setters only; nothing is derived or
 * checked.
 */
package com.zennomex.im.message;

import com.zennomex.im.model.MessageType;
import java.util.ArrayList;

/**
 * Group notice shown as a gray tip (type 6): its text, the operation ("...invite", "...quit",
 * "...rename", ...), who did it and to whom, and the ban switches it carries (null = unchanged).
 * Filled through its setters by the IM backend.
 */
public class HGrpNtfMessage extends MessageType {

    private String text;
    private String operation;
    private String operatorUserId;
    /**
     * Stored and returned as the same list object, not copied, so changes made through either side
     * are shared.
     */
    private ArrayList<String> userIds;
    /**
     * Boxed so that an absent switch stays null; callers must check for null before unboxing to
     * boolean.
     */
    private Boolean ban;
    private Boolean allBan;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperatorUserId() {
        return operatorUserId;
    }

    public void setOperatorUserId(String operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public ArrayList<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(ArrayList<String> userIds) {
        this.userIds = userIds;
    }

    public Boolean getBan() {
        return ban;
    }

    public void setBan(Boolean ban) {
        this.ban = ban;
    }

    public Boolean getAllBan() {
        return allBan;
    }

    public void setAllBan(Boolean allBan) {
        this.allBan = allBan;
    }

}
