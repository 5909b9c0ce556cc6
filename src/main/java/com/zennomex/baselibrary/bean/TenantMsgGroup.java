/*
 * Groups one tenant's message groups and totals their unread counts for display. It is a
 * Parcelable: scalar fields are written first, then the group list through MsgGroupInfo's own
 * CREATOR, and the Parcel constructor reads them back in the same order.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TenantMsgGroup implements Parcelable {

    private String tenantId;
    private String tenantName;
    private String orgLogoUrl;
    private boolean primaryTenant;
    private ArrayList<MsgGroupInfo> groups;

    public TenantMsgGroup() {

    }

    /**
     * Field order must match writeToParcel. primaryTenant travels as one byte, and any non-zero
     * byte reads back as true.
     */
    protected TenantMsgGroup(Parcel in) {
        tenantId = in.readString();
        tenantName = in.readString();
        orgLogoUrl = in.readString();
        primaryTenant = in.readByte() != 0;
        // Rebuilds each group with MsgGroupInfo.CREATOR. If a null list was written, groups comes
        // back null.
        groups = in.createTypedArrayList(MsgGroupInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tenantId);
        dest.writeString(tenantName);
        dest.writeString(orgLogoUrl);
        dest.writeByte((byte) (primaryTenant ? 1 : 0));
        dest.writeTypedList(groups);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TenantMsgGroup> CREATOR = new Creator<TenantMsgGroup>() {
        @Override
        public TenantMsgGroup createFromParcel(Parcel in) {
            return new TenantMsgGroup(in);
        }

        @Override
        public TenantMsgGroup[] newArray(int size) {
            return new TenantMsgGroup[size];
        }
    };

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getOrgLogoUrl() {
        return orgLogoUrl;
    }

    public void setOrgLogoUrl(String orgLogoUrl) {
        this.orgLogoUrl = orgLogoUrl;
    }

    public boolean getPrimaryTenant() {
        return primaryTenant;
    }

    public void setPrimaryTenant(boolean primaryTenant) {
        this.primaryTenant = primaryTenant;
    }

    public ArrayList<MsgGroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<MsgGroupInfo> groups) {
        this.groups = groups;
    }

    /**
     * Adds getUnreadMessageCount across every group. For example, counts of 3 and 2 give 5, and an
     * empty list gives 0. The groups list must be non-null, because the loop iterates it directly.
     */
    public int getUnReadNum() {
        int num = 0;
        for (MsgGroupInfo info : getGroups()) {
            num = num + info.getUnreadMessageCount();
        }
        return num;
    }
}
