package com.zennomex.baselibrary.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述 ： 启动页广告数据表
 */

@Entity
public class TAdsInfo {

    @Id
    private String id;

    private String lastUpdateDate;
    private String picUrl;
    private String validDateFrom;
    private String materialTitle;
    private String validDateTo;
    private int showIconFlag;
    private int notShowFlag;
    private String redirectUrl;
    private int showTime;
    private String fileName;
    private String materialType;
    private String subMenuId;
    private String pageArgs;
    private String subMenuName;
    private String splashType;

    @Generated(hash = 1257788286)
    public TAdsInfo(String id, String lastUpdateDate, String picUrl,
            String validDateFrom, String materialTitle, String validDateTo,
            int showIconFlag, int notShowFlag, String redirectUrl, int showTime,
            String fileName, String materialType, String subMenuId,
            String pageArgs, String subMenuName, String splashType) {
        this.id = id;
        this.lastUpdateDate = lastUpdateDate;
        this.picUrl = picUrl;
        this.validDateFrom = validDateFrom;
        this.materialTitle = materialTitle;
        this.validDateTo = validDateTo;
        this.showIconFlag = showIconFlag;
        this.notShowFlag = notShowFlag;
        this.redirectUrl = redirectUrl;
        this.showTime = showTime;
        this.fileName = fileName;
        this.materialType = materialType;
        this.subMenuId = subMenuId;
        this.pageArgs = pageArgs;
        this.subMenuName = subMenuName;
        this.splashType = splashType;
    }

    @Generated(hash = 523062042)
    public TAdsInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getValidDateFrom() {
        return validDateFrom;
    }

    public void setValidDateFrom(String validDateFrom) {
        this.validDateFrom = validDateFrom;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public void setMaterialTitle(String materialTitle) {
        this.materialTitle = materialTitle;
    }

    public String getValidDateTo() {
        return validDateTo;
    }

    public void setValidDateTo(String validDateTo) {
        this.validDateTo = validDateTo;
    }

    public int getNotShowFlag() {
        return notShowFlag;
    }

    public void setNotShowFlag(int notShowFlag) {
        this.notShowFlag = notShowFlag;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getShowIconFlag() {
        return showIconFlag;
    }

    public void setShowIconFlag(int showIconFlag) {
        this.showIconFlag = showIconFlag;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getSubMenuId() {
        return subMenuId;
    }

    public void setSubMenuId(String subMenuId) {
        this.subMenuId = subMenuId;
    }

    public String getPageArgs() {
        return pageArgs;
    }

    public void setPageArgs(String pageArgs) {
        this.pageArgs = pageArgs;
    }

    public String getSubMenuName() {
        return subMenuName;
    }

    public void setSubMenuName(String subMenuName) {
        this.subMenuName = subMenuName;
    }

    public String getSplashType() {
        return splashType;
    }

    public void setSplashType(String splashType) {
        this.splashType = splashType;
    }
}
