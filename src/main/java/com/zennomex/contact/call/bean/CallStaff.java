/*
 * Holds one staff record exchanged as JSON through Gson, with each wire key fixed by
 * @SerializedName to the same spelling as its field. Plain getters and setters carry the values,
 * and the six *LastUpdateDate strings are kept exactly as received, without parsing or checks.
 * Only toString reads id, which has no accessor.
 */
package com.zennomex.contact.call.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallStaff {

    @Expose(deserialize = false, serialize = false)
    private Long id;

    /**
     * Because each key is fixed by this annotation, a Java field can be renamed without changing
     * the JSON key it maps to, while editing the string changes which key fills the field.
     */
    @SerializedName("employeeId")
    private Long employeeId;
    @SerializedName("unitId")
    private Long unitId;
    @SerializedName("tenantId")
    private String tenantId;
    /**
     * Kept as raw strings: nothing in this class parses or validates them, so whatever date text
     * arrives is stored and returned verbatim.
     */
    @SerializedName("heaLastUpdateDate")
    private String heaLastUpdateDate;
    @SerializedName("hpLastUpdateDate")
    private String hpLastUpdateDate;
    @SerializedName("heLastUpdateDate")
    private String heLastUpdateDate;
    @SerializedName("huLastUpdateDate")
    private String huLastUpdateDate;
    @SerializedName("heuLastUpdateDate")
    private String heuLastUpdateDate;
    @SerializedName("iuLastUpdateDate")
    private String iuLastUpdateDate;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("unitPath")
    private String unitPath;
    @SerializedName("name")
    private String name;
    @SerializedName("employeeNum")
    private String employeeNum;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("positionName")
    private String positionName;
    @SerializedName("status")
    private String status;
    /**
     * A primitive with initializer 0, so a JSON object without a gender key leaves 0 rather than
     * null; Gson keeps the initializer because the class has an implicit no-arg constructor it can
     * call.
     */
    @SerializedName("gender")
    private int gender = 0;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getHeaLastUpdateDate() {
        return heaLastUpdateDate;
    }

    public void setHeaLastUpdateDate(String heaLastUpdateDate) {
        this.heaLastUpdateDate = heaLastUpdateDate;
    }

    public String getHpLastUpdateDate() {
        return hpLastUpdateDate;
    }

    public void setHpLastUpdateDate(String hpLastUpdateDate) {
        this.hpLastUpdateDate = hpLastUpdateDate;
    }

    public String getHeLastUpdateDate() {
        return heLastUpdateDate;
    }

    public void setHeLastUpdateDate(String heLastUpdateDate) {
        this.heLastUpdateDate = heLastUpdateDate;
    }

    public String getHuLastUpdateDate() {
        return huLastUpdateDate;
    }

    public void setHuLastUpdateDate(String huLastUpdateDate) {
        this.huLastUpdateDate = huLastUpdateDate;
    }

    public String getHeuLastUpdateDate() {
        return heuLastUpdateDate;
    }

    public void setHeuLastUpdateDate(String heuLastUpdateDate) {
        this.heuLastUpdateDate = heuLastUpdateDate;
    }

    public String getIuLastUpdateDate() {
        return iuLastUpdateDate;
    }

    public void setIuLastUpdateDate(String iuLastUpdateDate) {
        this.iuLastUpdateDate = iuLastUpdateDate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUnitPath() {
        return unitPath;
    }

    public void setUnitPath(String unitPath) {
        this.unitPath = unitPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmployeeNum() {
        return employeeNum;
    }

    public void setEmployeeNum(String employeeNum) {
        this.employeeNum = employeeNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, including id; string fields are wrapped in
        // single quotes, so a null string prints as 'null'.
        return "CallStaff{" +
                "id=" + id +
                ", employeeId=" + employeeId +
                ", unitId=" + unitId +
                ", tenantId='" + tenantId + '\'' +
                ", heaLastUpdateDate='" + heaLastUpdateDate + '\'' +
                ", hpLastUpdateDate='" + hpLastUpdateDate + '\'' +
                ", heLastUpdateDate='" + heLastUpdateDate + '\'' +
                ", huLastUpdateDate='" + huLastUpdateDate + '\'' +
                ", heuLastUpdateDate='" + heuLastUpdateDate + '\'' +
                ", iuLastUpdateDate='" + iuLastUpdateDate + '\'' +
                ", mobile='" + mobile + '\'' +
                ", unitPath='" + unitPath + '\'' +
                ", name='" + name + '\'' +
                ", employeeNum='" + employeeNum + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", positionName='" + positionName + '\'' +
                ", status='" + status + '\'' +
                ", gender=" + gender +
                '}';
    }
}
