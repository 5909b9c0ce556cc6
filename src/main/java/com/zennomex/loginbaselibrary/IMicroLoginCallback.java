/*
 * Reports the result of a micro login, either account and token or an error code and type.
 */
package com.zennomex.loginbaselibrary;

public interface IMicroLoginCallback {

    void onMicroLoginSuccess(String account, String token);

    void onMicroLoginError(int error, String errorType);
}
