/*
 * Gson fills this from a reverse geocoding reply. makeAddress reads only the first result: it
 * copies the formatted address and sorts each address component into country, province, city,
 * district, street or street number by its types. With no results, every field of the returned
 * Address is null.
 */
package com.zennomex.googlemapbridge;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Google 逆地理编码(geocode/json)的返回；makeAddress 取第一条结果，按地址组件的类型拆成各级地址
 */
public class AddressDto {
    private String status;
    private List<Result> results;

    public Address makeAddress() {
        Address address = new Address();
        if (results == null || results.isEmpty()) {
            return address;
        }
        Result result = results.get(0);
        address.addrStr = result.formattedAddress;
        if (result.addressComponents != null) {
            // For each component, the first matching type in this chain wins, so a component
            // listing both locality and sublocality becomes city. A later component of the same
            // kind overwrites an earlier one.
            for (Component component : result.addressComponents) {
                // Components without types are skipped.
                if (component.types == null) {
                    continue;
                }
                if (component.types.contains("country")) {
                    address.country = component.longName;
                    // Country is the only level that also keeps short_name, stored as countryCode.
                    address.countryCode = component.shortName;
                } else if (component.types.contains("administrative_area_level_1")) {
                    address.province = component.longName;
                } else if (component.types.contains("locality")) {
                    address.city = component.longName;
                } else if (component.types.contains("sublocality") || component.types.contains("administrative_area_level_2")) {
                    address.district = component.longName;
                } else if (component.types.contains("route")) {
                    address.street = component.longName;
                } else if (component.types.contains("street_number")) {
                    address.streetNum = component.longName;
                }
            }
        }
        return address;
    }

    /**
     * SerializedName maps these fields to the snake_case JSON keys.
     */
    static class Result {
        @SerializedName("formatted_address")
        String formattedAddress;
        @SerializedName("address_components")
        List<Component> addressComponents;
    }

    static class Component {
        @SerializedName("long_name")
        String longName;
        @SerializedName("short_name")
        String shortName;
        List<String> types;
    }

    public static class Address {
        private String addrStr;
        private String country;
        private String countryCode;
        private String province;
        private String city;
        private String district;
        private String street;
        private String streetNum;
    }
}
