/*
 * Mutable request object for group actions. All setters store the given reference, so a list
 * changed by the caller after setting is sent changed. Although named in the singular, employeeId
 * holds a list of ids.
 */
package com.zennomex.baselibrary.dto;

import java.util.ArrayList;

/**
 * Body of the group requests (create, invite, remove members): the members' user and employee
 * ids, the owner, the members' avatars, the group's name and its organization.
 */
public class GroupCreateInfo {

    /**
     * The code does not check that the id and image lists have matching lengths or order.
     */
    private ArrayList<String> userIds;
    private ArrayList<String> employeeId;
    private String            ownerUserId;
    private ArrayList<String> userImages;
    private String            name;
    private String            organizationId;

    public ArrayList<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(ArrayList<String> userIds) {
        this.userIds = userIds;
    }

    public ArrayList<String> getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(ArrayList<String> employeeId) {
        this.employeeId = employeeId;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public ArrayList<String> getUserImages() {
        return userImages;
    }

    public void setUserImages(ArrayList<String> userImages) {
        this.userImages = userImages;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }
}
