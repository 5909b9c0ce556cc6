/*
 * Holds theme values as plain strings, with getters for all of them and a setter only for success.
 * The tab fields come in selected/unselected pairs of icon and color for four tabs: contact, main,
 * my and message. Besides the tabs, the theme carries a preset icon code, a background image for
 * the my page and an avatar border.
 */
package com.zennomex.baselibrary.bean;

/**
 * 服务端配置的应用主题：底部Tab图标、文字颜色、预置桌面图标、我的页背景和头像边框。
 * success 不来自服务端，由首页在请求结束后设置，并随主题一起缓存和发送到 RxBus。
 */
public class AppTheme {

    /**
     * A primitive, so it stays false until setSuccess(true) is called.
     */
    private boolean success;
    private String id;
    private String presetIconCode;

    /**
     * Paired icon fields for the four tabs; each tab has one field for the unselected state and
     * one for the other state.
     */
    private String contactIcon;
    private String unSelectContactIcon;
    private String mainIcon;
    private String unSelectMainIcon;
    private String myIcon;
    private String unSelectMyIcon;
    private String messageIcon;
    private String unSelectMessageIcon;

    /**
     * Colors stay as strings here; turning them into color values is up to the caller.
     */
    private String selectContactColor;
    private String unSelectContactColor;
    private String selectMainColor;
    private String unSelectMainColor;
    private String selectMyColor;
    private String unSelectMyColor;
    private String selectMessageColor;
    private String unSelectMessageColor;

    private String myImage;
    private String avatarBorder;

    /**
     * An explicit no-argument constructor, so instances can be created empty.
     */
    public AppTheme() {

    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public String getPresetIconCode() {
        return presetIconCode;
    }

    public String getContactIcon() {
        return contactIcon;
    }

    public String getUnSelectContactIcon() {
        return unSelectContactIcon;
    }

    public String getMainIcon() {
        return mainIcon;
    }

    public String getUnSelectMainIcon() {
        return unSelectMainIcon;
    }

    public String getMyIcon() {
        return myIcon;
    }

    public String getUnSelectMyIcon() {
        return unSelectMyIcon;
    }

    public String getMessageIcon() {
        return messageIcon;
    }

    public String getUnSelectMessageIcon() {
        return unSelectMessageIcon;
    }

    public String getSelectContactColor() {
        return selectContactColor;
    }

    public String getUnSelectContactColor() {
        return unSelectContactColor;
    }

    public String getSelectMainColor() {
        return selectMainColor;
    }

    public String getUnSelectMainColor() {
        return unSelectMainColor;
    }

    public String getSelectMyColor() {
        return selectMyColor;
    }

    public String getUnSelectMyColor() {
        return unSelectMyColor;
    }

    public String getSelectMessageColor() {
        return selectMessageColor;
    }

    public String getUnSelectMessageColor() {
        return unSelectMessageColor;
    }

    public String getMyImage() {
        return myImage;
    }

    public String getAvatarBorder() {
        return avatarBorder;
    }
}
