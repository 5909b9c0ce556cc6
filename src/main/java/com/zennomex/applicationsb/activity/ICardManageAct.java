/*
 * Callback contract that CardManageActivity implements to learn the result of saving the card
 * order.
 */
package com.zennomex.applicationsb.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * 桌面卡片管理
 */

public interface ICardManageAct extends IBaseActivity {

    void onSortMenuSuccess(boolean isOk, String msg);
}
