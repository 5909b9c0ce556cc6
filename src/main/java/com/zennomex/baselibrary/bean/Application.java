/*
 * Holds one menu application entry and its release data, with Gson's SerializedName mapping JSON
 * keys and Android's Parcelable letting instances be written to and rebuilt from a Parcel.
 * Entry-level settings sit directly on Application, while per-release data sits in nested Version
 * objects kept in versionList. The delegating accessors only ever look at versionList.get(0) and
 * fall back to null, or to "0" for the version id, when the list is null or empty. For a menuType
 * equal to "react" ignoring case, the resource and local-path accessors switch to the
 * Android-specific Version fields. The parcel constructor and writeToParcel share one fixed field
 * order, and clone gives a shallow copy.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Implements Parcelable for Parcel transfer and Cloneable so that super.clone in clone() copies
 * the fields instead of throwing.
 */
public class Application implements Parcelable, Cloneable {

    /**
     * 工作台应用列表我的应用标记应用是否为置顶应用
     */
    private String topFlag;

    /**
     * Gson reads and writes this field under the JSON key "id", not "menuId"; renaming the Java
     * field leaves the JSON key unchanged, but changing the annotation value changes it.
     */
    @SerializedName("id")
    private String menuId;
    private String menuCode;
    private String tenantId;
    /**
     * The int flags here travel through writeInt and readInt, while topFlag, coverNavBarFlag and
     * areaMenuFlag are Strings; a type change must be mirrored in both parcel methods or every
     * later read goes out of step.
     */
    private int hotMenuFlag;
    private int newestMenuFlag;
    private String menuName;
    private String menuDesc;
    private String menuIcon;
    private int enableFlag;
    private String menuType;
    private int mandatoryFlag;
    private String categoryId;
    /**
     * Starts at -1 rather than 0 for objects made with the no-arg constructor, so a value that was
     * never set stays distinguishable from an assigned 0; it is parceled with writeInt and
     * survives the round trip.
     */
    private int menuSeq = -1;
    private String coverNavBarFlag;
    private String menuPosition;
    private int defaultDownloadFlag;
    private String manageRedirectUrl;
    private String parentId;
    private String webViewHeight;
    private String webViewRatio;
    /**
     * The only long field, so it is the one written with writeLong and read with readLong; reading
     * it with readInt instead would shift every later read.
     */
    private long creationTimestamp;
    private String status;
    private String pushExtra;
    private String argsExtra;
    private String bannerSplashExtra;
    private String displayDirection;
    private String areaMenuFlag;
    private int messageShowFlag;
    /**
     * Only index 0 is consulted by the delegating accessors below; later entries are kept and
     * parceled but never read by this class. May be null, which every delegating accessor checks
     * before use.
     */
    private ArrayList<Version> versionList;
    private String skeletonScreen;

