package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.dto.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A chat group as the gateway gives it (hipsmsg/v1/im/groups/{id}) and as the IM screens pass it
 * on: its members by letter in users, its switches (top, dnd, open invite, collected).
 */
public class IMGroupInfo extends Response implements Parcelable {
    public static final Creator<IMGroupInfo> CREATOR = new Creator<IMGroupInfo>() {
        @Override
        public IMGroupInfo createFromParcel(Parcel in) {
            return new IMGroupInfo(in);
        }

        @Override
        public IMGroupInfo[] newArray(int size) {
            return new IMGroupInfo[size];
        }
    };
    private String                                 id;
    private String                                 name;
    private String                                 avatar;
    private String                                 createdBy;
    private String                                 organizationId;
    private String                                 organizationName;
    private Integer                                count;
    private String                                 toTop;
    private String                                 dnd;
    private LinkedHashMap<String, ArrayList<User>> users;
    private Long                                   topTime;
    private Boolean                                openInvite        = true;
    private Boolean                                collected         = false;
    private Boolean                                canNewMemberFindHistory = false;

    public IMGroupInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. Adding, removing or reordering a
     * field on only one side shifts every later read and corrupts the object.
     */
    protected IMGroupInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        createdBy = in.readString();
        organizationId = in.readString();
        organizationName = in.readString();
        // A marker byte of 0 means count was null and no int follows. Any other value means an int
        // follows.
        if (in.readByte() == 0) {
            count = null;
        } else {
            count = in.readInt();
        }
        toTop = in.readString();
        dnd = in.readString();
        topTime = in.readByte() == 0 ? null : in.readLong();
        // Booleans use a three-state byte: 0 is null, 1 is true and 2 is false. This keeps null
        // distinct from false, for example when collected is null.
        byte tmpOpenInvite = in.readByte();
        openInvite = tmpOpenInvite == 0 ? null : tmpOpenInvite == 1;
        byte tmpCollected = in.readByte();
        collected = tmpCollected == 0 ? null : tmpCollected == 1;
        byte tmpCanNewMemberFindHistory = in.readByte();
        canNewMemberFindHistory = tmpCanNewMemberFindHistory == 0 ? null : tmpCanNewMemberFindHistory == 1;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(createdBy);
        dest.writeString(organizationId);
        dest.writeString(organizationName);
        // The flag byte lets a null Integer survive the round trip. Without it, writeInt would
        // unbox null and throw a NullPointerException.
        if (count == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(count);
        }
        dest.writeString(toTop);
        dest.writeString(dnd);
        if (topTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(topTime);
        }
        // The byte order must match the three reads at the end of the Parcel constructor:
        // openInvite, collected, then canNewMemberFindHistory.
        dest.writeByte((byte) (openInvite == null ? 0 : openInvite ? 1 : 2));
        dest.writeByte((byte) (collected == null ? 0 : collected ? 1 : 2));
        dest.writeByte((byte) (canNewMemberFindHistory == null ? 0 : canNewMemberFindHistory ? 1 : 2));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getToTop() {
        return toTop;
    }

    public void setToTop(String toTop) {
        this.toTop = toTop;
    }

    public String getDnd() {
        return dnd;
    }

    public void setDnd(String dnd) {
        this.dnd = dnd;
    }

    public LinkedHashMap<String, ArrayList<User>> getUsers() {
        return users;
    }

    public void setUsers(LinkedHashMap<String, ArrayList<User>> users) {
        this.users = users;
    }

    public Long getTopTime() {
        return topTime;
    }

    public void setTopTime(Long topTime) {
        this.topTime = topTime;
    }

    public Boolean isOpenInvite() {
        return openInvite;
    }

    public void setOpenInvite(Boolean openInvite) {
        this.openInvite = openInvite;
    }

    public Boolean isCollected() {
        return collected;
    }

    public void setCollected(Boolean collected) {
        this.collected = collected;
    }

    /**
     * Unlike the other Boolean getters, this one never returns null. A null value, including one
     * read back from a 0 byte, is reported as false.
     */
    public Boolean getCanNewMemberFindHistory() {
        if(canNewMemberFindHistory == null){
            return false;
        }
        return canNewMemberFindHistory;
    }

    public void setCanNewMemberFindHistory(Boolean canNewMemberFindHistory) {
        this.canNewMemberFindHistory = canNewMemberFindHistory;
    }

    /**
     * A member entry inside userMap. Its Parcel layout is also positional: six strings, then a
     * null-marked activeFlag.
     */
    public static class User implements Parcelable {
        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
        private String  name;
        private String  realName;
        private String  userId;
        private String  employeeId;
        private String  imageUrl;
        private String  letter;
        private Integer activeFlag;

        public User() {
        }

        protected User(Parcel in) {
            name = in.readString();
            realName = in.readString();
            userId = in.readString();
            employeeId = in.readString();
            imageUrl = in.readString();
            letter = in.readString();
            if (in.readByte() == 0) {
                activeFlag = null;
            } else {
                activeFlag = in.readInt();
            }
        }

        /**
         * Describe the kinds of special objects contained in this Parcelable's
         * marshaled representation.
         *
         * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Flatten this object in to a Parcel.
         *
         * @param dest  The Parcel in which the object should be written.
         * @param flags Additional flags about how the object should be written.
         *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(realName);
            dest.writeString(userId);
            dest.writeString(employeeId);
            dest.writeString(imageUrl);
            dest.writeString(letter);
            if (activeFlag == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(activeFlag);
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public Integer getActiveFlag() {
            return activeFlag;
        }

        public void setActiveFlag(Integer activeFlag) {
            this.activeFlag = activeFlag;
        }

        /**
         * True only for an entry with no userId and no employeeId but with a letter set. Such an
         * entry acts as a letter heading rather than a person.
         */
        public boolean isLetter() {
            return this.userId == null && this.employeeId == null && this.letter != null;
        }
    }

}
