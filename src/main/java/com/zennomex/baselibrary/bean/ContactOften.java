/*
 * Describes one frequent-contacts group on the contact page: an icon resource id, a title and its
 * list of contacts. Every field has a setter, so groups are assembled in code.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.greendao.bean.OftenContact;

import java.util.List;

/**
 * 通讯录中的常用联系人分组
 */
public class ContactOften {

    private int resId;
    private String title;
    /**
     * Holds the GreenDao OftenContact entities themselves.
     */
    private List<OftenContact> oftenContacts;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<OftenContact> getOftenContacts() {
        return oftenContacts;
    }

    public void setOftenContacts(List<OftenContact> oftenContacts) {
        this.oftenContacts = oftenContacts;
    }
}
