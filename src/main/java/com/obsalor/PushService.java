/*
 * Subclasses JPush's JCommonService without adding members or overrides.
 */
package com.obsalor;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
