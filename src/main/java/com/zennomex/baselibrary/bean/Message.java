/*
 * Carries one message as a Response subclass that Android can also pass between components as a
 * Parcelable, together with two nested Parcelable item types for rich-text and URL entries. Nested
 * holder classes supply string codes compared against messageTypeCode and int view-type codes.
 * getUIType turns the stored uIType into the view type to use, falling back to messageTypeCode
 * while uIType is still the default MESSAGE value. Parceling rests on writeToParcel and the Parcel
 * constructor visiting fields in the same order, and each nested type keeps the same rule with its
 * own order.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.dto.Response;

import java.util.ArrayList;

public class Message extends Response implements Parcelable {

    /**
     * Codes matched against messageTypeCode in getUIType; RICHTEXT and MULTI_RICHTEXT lead to the
     * same view type, as do URL and MULTI_URL.
     */
    public static class MessageType {
        public static String TEXT = "TEXT";
        public static String SUBMENU = "SUBMENU";
        public static String REVERT = "REVERT";
        public static String RICHTEXT = "RICHTEXT";
        public static String MULTI_RICHTEXT = "MULTI_RICHTEXT";
        public static String URL = "URL";
        public static String MULTI_URL = "MULTI_URL";
    }

    public static class MessageSendType {
        public static String DB = "DB";
        public static String CM = "CM";
        public static String UM = "UM";
        public static String ARM = "ARM";
        public static String DM = "DM";
    }

    public static class Direction {
        public static final String OLD = "old";
        public static final String NEW = "new";
    }

    /**
     * View-type codes returned by getUIType. MESSAGE is the default of uIType and means no type
     * was given; getUIType only ever derives MULTI_RICHTEXT, MULTI_URL, REVERT, TEXT or SUBMENU,
     * so NEW_MESSAGE_BELOW, SENDER_TEXT and TEMPLATE_TEXT come back only after setUIType or
     * parceling has stored them.
     */
    public static class UIType {
        public static final int MESSAGE = 0;
        public static final int NEW_MESSAGE_BELOW = 1;
        public static final int TEXT = 2;
        public static final int MULTI_RICHTEXT = 3;
        public static final int MULTI_URL = 4;
        public static final int REVERT = 5;
        public static final int SENDER_TEXT = 6;
        public static final int SUBMENU = 7;
        public static final int TEMPLATE_TEXT = 8;
    }


    private String messageId;
    private String messageTypeCode;
    private String title;
    private String summary;
    private String content;
    private String bucketName;
    private String shareTo;
    private String senderId;
    private String senderType;

    private int flag;
    private String actionDesc;

    private String submenuId;
    private String groupId;
    private String groupName;

    private String creationDate;
    private String expire;
    private String messageSendType;
    private boolean read;
    private String skeletonScreen;

    /**
     * Android looks up this public static field named CREATOR to rebuild a Message, or an array of
     * them, from a Parcel; it delegates to the Parcel constructor.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {

        @Override
        public Message createFromParcel(final Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(final int size) {
            return new Message[size];
        }
    };

    public Message() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not the declaration
     * order (forward sits between creationDate and bucketName); moving or adding a read without
     * the matching write shifts every later field onto the wrong value.
     */
    protected Message(final Parcel source) {
        messageId = source.readString();
        messageTypeCode = source.readString();
        title = source.readString();
        summary = source.readString();
        content = source.readString();
        submenuId = source.readString();
        creationDate = source.readString();
        forward = source.readString();
        bucketName = source.readString();
        shareTo = source.readString();
        senderId = source.readString();
        senderType = source.readString();
        messageSendType = source.readString();
        expire = source.readString();
        // Booleans travel as one byte, written as 1 or 0; any nonzero byte reads back as true.
        preview = source.readByte() != 0;
        // createTypedArrayList rebuilds each element through the nested CREATOR and returns null
        // if the list was written as null, so a null rtMsgs or urlMsgs stays null after a round
        // trip.
        rtMsgs = source.createTypedArrayList(RichTextMsg.CREATOR);
        urlMsgs = source.createTypedArrayList(UrlMsg.CREATOR);
        // The raw field is read back, not the value getUIType derives, so a message still at
        // MESSAGE is derived again from messageTypeCode after unparceling.
        uIType = source.readInt();
        flag = source.readInt();
        actionDesc = source.readString();
        skeletonScreen = source.readString();
        groupName = source.readString();
        groupId = source.readString();
        read = source.readByte() != 0;
    }

    /**
     * Zero means the parcel holds no file descriptors; the nested types return the same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor field for field; uIType is written from the field, not
     * from getUIType, so a derived view type is never baked into the parcel.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(messageId);
        dest.writeString(messageTypeCode);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(content);
        dest.writeString(submenuId);
        dest.writeString(creationDate);
        dest.writeString(forward);
        dest.writeString(bucketName);
        dest.writeString(shareTo);
        dest.writeString(senderId);
        dest.writeString(senderType);
        dest.writeString(messageSendType);
        dest.writeString(expire);
        dest.writeByte((byte) (preview ? 1 : 0));
        dest.writeTypedList(rtMsgs);
        dest.writeTypedList(urlMsgs);
        dest.writeInt(uIType);
        dest.writeInt(flag);
        dest.writeString(actionDesc);
        dest.writeString(skeletonScreen);
        dest.writeString(groupName);
        dest.writeString(groupId);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(final String messageId) {
        this.messageId = messageId;
    }

    public String getMessageTypeCode() {
        return messageTypeCode;
    }

    public void setMessageTypeCode(final String messageTypeCode) {
        this.messageTypeCode = messageTypeCode;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public String getSubmenuId() {
        return submenuId;
    }

    public void setSubmenuId(final String submenuId) {
        this.submenuId = submenuId;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(final String creationDate) {
        this.creationDate = creationDate;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(final String expire) {
        this.expire = expire;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(final boolean preview) {
        this.preview = preview;
    }

    /**
     * Example: with uIType 0, messageTypeCode "URL" returns 4 (MULTI_URL) and "RICHTEXT" returns 3
     * (MULTI_RICHTEXT), while an unknown or null code returns 0. A nonzero uIType such as 6 is
     * returned as is, whatever the code. The derived value is not stored back into uIType.
     */
    public int getUIType() {
        //后台没有返回此字段时，根据服务器messageTypeCode判断
        if (uIType == UIType.MESSAGE) {
            // equals is called on the constant, so a null messageTypeCode falls through to
            // returning MESSAGE instead of throwing.
            if (MessageType.MULTI_RICHTEXT.equals(messageTypeCode) ||
                    MessageType.RICHTEXT.equals(messageTypeCode)) {
                return UIType.MULTI_RICHTEXT;
            } else if (MessageType.MULTI_URL.equals(messageTypeCode) ||
                    MessageType.URL.equals(messageTypeCode)) {
                return UIType.MULTI_URL;
            } else if (MessageType.REVERT.equals(messageTypeCode)) {
                return UIType.REVERT;
            } else if (MessageType.TEXT.equals(messageTypeCode)) {
                return UIType.TEXT;
            } else if (MessageType.SUBMENU.equals(messageTypeCode)) {
                return UIType.SUBMENU;
            }
        }
        return uIType;
    }

    /**
     * Tests the stored field, not getUIType, so a TEXT message with uIType 0 gives true here while
     * getUIType() returns TEXT.
     */
    public boolean isMessage() {
        return uIType == UIType.MESSAGE;
    }

    public void setUIType(final int uIType) {
        this.uIType = uIType;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(final int flag) {
        this.flag = flag;
    }

    /**
     * Starts at MESSAGE (0), the value getUIType treats as not given; it is declared between
     * accessors but is parceled like every other field.
     */
    private int uIType = UIType.MESSAGE;
    private boolean preview;

    public String getForward() {
        return forward;
    }

    public void setForward(final String forward) {
        this.forward = forward;
    }

    private String forward;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(final String bucketName) {
        this.bucketName = bucketName;
    }

    public String getShareTo() {
        return shareTo;
    }

    public void setShareTo(final String shareTo) {
        this.shareTo = shareTo;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(final String senderId) {
        this.senderId = senderId;
    }

    public ArrayList<RichTextMsg> getRtMsgs() {
        return rtMsgs;
    }

    public void setRtMsgs(final ArrayList<RichTextMsg> rtMsgs) {
        this.rtMsgs = rtMsgs;
    }

    public ArrayList<UrlMsg> getUrlMsgs() {
        return urlMsgs;
    }

    public void setUrlMsgs(final ArrayList<UrlMsg> urlMsgs) {
        this.urlMsgs = urlMsgs;
    }

    private ArrayList<RichTextMsg> rtMsgs;
    private ArrayList<UrlMsg> urlMsgs;

    public String getMessageSendType() {
        return messageSendType;
    }

    public void setMessageSendType(final String messageSendType) {
        this.messageSendType = messageSendType;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(final String senderType) {
        this.senderType = senderType;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public void setActionDesc(final String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public String getSkeletonScreen() {
        return skeletonScreen;
    }

    public void setSkeletonScreen(final String skeletonScreen) {
        this.skeletonScreen = skeletonScreen;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(final String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(final boolean read) {
        this.read = read;
    }

    /**
     * One rich-text entry of rtMsgs, parceled through its own CREATOR; unlike UrlMsg it has a
     * public no-arg constructor.
     */
    public static final class RichTextMsg implements Parcelable{
        public RichTextMsg() {
        }

        public static final Creator<RichTextMsg> CREATOR = new Creator<RichTextMsg>() {

            @Override
            public RichTextMsg createFromParcel(final Parcel source) {
                return new RichTextMsg(source);
            }

            @Override
            public RichTextMsg[] newArray(final int size) {
                return new RichTextMsg[size];
            }
        };
        private String rtMsgId;
        private String title;
        private String coverUrl;
        private String summary;
        private String rtMsgUrl;
        /**
         * Boxed so it can be null, which the parcel code keeps apart from false with a three-way
         * byte.
         */
        private Boolean hideNavigation;
        private boolean hasFile = false;

        /**
         * Reads in writeToParcel's order: rtMsgId, rtMsgUrl, title, coverUrl, summary, then the
         * hasFile and hideNavigation bytes, which differs from the declaration order.
         */
        protected RichTextMsg(final Parcel source) {
            rtMsgId = source.readString();
            rtMsgUrl = source.readString();
            title = source.readString();
            coverUrl = source.readString();
            summary = source.readString();
            hasFile = source.readByte() != 0;
            byte tmpHideNavigation = source.readByte();
            // Decodes the three-way byte: 0 gives null, 1 gives true, and 2 or any other value
            // gives false.
            hideNavigation = tmpHideNavigation == 0 ? null : tmpHideNavigation == 1;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(rtMsgId);
            dest.writeString(rtMsgUrl);
            dest.writeString(title);
            dest.writeString(coverUrl);
            dest.writeString(summary);
            dest.writeByte((byte) (hasFile ? 1 : 0));
            // Encodes null as 0, true as 1 and false as 2, so a false value is not mistaken for a
            // missing one, as it would be with a plain 1/0 byte.
            dest.writeByte((byte) (hideNavigation == null ? 0 : hideNavigation ? 1 : 2));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getRtMsgId() {
            return rtMsgId;
        }

        public void setRtMsgId(final String rtMsgId) {
            this.rtMsgId = rtMsgId;
        }

        public String getRtMsgUrl() {
            return rtMsgUrl;
        }

        public void setRtMsgUrl(final String rtMsgUrl) {
            this.rtMsgUrl = rtMsgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(final String title) {
            this.title = title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(final String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(final String summary) {
            this.summary = summary;
        }

        public boolean isHasFile() {
            return hasFile;
        }

        public void setHasFile(final boolean hasFile) {
            this.hasFile = hasFile;
        }

        public Boolean getHideNavigation() {
            return hideNavigation;
        }

        public void setHideNavigation(Boolean hideNavigation) {
            this.hideNavigation = hideNavigation;
        }
    }

    /**
     * One URL entry of urlMsgs; its only constructor takes a Parcel, so there is no no-arg
     * constructor for code to call.
     */
    public final static class UrlMsg implements Parcelable {
        public static final Creator<UrlMsg> CREATOR = new Creator<UrlMsg>() {

            @Override
            public UrlMsg createFromParcel(final Parcel source) {
                return new UrlMsg(source);
            }

            @Override
            public UrlMsg[] newArray(final int size) {
                return new UrlMsg[size];
            }
        };
        private String urlMsgId;
        private String title;
        private String coverUrl;
        private String summary;
        private Boolean hideNavigation;
        private String redirectUrl;

        /**
         * Reads urlMsgId, redirectUrl, title, coverUrl, summary, then the hideNavigation byte,
         * matching writeToParcel; unlike RichTextMsg there is no hasFile byte, so the two types'
         * parcels cannot be swapped.
         */
        protected UrlMsg(final Parcel source) {
            urlMsgId = source.readString();
            redirectUrl = source.readString();
            title = source.readString();
            coverUrl = source.readString();
            summary = source.readString();
            byte tmpHideNavigation = source.readByte();
            // Same three-way decoding as RichTextMsg: 0 is null, 1 is true, anything else is
            // false.
            hideNavigation = tmpHideNavigation == 0 ? null : tmpHideNavigation == 1;
        }

        public String getUrlMsgId() {
            return urlMsgId;
        }

        public void setUrlMsgId(final String urlMsgId) {
            this.urlMsgId = urlMsgId;
        }

        /**
         * The accessor pair for redirectUrl is spelled getRedirectUrll and setRedirectUrll, and
         * callers must use these names.
         */
        public String getRedirectUrll() {
            return redirectUrl;
        }

        public void setRedirectUrll(final String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(final String title) {
            this.title = title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(final String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(final String summary) {
            this.summary = summary;
        }

        public Boolean getHideNavigation() {
            return hideNavigation;
        }

        public void setHideNavigation(Boolean hideNavigation) {
            this.hideNavigation = hideNavigation;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(urlMsgId);
            dest.writeString(redirectUrl);
            dest.writeString(title);
            dest.writeString(coverUrl);
            dest.writeString(summary);
            // Same null/true/false to 0/1/2 encoding as RichTextMsg, and it must stay the last
            // write because the constructor reads it last.
            dest.writeByte((byte) (hideNavigation == null ? 0 : hideNavigation ? 1 : 2));
        }
    }
}
