/*
 * Group notice that is both a server response and a Parcelable. The Parcel constructor reads
 * exactly the fields writeToParcel writes, in the same order, and rebuilds readers through
 * User.CREATOR; neither side touches anything inherited from Response. read has a getter but no
 * setter, so it comes only from parsing or from the parcel.
 */
package com.zennomex.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.dto.Response;

import java.util.ArrayList;

/**
 * A group notice (groups/{id}/bulletins): its text and optional image, who wrote it and when, who
 * has read it; read tells whether the current user has (GET bulletins/latest).
 */
public class Bullet extends Response implements Parcelable {

    /**
     * Rebuilds bullets, and arrays of bullets, from a Parcel.
     */
    public static final Creator<Bullet> CREATOR = new Creator<Bullet>() {
        @Override
        public Bullet createFromParcel(Parcel in) {
            return new Bullet(in);
        }

        @Override
        public Bullet[] newArray(int size) {
            return new Bullet[size];
        }
    };

    private String          id;
    private String          content;
    private String          creationDate;
    private String          imageUrl;
    private String          realName;
    /**
     * Each entry carries only the reader's id.
     */
    private ArrayList<User> readUsers;
    private boolean         read;

    /**
     * Empty constructor for building a bullet field by field.
     */
    public Bullet() {
    }

    protected Bullet(Parcel in) {
        id = in.readString();
        content = in.readString();
        creationDate = in.readString();
        imageUrl = in.readString();
        realName = in.readString();
        // writeTypedList writes -1 for a null list and createTypedArrayList returns null for it,
        // so a missing list stays null rather than becoming empty.
        readUsers = in.createTypedArrayList(User.CREATOR);
        // One byte, where nonzero means true, as written below.
        read = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(creationDate);
        dest.writeString(imageUrl);
        dest.writeString(realName);
        // The order here must match the Parcel constructor: five strings, the typed list, then one
        // byte.
        dest.writeTypedList(readUsers);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public ArrayList<User> getReadUsers() {
        return readUsers;
    }

    public void setReadUsers(ArrayList<User> readUsers) {
        this.readUsers = readUsers;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * A reader of the notice.
     */
    public static class User implements Parcelable {

        /**
         * Used by createTypedArrayList to rebuild each reader.
         */
        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        /**
         * Public field with no accessor, and the only value a reader carries.
         */
        public String id;

        public User() {
        }

        protected User(Parcel in) {
            // Reads the single string that writeToParcel writes.
            id = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
