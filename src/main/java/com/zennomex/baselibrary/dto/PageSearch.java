/*
 * Mutable search query. Page and size default to 0 and the strings to null until set, so a caller
 * must set size before sending.
 */
package com.zennomex.baselibrary.dto;

/**
 * Body of a paged search inside one message group: the search text, the page (from 0) and its
 * size, and the date the user entered the group.
 */
public class PageSearch {

    private int page;
    private int size;
    private String param;
    private String groupId;
    private String enterDate;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getEnterDate() {
        return enterDate;
    }

    public void setEnterDate(String enterDate) {
        this.enterDate = enterDate;
    }
}
