/*
 * Extends Message with link, id, tenant, group and cover-image fields, each a plain stored value
 * with a getter and setter; Gson maps urlMsgUrl to a differently named JSON key.
 */
package com.zennomex.baselibrary.dto;

import com.google.gson.annotations.SerializedName;
import com.zennomex.baselibrary.bean.Message;

public class AdMessage extends Message {

    private String rtMsgUrl;
    private String rtMsgId;
    private String urlMsgId;
    /**
     * Gson reads and writes this field under the key "redirectUrl", so renaming the Java field
     * does not change the payload name.
     */
    @SerializedName("redirectUrl")
    private String urlMsgUrl;
    private String tenantId;
    private String groupName;
    private String groupIconUrl;
    private String coverUrl;


    public AdMessage() {
    }

    /**
     * Overridden so the group name is kept in this class's own field rather than in whatever
     * Message stores.
     */
    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIconUrl() {
        return groupIconUrl;
    }

    public void setGroupIconUrl(String groupIconUrl) {
        this.groupIconUrl = groupIconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getRtMsgId() {
        return rtMsgId;
    }

    public void setRtMsgId(String rtMsgId) {
        this.rtMsgId = rtMsgId;
    }

    public String getRtMsgUrl() {
        return rtMsgUrl;
    }

    public void setRtMsgUrl(String rtMsgUrl) {
        this.rtMsgUrl = rtMsgUrl;
    }

    public String getUrlMsgId() {
        return urlMsgId;
    }

    public void setUrlMsgId(String urlMsgId) {
        this.urlMsgId = urlMsgId;
    }

    public String getUrlMsgUrl() {
        return urlMsgUrl;
    }

    public void setUrlMsgUrl(String urlMsgUrl) {
        this.urlMsgUrl = urlMsgUrl;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
