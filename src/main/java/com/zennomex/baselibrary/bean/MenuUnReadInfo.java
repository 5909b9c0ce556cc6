/*
 * Pairs a menu id with its unread count. The count is zero when the reply omits it, and only
 * menuId can be changed.
 */
package com.zennomex.baselibrary.bean;

/**
 * 子应用的未读数
 */
public class MenuUnReadInfo {

    private String menuId;
    private int unreadMessageCount;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
