/*
 * Pairs a page's code and name with its list of Application entries. The constructor keeps the
 * given list itself, not a copy, and nothing here can change the fields afterwards.
 */
package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

/**
 * 一个首页页面（如应用、我的）和其中的子应用
 */
public class PageApplications {
    private String pageCode;
    private String pageName;
    private ArrayList<Application> applications;

    public PageApplications(String pageCode, String pageName, ArrayList<Application> applications) {
        this.pageCode = pageCode;
        this.pageName = pageName;
        this.applications = applications;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getPageName() {
        return pageName;
    }

    public ArrayList<Application> getApplications() {
        return applications;
    }
}
