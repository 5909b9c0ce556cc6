/*
 * Describes a user's membership in one tenant: ids, tenant display data, and a generic list of
 * key/value properties. Name, employee number, mobile, email, position and unit are not fields of
 * their own. They are looked up by scanning propertyList for a Property whose key matches, then
 * reading its PropertyValue entries. Position and unit may hold several values, marked by a
 * primary flag or tied to a unit id. Every class here is Parcelable, and nested lists are rebuilt
 * through the inner classes' CREATOR fields. Each lookup iterates propertyList directly, so it
 * must be set before any lookup is called.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TenantUserInfo implements Parcelable {

    private String tenantId;
    private String employeeId;
    private String userId;
    private int masterOrganization;
    private String tenantName;
    private String orgLogoUrl;
    /**
     * Source for every derived getter below. Those loops iterate it without a null check, so it
     * must be non-null when they run.
     */
    private ArrayList<Property> propertyList;
    private int haveQrCode;
    private String haveJoin;

    public TenantUserInfo() {

    }

    /**
     * Reads in the same order writeToParcel writes. Each Property is rebuilt through
     * Property.CREATOR, which in turn reads its own PropertyValue list.
     */
    protected TenantUserInfo(Parcel in) {
        tenantId = in.readString();
        employeeId = in.readString();
        userId = in.readString();
        masterOrganization = in.readInt();
        tenantName = in.readString();
        orgLogoUrl = in.readString();
        propertyList = in.createTypedArrayList(Property.CREATOR);
        haveQrCode = in.readInt();
        haveJoin = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tenantId);
        dest.writeString(employeeId);
        dest.writeString(userId);
        dest.writeInt(masterOrganization);
        dest.writeString(tenantName);
        dest.writeString(orgLogoUrl);
        dest.writeTypedList(propertyList);
        dest.writeInt(haveQrCode);
        dest.writeString(haveJoin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TenantUserInfo> CREATOR = new Creator<TenantUserInfo>() {
        @Override
        public TenantUserInfo createFromParcel(Parcel in) {
            return new TenantUserInfo(in);
        }

        @Override
        public TenantUserInfo[] newArray(int size) {
            return new TenantUserInfo[size];
        }
    };

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHaveQrCode() {
        return haveQrCode;
    }

    public void setHaveQrCode(int haveQrCode) {
        this.haveQrCode = haveQrCode;
    }

    /**
     * Returns the value of the first property keyed "name", via Property.getPropertyValue, which
     * yields that property's first value name, or "" if it has no values. Returns null when no
     * such property exists.
     */
    public String getEmployeeName() {
        for (Property property : propertyList) {
            if ("name".equals(property.getKey())) {
                return property.getPropertyValue();
            }
        }
        return null;
    }

    /**
     * Same lookup for the key "employeeNum", but a missing property gives "" instead of null.
     */
    public String getEmployeeNum() {
        for (Property property : propertyList) {
            if ("employeeNum".equals(property.getKey())) {
                return property.getPropertyValue();
            }
        }
        return "";
    }

    /**
     * Lookup for the key "mobile"; null when no property carries that key.
     */
    public String getMobile() {
        for (Property property : propertyList) {
            if ("mobile".equals(property.getKey())) {
                return property.getPropertyValue();
            }
        }
        return null;
    }

    /**
     * Lookup for the key "email"; null when no property carries that key.
     */
    public String getEmail() {
        for (Property property : propertyList) {
            if ("email".equals(property.getKey())) {
                return property.getPropertyValue();
            }
        }
        return null;
    }

    public int getMasterOrganization() {
        return masterOrganization;
    }

    public void setMasterOrganization(int masterOrganization) {
        this.masterOrganization = masterOrganization;
    }

    /**
     * Scans every "position" property for the value whose unitId equals the argument, and returns
     * that value's name. Example: values (Lead, unit "7") and (Staff, unit "9") with unitId "9"
     * give "Staff". A null unitId or no match gives "". The value list of each position property
     * is iterated directly, so it must be non-null.
     */
    public String getPositionByUnitId(String unitId) {
        if (unitId == null) {
            return "";
        }
        for (Property property : propertyList) {
            if ("position".equals(property.getKey())) {
                for (PropertyValue value : property.getPropertyValues()) {
                    if (unitId.equals(value.getUnitId())) {
                        return value.getName();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same search over "unit" properties, but returns the matching PropertyValue instance itself,
     * or null for a null unitId or no match.
     */
    public PropertyValue getUnitByUnitId(String unitId) {
        if (unitId == null) {
            return null;
        }
        for (Property property : propertyList) {
            if ("unit".equals(property.getKey())) {
                for (PropertyValue value : property.getPropertyValues()) {
                    if (unitId.equals(value.getUnitId())) {
                        return value;
                    }
                }
            }
        }
        return null;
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

    public ArrayList<Property> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(ArrayList<Property> propertyList) {
        this.propertyList = propertyList;
    }

    /**
     * Returns the name of the first value with primary equal to 1 across all "position"
     * properties, reading the inner fields directly. Returns "" when none is marked primary.
     */
    public String getMasterPosition() {
        for (Property property : propertyList) {
            if ("position".equals(property.key)) {
                for (PropertyValue value : property.propertyValue) {
                    if (value.primary == 1) {
                        return value.name;
                    }
                }
            }
        }
        return "";
    }

    public String getHaveJoin() {
        return haveJoin;
    }

    public void setHaveJoin(String haveJoin) {
        this.haveJoin = haveJoin;
    }

    /**
     * One attribute of the user. The lookups in the outer class match on key, not on propertyKey.
     */
    public static class Property implements Parcelable {

        public Property() {

        }

        /**
         * Read order: four strings, the typed value list, key, then editableFlag; it must mirror
         * writeToParcel.
         */
        protected Property(Parcel in) {
            propertyKey = in.readString();
            propertyType = in.readString();
            valueType = in.readString();
            lovCode = in.readString();
            propertyValue = in.createTypedArrayList(PropertyValue.CREATOR);
            key = in.readString();
            editableFlag = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(propertyKey);
            dest.writeString(propertyType);
            dest.writeString(valueType);
            dest.writeString(lovCode);
            dest.writeTypedList(propertyValue);
            dest.writeString(key);
            dest.writeInt(editableFlag);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Property> CREATOR = new Creator<Property>() {
            @Override
            public Property createFromParcel(Parcel in) {
                return new Property(in);
            }

            @Override
            public Property[] newArray(int size) {
                return new Property[size];
            }
        };

        public String getPropertyKey() {
            return propertyKey;
        }

        public void setPropertyKey(String propertyKey) {
            this.propertyKey = propertyKey;
        }

        public String getPropertyType() {
            return propertyType;
        }

        public void setPropertyType(String propertyType) {
            this.propertyType = propertyType;
        }

        public String getValueType() {
            return valueType;
        }

        public void setValueType(String valueType) {
            this.valueType = valueType;
        }

        /**
         * Reads and writes the lovCode field under the LovNode name.
         */
        public String getLovNode() {
            return lovCode;
        }

        public void setLovNode(String lovNode) {
            this.lovCode = lovNode;
        }

        // Position and unit carry several values; the primary one is shown.
        public String getPropertyValue() {
            // Any other key yields the first value's name, whatever its primary flag. Example:
            // values A (primary 0) and B (primary 1) give B under "position" but A under "mobile".
            // A null or empty list, or no primary value, gives "".
            if ("position".equals(key) || "unit".equals(key)) {
                if (propertyValue == null) {
                    return "";
                }
                for (PropertyValue value : propertyValue) {
                    if (value.getPrimary() == 1) {
                        return value.getName();
                    }
                }
                return "";
            } else {
                if (propertyValue != null && propertyValue.size() > 0) {
                    return propertyValue.get(0).getName();
                } else {
                    return "";
                }
            }
        }

        /**
         * Returns the stored list itself, which is null until a value is set or added.
         */
        public ArrayList<PropertyValue> getPropertyValues() {
            return propertyValue;
        }

        public void setPropertyValue(ArrayList<PropertyValue> propertyValue) {
            this.propertyValue = propertyValue;
        }

        /**
         * Creates the list on first use. The new value's unitId stays null, so it never matches
         * getPositionByUnitId or getUnitByUnitId.
         */
        public void addPropertyValue(String name, int primary) {
            PropertyValue value = new PropertyValue();
            value.setName(name);
            value.setPrimary(primary);
            if (propertyValue == null) {
                propertyValue = new ArrayList<>();
            }
            propertyValue.add(value);
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getEditableFlag() {
            return editableFlag;
        }

        public void setEditableFlag(int editableFlag) {
            this.editableFlag = editableFlag;
        }

        private String propertyKey;
        private String propertyType;
        private String valueType;
        private String lovCode;
        private ArrayList<PropertyValue> propertyValue;
        private String key;
        private int editableFlag;
    }

    /**
     * A single property value. primary equal to 1 marks it as the one to display, and unitId ties
     * a position or unit to an organisational unit.
     */
    public static class PropertyValue implements Parcelable {
        public PropertyValue() {

        }

        public PropertyValue(String name) {
            this.name = name;
        }

        /**
         * Reads name, primary and unitId in the order writeToParcel writes them.
         */
        protected PropertyValue(Parcel in) {
            name = in.readString();
            primary = in.readInt();
            unitId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(primary);
            dest.writeString(unitId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PropertyValue> CREATOR = new Creator<PropertyValue>() {
            @Override
            public PropertyValue createFromParcel(Parcel in) {
                return new PropertyValue(in);
            }

            @Override
            public PropertyValue[] newArray(int size) {
                return new PropertyValue[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPrimary() {
            return primary;
        }

        public void setPrimary(int primary) {
            this.primary = primary;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        private String name;
        private int primary;
        private String unitId;
    }

    /**
     * A position name with a primary marker, parceled as a string then an int. Its only
     * constructor reads from a Parcel.
     */
    public static class Position implements Parcelable {

        private String positionName;
        private int primaryPosition;

        protected Position(Parcel in) {
            positionName = in.readString();
            primaryPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(positionName);
            dest.writeInt(primaryPosition);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Position> CREATOR = new Parcelable.Creator<Position>() {
            @Override
            public Position createFromParcel(Parcel in) {
                return new Position(in);
            }

            @Override
            public Position[] newArray(int size) {
                return new Position[size];
            }
        };

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public int getPrimaryPosition() {
            return primaryPosition;
        }

        public void setPrimaryPosition(int primaryPosition) {
            this.primaryPosition = primaryPosition;
        }
    }
}