    /**
     * Leaves every field at its Java default except menuSeq, which takes its -1 initializer; clone
     * also falls back to this constructor.
     */
    public Application() {
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them, which
     * differs from declaration order: versionList comes right after creationTimestamp, and
     * messageShowFlag precedes areaMenuFlag. topFlag is not in the stream, so it stays null here.
     * Adding a field means inserting its read and its write at the same position in both methods.
     */
    protected Application(Parcel in) {
        menuId = in.readString();
        menuCode = in.readString();
        tenantId = in.readString();
        hotMenuFlag = in.readInt();
        newestMenuFlag = in.readInt();
        menuName = in.readString();
        menuDesc = in.readString();
        menuIcon = in.readString();
        enableFlag = in.readInt();
        menuType = in.readString();
        mandatoryFlag = in.readInt();
        categoryId = in.readString();
        menuSeq = in.readInt();
        coverNavBarFlag = in.readString();
        menuPosition = in.readString();
        defaultDownloadFlag = in.readInt();
        manageRedirectUrl = in.readString();
        parentId = in.readString();
        webViewHeight = in.readString();
        webViewRatio = in.readString();
        creationTimestamp = in.readLong();
        // Pairs with writeTypedList: each element is rebuilt by Version.CREATOR, and a null list,
        // written as length -1, comes back as null rather than an empty list.
        versionList = in.createTypedArrayList(Version.CREATOR);
        status = in.readString();
        pushExtra = in.readString();
        argsExtra = in.readString();
        bannerSplashExtra = in.readString();
        displayDirection = in.readString();
        messageShowFlag = in.readInt();
        areaMenuFlag = in.readString();
        skeletonScreen = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR when unparceling; newArray only
     * allocates the array and leaves every slot null.
     */
    public static final Creator<Application> CREATOR = new Creator<Application>() {
        @Override
        public Application createFromParcel(Parcel in) {
            return new Application(in);
        }

        @Override
        public Application[] newArray(int size) {
            return new Application[size];
        }
    };

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public int getHotMenuFlag() {
        return hotMenuFlag;
    }

    public void setHotMenuFlag(int hotMenuFlag) {
        this.hotMenuFlag = hotMenuFlag;
    }

    public int getNewestMenuFlag() {
        return newestMenuFlag;
    }

    public void setNewestMenuFlag(int newestMenuFlag) {
        this.newestMenuFlag = newestMenuFlag;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuDesc() {
        return menuDesc;
    }

    public void setMenuDesc(String menuDesc) {
        this.menuDesc = menuDesc;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public int getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(int enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public int getMandatoryFlag() {
        return mandatoryFlag;
    }

    public void setMandatoryFlag(int mandatoryFlag) {
        this.mandatoryFlag = mandatoryFlag;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getMenuSeq() {
        return menuSeq;
    }

    public void setMenuSeq(int menuSeq) {
        this.menuSeq = menuSeq;
    }

    public String getCoverNavBarFlag() {
        return coverNavBarFlag;
    }

    public String getWebViewHeight() {
        return webViewHeight;
    }

    public void setWebViewHeight(String webViewHeight) {
        this.webViewHeight = webViewHeight;
    }

    public String getWebViewRatio() {
        return webViewRatio;
    }

    public void setWebViewRatio(String webViewRatio) {
        this.webViewRatio = webViewRatio;
    }

    public void setCoverNavBarFlag(String coverNavBarFlag) {
        this.coverNavBarFlag = coverNavBarFlag;
    }

    public String getMenuPosition() {
        return menuPosition;
    }

    public void setMenuPosition(String menuPosition) {
        this.menuPosition = menuPosition;
    }

    public int getDefaultDownloadFlag() {
        return defaultDownloadFlag;
    }

    public void setDefaultDownloadFlag(int defaultDownloadFlag) {
        this.defaultDownloadFlag = defaultDownloadFlag;
    }

    public String getManageRedirectUrl() {
        return manageRedirectUrl;
    }

    public void setManageRedirectUrl(String manageRedirectUrl) {
        this.manageRedirectUrl = manageRedirectUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDisplayDirection() {
        return displayDirection;
    }

    public void setDisplayDirection(String displayDirection) {
        this.displayDirection = displayDirection;
    }

    public String getAreaMenuFlag() {
        return areaMenuFlag;
    }

    public void setAreaMenuFlag(String areaMenuFlag) {
        this.areaMenuFlag = areaMenuFlag;
    }

    /**
     * 单版本版本号
     */
    public String getVersionId() {
        // Returns "0" rather than null when there is no first version: a null or empty list gives
        // "0", and a list whose first Version has id "7" gives "7". A first Version whose own id
        // is null still yields null.
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getVersionId();
        }
        return "0";
    }

    /**
     * Picks the resource field by menuType: "react" in any case, such as "React", reads
     * androidMenuResource of the first Version, any other value reads menuResource, and no version
     * gives null.
     */
    public String getMenuResource() {
        if (null != versionList && versionList.size() > 0) {
            // menuType must be non-null whenever versionList has an element, since toLowerCase is
            // called on it before any comparison.
            if ("react".equals(menuType.toLowerCase())) {
                return versionList.get(0).getAndroidMenuResource();
            }
            return versionList.get(0).getMenuResource();
        }
        return null;
    }

    /**
     * Unlike getMenuResource, reads mainMenuResource with no menuType switch, so a react entry
     * still returns whatever that field holds.
     */
    public String getMainMenuResource() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getMainMenuResource();
        }
        return null;
    }

    /**
     * Writes only when a first Version exists and menuType is not "react"; for a react entry or an
     * empty list the call does nothing, so the getter keeps returning the older value. menuType
     * must be non-null once the list is non-empty.
     */
    public void setMainMenuResource(String path) {
        if (null != versionList && versionList.size() > 0 && !"react".equals(menuType.toLowerCase())) {
            versionList.get(0).setMainMenuResource(path);
        }
    }

    /**
     * Mirror of getMenuResource: a react entry stores path in androidMenuResource and any other
     * entry in menuResource, so the getter reads back what was set. It mutates the first Version
     * in place, so a clone sharing that Version sees the change; with no version the path is
     * dropped.
     */
    public void setMenuResource(String path) {
        if (null != versionList && versionList.size() > 0) {
            if ("react".equals(menuType.toLowerCase())) {
                versionList.get(0).setAndroidMenuResource(path);
            } else {
                versionList.get(0).setMenuResource(path);
            }
        }
    }

    /**
     * Like the other version getters below, reads the first Version and returns null when
     * versionList is null or empty, so callers must handle null, unlike with getVersionId.
     */
    public String getMenuVersion() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getMenuVersion();
        }
        return null;
    }

    public String getVersionDesc() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getVersionDesc();
        }
        return null;
    }

