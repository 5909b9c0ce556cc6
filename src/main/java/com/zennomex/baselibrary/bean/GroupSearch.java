/*
 * Holds the id and display name of one group hit; both are null when the reply omits them.
 */
package com.zennomex.baselibrary.bean;

/**
 * 搜索结果中的一个群组（SearchModel 的群组项）
 */
public class GroupSearch {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
