/*
 * Holds one ad or splash entry's fields as strings and int flags, and lets Android move it through
 * a Parcel. writeToParcel emits sixteen values in a fixed order, and the Parcel constructor reads
 * them back in that same order, so the two lists must stay aligned. CREATOR is the hook the
 * platform calls to run that constructor. The getters and setters only copy values in and out,
 * with no checks or conversions.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.dto.Response;

public class AdsInfo extends Response implements Parcelable {

    /**
     * Rebuilds an instance from a Parcel positioned at data written by writeToParcel, and each
     * read must match the type and position of its write. For example, the seventh value is
     * showIconFlag, read with readInt because the seventh write is writeInt. Swapping two lines,
     * or adding a read without a matching write, shifts every later field onto the wrong value.
     */
    protected AdsInfo(Parcel in) {
        this.id = in.readString();
        this.lastUpdateDate = in.readString();
        this.picUrl = in.readString();
        this.validDateFrom = in.readString();
        this.materialTitle = in.readString();
        this.validDateTo = in.readString();
        this.showIconFlag = in.readInt();
        this.notShowFlag = in.readInt();
        this.redirectUrl = in.readString();
        this.showTime = in.readInt();
        this.tenantId = in.readString();
        this.materialType = in.readString();
        this.subMenuId = in.readString();
        this.pageArgs = in.readString();
        this.subMenuName = in.readString();
        this.splashType = in.readString();
    }

    /**
     * The Parcelable contract requires this static factory under exactly this name.
     * createFromParcel delegates to the Parcel constructor, and newArray allocates a typed array
     * of the requested size with every slot null.
     */
    public static final Creator<AdsInfo> CREATOR = new Creator<AdsInfo>() {
        @Override
        public AdsInfo createFromParcel(Parcel in) {
            return new AdsInfo(in);
        }

        @Override
        public AdsInfo[] newArray(int size) {
            return new AdsInfo[size];
        }
    };

    /**
     * Leaves every String null and every int 0, so setters can fill the object field by field.
     */
    public AdsInfo() {
    }

    /**
     * Fields are plain storage and none are validated, so the date strings and URLs hold whatever
     * text was set.
     */
    private String id;
    private String lastUpdateDate;
    private String picUrl;
    private String validDateFrom;
    private String materialTitle;
    private String validDateTo;
    /**
     * Int fields default to 0 when unset and travel through the Parcel via writeInt and readInt
     * rather than writeString.
     */
    private int showIconFlag;
    private int notShowFlag;
    private String redirectUrl;
    private int showTime;
    private String tenantId;
    private String materialType;
    private String subMenuId;
    private String pageArgs;
    private String subMenuName;
    private String bangsPicUrl;
    private String splash1080x1920;
    private String splash1080x2340;
    private String splashType;

    public String getMaterialTitle() {
        return materialTitle;
    }

    public void setMaterialTitle(String materialTitle) {
        this.materialTitle = materialTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getValidDateFrom() {
        return validDateFrom;
    }

    public void setValidDateFrom(String validDateFrom) {
        this.validDateFrom = validDateFrom;
    }

    public String getValidDateTo() {
        return validDateTo;
    }

    public void setValidDateTo(String validDateTo) {
        this.validDateTo = validDateTo;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getShowIconFlag() {
        return showIconFlag;
    }

    public void setShowIconFlag(int showIconFlag) {
        this.showIconFlag = showIconFlag;
    }

    public int getNotShowFlag() {
        return notShowFlag;
    }

    public void setNotShowFlag(int notShowFlag) {
        this.notShowFlag = notShowFlag;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getSubMenuId() {
        return subMenuId;
    }

    public void setSubMenuId(String subMenuId) {
        this.subMenuId = subMenuId;
    }

    public String getPageArgs() {
        return pageArgs;
    }

    public void setPageArgs(String pageArgs) {
        this.pageArgs = pageArgs;
    }

    public String getSubMenuName() {
        return subMenuName;
    }

    public void setSubMenuName(String subMenuName) {
        this.subMenuName = subMenuName;
    }

    public String getBangsPicUrl() {
        return bangsPicUrl;
    }

    public void setBangsPicUrl(String bangsPicUrl) {
        this.bangsPicUrl = bangsPicUrl;
    }

    public String getSplash1080x1920() {
        return splash1080x1920;
    }

    public void setSplash1080x1920(String splash1080x1920) {
        this.splash1080x1920 = splash1080x1920;
    }

    public String getSplash1080x2340() {
        return splash1080x2340;
    }

    public void setSplash1080x2340(String splash1080x2340) {
        this.splash1080x2340 = splash1080x2340;
    }

    public String getSplashType() {
        return splashType;
    }

    public void setSplashType(String splashType) {
        this.splashType = splashType;
    }

    /**
     * Returns 0 to declare that the flattened data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens the fields into dest in the order the Parcel constructor reads them, and flags is
     * not used. When adding a field, add its write here and its read in the constructor at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.lastUpdateDate);
        dest.writeString(this.picUrl);
        dest.writeString(this.validDateFrom);
        dest.writeString(this.materialTitle);
        dest.writeString(this.validDateTo);
        dest.writeInt(this.showIconFlag);
        dest.writeInt(this.notShowFlag);
        dest.writeString(this.redirectUrl);
        dest.writeInt(this.showTime);
        dest.writeString(this.tenantId);
        dest.writeString(this.materialType);
        dest.writeString(this.subMenuId);
        dest.writeString(this.pageArgs);
        dest.writeString(this.subMenuName);
        dest.writeString(this.splashType);
    }

}
