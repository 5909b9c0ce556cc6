/*
 * Carries a third-party account binding: the open id, its access token and the provider name. It
 * is Parcelable, and the Parcel constructor reads the three strings in the same order
 * writeToParcel writes them.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartInfo implements Parcelable {

    private String openId;
    private String openAccessToken;
    private String provider;

    /**
     * The order must stay openId, openAccessToken, provider, matching writeToParcel, or the values
     * land in the wrong fields.
     */
    protected ThirdPartInfo(Parcel in) {
        openId = in.readString();
        openAccessToken = in.readString();
        provider = in.readString();
    }

    public ThirdPartInfo() {

    }

    /**
     * flags is not consulted; the three strings are written as they are, nulls included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeString(openAccessToken);
        dest.writeString(provider);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThirdPartInfo> CREATOR = new Creator<ThirdPartInfo>() {
        @Override
        public ThirdPartInfo createFromParcel(Parcel in) {
            return new ThirdPartInfo(in);
        }

        @Override
        public ThirdPartInfo[] newArray(int size) {
            return new ThirdPartInfo[size];
        }
    };

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenAccessToken() {
        return openAccessToken;
    }

    public void setOpenAccessToken(String openAccessToken) {
        this.openAccessToken = openAccessToken;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