    public String getVersionDescUrl() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getVersionDescUrl();
        }
        return null;
    }

    /**
     * Follows the same menuType switch as getMenuResource: a react entry returns
     * androidMenuLocalPath, any other returns menuLocalPath.
     */
    public String getMenuLocalPath() {
        if (null != versionList && versionList.size() > 0) {
            if ("react".equals(menuType.toLowerCase())) {
                return versionList.get(0).getAndroidMenuLocalPath();
            }
            return versionList.get(0).getMenuLocalPath();
        }
        return null;
    }

    /**
     * The update flags come back as Strings from Version, not as the ints used for this class's
     * own flags, so comparisons must be made on string values.
     */
    public String getSilenceUpdateFlag() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getSilenceUpdateFlag();
        }
        return null;
    }

    public String getForceUpdateFlag() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getForceUpdateFlag();
        }
        return null;
    }

    /**
     * File size is kept as the String received; nothing here parses it, so numeric use needs the
     * caller to convert it and handle null.
     */
    public String getFileSize() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getFileSize();
        }
        return null;
    }

    public String getContactAddPath() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getContactAddPath();
        }
        return null;
    }

    public String getContactDetailPath() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getContactDetailPath();
        }
        return null;
    }

    public String getContactMainPath() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getContactMainPath();
        }
        return null;
    }

    public String getSearchHeaderId() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getSearchHeaderId();
        }
        return null;
    }

    public String getSearchLineId() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getSearchLineId();
        }
        return null;
    }

    /**
     * The platform-specific getters from here on bypass the menuType switch and read the named
     * field directly, so getAndroidMenuResource returns androidMenuResource whatever menuType is.
     */
    public String getIosMenuResource() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getIosMenuResource();
        }
        return null;
    }

    public String getAndroidMenuResource() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getAndroidMenuResource();
        }
        return null;
    }

    public String getIosMenuLocalPath() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getIosMenuLocalPath();
        }
        return null;
    }

    public String getAndroidMenuLocalPath() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getAndroidMenuLocalPath();
        }
        return null;
    }

    public String getIosComponentName() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getIosComponentName();
        }
        return null;
    }

    public String getAndroidComponentName() {
        if (null != versionList && versionList.size() > 0) {
            return versionList.get(0).getAndroidComponentName();
        }
        return null;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(long creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    /**
     * Returns the held list itself, not a copy, so adding, removing or editing entries through it
     * changes what every delegating accessor sees.
     */
    public ArrayList<Version> getVersionList() {
        return versionList;
    }

    /**
     * Stores the given reference; passing null or an empty list makes the delegating getters
     * return null and getVersionId return "0".
     */
    public void setVersionList(ArrayList<Version> versionList) {
        this.versionList = versionList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPushExtra() {
        return pushExtra;
    }

    public void setPushExtra(String pushExtra) {
        this.pushExtra = pushExtra;
    }

    public String getArgsExtra() {
        return argsExtra;
    }

    public void setArgsExtra(String argsExtra) {
        this.argsExtra = argsExtra;
    }

    public String getBannerSplashExtra() {
        return bannerSplashExtra;
    }

    public void setBannerSplashExtra(String bannerSplashExtra) {
        this.bannerSplashExtra = bannerSplashExtra;
    }

    public int getMessageShowFlag() {
        return messageShowFlag;
    }

    public void setMessageShowFlag(int messageShowFlag) {
        this.messageShowFlag = messageShowFlag;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public String getSkeletonScreen() {
        return skeletonScreen;
    }

    public void setSkeletonScreen(String skeletonScreen) {
        this.skeletonScreen = skeletonScreen;
    }

    /**
     * Shallow copy through Object.clone: primitives and String references are copied, but
     * versionList and its Version objects are shared with the original. A later setMenuResource on
     * the copy therefore also changes the original; to detach them, give the copy a new list of
     * Version clones through setVersionList.
     */
    @Override
    public Application clone() {
        Application application;
        try {
            application = (Application) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            application = new Application();
        }
        return application;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the one order the parcel constructor reads them, so the two methods must
     * change together; topFlag is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menuId);
        dest.writeString(menuCode);
        dest.writeString(tenantId);
        dest.writeInt(hotMenuFlag);
        dest.writeInt(newestMenuFlag);
        dest.writeString(menuName);
        dest.writeString(menuDesc);
        dest.writeString(menuIcon);
        dest.writeInt(enableFlag);
        dest.writeString(menuType);
        dest.writeInt(mandatoryFlag);
        dest.writeString(categoryId);
        dest.writeInt(menuSeq);
        dest.writeString(coverNavBarFlag);
        dest.writeString(menuPosition);
        dest.writeInt(defaultDownloadFlag);
        dest.writeString(manageRedirectUrl);
        dest.writeString(parentId);
        dest.writeString(webViewHeight);
        dest.writeString(webViewRatio);
        dest.writeLong(creationTimestamp);
        // Writes the list length and then each Version through its own writeToParcel; a null list
        // is written as length -1.
        dest.writeTypedList(versionList);
        dest.writeString(status);
        dest.writeString(pushExtra);
        dest.writeString(argsExtra);
        dest.writeString(bannerSplashExtra);
        dest.writeString(displayDirection);
        dest.writeInt(messageShowFlag);
        dest.writeString(areaMenuFlag);
        dest.writeString(skeletonScreen);
    }


    /**
     * Static nested class, so a Version holds no hidden reference to an Application and can be
     * parceled and cloned on its own; Application keeps several in versionList and reads only the
     * first.
     */
    public static final class Version implements Parcelable, Cloneable {
        /**
         * Gson maps the JSON key "id" to versionId, the same key name the outer class maps to
         * menuId, each within its own object.
         */
        @SerializedName("id")
        private String versionId;
        private String menuResource;
        private String mainMenuResource;
        private String menuVersion;
        private String versionDesc;
        private String menuLocalPath;
        private String silenceUpdateFlag;
        private String forceUpdateFlag;
        private String fileSize;
        private String contactAddPath;
        private String contactDetailPath;
        private String contactMainPath;
        /**
         * 查看技工  搜索页唯一id
         */
        private String searchHeaderId;
        /**
         * 查看技工 列表页唯一id
         */
        private String searchLineId;
        /**
         * iOS离线应用路径
         */
        private String iosMenuResource;
        /**
         * 安卓离线应用路径
         */
        private String androidMenuResource;
        /**
         * iOS离线应用本地路径
         */
        private String iosMenuLocalPath;
        /**
         * 安卓离线应用本地路径
         */
        private String androidMenuLocalPath;
        /**
         * iOS原生应用标识字符串，简单来说和安卓那边的包名有点类似，对应安卓包名
         */
        private String iosComponentName;
        /**
         * 安卓原生应用标识字符串，简单来说和iOS那边的包名有点类似，对应iOS包名
         */
        private String androidComponentName;
        /**
         * 版本更新描述的地址
         */
        private String versionDescUrl;

        public Version() {
        }

        /**
         * Reads all 21 String fields in writeToParcel order. Because every field is a String, a
         * mismatch in order does not fail; it quietly puts values into the wrong fields, so both
         * methods must be edited in step.
         */
        protected Version(Parcel in) {
            versionId = in.readString();
            menuResource = in.readString();
            mainMenuResource = in.readString();
            menuVersion = in.readString();
            versionDesc = in.readString();
            menuLocalPath = in.readString();
            silenceUpdateFlag = in.readString();
            forceUpdateFlag = in.readString();
            fileSize = in.readString();
            contactAddPath = in.readString();
            contactDetailPath = in.readString();
            contactMainPath = in.readString();
            searchHeaderId = in.readString();
            searchLineId = in.readString();
            iosMenuResource = in.readString();
            androidMenuResource = in.readString();
            iosMenuLocalPath = in.readString();
            androidMenuLocalPath = in.readString();
            iosComponentName = in.readString();
            androidComponentName = in.readString();
            versionDescUrl = in.readString();
        }

        /**
         * Used by Application's createTypedArrayList to rebuild each list element.
         */
        public static final Creator<Version> CREATOR = new Creator<Version>() {
            @Override
            public Version createFromParcel(Parcel in) {
                return new Version(in);
            }

            @Override
            public Version[] newArray(int size) {
                return new Version[size];
            }
        };

        public String getVersionId() {
            return versionId;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        public String getMenuResource() {
            return menuResource;
        }

        public void setMenuResource(String menuResource) {
            this.menuResource = menuResource;
        }

        public String getMainMenuResource() {
            return mainMenuResource;
        }

        public void setMainMenuResource(String mainMenuResource) {
            this.mainMenuResource = mainMenuResource;
        }

        public String getMenuVersion() {
            return menuVersion;
        }

        public void setMenuVersion(String menuVersion) {
            this.menuVersion = menuVersion;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public void setVersionDesc(String versionDesc) {
            this.versionDesc = versionDesc;
        }

        public String getMenuLocalPath() {
            return menuLocalPath;
        }

        public void setMenuLocalPath(String menuLocalPath) {
            this.menuLocalPath = menuLocalPath;
        }

        public String getSilenceUpdateFlag() {
            return silenceUpdateFlag;
        }

        public void setSilenceUpdateFlag(String silenceUpdateFlag) {
            this.silenceUpdateFlag = silenceUpdateFlag;
        }

        public String getForceUpdateFlag() {
            return forceUpdateFlag;
        }

        public void setForceUpdateFlag(String forceUpdateFlag) {
            this.forceUpdateFlag = forceUpdateFlag;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public String getContactAddPath() {
            return contactAddPath;
        }

        public void setContactAddPath(String contactAddPath) {
            this.contactAddPath = contactAddPath;
        }

        public String getContactDetailPath() {
            return contactDetailPath;
        }

        public void setContactDetailPath(String contactDetailPath) {
            this.contactDetailPath = contactDetailPath;
        }

        public String getContactMainPath() {
            return contactMainPath;
        }

        public void setContactMainPath(String contactMainPath) {
            this.contactMainPath = contactMainPath;
        }

        public String getSearchHeaderId() {
            return searchHeaderId;
        }

        public void setSearchHeaderId(String searchHeaderId) {
            this.searchHeaderId = searchHeaderId;
        }

        public String getSearchLineId() {
            return searchLineId;
        }

        public void setSearchLineId(String searchLineId) {
            this.searchLineId = searchLineId;
        }

        public String getIosMenuResource() {
            return iosMenuResource;
        }

        public void setIosMenuResource(String iosMenuResource) {
            this.iosMenuResource = iosMenuResource;
        }

        public String getAndroidMenuResource() {
            return androidMenuResource;
        }

        public void setAndroidMenuResource(String androidMenuResource) {
            this.androidMenuResource = androidMenuResource;
        }

        public String getIosMenuLocalPath() {
            return iosMenuLocalPath;
        }

        public void setIosMenuLocalPath(String iosMenuLocalPath) {
            this.iosMenuLocalPath = iosMenuLocalPath;
        }

        public String getAndroidMenuLocalPath() {
            return androidMenuLocalPath;
        }

        public void setAndroidMenuLocalPath(String androidMenuLocalPath) {
            this.androidMenuLocalPath = androidMenuLocalPath;
        }

        public String getIosComponentName() {
            return iosComponentName;
        }

        public void setIosComponentName(String iosComponentName) {
            this.iosComponentName = iosComponentName;
        }

        public String getAndroidComponentName() {
            return androidComponentName;
        }

        public void setAndroidComponentName(String androidComponentName) {
            this.androidComponentName = androidComponentName;
        }

        public String getVersionDescUrl() {
            return versionDescUrl;
        }

        public void setVersionDescUrl(String versionDescUrl) {
            this.versionDescUrl = versionDescUrl;
        }

        /**
         * Every field is a String, and Strings are immutable, so this shallow copy is fully
         * independent: setters on the copy never affect the original.
         */
        @Override
        public Version clone() {
            Version version;
            try {
                version = (Version) super.clone();
            } catch (CloneNotSupportedException e) {
                // Same fallback as Application.clone: a blank Version is returned instead of null.
                e.printStackTrace();
                version = new Version();
            }
            return version;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the 21 Strings in the order the parcel constructor reads them; writeString
         * accepts null, so unset fields round-trip as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(versionId);
            dest.writeString(menuResource);
            dest.writeString(mainMenuResource);
            dest.writeString(menuVersion);
            dest.writeString(versionDesc);
            dest.writeString(menuLocalPath);
            dest.writeString(silenceUpdateFlag);
            dest.writeString(forceUpdateFlag);
            dest.writeString(fileSize);
            dest.writeString(contactAddPath);
            dest.writeString(contactDetailPath);
            dest.writeString(contactMainPath);
            dest.writeString(searchHeaderId);
            dest.writeString(searchLineId);
            dest.writeString(iosMenuResource);
            dest.writeString(androidMenuResource);
            dest.writeString(iosMenuLocalPath);
            dest.writeString(androidMenuLocalPath);
            dest.writeString(iosComponentName);
            dest.writeString(androidComponentName);
            dest.writeString(versionDescUrl);
        }
    }
}
