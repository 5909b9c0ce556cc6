/*
 * Holds one carousel entry: its id, title, picture and two possible targets.
 */
package com.zennomex.baselibrary.bean;

/**
 * 应用页轮播图：图片，点击打开子应用（subMenuId）或网页（redirectUrl）
 */
public class Banner {
    private String id;
    private String materialTitle;
    private String picUrl;
    private String redirectUrl;
    private String subMenuId;

    public String getId() {
        return id;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSubMenuId() {
        return subMenuId;
    }

    /**
     * The only setter, so the target sub-app can be set or replaced after parsing.
     */
    public void setSubMenuId(String subMenuId) {
        this.subMenuId = subMenuId;
    }
}
