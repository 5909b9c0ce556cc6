/*
 * Subclasses the Umeng DingCallBack without adding or overriding any members.
 */
package com.zennomex.hippius.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
