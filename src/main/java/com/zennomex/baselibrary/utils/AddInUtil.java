/*
 * Reports whether the optional contact-call module is packaged, by trying to load one of its
 * classes and caching the answer.
 */
package com.zennomex.baselibrary.utils;

/**
 * 项目中可选的功能模块判断
 */
public class AddInUtil {



    private static Boolean isContactCallEnable;

    /**
     * @return 是否集成通讯录通话功能模块
     */
    public static boolean isContactCallEnable(){
        // Null means not yet checked, so the class lookup runs until a result is stored.
        if (isContactCallEnable == null) {
            try {
                Class.forName("com.zennomex.contact.call.activity.CallSettingActivity");
                isContactCallEnable = true;
            }catch (Exception e){
                e.printStackTrace();
                isContactCallEnable = false;
            }
        }
        return isContactCallEnable;
    }
}
