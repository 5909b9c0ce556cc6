/*
 * Plain storage record for one chat: its ids and type, latest message id, unread count, at-mention
 * and do-not-disturb flags, and five spare string columns.
 */
package com.zennomex.himlib.db.entities;

public class TChat {
    public String chatId; // 群ID; 单聊时为ID
    public String chatType; // "1" 单聊, "2" 群聊
    public String ownerId; // 创建人;群聊时，ownerId为群主; groupChat会话相关的ownerId是当前userId
    public Long latestLocalId; // 最新一条消息ID
    public int unReadNum; // 未读消息数量
    public Boolean hasAtMessage;

    public String dnd; // 0 代表关闭免打扰，1代表打开免打扰
    public String extra1;
    public String extra2;
    public String extra3;
    public String extra4;
    public String extra5;
}
