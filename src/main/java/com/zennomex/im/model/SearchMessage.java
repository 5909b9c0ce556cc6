/*
 * Holds one history message as it comes from the server, with plain getters and setters. Nothing
 * is parsed here, so content stays a string and callers choose how to read it from objectName.
 * Type gathers the objectName values to compare against.
 */
package com.zennomex.im.model;

/**
 * One message of a chat's server history (POST im/histories, im/histories/context): its kind
 * (objectName, see Type), content as JSON text or plain text, sender, chat type ("GROUP" or
 * private) and time. The search lists also use it for their year rows.
 */
public class SearchMessage {

    /**
     * Every field stays null, or 0 for imTimeStamp, until its setter runs.
     */
    private String id;
    private String content;
    private String fromUserId;
    private String realName;
    private String imageUrl;
    private String channelType;
    /**
     * Kept as a long exactly as set; no unit conversion happens here.
     */
    private long imTimeStamp;
    private String platform;
    /**
     * Matched against the Type constants with equals, since these are strings.
     */
    private String objectName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public long getImTimeStamp() {
        return imTimeStamp;
    }

    public void setImTimeStamp(long imTimeStamp) {
        this.imTimeStamp = imTimeStamp;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * objectName of a history item; the _HIM kinds keep their file under fileUrl in content.
     */
    public static class Type {
        /**
         * Constants only. Each kind comes in a plain and a _HIM form, ten values in all.
         */
        public static final String TxtMsg      = "TxtMsg";
        public static final String TxtMsg_HIM  = "TxtMsg_HIM";
        public static final String ImgMsg      = "ImgMsg";
        public static final String ImgMsg_HIM  = "ImgMsg_HIM";
        public static final String VcMsg       = "VcMsg";
        public static final String VcMsg_HIM   = "VcMsg_HIM";
        public static final String FileMsg     = "FileMsg";
        public static final String FileMsg_HIM = "FileMsg_HIM";
        public static final String UrlMsg      = "UrlMsg";
        public static final String UrlMsg_HIM  = "UrlMsg_HIM";
    }

}
