/*
 * Event with a public menu ID, an int operation code and a fromArea flag. The no-arg constructor
 * leaves them null, 0 and false.
 */
package com.zennomex.baselibrary.rxbus;

public class UpdateCommonAppEvent {
    public String menuId;
    public int operation; // 增加，修改，删除,添加进和移除自定义
    public boolean fromArea; // 是否从频道添加进自定义频道区域

    public UpdateCommonAppEvent() {
    }


    public UpdateCommonAppEvent(String menuId, int operation, boolean fromArea) {
        this.menuId = menuId;
        this.operation = operation;
        this.fromArea = fromArea;
    }
}
