/*
 * Contract for a micro-login module: it receives a context, a result callback and an
 * IIntuneProvider, then login starts the flow.
 */
package com.zennomex.loginbaselibrary;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.communication.IIntuneProvider;

public interface IMicroLoginProvider extends IProvider {

    void login();

    void onCreateView(Context activity);

    void setCallback(IMicroLoginCallback callback);

    void setIntuneProvider(IIntuneProvider intuneProvider);
}
