/*
 * Provider contract that is handed the AccessToken after a login; the implementation reports a
 * Boolean outcome through the supplied callback.
 */
package com.zennomex.baselibrary.communication;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.ResultCallback;
import com.zennomex.baselibrary.bean.AccessToken;

public interface IPluginLoginProvider extends IProvider {
    void onLoginSuccess(AccessToken accessToken, ResultCallback<Boolean> resultCallback);
}
