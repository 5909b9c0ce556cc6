/*
 * Immutable request object carrying one menu key, fixed at construction.
 */
package com.zennomex.baselibrary.dto;

/**
 * Body sent when a group menu button is tapped: the key of the tapped menu.
 */
public class MenuClickMsg {

    private String menuKey;

    public MenuClickMsg(String menuKey) {
        this.menuKey = menuKey;
    }

    public String getMenuKey() {
        return menuKey;
    }
}
