/*
 * Holds the mentions in a message being composed: a list of group users and a flag for mentioning
 * all members. It is Parcelable so it can pass between Android components. Users are added with
 * addUsers, and filterAtInfo prunes them against the current text using getATTag. getUserIds then
 * turns the remaining users into identifiers.
 */
package com.zennomex.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;

import java.util.ArrayList;
import java.util.Iterator;

public class ATInfo implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ATInfo> CREATOR = new Parcelable.Creator<ATInfo>() {
        @Override
        public ATInfo createFromParcel(Parcel source) {
            return new ATInfo(source);
        }

        @Override
        public ATInfo[] newArray(int size) {
            return new ATInfo[size];
        }
    };
    private ArrayList<IMGroupInfo.User> users = new ArrayList<>();
    private boolean atAll;

    public ATInfo() {
    }

    protected ATInfo(Parcel in) {
        this.users = in.createTypedArrayList(IMGroupInfo.User.CREATOR);
        this.atAll = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes users before the flag; the Parcel constructor reads them back in this same order,
        // so both must change together.
        dest.writeTypedList(this.users);
        dest.writeByte(this.atAll ? (byte) 1 : (byte) 0);
    }

    /**
     * Returns the live list, so a caller's changes alter this object.
     */
    public ArrayList<IMGroupInfo.User> getUsers() {
        return users;
    }

    /**
     * Appends without removing duplicates; a null list is ignored.
     */
    public void addUsers(ArrayList<IMGroupInfo.User> users) {
        if (users != null) {
            this.users.addAll(users);
        }
    }

    public boolean isAtAll() {
        return atAll;
    }

    public void setAtAll(boolean atAll) {
        this.atAll = atAll;
    }

    public void clear() {
        this.users.clear();
        this.atAll = false;
    }

    public void filterAtInfo(String text) {
        if (atAll) {
            if (!text.contains(Utils.getString(R.string.him_all_member))) {
                atAll = false;
            }
        }
        Iterator<IMGroupInfo.User> iterator = users.iterator();
        while (iterator.hasNext()) {
            IMGroupInfo.User user = iterator.next();
            if (!text.contains(getATTag(user))) {
                iterator.remove();
            }
        }
    }

    /**
     * Uses name first, then userId, then employeeId. If all three are empty it returns "", which
     * every text contains, so filterAtInfo keeps that user.
     */
    public String getATTag(IMGroupInfo.User user) {
        String tag = "";
        if (!StringUtils.isEmpty(user.getName())) {
            tag = user.getName();
        } else if (!StringUtils.isEmpty(user.getUserId())) {
            tag = user.getUserId();
        } else if (!StringUtils.isEmpty(user.getEmployeeId())) {
            tag = user.getEmployeeId();
        }
        return tag;
    }

    /**
     * Prefers userId and falls back to employeeId; a user with neither is skipped, so the result
     * can be shorter than users.
     */
    public ArrayList<String> getUserIds() {
        ArrayList<String> list = new ArrayList<>();
        for (IMGroupInfo.User user : users) {
            if (!StringUtils.isEmpty(user.getUserId())) {
                list.add(user.getUserId());
            } else if (!StringUtils.isEmpty(user.getEmployeeId())) {
                list.add(user.getEmployeeId());
            }
        }
        return list;
    }

}
