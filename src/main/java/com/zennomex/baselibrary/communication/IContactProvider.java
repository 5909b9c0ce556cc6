/*
 * Provider contract through which callers get the contact and "me" screens as BaseFragment
 * instances.
 */
package com.zennomex.baselibrary.communication;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.zennomex.baselibrary.fragment.BaseFragment;

public interface IContactProvider extends IProvider {

    BaseFragment getContactFragment();

    BaseFragment getMeFragment();
}
