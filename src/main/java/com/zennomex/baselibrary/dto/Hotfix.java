/*
 * Write-only report of one sub-app update attempt. Dates, the success flag and the version ids are
 * all kept as strings, and fields left unset stay null.
 */
package com.zennomex.baselibrary.dto;

/**
 * 子应用热更新（下载、解压）结果统计
 */
public class Hotfix {

    private String startDate;
    private String endDate;
    private String menuId;
    private String deviceId;
    /**
     * 1 成功，0 失败
     */
    private String successFlag;
    private String menuVersionId;
    private String fromMenuVersion;
    private String errorMessage;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }

    public void setMenuVersionId(String menuVersionId) {
        this.menuVersionId = menuVersionId;
    }

    public void setFromMenuVersion(String fromMenuVersion) {
        this.fromMenuVersion = fromMenuVersion;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
