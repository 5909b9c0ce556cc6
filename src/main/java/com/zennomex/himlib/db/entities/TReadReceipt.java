/*
 * Plain read-receipt record: owner, message union id, target, sender, read time and five spare
 * string columns.
 */
package com.zennomex.himlib.db.entities;

public class TReadReceipt {

    public String ownerId;
    public String unionId;
    public String targetId;//targetId团队id如果fromId是群消息就是群id，否则是个人id
    public String fromId;
    public String readTime;

    public String extra1;
    public String extra2;
    public String extra3;
    public String extra4;
    public String extra5;
}
