package com.zennomex.baselibrary.dto;

/**
 * 键值对：常用联系人在各租户下的员工 id（propertyValue）和工号（propertyValue2）
 */
public class KeyValue {

    private String propertyKey;
    private String propertyValue;
    private String propertyValue2;

    public String getPropertyKey() {
        return propertyKey;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public String getPropertyValue2() {
        return propertyValue2;
    }
}
