/*
 * Lists the sub-apps currently under maintenance, each identified by menu id and given a
 * description.
 */
package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

/**
 * 维护中的子应用
 */
public class AppMaintenanceList {

    /**
     * Null when the reply has no list, so check it before iterating.
     */
    private ArrayList<MaintenanceInfo> maintenanceList;

    public ArrayList<MaintenanceInfo> getMaintenanceList() {
        return maintenanceList;
    }

    /**
     * 一个子应用的维护说明
     */
    public static class MaintenanceInfo {
        private String menuId;
        private String maintenanceDescribe;

        public String getMenuId() {
            return menuId;
        }

        public String getMaintenanceDescribe() {
            return maintenanceDescribe;
        }
    }
}
