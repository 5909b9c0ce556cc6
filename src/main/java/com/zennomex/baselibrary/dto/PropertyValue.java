/*
 * Write-only field update request; unset fields stay null.
 */
package com.zennomex.baselibrary.dto;

/**
 * 更新一个租户字段的请求体
 */
public class PropertyValue {
    private String key;
    private String propertyType;
    private String propertyValue;

    public void setKey(String key) {
        this.key = key;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

}
