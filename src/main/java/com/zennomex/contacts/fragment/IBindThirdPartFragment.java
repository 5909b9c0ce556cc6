/*
 * Callbacks reporting the loaded bound third-party accounts and the outcome of unbinding and
 * binding one; every failure path carries its error message.
 */
package com.zennomex.contacts.fragment;

import com.zennomex.baselibrary.bean.BindThirdPartInfo;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IBindThirdPartFragment extends IBaseFragment {
    void onThirdPartInfos(ArrayList<BindThirdPartInfo> bindThirdPartInfos);

    void onThirdPartError(String errorMsg);

    void onUnBindSuccess();

    void onUnBindError(String errorMsg);

    void onBindThirdPartSuccess();

    void onBindThirdPartError(String errorMsg);
}
