/*
 * Lets an activity report whether it is the login page.
 */
package com.zennomex.baselibrary.activity;

public interface ILoginActivity {

    boolean isLoginPage();
}
