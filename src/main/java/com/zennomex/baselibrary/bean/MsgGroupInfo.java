/*
 * Holds one group's data: ids, names, icon, tenant, newest message, receivers, unread counters,
 * subscription flags and several display flags. compare orders groups by status, then by topTime
 * for status-1 groups, then by latestTime, with creationDate used when neither group has a
 * latestTime. writeToParcel flattens an instance, including its nested LatestMessage and Receivers
 * list, and the Parcel constructor rebuilds it through CREATOR. Each reader consumes values in
 * exactly the order its writer produced them, so both sides must change together.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * compare reads only its two arguments and none of this instance's fields, so any instance can act
 * as the Comparator, for example list.sort(new MsgGroupInfo()).
 */
public class MsgGroupInfo extends Response implements Comparator<MsgGroupInfo>, Parcelable {
    private static final String TAG = "MsgGroupInfo";
    private String groupCode;
    private String groupIconUrl;
    private String groupId;
    private String groupName;
    private String groupDescription;
    /**
     * Must stay an ArrayList: the Parcel constructor assigns the ArrayList returned by
     * createTypedArrayList straight to it.
     */
    private ArrayList<Message> lastMessage;
    private String lastReadMessageId;
    private LatestMessage latestMessage;
    private List<Receivers> receivers;
    private String tenantId;
    private String tenantName;
    private String unreadFlagMode;
    private int unreadMessageCount;
    /**
     * Main recency key in compare, where the larger value sorts first; when it is 0 on both sides,
     * compare may switch to creationDate.
     */
    private long latestTime;
    /**
     * The higher status sorts first in compare, and only status 1 on both sides lets topTime take
     * part.
     */
    private int status;
    /**
     * Boxed so it can be absent: in compare a set value outranks null, and in the parcel a leading
     * flag byte tells null from set.
     */
    private Long topTime;
    /**
     * Three-state in the parcel: null, true and false travel as bytes 0, 1 and 2.
     */
    private Boolean compelSubscribe;
    private Boolean subscribed;
    private String letter;
    private  boolean dnd;
    private boolean inner;
    private boolean hasAtInfo;
    private boolean mustShow;
    private int sentStatus ;
    /**
     * Compared as text in compare, and only when both latestTime values are 0 and both dates are
     * non-empty.
     */
    private String creationDate;

    public boolean isInner() {
        return inner;
    }

    public void setInner(boolean inner) {
        this.inner = inner;
    }

    public MsgGroupInfo() {

    }

    /**
     * Negative means friendsInfo comes before t1, so every rule sorts in descending order.
     * Example: statuses 1 and 0 return -1 at once; with equal status 1 and topTimes 200 and 100,
     * the result is also -1.
     */
    @Override
    public int compare(MsgGroupInfo friendsInfo, MsgGroupInfo t1) {
        if (friendsInfo.getStatus() > t1.getStatus()) {
            return -1;
        } else if (friendsInfo.getStatus() < t1.getStatus()) {
            return 1;
        } else {
            // topTime matters only when both statuses are exactly 1; equal statuses of any other
            // value skip straight to the time rules, even if topTime is set.
            if (friendsInfo.getStatus() == 1 && t1.getStatus() == 1) {
                if (friendsInfo.getTopTime() != null && t1.getTopTime() != null) {
                    // The larger topTime sorts first. Equal topTimes fall through to the time rules.
                    if (friendsInfo.getTopTime() < t1.getTopTime()) {
                        return 1;
                    } else if (friendsInfo.getTopTime() > t1.getTopTime()) {
                        return -1;
                    }
                } else if (friendsInfo.getTopTime() != null) {
                    return -1;
                } else if (t1.getTopTime() != null) {
                    return 1;
                }
            }
        }


        // When neither group has a latestTime, creationDate decides, compared as plain text. The
        // later value sorts first only if the stored format orders lexically. Equal dates return
        // 0.
        if(friendsInfo.latestTime == 0 && t1.latestTime == 0
                && !StringUtils.isEmpty(friendsInfo.creationDate) && !StringUtils.isEmpty(t1.creationDate)){
            if(friendsInfo.creationDate.compareTo(t1.creationDate) > 0){
                return -1;
            }
            return friendsInfo.creationDate.compareTo(t1.creationDate) < 0 ? 1 : 0;
        }

        // This rule applies when at least one latestTime is non-zero or either creationDate is
        // empty. Example: 500 against 300 gives 200, so the result is -1 and the 500 group comes
        // first; equal times return 0.
        long time = friendsInfo.latestTime - t1.latestTime;
        if (time > 0) {
            return -1;
        } else if(time == 0){
            return 0;
        }else {
            return 1;
        }
    }

    public long getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupIconUrl(String groupIconUrl) {
        this.groupIconUrl = groupIconUrl;
    }

