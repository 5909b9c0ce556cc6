/*
 * Mutable property-key holder with a second value slot. The two-argument constructor fills the key
 * and first value and leaves propertyValue2 null. The no-argument constructor leaves all three
 * null.
 */
package com.zennomex.baselibrary.dto;

/**
 * 键值对：常用联系人在各租户下的员工 id（propertyValue）和工号（propertyValue2）；
 * 也是修改我的一项资料（propertyKey 为字段名，propertyValue 为新值）的请求体
 */
public class KeyValue {
    private String propertyKey;
    private String propertyValue;
    private String propertyValue2;

    public KeyValue() {
    }

    public KeyValue(String propertyKey, String propertyValue) {
        this.propertyKey = propertyKey;
        this.propertyValue = propertyValue;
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

    public String getPropertyValue2() {
        return propertyValue2;
    }

    public void setPropertyValue2(String propertyValue2) {
        this.propertyValue2 = propertyValue2;
    }
}
