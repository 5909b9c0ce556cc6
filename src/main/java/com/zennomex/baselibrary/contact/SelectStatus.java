package com.zennomex.baselibrary.contact;

/**
 * Per-person selection state; adapters enable a checkbox only for SELECTED and UN_SELECTED.
 */
public enum SelectStatus {
    UN_SELECTABLE,//不可选
    DEFAULT_SELECTED,//默认选中
    SELECTED,//选中
    UN_SELECTED,//未选中

}
