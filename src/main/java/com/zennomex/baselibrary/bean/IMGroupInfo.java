/*
 * Extends PluginIMGroupInfo with a member map keyed by letter and a pin time. Only topTime joins
 * the parcel, after the parent's fields, and users is never written, so a parcelled copy comes
 * back with users set to null.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;

import com.zennomex.bean.PluginIMGroupInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A chat group as the gateway gives it (hipsmsg/v1/im/groups/{id}) and as the IM screens pass it
 * on: PluginIMGroupInfo with its members by letter under "users", the pin time, and the switches
 * read as isOpenInvite/isCollected. Parcelled as PluginIMGroupInfo, then topTime.
 */
public class IMGroupInfo extends PluginIMGroupInfo {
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
    /**
     * LinkedHashMap keeps keys in insertion order, so iteration follows the order in which the
     * letters were added.
     */
    private LinkedHashMap<String, ArrayList<User>> users;
    private Long                                   topTime;

    public IMGroupInfo() {
    }

    protected IMGroupInfo(Parcel in) {
        super(in);
        // A flag byte comes first: 0 means null, and anything else means a long follows. This read
        // must stay after super and match writeToParcel, because the parent reads its own fields
        // first.
        topTime = in.readByte() == 0 ? null : in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (topTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(topTime);
        }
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

    /**
     * Returns the parent's getOpenInvite as a Boolean, which can be null, so unboxing it directly
     * can throw.
     */
    public Boolean isOpenInvite() {
        return getOpenInvite();
    }

    public Boolean isCollected() {
        return getCollected();
    }
}