    public String getGroupIconUrl() {
        return groupIconUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setLastReadMessageId(String lastReadMessageId) {
        this.lastReadMessageId = lastReadMessageId;
    }

    public String getLastReadMessageId() {
        return lastReadMessageId;
    }

    public void setLatestMessage(LatestMessage latestMessage) {
        this.latestMessage = latestMessage;
    }

    public LatestMessage getLatestMessage() {
        return latestMessage;
    }

    public void setReceivers(List<Receivers> receivers) {
        this.receivers = receivers;
    }

    public List<Receivers> getReceivers() {
        return receivers;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setUnreadFlagMode(String unreadFlagMode) {
        this.unreadFlagMode = unreadFlagMode;
    }

    public String getUnreadFlagMode() {
        return unreadFlagMode;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getTopTime() {
        return topTime;
    }

    public void setTopTime(Long topTime) {
        this.topTime = topTime;
    }

    public Boolean getCompelSubscribe() {
        return compelSubscribe;
    }

    public void setCompelSubscribe(Boolean compelSubscribe) {
        this.compelSubscribe = compelSubscribe;
    }

    public Boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public ArrayList<Message> getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ArrayList<Message> lastMessage) {
        this.lastMessage = lastMessage;
    }

    public boolean isDnd() {
        return dnd;
    }

    public void setDnd(boolean dnd) {
        this.dnd = dnd;
    }

    public boolean isHasAtInfo() {
        return hasAtInfo;
    }

    public void setHasAtInfo(boolean hasAtInfo) {
        this.hasAtInfo = hasAtInfo;
    }

    public boolean isMustShow() {
        return mustShow;
    }

    public void setMustShow(boolean mustShow) {
        this.mustShow = mustShow;
    }

    public int getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(int sentStatus) {
        this.sentStatus = sentStatus;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Covers the identity, content, unread and subscription fields, but leaves out topTime, inner,
     * hasAtInfo, mustShow, sentStatus and creationDate.
     */
    @Override
    public String toString() {
        return "MsgGroupInfo{" +
                "groupCode='" + groupCode + '\'' +
                ", groupIconUrl='" + groupIconUrl + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupDescription='" + groupDescription + '\'' +
                ", lastMessage=" + lastMessage +
                ", lastReadMessageId='" + lastReadMessageId + '\'' +
                ", latestMessage=" + latestMessage +
                ", receivers=" + receivers +
                ", tenantId='" + tenantId + '\'' +
                ", tenantName='" + tenantName + '\'' +
                ", unreadFlagMode='" + unreadFlagMode + '\'' +
                ", unreadMessageCount=" + unreadMessageCount +
                ", latestTime=" + latestTime +
                ", status=" + status +
                ", compelSubscribe=" + compelSubscribe +
                ", subscribed=" + subscribed +
                ", letter='" + letter + '\'' +
                ", dnd=" + dnd +
                '}';
    }

    /**
     * Five text fields that cross the parcel in declaration order; the Parcel constructor reads
     * them in the same order writeToParcel writes them.
     */
    public static class Receivers implements Parcelable {
        private String receiverId;
        private String receiverKey;
        private String receiverName;
        private String receiverType;
        private String tenantId;

        protected Receivers(Parcel in) {
            receiverId = in.readString();
            receiverKey = in.readString();
            receiverName = in.readString();
            receiverType = in.readString();
            tenantId = in.readString();
        }

        /**
         * Parcelable looks this public static field up by the name CREATOR, both for single
         * objects and for lists rebuilt with createTypedArrayList.
         */
        public static final Creator<Receivers> CREATOR = new Creator<Receivers>() {
            @Override
            public Receivers createFromParcel(Parcel in) {
                return new Receivers(in);
            }

            @Override
            public Receivers[] newArray(int size) {
                return new Receivers[size];
            }
        };

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverKey(String receiverKey) {
            this.receiverKey = receiverKey;
        }

        public String getReceiverKey() {
            return receiverKey;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverType(String receiverType) {
            this.receiverType = receiverType;
        }

        public String getReceiverType() {
            return receiverType;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public Receivers() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(receiverId);
            parcel.writeString(receiverKey);
            parcel.writeString(receiverName);
            parcel.writeString(receiverType);
            parcel.writeString(tenantId);
        }
    }

    public static class LatestMessage implements Parcelable {
        private String content;
        private String creationDate;

        private String summary;

        private String messageId;
        private String submenuId;
        private String messageTypeCode;

        private String title;
        private String expire;
        private Boolean preview;
        private String shareTo;

        protected LatestMessage(Parcel in) {
            content = in.readString();
            creationDate = in.readString();
            summary = in.readString();
            messageId = in.readString();
            submenuId = in.readString();
            messageTypeCode = in.readString();
            title = in.readString();
            expire = in.readString();
            // preview arrives as one byte: 0 gives null, 1 gives true, and any other value gives
            // false, so the 2 that the writer uses reads back as false.
            byte tmpPreview = in.readByte();
            preview = tmpPreview == 0 ? null : tmpPreview == 1;
            shareTo = in.readString();
        }

        public static final Creator<LatestMessage> CREATOR = new Creator<LatestMessage>() {
            @Override
            public LatestMessage createFromParcel(Parcel in) {
                return new LatestMessage(in);
            }

            @Override
            public LatestMessage[] newArray(int size) {
                return new LatestMessage[size];
            }
        };

        public LatestMessage() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(content);
            parcel.writeString(creationDate);
            parcel.writeString(summary);
            parcel.writeString(messageId);
            parcel.writeString(submenuId);
            parcel.writeString(messageTypeCode);
            parcel.writeString(title);
            parcel.writeString(expire);
            // This byte must stay between expire and shareTo to match the read order in the Parcel
            // constructor.
            parcel.writeByte((byte) (preview == null ? 0 : preview ? 1 : 2));
            parcel.writeString(shareTo);
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setCreationDate(String creationDate) {
            this.creationDate = creationDate;
        }

        public String getCreationDate() {
            return creationDate;
        }

        public String getMessageTypeCode() {
            return messageTypeCode;
        }

        public void setMessageTypeCode(String messageTypeCode) {
            this.messageTypeCode = messageTypeCode;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setSubmenuId(String submenuId) {
            this.submenuId = submenuId;
        }

        public String getSubmenuId() {
            return submenuId;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public String getExpire() {
            return expire;
        }

        public void setExpire(String expire) {
            this.expire = expire;
        }

        public Boolean getPreview() {
            return preview;
        }

        public void setPreview(Boolean preview) {
            this.preview = preview;
        }

        public String getShareTo() {
            return shareTo;
        }

        public void setShareTo(String shareTo) {
            this.shareTo = shareTo;
        }
    }

    /**
     * Reads values in the exact sequence writeToParcel writes them; a single read out of place
     * shifts every value after it.
     */
    protected MsgGroupInfo(Parcel in) {
        groupCode = in.readString();
        groupIconUrl = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        groupDescription = in.readString();
        // Yields null when a null list was written, and otherwise a new ArrayList built with
        // Message.CREATOR.
        lastMessage = in.createTypedArrayList(Message.CREATOR);
        lastReadMessageId = in.readString();
        // LatestMessage's class loader resolves the class name that writeParcelable stored; a null
        // that was written comes back as null.
        latestMessage = in.readParcelable(LatestMessage.class.getClassLoader());
        receivers = in.createTypedArrayList(Receivers.CREATOR);
        tenantId = in.readString();
        tenantName = in.readString();
        unreadFlagMode = in.readString();
        unreadMessageCount = in.readInt();
        latestTime = in.readLong();
        status = in.readInt();
        // A flag byte of 0 means topTime was null and no long follows; any other value means the
        // next long is the value, so that long must not be read unconditionally.
        byte tmpTopTime = in.readByte();
        topTime = tmpTopTime == 0 ? null : in.readLong();
        byte tmpCompelSubscribe = in.readByte();
        compelSubscribe = tmpCompelSubscribe == 0 ? null : tmpCompelSubscribe == 1;
        byte tmpSubscribed = in.readByte();
        subscribed = tmpSubscribed == 0 ? null : tmpSubscribed == 1;
        letter = in.readString();
        // These four flags were written as 1 or 0; any nonzero byte reads back as true.
        dnd = in.readByte() != 0;
        inner = in.readByte() != 0;
        hasAtInfo = in.readByte() != 0;
        mustShow = in.readByte() != 0;
        sentStatus = in.readInt();
        creationDate = in.readString();
    }

    public static final Creator<MsgGroupInfo> CREATOR = new Creator<MsgGroupInfo>() {
        @Override
        public MsgGroupInfo createFromParcel(Parcel in) {
            return new MsgGroupInfo(in);
        }

        @Override
        public MsgGroupInfo[] newArray(int size) {
            return new MsgGroupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only fields declared in this class, and makes no call into Response; the static TAG
     * is not instance state and is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupCode);
        dest.writeString(groupIconUrl);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(groupDescription);
        // writeTypedList also records the list length, or -1 for a null list, which lets
        // createTypedArrayList return null on the reading side.
        dest.writeTypedList(lastMessage);
        dest.writeString(lastReadMessageId);
        dest.writeParcelable(latestMessage, flags);
        dest.writeTypedList(receivers);
        dest.writeString(tenantId);
        dest.writeString(tenantName);
        dest.writeString(unreadFlagMode);
        dest.writeInt(unreadMessageCount);
        dest.writeLong(latestTime);
        dest.writeInt(status);
        // A null topTime is written as the flag byte alone; a set value is written as flag 1 and
        // then the long, so 42 becomes byte 1 followed by the long 42.
        if (topTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(topTime);
        }
        // 0 stands for null, 1 for true and 2 for false; this matches the reads in the Parcel
        // constructor.
        dest.writeByte((byte) (compelSubscribe == null ? 0 : compelSubscribe ? 1 : 2));
        dest.writeByte((byte) (subscribed == null ? 0 : subscribed ? 1 : 2));
        dest.writeString(letter);
        dest.writeByte((byte) (dnd ? 1 : 0));
        dest.writeByte((byte) (inner ? 1 : 0));
        dest.writeByte((byte) (hasAtInfo ? 1 : 0));
        dest.writeByte((byte) (mustShow ? 1 : 0));
        dest.writeInt(sentStatus);
        dest.writeString(creationDate);
    }
}
