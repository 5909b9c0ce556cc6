/*
 * Declares an empty subclass, so all behaviour is inherited from WXCallbackActivity.
 */
package com.zennomex.hippiusTest.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
