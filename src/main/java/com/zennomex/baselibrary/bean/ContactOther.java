/*
 * Describes one extra entry row in the contact list: a title, the drawable resource id of its
 * icon, and a code saying which entry it is.
 */
package com.zennomex.baselibrary.bean;

/**
 * 通讯录中的其他入口：其他公司、我的群组、新的联系人、我的外部联系人
 */
public class ContactOther {

    private String title;
    private int resIcon;
    /**
     * Holds one of the CODE constants; zero means nothing was set, since no constant uses it.
     */
    private int code;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * 入口代码
     */
    public static class CODE {
        public static final int CODE_OTHER_TENANT = 1;
        public static final int CODE_MY_GROUP = 2;
        public static final int CODE_NEW_OTHER_CONTACT = 3;
        public static final int CODE_MY_OTHER_CONTACT = 4;
    }
}
