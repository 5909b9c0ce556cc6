/*
 * Holds one flag, which is false whenever the reply omits it, since it is a primitive.
 */
package com.zennomex.baselibrary.bean;

/**
 * 旧版应用广告状态（接口 ads/checkStatus，已由 AppAdsInfo2 取代）
 */
public class AppAdsInfo {
    private boolean adsOpen;

    public boolean isAdsOpen() {
        return adsOpen;
    }
}
