/*
 * Carries one outside-contact system switch inside a Response. configCode is a plain string, so
 * matching it against ConfigType needs an exact, case-sensitive equals.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * 外部联系人系统配置：configCode 为 ConfigType 之一
 */
public class ExternalSysConfig extends Response {
    private String configCode;

    public String getConfigCode() {
        return configCode;
    }


    /**
     * configCode 的取值：OFF 关闭，USER 由用户自己设置
     */
    public static class ConfigType {
        public static final String OFF = "OFF";
        public static final String USER = "USER";
    }
}
