/*
 * Module startup logic that, once created, listens for logout events on the main thread and stops
 * the phone state listener through CallHelper whenever one arrives.
 */
package com.zennomex.contacts;

import com.zennomex.baselibrary.modules.BaseAppLogic;
import com.zennomex.baselibrary.rxbus.LogoutEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.contacts.service.CallHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ContactsAppLogic extends BaseAppLogic {


    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens after super.onCreate, so mApplication is available to the logout
        // handler.
        RxBus.get().register(LogoutEvent.class, AndroidSchedulers.mainThread(), this::logout);
    }

    private void logout(LogoutEvent logoutEvent) {
        //登出时停止电话监听
        CallHelper.stopPhoneStateListener(mApplication);
    }

}
