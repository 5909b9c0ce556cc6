/*
 * Callbacks the presenter uses to report the login token, login failures with the server error key
 * and count, and the outcome of the bind.
 */
package com.zennomex.loginbaselibrary.fragment.bind;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.loginbaselibrary.fragment.login.IBaseLoginFragment;

public interface IBaseThirdPartBindFragment extends IBaseLoginFragment {

    void onGetAccessToken(AccessToken accessToken);

    /**
     * The implementation treats an errorTimes of -1 as carrying no new count.
     */
    void onGetTokenError(int code, String error, String message, int errorTimes);

    void onBindThirdPartSuccess();

    void onBindThirdPartError(String message);
}
