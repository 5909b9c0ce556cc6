/*
 * Defines the contract a login module implements and exposes through ARouter as an IProvider.
 * FragmentProvider calls each method and replaces any null fragment with an error screen.
 * Implementers must supply every fragment factory; mustStartFromLogin and setGlobalBaseUrl are
 * optional defaults.
 */
package com.zennomex.loginbaselibrary;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;

/**
 * 获取fragment,提供给module使用
 *
 */
public interface ILoginProvider extends IProvider {
    /**
     * 返回注册fragment
     * @return
     */
    BaseFragment getRegisterFragment();

    /**
     * 返回密码设置fragment
     */
    BaseFragment getPasswordSetFragment(String account, String authCode, String key, String keyFlx);

    /**
     * find password
     *
     * @return
     */
    BaseFragment getPasswordFindFragment();

    /**
     * reset password
     *
     * @return
     */
    BaseFragment getPasswordResetFragment(String key, String keyVal, String keyFlx);

    /**
     * 返回登录fragment
     * @return
     */
    BaseFragment getLoginFragment();

    /**
     * 返回指纹fragment
     *
     * @return
     */
    BaseFragment getFingerPrintFragment(int loginOrPass);

    /**
     * 返回图案密码fragment
     * @param loginOrPass
     * @return
     */
    BaseFragment getPatternFragment(int loginOrPass);

    /**
     * 返回第三方登录fragment
     * @param thirdPartInfo
     * @return
     */
    BaseFragment getThirdPartLoginFragment(ThirdPartInfo thirdPartInfo);

    /**
     * 是否必须从登录页启动
     *
     * @return
     */
    default boolean mustStartFromLogin() {
        // Modules that do not override this let the app start without first showing the login
        // page.
        return false;
    }

    /**
     * 设置global url
     */
    default void setGlobalBaseUrl() {

    }
}
