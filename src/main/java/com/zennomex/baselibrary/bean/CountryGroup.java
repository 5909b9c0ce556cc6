/*
 * Holds the countries filed under one index string, so the list can be shown in lettered sections.
 * Each Country also carries its own quickIndex.
 */
package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

/**
 * 按首字母分组的国家
 */
public class CountryGroup {
    private String index;
    /**
     * Null when the reply has no list for the group, so callers must check before iterating.
     */
    private ArrayList<Country> countryList;

    public String getIndex() {
        return index;
    }

    public ArrayList<Country> getCountryList() {
        return countryList;
    }


    /**
     * 一个国家
     */
    public static class Country {
        private String quickIndex;
        private String countryId;
        private String countryName;

        public String getQuickIndex() {
            return quickIndex;
        }

        public String getCountryId() {
            return countryId;
        }

        public String getCountryName() {
            return countryName;
        }
    }
}
