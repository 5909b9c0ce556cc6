/*
 * Holds one location fix for JSON output. Only setters exist, and Gson reads the private fields
 * directly, so the field names here become the JSON keys.
 */
package com.zennomex.locationbridge;

/**
 * 一次定位的结果：经纬度、地址，以及是否为模拟定位；以 Gson 序列化后交给页面
 */
public class LocationInfo {
    /**
     * Coordinates are kept as strings, so they are written as JSON strings rather than numbers.
     */
    private String latitude;
    private String longitude;
    /**
     * Stays null until set, and Gson by default leaves null fields out of its output.
     */
    private Address address;
    /**
     * False unless set.
     */
    private boolean mockPositioning;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setMockPositioning(boolean mockPositioning) {
        this.mockPositioning = mockPositioning;
    }

    /**
     * Nested address object. Each field is written under its own name, so renaming one changes the
     * key the page receives.
     */
    public static class Address {
        private String addrStr;
        private String city;
        private String cityCode;
        private String country;
        private String countryCode;
        private String district;
        private String province;
        private String street;
        private String streetNum;

        public void setAddrStr(String addrStr) {
            this.addrStr = addrStr;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setStreetNum(String streetNum) {
            this.streetNum = streetNum;
        }
    }
}
