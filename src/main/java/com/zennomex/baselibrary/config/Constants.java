/*
 * Central constants for the base library: server endpoints, timeouts and feature switches. It also
 * holds string keys and codes for application states, list item kinds, application types, launch
 * parameters, storage buckets, API route prefixes, page modes, languages and intent extras.
 */
package com.zennomex.baselibrary.config;

public class Constants {
    /**
     * This field is not final, so an assignment anywhere changes the value for every later reader.
     */
    public static  String BASE_URL = "https://gateway.example/";
    /**
     * IM(HIMService)的 WebSocket 地址，与 BASE_URL 一样可在运行时改指其他服务器
     */
    public static String IM_WS_URL = "ws://203.0.113.10:30326/websocket/";
    public static final String LOGIN_ROUTE = "/login/loginactivity";
    /**
     * Both timeouts are plain ints whose unit is set by the code that reads them.
     */
    public static final int TIME_OUT = 15;
    public static final int SHORT_TIME_OUT = 10;
    /**
     * These switches are compile-time constants, so they are inlined into the classes that use
     * them; changing one means recompiling those classes.
     */
    public static final boolean IM_ENABLE = false;//是否开启im功能
    public static final boolean MULTI_TENANT = true; //是否开启多租户功能
    public static final boolean OTHER_CONTACT_ENABLE = false; //是否开启多租户通讯录功能
    public static final boolean ALL_IN_ONE = false; //是否使用首页和插件和登录one的相关配置

    //-------------应用平台状态---------------
    public static final String APPLICATION_STATUS_ADD = "application_status_add";    //未添加
    public static final String APPLICATION_STATUS_SUB = "application_status_sub";    //已添加
    /**
     * A third state besides added and not added.
     */
    public static final String APPLICATION_STATUS_NONE = "application_status_none";
    //-------------应用平台-偏好-类别---------------
    public static final String APPLICATION_TITLE = "application_title";
    public static final String APPLICATION_DIVIDER = "application_divider";
    public static final String APPLICATION_BLANK = "application_blank";
    public static final String APPLICATION_CATEGORY_TITLE = "application_category_title";
    public static final String APPLICATION_TYPE_MORE = "application_type_more"; // 类别列表-标题更多
    public static final String APPLICATION_TYPE_MORE_2 = "application_type_more_2"; // 各类别标题（云、本地展示）更多
    //-------------应用平台-偏好-类别-应用类型---------------
    public static final String APPLICATION_OFFLINE = "local";   //离线应用（离线）
    public static final String APPLICATION_ONLINE = "online";    //网页应用（在线）
    public static final String APPLICATION_REACT_NATIVE = "react";    //react native应用（离线）
    public static final String APPLICATION_FLUTTER = "flutter";    //flutter应用（离线）
    public static final String APPLICATION_NATIVE = "native";    //原生应用（离线）
    public static final String APPLICATION_CLOUD_ADAPTER = "cloud";    //微应用（统一应用）
    public static final String APPLICATION_RN = "rn";   //RN插件化应用
    /**
     * Hippius组件化标准参数
     */
    public static final String LAUNCH_TYPE = "launch_type";
    public static final String LAUNCH_TYPE_LOGIN = "launch_type_login";   // 登录页跳转
    /**
     * Hippius首页相关
     */
    public static final String LOGIN_PAGE_TYPE = APPLICATION_NATIVE;    //登录页场景：原生、在线
    /**
     * These hold the four-letter string "null", not a Java null, so a null check does not treat
     * them as unset.
     */
    public static final String LOGIN_ONLINE_URL = "null";
    public static final String LOGIN_OFFLINE_PATH = "null";
    public static final String LOGIN_RN_COMPONENT = "null";     //RN入口
    public static final String LOGIN_RN_PATH = "null";  //plugin path , if login page is Plugin

    //--------------消息IM-----------------
    public static final String MSG_IM_CODE = "msg_im_code";  // HIMApplication CODE
    public static final String HAND_IM = "HIM";  // IM module
    public static final String IM_PLATFORM = "Jpush";  // IM platform ：Jpush
    public static final String MSG_OTHER_TENANTS_CODE = "msg_other_tenants_code"; //租户消息菜单CODE

    //----------------Bucket按业务拆分---------------------
    public static class BucketName {
        /* 用户、企业、用户组 */
        public final static String IAM = "public";
        /* 单据附件（公共） */
        public final static String PUBLIC = "public";
        /* 二级菜单 */
        public final static String SUBMENU = "hippius-submenu";
        /* 消息附件 */
        public final static String MSG = "hipsmsg";
        /* 审批附件 */
        public final static String SAM = "hipsam";
        /* IM 语音、图片 */
        public final static String IMFILE = "hipsimfile";
    }

    //------------应用平台------------------
    public static final class ApiRoute {
        /**
         * Route prefixes. MSG and SAM have the same values as the BucketName constants of the same
         * names, but IAM here is "iam" while BucketName.IAM is "public".
         */
        public static final String IAM = "iam";
        public static final String PFM = "hipspfm";
        /**
         * HZERO_PFM ("hpfm") and PFM ("hipspfm") are separate prefixes.
         */
        public static final       String HZERO_PFM = "hpfm";
        public static final String MSG = "hipsmsg";
        //----------------公告栏-----------------------
        public static final String HIMS = "hims";
        //----------------问卷调查-----------------------
        public static final String SSM = "hipssm";
        public static final String SST = "hipsst";
        public static final String SAM = "hipsam";
        //----------------数字量化-----------------------
        public static final String DV = "hipsdv";
    }

    //Login
    public static class LoginPage {
        /**
         * The extra key here is upper-case "TYPE". TYPE_DEFAULT is 0 and the unlock and set modes
         * are 1 to 4.
         */
        public static final String TYPE = "TYPE";
        public static final int TYPE_UNLOCK_FINGERPRINT = 1;
        public static final int TYPE_UNLOCK_PATTERN = 2;
        public static final int TYPE_PATTERN_SET = 3;
        public static final int TYPE_FINGERPRINT_SET = 4;
        public static final int TYPE_DEFAULT = 0;
    }

    //Pattern
    public static class PatternFrgPage {
        /**
         * PatternFrgPage and FingerFrgPage use the same key "type" and the same codes 0 to 3.
         * These ints are not final, so they are read at run time rather than inlined.
         */
        public static final String TYPE = "type";
        public static int TYPE_SET_LOCK = 0;
        public static int TYPE_UN_LOCK = 1;
        public static int TYPE_CLEAR_LOCK = 2;
        public static int TYPE_SET_LOCK_FROM_SETTING = 3;
    }

    //Fingerprint
    public static class FingerFrgPage {
        public static final String TYPE = "type";
        public static int TYPE_SET_LOCK = 0;
        public static int TYPE_UN_LOCK = 1;
        public static int TYPE_CLEAR_LOCK = 2;
        public static int TYPE_SET_LOCK_FROM_SETTING = 3;
    }

    // Language
    public static class Language {
        public static final String EN = "en";
        public static final String ZH = "zh";
        public static final String JA = "ja";
        /**
         * Unlike the two-letter codes, this one uses the language_COUNTRY form.
         */
        public static final String ZH_CN ="zh_CN";
    }

    //联系人选择页面Extra数据Key值
    public static class ContactSelect {
        /**
         * Extra keys for the contact selection page; each value in this group is distinct.
         */
        public static final String ARG_SELECT_LIST = "select_list";
        public static final String ARG_DEFAULT_SELECT_LIST = "default_select_list";
        public static final String ARG_UN_SELECTABLE_LIST = "unselectablelist";
    }
}
