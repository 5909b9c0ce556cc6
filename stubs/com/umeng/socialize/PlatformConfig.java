/*
 * Stand-in for the UMeng share SDK's PlatformConfig (com.umeng.socialize), which no registry
 * serves: the share/sign-in service itself is not rebuilt. It keeps the app keys the app sets at
 * start, as the SDK does, so that its other stand-ins can read them.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        configs.put("WEIXIN", new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        configs.put("QQ", new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        configs.put("SINA", new String[]{appKey, appSecret, redirectUrl});
    }

    public static void setDing(String appKey) {
        configs.put("DINGTALK", new String[]{appKey});
    }

    public static String[] getConfig(String platform) {
        return configs.get(platform);
    }
}
