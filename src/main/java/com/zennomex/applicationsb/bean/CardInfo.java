/*
 * Holds data for one home-page card: a string id and display name, plus an int status and type.
 * Their allowed values are the constants in the nested classes, but nothing here checks that a
 * value set is one of them.
 */
package com.zennomex.applicationsb.bean;

/**
 * 首页卡片：子应用卡片或原生卡片（如频道快讯）
 */
public class CardInfo {
    /**
     * Id of the single built-in native card; compare it with getId to recognise that card.
     */
    public static class ID {
        public static final String NATIVE_CHANNEL_NEWS = "native_channel_news";
    }

    public static class STATUS {
        public static final int SELECT = 1;
        public static final int UNSELECT = 2;
        public static final int UNABLE = 3;
    }

    public static class TYPE {
        public static final int SUBMENU = 1;
        public static final int NATIVE = 2;
    }

    private String id;
    private String name;
    private int status;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
