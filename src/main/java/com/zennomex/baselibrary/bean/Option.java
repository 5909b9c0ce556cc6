/*
 * Looks up watermark settings by type in a list of options. isPageWaterMarkEnable and
 * getWaterMarkType both go through getOptionValue, which returns the first option whose type
 * matches, so with duplicates the earlier one wins.
 */
package com.zennomex.baselibrary.bean;

import java.util.List;

/**
 * 系统选项：水印类型（WATER_MARK_TYPE）和开启水印的页面（WATER_MARK_PAGE，逗号分隔）
 */
public class Option {

    private String optionType;
    private String optionValue;

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    /**
     * 页面是否开启水印
     */
    public static boolean isPageWaterMarkEnable(String type, List<Option> options) {
        // For example, a WATER_MARK_PAGE value of "chat, contact" with type "contact" splits into
        // "chat" and " contact", and trim makes the second one match, so the result is true. A
        // null list, a missing option or a null type gives false.
        String pages = getOptionValue(OptionType.WATER_MARK_PAGE, options);
        if (type == null || pages == null) {
            return false;
        }
        for (String page : pages.split(",")) {
            if (type.equals(page.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 水印类型，未设置时为 null
     */
    public static String getWaterMarkType(List<Option> options) {
        return getOptionValue(OptionType.WATER_MARK_TYPE, options);
    }

    private static String getOptionValue(String optionType, List<Option> options) {
        // A null list means there are no options, and an empty list also falls through to null.
        if (options == null) {
            return null;
        }
        for (Option option : options) {
            if (optionType.equals(option.getOptionType())) {
                return option.getOptionValue();
            }
        }
        return null;
    }

    public static class OptionType {
        public static final String WATER_MARK_TYPE = "WATER_MARK_TYPE";
        public static final String WATER_MARK_PAGE = "WATER_MARK_PAGE";
    }

    public static class WatermarkType {
        public static final String N = "N";
        public static final String EMPLOYEE_NUM_NAME = "EMPLOYEE_NUM_NAME";
        public static final String NAME_MOBILE = "NAME_MOBILE";
    }
}
