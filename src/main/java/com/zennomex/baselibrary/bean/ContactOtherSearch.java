/*
 * Carries one outside person found by a lookup and lets the object pass between Android components
 * as a Parcelable. The Parcel constructor reads the six strings in exactly the order writeToParcel
 * writes them. CREATOR links the two for the framework.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按手机号或邮箱找到的外部人员：用户 id、名字、所在公司、头像、查找方式 inviteMethod；key 为查找用的关键字
 */
public class ContactOtherSearch implements Parcelable {
    private String userId;
    private String userName;
    private String tenantName;
    private String imageUrl;
    private String inviteMethod;
    private String key;

    public ContactOtherSearch() {
    }

    /**
     * The field order here must match writeToParcel exactly. A field added or moved on one side
     * only would shift every later value into the wrong field.
     */
    protected ContactOtherSearch(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        tenantName = in.readString();
        imageUrl = in.readString();
        inviteMethod = in.readString();
        key = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(tenantName);
        dest.writeString(imageUrl);
        dest.writeString(inviteMethod);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        // Zero, because there are no file descriptors among the contents.
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild instances. newArray only
     * allocates the array, so every slot starts null.
     */
    public static final Creator<ContactOtherSearch> CREATOR = new Creator<ContactOtherSearch>() {
        @Override
        public ContactOtherSearch createFromParcel(Parcel in) {
            return new ContactOtherSearch(in);
        }

        @Override
        public ContactOtherSearch[] newArray(int size) {
            return new ContactOtherSearch[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getInviteMethod() {
        return inviteMethod;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
