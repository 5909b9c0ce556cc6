/*
 * Clears preferences and launches home on a fresh gateway, then gives consent. It then registers
 * the device through the ARouter message provider and inspects the registration the gateway
 * recorded.
 */
package com.zennomex.pushlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.AgreePrivacyEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.HomeStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Once the user agrees to the privacy terms, the messages module starts push (JPush on this
 * device); registering the device, as login does through the message provider, hands the server
 * the push service and its token for the device id the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegisterTest {

    @Test
    public void agreeingToPrivacyStartsPushAndLoginRegistersTheDevice() {
        // Empty preferences mean consent is not yet given and the device id can only come from
        // this launch.
        SPConfig.clearAll();
        Gateway gateway = HomeStart.gateway();
        HomeStart.launch();
        String deviceId = SPConfig.getString("sp_device_id_from_server", null);

        SPConfig.putBoolean("sp_agree_privacy", true);
        // Both the stored preference and the bus event are set before push is expected to start.
        RxBus.get().post(new AgreePrivacyEvent(true));
        // An always-true condition just gives the main looper one turn, so subscribers handle the
        // event.
        HomeStart.until(() -> true);
        ARouter.getInstance().navigation(IMessageProvider.class).registerDevice(deviceId);

        JsonObject devices = gateway.data("push").getAsJsonObject("devices");
        // Polls until an entry keyed by the server's device id appears; on failure the message
        // prints the entries.
        assertTrue(devices.toString(), HomeStart.until(() -> devices.has(deviceId)));
        JsonObject registration = devices.getAsJsonObject(deviceId);
        assertEquals("JPUSH", registration.get("pushServiceCode").getAsString());
        // Only the token's length is checked, not its value.
        assertEquals(19, registration.get("thirdpartyDevId").getAsString().length());
        assertEquals(HomeStart.ACCOUNT, registration.get("account").getAsString());
        // With a default of true, a missing key keeps failing until the flag is written as false.
        assertTrue(HomeStart.until(() -> !SPConfig.getBoolean("sp_re_register_push_failed", true)));
    }
}
