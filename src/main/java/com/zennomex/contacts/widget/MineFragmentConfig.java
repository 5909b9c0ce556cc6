/*
 * Fixed style switches for the mine page; both checks always return true.
 */
package com.zennomex.contacts.widget;

public class MineFragmentConfig {

    public static boolean isAvatarRight(){
        return true;
    }

    public static boolean isMinePageStylList(){
        return true;
    }

}
