/*
 * Provider contract with a single callback that receives an error report: method, code, message,
 * description and whether recovery is enabled.
 */
package com.zennomex.baselibrary.communication;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IIntuneProvider extends IProvider {

    void onADALError(String strMethod, String strCode, String strMSG, String strDescription, boolean recoveryEnabled);
}
