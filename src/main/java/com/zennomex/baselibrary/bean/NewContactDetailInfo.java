/*
 * Serves both as a Response carrying property rows and tags and as an outgoing body. userId and
 * tags are settable, and each Property can take a new value while its key stays fixed.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;
import java.util.ArrayList;

/**
 * 外部联系人的资料：属性行和标签；也是保存资料时的请求体
 */
public class NewContactDetailInfo extends Response {
    private String userId;
    private ArrayList<Property> properties;
    private ArrayList<TagGroup.Tag> tags;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ArrayList<Property> getProperties() {
        return properties;
    }

    public ArrayList<TagGroup.Tag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<TagGroup.Tag> tags) {
        this.tags = tags;
    }


    /**
     * 一行属性：名字和值
     */
    public static class Property {
        private String propertiesKey;
        private String propertiesValue;

        public String getPropertiesKey() {
            return propertiesKey;
        }

        public String getPropertiesValue() {
            return propertiesValue;
        }

        /**
         * Only the value is settable, so an edit changes a row's value in place without renaming
         * it.
         */
        public void setPropertiesValue(String propertiesValue) {
            this.propertiesValue = propertiesValue;
        }
    }
}
