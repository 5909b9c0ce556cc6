/*
 * Holds one row of an employee's profile and can be passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the same eight fields in the same
 * order: type as an int, six strings, then tipFlag as a single byte. CREATOR links the two for the
 * framework.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 员工资料的一行：type 为行的种类，key/propertyKey 为名字，propertyValue 为值，tipFlag 为提示行
 */
public class EmployeeProperty implements Parcelable {
    /**
     * Zero when never set; its meaning rests with the code that assigns row kinds.
     */
    private int type;
    private String key;
    private String propertyKey;
    private String propertyValue;
    private String propertyType;
    private String tenantId;
    private String unitId;
    private boolean tipFlag;

    public EmployeeProperty() {
    }

    /**
     * The read order must mirror writeToParcel exactly. A field moved or added on one side only
     * would shift every later value into the wrong field.
     */
    protected EmployeeProperty(Parcel in) {
        type = in.readInt();
        key = in.readString();
        propertyKey = in.readString();
        propertyValue = in.readString();
        propertyType = in.readString();
        tenantId = in.readString();
        unitId = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        tipFlag = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(key);
        dest.writeString(propertyKey);
        dest.writeString(propertyValue);
        dest.writeString(propertyType);
        dest.writeString(tenantId);
        dest.writeString(unitId);
        // The flag travels as one byte, 1 for true and 0 for false, which matches the read in the
        // Parcel constructor.
        dest.writeByte((byte) (tipFlag ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero, because there are no file descriptors among the contents.
        return 0;
    }

    public static final Creator<EmployeeProperty> CREATOR = new Creator<EmployeeProperty>() {
        @Override
        public EmployeeProperty createFromParcel(Parcel in) {
            return new EmployeeProperty(in);
        }

        @Override
        public EmployeeProperty[] newArray(int size) {
            // Only allocates the array, so every element starts null.
            return new EmployeeProperty[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPropertyKey() {
        return propertyKey;
    }

    public void setPropertyKey(String propertyKey) {
        this.propertyKey = propertyKey;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public boolean isTipFlag() {
        return tipFlag;
    }

    public void setTipFlag(boolean tipFlag) {
        this.tipFlag = tipFlag;
    }

}
