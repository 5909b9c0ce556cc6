/*
 * Marker view type for a tenant message group screen. It adds no callbacks.
 */
package com.zennomex.messages.activity;

import com.zennomex.baselibrary.activity.IBaseActivity;

public interface ITenantMsgGroupActivity extends IBaseActivity {
}
