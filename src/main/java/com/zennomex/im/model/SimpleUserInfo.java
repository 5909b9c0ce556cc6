/*
 * Plain holder for how a chat partner or group is shown, shared by the server response and the
 * local conversation cache; getters and setters only.
 */
package com.zennomex.im.model;

import com.zennomex.baselibrary.dto.Response;

/**
 * A chat partner or group as the chat screens show it (GET contact/simple_detail, and the local
 * conversation cache): name, avatar, unit, and the chat's pin (toTop "Y"/"N") and do-not-disturb.
 */
public class SimpleUserInfo extends Response {

    /**
     * userId, employeeId and groupId are separate fields, and nothing here ties one to another.
     */
    private String userId;
    private String employeeId;
    private String groupId;
    private String imageUrl;
    private String name;
    private String unitPath;
    /**
     * dnd and toTop are kept as strings rather than booleans, so a missing value stays null.
     */
    private String dnd;
    private String toTop;
    /**
     * A boxed Long, so a chat never pinned can keep null; unboxing it without a check throws
     * NullPointerException.
     */
    private Long topTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitPath() {
        return unitPath;
    }

    public void setUnitPath(String unitPath) {
        this.unitPath = unitPath;
    }

    public String getDnd() {
        return dnd;
    }

    public void setDnd(String dnd) {
        this.dnd = dnd;
    }

    public String getToTop() {
        return toTop;
    }

    public void setToTop(String toTop) {
        this.toTop = toTop;
    }

    public Long getTopTime() {
        return topTime;
    }

    public void setTopTime(Long topTime) {
        this.topTime = topTime;
    }

}
