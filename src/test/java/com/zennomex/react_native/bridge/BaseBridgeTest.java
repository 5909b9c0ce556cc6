package com.zennomex.react_native.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.gateway.Gateway;
import com.zennomex.react_native.RnBundle;
import com.zennomex.react_native.RnStart;
import com.zennomex.react_native.activity.ReactNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J113: the bundle's BaseBridge gives the session and the launch's args, and closes its screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseBridgeTest {

    @Test
    public void baseInfoAndClose() throws Exception {
        Gateway gateway = Gateway.start();
        String token = gateway.issueToken("+86-13800000000");
        Hippius.setAccessToken(token);
        SPConfig.putString("sp_userid", "u-1001");
        ReactNativeActivity activity = RnStart.open("Leave", RnBundle.script("Leave"), "{\"from\":\"test\"}");
        View root = activity.getWindow().getDecorView();
        BaseBridge base = RnStart.module(root, BaseBridge.class);

        RnStart.Result info = new RnStart.Result();
        base.getBaseInfo(info);
        ReadableMap map = (ReadableMap) RnStart.await(info).value;
        assertEquals(token, map.getString("token"));
        assertEquals("u-1001", map.getString("userId"));
        assertEquals(gateway.baseUrl(), map.getString("baseUrl"));
        assertEquals("test", map.getMap("argsExtra").getString("from"));

        base.closeRNView();
        assertTrue(RnStart.until(activity::isFinishing));
    }
}
