/*
 * Calls BaseBridge's native methods straight from the test, in the order a bundle would use them:
 * read the base info, open the tenant contact picker, then close the screen. Each result comes
 * back through an RnStart.Result passed in as the promise and is read after RnStart.await. The
 * picker step is a round trip. The bridge starts ContactSelectActivity for a result. The test then
 * plays the user's choice on the picker and feeds the picker's result intent back to the React
 * activity.
 */
package com.zennomex.react_native.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.JsonParser;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.contact.ContactSelectActivity;
import com.zennomex.gateway.Gateway;
import com.zennomex.mainlibrary.HomeStart;
import com.zennomex.react_native.RnBundle;
import com.zennomex.react_native.RnStart;
import com.zennomex.react_native.activity.ReactNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The bundle's BaseBridge gives the session and the sub-app's organization, picks people of
 * that organization in the contact picker, and closes its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseBridgeTest {

    @Test
    public void baseInfoAndClose() throws Exception {
        Gateway gateway = HomeStart.gateway();
        // Adds a tenant user for the signed-in account to the gateway's home data before the
        // screen opens. Its tenantId, and the name and employeeNum values in its propertyList, are
        // what getBaseInfo must report.
        gateway.data("home").getAsJsonObject("tenantUsers").getAsJsonArray(HomeStart.ACCOUNT).add(JsonParser.parseString(
                "{\"tenantId\":\"org-1\",\"employeeId\":\"E1001\",\"propertyList\":[{\"propertyKey\":\"name\",\"propertyValue\":[{\"name\":\"Lin Wei\"}]},"
                + "{\"propertyKey\":\"employeeNum\",\"propertyValue\":[{\"name\":\"Z0001\"}]}]}"));
        // The screen opens on this same gateway, which is what lets the bridge see the tenant user
        // added above.
        ReactNativeActivity activity = RnStart.open(gateway, RnBundle.script("Leave"));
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
        // Both values come from the propertyList: each is the name of the first propertyValue
        // under the keys name and employeeNum.
        assertEquals("Lin Wei", map.getString("employeeName"));
        assertEquals("Z0001", map.getString("employeeNum"));

        // limitNum 2 is the largest number of people the picker may return; the test later picks
        // only one, which stays within it.
        WritableNativeMap limit = new WritableNativeMap();
        limit.putInt("limitNum", 2);
        RnStart.Result picked = new RnStart.Result();
        base.openTenantContact(limit, picked);
        // The bridge must have started the contact picker. Its start intent carries the sub-app's
        // tenantId, org-1, so only that organization's people are offered.
        ContactSelectActivity picker = RnStart.next(ContactSelectActivity.class);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("org-1", asked.getStringExtra("tenantId"));
        UnitInfo.Employee employee = new UnitInfo.Employee();
        employee.setUserId("u2002");
        employee.setEmployeeId("E2002");
        employee.setName("Chen Jie");
        // onUserResult sets the picker's result intent. Under Robolectric a result is not
        // delivered between activities by itself, so the test hands it back to the React activity
        // as RESULT_OK.
        picker.onUserResult(new ArrayList<>(Collections.singletonList(employee)));
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The promise resolves with an array holding one map per chosen employee, each with at
        // least employeeId and name.
        ReadableArray chosen = (ReadableArray) RnStart.await(picked).value;
        assertEquals(1, chosen.size());
        assertEquals("E2002", chosen.getMap(0).getString("employeeId"));
        assertEquals("Chen Jie", chosen.getMap(0).getString("name"));

        // The test polls isFinishing with RnStart.until rather than checking at once, in case the
        // finish is posted for later.
        base.closeRNView();
        assertTrue(RnStart.until(activity::isFinishing));
    }
}
