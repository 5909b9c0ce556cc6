/*
 * Parcelable response holding two lists of group users, readUsers and unReadUsers. Both start as
 * empty lists, so a fresh instance returns empty lists rather than null. The setters replace
 * either list by reference, and the parcel round trip rebuilds both of them.
 */
package com.zennomex.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.dto.Response;

import java.util.ArrayList;

/**
 * 已读未读人员列表
 */

public class MessageReadList extends Response implements Parcelable {
    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<MessageReadList> CREATOR = new Parcelable.Creator<MessageReadList>() {
        @Override
        public MessageReadList createFromParcel(Parcel source) {
            return new MessageReadList(source);
        }

        @Override
        public MessageReadList[] newArray(int size) {
            return new MessageReadList[size];
        }
    };
    private ArrayList<IMGroupInfo.User> readUsers = new ArrayList<>();
    private ArrayList<IMGroupInfo.User> unReadUsers = new ArrayList<>();

    public MessageReadList() {
    }

    /**
     * Reads readUsers before unReadUsers, matching the order in writeToParcel; swapping either
     * side would swap the lists.
     */
    protected MessageReadList(Parcel in) {
        this.readUsers = in.createTypedArrayList(IMGroupInfo.User.CREATOR);
        this.unReadUsers = in.createTypedArrayList(IMGroupInfo.User.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.readUsers);
        dest.writeTypedList(this.unReadUsers);
    }

    public ArrayList<IMGroupInfo.User> getReadUsers() {
        return readUsers;
    }

    /**
     * Stores the given reference; a null argument makes getReadUsers return null.
     */
    public void setReadUsers(ArrayList<IMGroupInfo.User> readUsers) {
        this.readUsers = readUsers;
    }

    public ArrayList<IMGroupInfo.User> getUnReadUsers() {
        return unReadUsers;
    }

    /**
     * Stores the given reference; a null argument makes getUnReadUsers return null.
     */
    public void setUnReadUsers(ArrayList<IMGroupInfo.User> unReadUsers) {
        this.unReadUsers = unReadUsers;
    }
}
