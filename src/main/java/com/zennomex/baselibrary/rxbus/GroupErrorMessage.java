/*
 * Mutable bus event filled through setters. Besides the code, message and group id, it carries a
 * failed flag that is set separately from the code.
 */
package com.zennomex.baselibrary.rxbus;

/**
 * Posted on the RxBus when a chat group's info can't be had: the gateway's code and message, and
 * the group it was asked for.
 */
public class GroupErrorMessage {

    private String  code;
    /**
     * Defaults to false until setFailed is called. The code and message are not inspected to
     * derive it.
     */
    private boolean failed;
    private String  message;
    private String  groupId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
