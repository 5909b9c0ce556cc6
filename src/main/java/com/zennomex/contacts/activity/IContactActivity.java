/*
 * Declares one callback through which a screen receives a success flag, a UnitInfo and a message.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.UnitInfo;

public interface IContactActivity extends IBaseActivity {
  /**
   * 用户归属机构信息
   */
  void onUnitInfo(boolean success, UnitInfo unitInfo, String message);
}
