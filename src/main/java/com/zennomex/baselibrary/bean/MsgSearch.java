/*
 * Summarizes one conversation's search hits: its type, both ids, a name, how many messages
 * matched, and imTimeStamp as a long. Every field here is read-only.
 */
package com.zennomex.baselibrary.bean;

/**
 * 搜索结果中的一组消息（SearchModel 的消息项）：一个会话里命中的聊天记录，type 为 GROUP 时 toId 为群组 id
 */
public class MsgSearch {

    private String type;
    private String toId;
    private String fromId;
    private String name;
    private int count;
    private long imTimeStamp;

    public String getType() {
        return type;
    }

    public String getToId() {
        return toId;
    }

    public String getFromId() {
        return fromId;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public long getImTimeStamp() {
        return imTimeStamp;
    }
}
