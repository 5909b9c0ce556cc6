/*
 * Profile of the signed-in user, read from the server and then changed in place as single fields
 * are edited. The edit screens pass one key and value to setKeyValue, which updates the matching
 * field. The object moves between screens through a Parcel that carries all five strings in a
 * fixed order.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.dto.Response;

/**
 * Reply of userSelfInfo: the signed-in user. The user id arrives encoded. Passed between the
 * profile screens as a Parcelable; gender is "1" male, "0" female, "-1" unknown.
 */
public class UserInfo extends Response implements Parcelable {

    private String userId;

    private String nickName;

    private String phone;

    private String imageUrl;

    private String gender;

    public UserInfo() {
    }

    /**
     * Field order here must match writeToParcel exactly; all five values are plain strings, so a
     * null gender or phone survives the trip as null.
     */
    protected UserInfo(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        phone = in.readString();
        imageUrl = in.readString();
        gender = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(phone);
        dest.writeString(imageUrl);
        dest.writeString(gender);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Applies one edited field by its server key (the key sent to users/update); other keys are
     * not held here.
     */
    public void setKeyValue(String key, String value) {
        // Keys are matched exactly and case-sensitively. For example, setKeyValue("nickName",
        // "Amy") changes nickName, while "nickname" or "userId" changes nothing and raises no
        // error.
        if ("nickName".equals(key)) {
            nickName = value;
        } else if ("imageUrl".equals(key)) {
            imageUrl = value;
        } else if ("gender".equals(key)) {
            gender = value;
        } else if ("phone".equals(key)) {
            phone = value;
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
