package com.zennomex.baselibrary.dto;

import java.util.ArrayList;

/**
 * Body of the IM group create/invite/quit requests: the members (employee ids, user ids, avatars),
 * the owner, the group name and its organization.
 */
public class GroupCreateInfo {
    private String ownerUserId;
    private ArrayList<String> employeeId;
    private ArrayList<String> userIds;
    private ArrayList<String> userImages;
    private String name;
    private String organizationId;

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setEmployeeId(ArrayList<String> employeeId) {
        this.employeeId = employeeId;
    }

    public void setUserIds(ArrayList<String> userIds) {
        this.userIds = userIds;
    }

    public void setUserImages(ArrayList<String> userImages) {
        this.userImages = userImages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }
}
