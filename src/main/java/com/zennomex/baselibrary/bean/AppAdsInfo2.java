/*
 * Plain holder for one ad's settings: style, redirect, position, images, category targeting and an
 * exposure flag. They are read and written through getters and setters, with no logic besides a
 * null guard on the category list. Unlike AdsInfo, it does not implement Parcelable.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

import java.util.ArrayList;

/**
 * Fields stay null, or 0 for firstFlag, until a setter assigns them.
 */
public class AppAdsInfo2 extends Response {
    //广告id
    private String id;
    //广告样式
    private String adStyle;
    //跳转类型
    private String adRedirectType;
    //组织ID
    private String organizationId;
    //广告位
    private String adPosition;
    //广告页面图片
   private String popupImage;
    //是否全选分类的广告模块的标识
    private String allSub;
    //分类的广告模块的分类ids
    private ArrayList<String> subList;
    //曝光次数是否只一次
   private int firstFlag;
    //标题
   private String title;
    //跳转url
   private String redirectUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(String adStyle) {
        this.adStyle = adStyle;
    }

    /**
     * Declared between methods but behaves like the fields above: a plain string with its own
     * getter and setter.
     */
    private  String coverImage;
    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getAdRedirectType() {
        return adRedirectType;
    }

    public void setAdRedirectType(String adRedirectType) {
        this.adRedirectType = adRedirectType;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public String getPopupImage() {
        return popupImage;
    }

    public void setPopupImage(String popupImage) {
        this.popupImage = popupImage;
    }

    public String getAllSub() {
        return allSub;
    }

    public void setAllSub(String allSub) {
        this.allSub = allSub;
    }

    /**
     * Never returns null. When subList is unset it hands back a fresh empty list that is not
     * stored, so items added to that list are lost and the next call returns another empty one.
     * Once a list has been set, the same instance is returned, and changes to it do affect this
     * object.
     */
    public ArrayList<String> getSubList() {
        if (subList == null) {
            return new ArrayList<>();
        }
        return subList;
    }

    public void setSubList(ArrayList<String> subList) {
        this.subList = subList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    /**
     * Kept separate from id; both are opaque strings, and this class checks no link between them.
     */
    private String adUuid;

    public String getAdUuid() {
        return adUuid;
    }

    public void setAdUuid(String adUuid) {
        this.adUuid = adUuid;
    }

    public int getFirstFlag() {
        return firstFlag;
    }

    public void setFirstFlag(int firstFlag) {
        this.firstFlag = firstFlag;
    }

}
