package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述 ： 网络请求缓存数据表
 */

@Entity
public class DBCache {

    @Id
    private String key; // 缓存key

    private String value; // 缓存数据(JSON)
    private long date; // 缓存时间

    @Generated(hash = 893851748)
    public DBCache(String key, String value, long date) {
        this.key = key;
        this.value = value;
        this.date = date;
    }

    @Generated(hash = 689739405)
    public DBCache() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
