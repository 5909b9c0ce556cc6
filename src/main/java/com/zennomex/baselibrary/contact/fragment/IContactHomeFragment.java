/*
 * Home-screen view contract: receives the built contact list on success, or an error message.
 */
package com.zennomex.baselibrary.contact.fragment;

import com.zennomex.baselibrary.bean.ContactBean;

import java.util.ArrayList;

public interface IContactHomeFragment extends IBaseSelectFragment {
    void onMainContactList(boolean result, ArrayList<ContactBean> contactBeans, String info);
}
