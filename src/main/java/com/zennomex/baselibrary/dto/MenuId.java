/*
 * Immutable request object holding one menu id, with no getter.
 */
package com.zennomex.baselibrary.dto;

/**
 * 子应用使用统计的请求体
 */
public class MenuId {

    private String menuId;

    public MenuId(String menuId) {
        this.menuId = menuId;
    }
}
