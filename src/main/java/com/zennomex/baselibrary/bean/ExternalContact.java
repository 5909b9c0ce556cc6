/*
 * Describes one outside contact. tenantName, remarks and tags have setters, so an edited copy can
 * be updated in place, while the id, name, image and availability strings stay as received.
 */
package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

/**
 * 我的一个外部联系人：用户 id、名字、公司、头像、备注、标签；两个 available 为 "1" 时双方都有效
 */
public class ExternalContact {
    private String externalUserId;
    private String userName;
    private String tenantName;
    private String imageUrl;
    private String createUserAvailable;
    private String externalUserAvailable;
    private String remarks;
    /**
     * Null when the reply has no tags. setTags stores the given list itself, so later changes to
     * that list show up here.
     */
    private ArrayList<TagGroup.Tag> tags;

    public String getExternalUserId() {
        return externalUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCreateUserAvailable() {
        return createUserAvailable;
    }

    public String getExternalUserAvailable() {
        return externalUserAvailable;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public ArrayList<TagGroup.Tag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<TagGroup.Tag> tags) {
        this.tags = tags;
    }

}
