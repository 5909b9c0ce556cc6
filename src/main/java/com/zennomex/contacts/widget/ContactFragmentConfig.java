/*
 * Style switch whose check always reports that the card style is off.
 */
package com.zennomex.contacts.widget;

public class ContactFragmentConfig {

    /**
     * 是否使用卡片式
     */
    public static boolean isCardStyle() {
        return false;
    }

}
