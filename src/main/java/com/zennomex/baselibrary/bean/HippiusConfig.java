package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

/**
 * The app's config (asset hippius_config.json, kept under "hippius_config"): the login template
 * and the home tabs.
 */
public class HippiusConfig {

    /**
     * Login template; "eip" is the one LoginEipProvider serves.
     */
    private String templateType;

    /**
     * Index in functions of the tab shown first.
     */
    private int functionHomePageIndex;

    private ArrayList<Function> functions;

    public String getTemplateType() {
        return templateType;
    }

    public int getFunctionHomePageIndex() {
        return functionHomePageIndex;
    }

    public ArrayList<Function> getFunctions() {
        return functions;
    }

    /**
     * Index in functions of the tab with this page code, -1 when there is none.
     */
    public int getPageIndex(String pageCode) {
        if (functions != null) {
            for (int i = 0; i < functions.size(); i++) {
                if (pageCode != null && pageCode.equals(functions.get(i).getPageCode())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean isPageEnable(String pageCode) {
        return getPageIndex(pageCode) >= 0;
    }

    /**
     * One tab of the home page.
     */
    public static class Function {

        /**
         * message, contact, app, me, ...
         */
        private String pageCode;

        /**
         * native, online, offline, rn or flutter.
         */
        private String pageType;

        /**
         * 1 when the tab opens as a pop-up instead of a page.
         */
        private int isPopPage;

        private FunctionParams params;

        private FunctionExtras extra;

        public String getPageCode() {
            return pageCode;
        }

        public void setPageCode(String pageCode) {
            this.pageCode = pageCode;
        }

        public String getPageType() {
            return pageType;
        }

        public int getIsPopPage() {
            return isPopPage;
        }

        public FunctionParams getParams() {
            return params;
        }

        public FunctionExtras getExtra() {
            return extra;
        }
    }

    public static class FunctionParams {

        private String displayName;

        public String getDisplayName() {
            return displayName;
        }
    }

    /**
     * Where the tab's page comes from, by page type.
     */
    public static class FunctionExtras {

        private String routePath;

        private String onlineUrl;

        private String resourcePath;

        private String resourceAndroidPath;

        private String resourceAndroidName;

        private String flutterRoute;

        private String flutterDartEntry;

        public String getRoutePath() {
            return routePath;
        }

        public String getOnlineUrl() {
            return onlineUrl;
        }

        public String getResourcePath() {
            return resourcePath;
        }

        public String getResourceAndroidPath() {
            return resourceAndroidPath;
        }

        public String getResourceAndroidName() {
            return resourceAndroidName;
        }

        public String getFlutterRoute() {
            return flutterRoute;
        }

        public String getFlutterDartEntry() {
            return flutterDartEntry;
        }
    }
}
