/*
 * Getter-only holder whose fields stay null unless deserialization sets them, so callers check
 * content before iterating.
 */
package com.zennomex.contact.call.bean;

import java.util.ArrayList;

/**
 * 来电提醒人员列表的返回：content 为人员列表，失败时为空并带 message
 */
public class CallStaffListResponse {
    private ArrayList<CallStaff> content;
    private String message;

    public ArrayList<CallStaff> getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }
}
