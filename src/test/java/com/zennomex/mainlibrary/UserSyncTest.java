/*
 * Launches home and waits for three results of its start-up calls: the tenant profiles in the
 * Hippius config, and the survey and language entries for the account in the gateway's "home"
 * data. It checks the language sent, the two tenants and their copy in preferences. It then posts
 * a master-tenant change and expects another service to be started.
 */
package com.zennomex.mainlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.rxbus.MasterTenantUpdateEvent;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.gateway.Gateway;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * At its start the home screen sets the back-end language, reports for the user survey and
 * keeps the user's tenant profiles; a change of master tenant fetches the splash ads again.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSyncTest {

    @Test
    public void languageSurveyAndTenantsSynced() {
        Gateway gateway = HomeStart.gateway();
        HomeStart.launch();
        JsonObject home = gateway.data("home");
        // The three conditions are polled together because the start-up calls can finish in any
        // order.
        assertTrue(HomeStart.until(() -> Hippius.getConfig("tenant_user_info") != null
                && home.getAsJsonObject("surveys").has(HomeStart.ACCOUNT)
                && home.getAsJsonObject("languages").has(HomeStart.ACCOUNT)));
        assertEquals("en_US", home.getAsJsonObject("languages").get(HomeStart.ACCOUNT).getAsString());
        ArrayList<TenantUserInfo> tenants = Hippius.getConfig("tenant_user_info");
        assertEquals(2, tenants.size());
        // The preference key is the prefix plus HomeStart.USER_ID, so the profiles are stored per
        // user.
        assertTrue(SPConfig.getString("sp_user_tenant_info" + HomeStart.USER_ID, "").contains("Partner Co"));

        // Drains every queued service intent, so the check after the event can only see a service
        // started after it.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the ads download started at home start
        }
        RxBus.get().post(new MasterTenantUpdateEvent("7"));
        // Any newly started service satisfies this wait; its class is not checked.
        assertTrue(HomeStart.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null));
    }
}
