/*
 * Response with a success flag and, for each group message, its id paired with how many users have
 * read it; only getters exist, and data stays null when unset.
 */
package com.zennomex.himlib.bean;

import java.util.List;

/**
 * hims/v1/hippius/queryReadCount 的结果：每条群消息的已读人数
 */
public class MsgReadNumList {

    private boolean success;
    private List<MessageRead> data;

    public boolean isSuccess() {
        return success;
    }

    public List<MessageRead> getData() {
        return data;
    }

    public static class MessageRead {
        private String id;
        private int readCount;

        public String getId() {
            return id;
        }

        public int getReadCount() {
            return readCount;
        }
    }
}
