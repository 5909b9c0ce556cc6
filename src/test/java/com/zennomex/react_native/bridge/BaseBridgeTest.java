package com.zennomex.react_native.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.react_native.RnBundle;
import com.zennomex.react_native.RnStart;
import com.zennomex.react_native.activity.ReactNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J113: the bundle's BaseBridge gives the session and the sub-app's organization, and closes its screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseBridgeTest {

    @Test
    public void baseInfoAndClose() throws Exception {
        ReactNativeActivity activity = RnStart.open(RnBundle.script("Leave"));
        View root = activity.getWindow().getDecorView();
        BaseBridge base = RnStart.module(root, BaseBridge.class);

        RnStart.Result info = new RnStart.Result();
        base.getBaseInfo(info);
        ReadableMap map = (ReadableMap) RnStart.await(info).value;
        assertEquals(Hippius.getAccessToken(), map.getString("token"));
        assertEquals(HomeStart.USER_ID, map.getString("userId"));
        assertEquals(Constants.BASE_URL, map.getString("baseUrl"));
        assertEquals("org-1", map.getString("tenantId"));
        assertEquals("Zennomex HQ", map.getString("tenantName"));

        base.closeRNView();
        assertTrue(RnStart.until(activity::isFinishing));
    }
}
