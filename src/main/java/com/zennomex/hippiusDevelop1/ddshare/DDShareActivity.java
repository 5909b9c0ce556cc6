/*
 * Declares an empty subclass; every behaviour is inherited from DingCallBack.
 */
package com.zennomex.hippiusDevelop1.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
