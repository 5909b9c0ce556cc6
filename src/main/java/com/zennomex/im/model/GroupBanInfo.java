/*
 * Response body for a group's ban state: a whole-group flag plus the list of banned members, each
 * with an id, avatar URL and name.
 */
package com.zennomex.im.model;

import com.zennomex.baselibrary.dto.Response;
import java.util.ArrayList;

/**
 * A group's ban state (GET groups/{id}/ban_group): whether the whole group is banned, and the
 * banned members.
 */
public class GroupBanInfo extends Response {

    /**
     * false unless set, the default for boolean.
     */
    private boolean banned;
    /**
     * Stored and returned as is: whatever list was set, or null if none was.
     */
    private ArrayList<User> users;

    public boolean isBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    /**
     * A banned member.
     */
    public static class User {

        /**
         * Separate from Bullet.User and not Parcelable; its fields are set only through setters.
         */
        private String id;
        private String imageUrl;
        private String realName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

    }

}
