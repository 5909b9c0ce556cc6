/*
 * Holds the outcome of recalling a message: whether it succeeded, who did it, the recall time and
 * the original message's object name. It has plain accessors only, with no Parcel or JSON
 * handling, and MsgFactory never produces it.
 */
package com.zennomex.im.message;

import com.zennomex.im.model.MessageType;

public class HRecallNtfMessage extends MessageType {
    private boolean success;
    private String operatorId;
    private long recallTime;
    private String originObjectName;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public long getRecallTime() {
        return recallTime;
    }

    public void setRecallTime(long recallTime) {
        this.recallTime = recallTime;
    }

    public String getOriginObjectName() {
        return originObjectName;
    }

    public void setOriginObjectName(String originObjectName) {
        this.originObjectName = originObjectName;
    }
}
