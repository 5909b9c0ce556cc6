/*
 * Holds the menu configuration of a message group inside a Response. Buttons nest through
 * subButtons, which uses the same Button type, so the menu forms a tree. Code that walks it must
 * handle a null subButtons list on a leaf.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

import java.util.ArrayList;

/**
 * The menu bar of one message group: its buttons (a button may hold sub-buttons) and whether
 * users may post their own text into the group.
 */
public class GroupMsgMenus extends Response {

    private String groupId;
    private boolean userMessageEnabled;
    private ArrayList<Button> groupMenuList;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isUserMessageEnabled() {
        return userMessageEnabled;
    }

    public ArrayList<Button> getGroupMenuList() {
        return groupMenuList;
    }

    /**
     * One menu entry. menuId is its only settable field, and menuKey is kept separate from the
     * display name.
     */
    public static class Button {
        private String menuId;
        private String menuName;
        private String menuKey;
        private ArrayList<Button> subButtons;

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getMenuName() {
            return menuName;
        }

        public String getMenuKey() {
            return menuKey;
        }

        public ArrayList<Button> getSubButtons() {
            return subButtons;
        }
    }
}
