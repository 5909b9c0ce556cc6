/*
 * String codes naming what a message body holds; they are strings, so compare them with equals
 * rather than by reference.
 */
package com.zennomex.himlib.core;

public class ContentType {
    public static final String TEXT = "0";
    public static final String IMAGE = "1";

    //合并转发消息ContentType:95,
    public static final String MERGE_FORWARD = "95";

    //富文本消息ContentType:94,
    public static final String RICH_TEXT = "94";

    //文件消息ContentType:96,
    public static final String FILE = "96";

    //语音消息ContentType:97,
    public static final String VOICE = "97";
}
