/*
 * Declares one callback reporting a result with message and tag.
 */
package com.zennomex.contacts.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

public interface IMasterTenantSetActivity extends IBaseActivity {
  void onMasterSet(boolean success, String message, String tag);
}
