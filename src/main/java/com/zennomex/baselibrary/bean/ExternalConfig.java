/*
 * Carries the two privacy switches inside a Response reply. Each switch has a setter, so the
 * object can be changed in place.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * 隐私设置：能否被手机号/邮箱找到
 */
public class ExternalConfig extends Response {
    private boolean visibleToSearchByEmail;
    /**
     * Both flags default to false, so a reply that lacks a field reads as not findable that way.
     */
    private boolean visibleToSearchByPhone;

    public boolean isVisibleToSearchByEmail() {
        return visibleToSearchByEmail;
    }

    public void setVisibleToSearchByEmail(boolean visibleToSearchByEmail) {
        this.visibleToSearchByEmail = visibleToSearchByEmail;
    }

    public boolean isVisibleToSearchByPhone() {
        return visibleToSearchByPhone;
    }

    public void setVisibleToSearchByPhone(boolean visibleToSearchByPhone) {
        this.visibleToSearchByPhone = visibleToSearchByPhone;
    }

}
