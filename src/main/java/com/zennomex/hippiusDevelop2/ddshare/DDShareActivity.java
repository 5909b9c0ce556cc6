/*
 * Empty DingCallBack subclass; the class body adds nothing to inherited behaviour.
 */
package com.zennomex.hippiusDevelop2.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
