/*
 * Holds the country codes for one initial letter: the letter and its countries.
 */
package com.zennomex.baselibrary.bean;

import java.util.List;

/**
 * 国际区号：按首字母分组
 */
public class CodeBeans {

    private String initial;
    /**
     * Null when the reply omits it, so check before iterating.
     */
    private List<ArrayBean> array;

    public String getInitial() {
        return initial;
    }

    public List<ArrayBean> getArray() {
        return array;
    }

    /**
     * 国家/地区及其区号
     */
    public static class ArrayBean {
        private String countryName;
        private String telephoneCode;

        public String getCountryName() {
            return countryName;
        }

        public String getTelephoneCode() {
            return telephoneCode;
        }
    }
}
