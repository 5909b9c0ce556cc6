/*
 * Declares the callbacks that MineCardStyleView fires for its settings rows and for a tap on a
 * menu application.
 */
package com.zennomex.contacts.widget;

import com.zennomex.baselibrary.bean.Application;

public interface IMineStyleEventListener {

    void startSafeFragment();

    void onInformationClick();

    void onPrivacyClick();

    void onLanguageChange();

    void onAboutClick();

    void onItemClick(Application application);
}
