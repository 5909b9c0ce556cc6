/*
 * Models one row of a region picker: a country, a region, or a bare index entry. The row kind is
 * not stored. getType derives it each time from which name field is non-null, and getShowName uses
 * that kind to pick the text to display.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

public class Region extends Response {
    /**
     * The three values getType can return. TYPE_ABC is the fallback when neither countryName nor
     * regionName is set.
     */
    static public final int TYPE_ABC = 0;
    static public final int TYPE_COUNTRY = 1;
    static public final int TYPE_REGION = 2;

    private String regionId;
    private String countryId;
    private String regionCode;
    private String regionName;
    private String parentRegionId;
    private String levelNumber;
    private String enabledFlag;
    private String quickIndex;
    private String countryName;
    private String regionPathName;

    /**
     * Tests countryName first, so a row with both names set counts as a country. Example:
     * countryName null and regionName "North" gives TYPE_REGION, while both null gives TYPE_ABC
     * even if quickIndex is also null.
     */
    public int getType() {
        if (countryName != null) {
            return TYPE_COUNTRY;
        } else if (regionName != null) {
            return TYPE_REGION;
        } else {
            return TYPE_ABC;
        }
    }

    /**
     * Maps each kind to its field: countryName, regionName or quickIndex. For a TYPE_ABC row this
     * returns quickIndex, which may be null.
     */
    public String getShowName() {
        if (getType() == TYPE_COUNTRY) {
            return countryName;
        } else if (getType() == TYPE_REGION) {
            return regionName;
        } else {
            return quickIndex;
        }
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getParentRegionId() {
        return parentRegionId;
    }

    public void setParentRegionId(String parentRegionId) {
        this.parentRegionId = parentRegionId;
    }

    public String getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(String levelNumber) {
        this.levelNumber = levelNumber;
    }

    public String getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(String enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public String getQuickIndex() {
        return quickIndex;
    }

    public void setQuickIndex(String quickIndex) {
        this.quickIndex = quickIndex;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getRegionPathName() {
        return regionPathName;
    }

    public void setRegionPathName(String regionPathName) {
        this.regionPathName = regionPathName;
    }
}
