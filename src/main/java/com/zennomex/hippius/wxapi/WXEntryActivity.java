/*
 * Declares an empty subclass, so all behaviour comes from WXCallbackActivity.
 */
package com.zennomex.hippius.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
