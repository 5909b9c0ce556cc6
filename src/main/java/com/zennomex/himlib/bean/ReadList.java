/*
 * Wraps a Data object whose readUserIds list holds reader ids; either can be null when unset.
 */
package com.zennomex.himlib.bean;

import java.util.List;

/**
 * hims/v1/hippius/queryRead 的结果：已读一条群消息的用户
 */
public class ReadList {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<String> readUserIds;

        public List<String> getReadUserIds() {
            return readUserIds;
        }
    }
}
