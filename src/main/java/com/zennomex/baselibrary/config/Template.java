/*
 * String identifiers for the "eip" template and its login template variant.
 */
package com.zennomex.baselibrary.config;

public class Template {
    public static final String T_EIP = "eip";
    public static class LoginTemplate {
        public static final String T_EIP_LOGIN_A = "T_EIP_LOGIN_A";
    }
}
