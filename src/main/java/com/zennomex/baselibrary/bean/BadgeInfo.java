/*
 * Holds two counts on top of Response; both are 0 when the reply omits them, since they are
 * primitive ints.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * 外部联系人角标：角标数 badgeNum，外部联系人人数 userNum
 */
public class BadgeInfo extends Response {
    private int badgeNum;
    private int userNum;

    public int getBadgeNum() {
        return badgeNum;
    }

    public int getUserNum() {
        return userNum;
    }
}
