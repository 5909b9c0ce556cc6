/*
 * Empty DingCallBack subclass in the poc package; it adds no behaviour.
 */
package com.zennomex.hippiusDevelop1.poc.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
