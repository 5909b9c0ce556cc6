/*
 * An ARouter-registered provider that gives out the contacts module's fragments, creating a new
 * ContactFragment or MeFragment on every call.
 */
package com.zennomex.contacts;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.zennomex.baselibrary.communication.IContactProvider;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.contacts.fragment.ContactFragment;
import com.zennomex.contacts.fragment.MeFragment;

@Route(path = "/contacts/contactprovider")
public class ContactProvider implements IContactProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public BaseFragment getContactFragment() {
        return ContactFragment.newInstance();
    }

    @Override
    public BaseFragment getMeFragment() {
        return MeFragment.newInstance();
    }
}
