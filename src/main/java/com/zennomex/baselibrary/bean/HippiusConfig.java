/*
 * Maps the app's configuration into objects. templateType, functionHomePageIndex and functions are
 * only read here, and functions keeps the pages in list order. getPageIndex and isPageEnable find
 * a page by its pageCode, so a page's index is its position in that list. The nested Function,
 * FunctionExtras and FunctionParams are Parcelable, so one Function can be handed between Android
 * components together with its extras and params.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 应用配置 (assets/hippius_config.json)：登录模板与底部Tab功能列表
 */
public class HippiusConfig {
    private String templateType;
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
     * 页面编码在功能列表中的位置，未配置时返回-1
     */
    public int getPageIndex(String pageCode) {
        if (functions != null) {
            for (int i = 0; i < functions.size(); i++) {
                if (pageCode.equals(functions.get(i).getPageCode())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 是否配置了该页面
     */
    public boolean isPageEnable(String pageCode) {
        // A page counts as enabled exactly when it appears in functions; pageCode follows the same
        // null rule as in getPageIndex.
        return getPageIndex(pageCode) != -1;
    }

    /**
     * One configured page: its code, its type, an int flag read through getIsPopPage, and the
     * nested extras and params. When parcelled, it writes three plain fields and then the two
     * nested objects.
     */
    public static class Function implements Parcelable {
        private String pageCode;
        private String pageType;
        private int isPopPage;
        private FunctionExtras extra;
        private FunctionParams params;

        public Function() {
        }

        /**
         * Reads in the order writeToParcel writes: two strings, the int, then extras and params.
         * The nested objects are read with their own class loaders so their CREATORs can be found,
         * and a null that writeParcelable wrote comes back as null.
         */
        protected Function(Parcel in) {
            pageCode = in.readString();
            pageType = in.readString();
            isPopPage = in.readInt();
            extra = in.readParcelable(FunctionExtras.class.getClassLoader());
            params = in.readParcelable(FunctionParams.class.getClassLoader());
        }

        public static final Creator<Function> CREATOR = new Creator<Function>() {
            @Override
            public Function createFromParcel(Parcel in) {
                return new Function(in);
            }

            @Override
            public Function[] newArray(int size) {
                return new Function[size];
            }
        };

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

        public FunctionExtras getExtra() {
            return extra;
        }

        public FunctionParams getParams() {
            return params;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pageCode);
            dest.writeString(pageType);
            dest.writeInt(isPopPage);
            // writeParcelable records the class name before the object, which readParcelable then
            // uses; either nested field may be null.
            dest.writeParcelable(extra, flags);
            dest.writeParcelable(params, flags);
        }
    }

    /**
     * Holds seven string settings of one page, among them route paths, an online address, resource
     * paths and names, and Flutter route and entry values. All seven are parcelled in declaration
     * order.
     */
    public static class FunctionExtras implements Parcelable {
        private String routePath;
        private String onlineUrl;
        private String resourcePath;
        private String resourceAndroidPath;
        private String resourceAndroidName;
        private String flutterRoute;
        private String flutterDartEntry;

        /**
         * The only constructor takes a Parcel, and its read order must match writeToParcel field
         * for field.
         */
        protected FunctionExtras(Parcel in) {
            routePath = in.readString();
            onlineUrl = in.readString();
            resourcePath = in.readString();
            resourceAndroidPath = in.readString();
            resourceAndroidName = in.readString();
            flutterRoute = in.readString();
            flutterDartEntry = in.readString();
        }

        public static final Creator<FunctionExtras> CREATOR = new Creator<FunctionExtras>() {
            @Override
            public FunctionExtras createFromParcel(Parcel in) {
                return new FunctionExtras(in);
            }

            @Override
            public FunctionExtras[] newArray(int size) {
                return new FunctionExtras[size];
            }
        };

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(routePath);
            dest.writeString(onlineUrl);
            dest.writeString(resourcePath);
            dest.writeString(resourceAndroidPath);
            dest.writeString(resourceAndroidName);
            dest.writeString(flutterRoute);
            dest.writeString(flutterDartEntry);
        }
    }

    /**
     * Holds the page's display name as its only parcelled field; a null name is written and read
     * back as null.
     */
    public static class FunctionParams implements Parcelable {
        private String displayName;

        protected FunctionParams(Parcel in) {
            displayName = in.readString();
        }

        public static final Creator<FunctionParams> CREATOR = new Creator<FunctionParams>() {
            @Override
            public FunctionParams createFromParcel(Parcel in) {
                return new FunctionParams(in);
            }

            @Override
            public FunctionParams[] newArray(int size) {
                return new FunctionParams[size];
            }
        };

        public String getDisplayName() {
            return displayName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(displayName);
        }
    }
}
