/*
 * Response subtype carrying two ban flags, allBanned and banned, which both default to false until
 * their setters run.
 */
package com.zennomex.im.model;

import com.zennomex.baselibrary.dto.Response;

public class BanStatus extends Response {

    private boolean allBanned;
    private boolean banned;

    public boolean isAllBanned() {
        return allBanned;
    }

    public void setAllBanned(boolean allBanned) {
        this.allBanned = allBanned;
    }

    public boolean isBanned() {
        return banned;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

}
