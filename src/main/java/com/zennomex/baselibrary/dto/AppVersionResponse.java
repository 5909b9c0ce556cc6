/*
 * Extends Response with version data: an edition, a force value and an address. It also carries
 * screen-capture, captcha and watermark options and a set of numeric and text settings. All of
 * these are plain fields with getters and setters, and the class contains no logic of its own.
 */
package com.zennomex.baselibrary.dto;

public class AppVersionResponse extends Response {

    private String edition;
    /**
     * Held as a String, not a boolean, so callers compare its text; an unset value is null.
     */
    private String force;
    private String url;
    /**
     * Primitive booleans default to false when unset, so absence and an explicit false look the
     * same to callers.
     */
    private boolean forbidScreenShot;
    private boolean needCaptcha;
    private String newestIme;
    private String secondCheck;
    private String userMobile;
    private String watermark;
    private String waterMarkType;
    private String waterMarkPage;
    private String keyEncrypt;
    private boolean forbidDeviceBrand;

    /**
     * CaptchaType below holds the two strings, "image" and "slider", this value can be compared
     * against.
     */
    private String captchaType;

    /**
     * Stored as a String, unlike the Integer settings around it, so it carries text rather than a
     * number.
     */
    private String freshSetting;
    /**
     * The numeric settings are boxed Integers, so an unset one reads as null, and unboxing it into
     * an int throws NullPointerException; check for null first.
     */
    private Integer cacheTimeSetting;
    private Integer channelSetting;
    private Integer themeSetting;
    private Integer splashSetting;
    private Integer maintanceSetting;
    private Integer adsSetting;
    private Integer staticSetting;
    /**
     * The survey, device policy and hotfix survey settings are Strings; their content is not
     * parsed anywhere in this class.
     */
    private String userSurveySetting;
    private String devicePolicySetting;
    private Integer businessCardSetting;
    private String hotfixSurveySetting;

    /**
     * Declared apart from the other flags but, like them, defaults to false when unset.
     */
    private boolean needSmsImageCaptcha;

    /**
     * Returns null when no value was set; see the note on the field before unboxing.
     */
    public Integer getCacheTimeSetting() {
        return cacheTimeSetting;
    }

    public void setCacheTimeSetting(Integer cacheTimeSetting) {
        this.cacheTimeSetting = cacheTimeSetting;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isForbidScreenShot() {
        return forbidScreenShot;
    }

    public void setForbidScreenShot(boolean forbidScreenShot) {
        this.forbidScreenShot = forbidScreenShot;
    }

    public boolean isNeedCaptcha() {
        return needCaptcha;
    }

    public void setNeedCaptcha(boolean needCaptcha) {
        this.needCaptcha = needCaptcha;
    }

    public boolean isNeedSmsImageCaptcha() {
        return needSmsImageCaptcha;
    }

    public void setNeedSmsImageCaptcha(boolean needSmsImageCaptcha) {
        this.needSmsImageCaptcha = needSmsImageCaptcha;
    }

    public String getNewestIme() {
        return newestIme;
    }

    public void setNewestIme(String newestIme) {
        this.newestIme = newestIme;
    }

    public String getSecondCheck() {
        return secondCheck;
    }

    public void setSecondCheck(String secondCheck) {
        this.secondCheck = secondCheck;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public String getWaterMarkType() {
        return waterMarkType;
    }

    public void setWaterMarkType(String waterMarkType) {
        this.waterMarkType = waterMarkType;
    }

    public String getWaterMarkPage() {
        return waterMarkPage;
    }

    public void setWaterMarkPage(String waterMarkPage) {
        this.waterMarkPage = waterMarkPage;
    }

    public String getKeyEncrypt() {
        return keyEncrypt;
    }

    public void setKeyEncrypt(String keyEncrypt) {
        this.keyEncrypt = keyEncrypt;
    }

    public boolean isForbidDeviceBrand() {
        return forbidDeviceBrand;
    }

    /**
     * A plain setter; nothing here validates or links this flag to the other device or capture
     * options.
     */
    public void setForbidDeviceBrand(boolean forbidDeviceBrand) {
        this.forbidDeviceBrand = forbidDeviceBrand;
    }

    public String getCaptchaType() {
        return captchaType;
    }

    public void setCaptchaType(String captchaType) {
        this.captchaType = captchaType;
    }

    public String getFreshSetting() {
        return freshSetting;
    }

    public void setFreshSetting(String freshSetting) {
        this.freshSetting = freshSetting;
    }

    public Integer getChannelSetting() {
        return channelSetting;
    }

    public void setChannelSetting(Integer channelSetting) {
        this.channelSetting = channelSetting;
    }

    public Integer getThemeSetting() {
        return themeSetting;
    }

    public void setThemeSetting(Integer themeSetting) {
        this.themeSetting = themeSetting;
    }

    public Integer getSplashSetting() {
        return splashSetting;
    }

    public void setSplashSetting(Integer splashSetting) {
        this.splashSetting = splashSetting;
    }

    public Integer getMaintanceSetting() {
        return maintanceSetting;
    }

    public void setMaintanceSetting(Integer maintanceSetting) {
        this.maintanceSetting = maintanceSetting;
    }

    public Integer getAdsSetting() {
        return adsSetting;
    }

    public void setAdsSetting(Integer adsSetting) {
        this.adsSetting = adsSetting;
    }

    public Integer getStaticSetting() {
        return staticSetting;
    }

    public void setStaticSetting(Integer staticSetting) {
        this.staticSetting = staticSetting;
    }

    public String getUserSurveySetting() {
        return userSurveySetting;
    }

    public void setUserSurveySetting(String userSurveySetting) {
        this.userSurveySetting = userSurveySetting;
    }

    public String getDevicePolicySetting() {
        return devicePolicySetting;
    }

    public void setDevicePolicySetting(String devicePolicySetting) {
        this.devicePolicySetting = devicePolicySetting;
    }

    public Integer getBusinessCardSetting() {
        return businessCardSetting;
    }

    public void setBusinessCardSetting(Integer businessCardSetting) {
        this.businessCardSetting = businessCardSetting;
    }

    public String getHotfixSurveySetting() {
        return hotfixSurveySetting;
    }

    public void setHotfixSurveySetting(String hotfixSurveySetting) {
        this.hotfixSurveySetting = hotfixSurveySetting;
    }

    /**
     * Holds string constants only and has no instance state, so it serves purely as a namespace
     * for captcha type values.
     */
    public static class CaptchaType {

        /**
         * Comparing captchaType with equals against these constants avoids repeating the literals;
         * a null captchaType matches neither.
         */
        public static final String TYPE_IMAGE = "image";
        public static final String TYPE_SLIDE = "slider";
    }
}
