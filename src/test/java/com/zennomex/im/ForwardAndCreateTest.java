/*
 * Covers the contact-pick flows that end in a send, an invite or a new group. Each test opens the
 * picking screen through its route or starter and feeds the pick straight into onUserResult
 * instead of tapping through a list. It then checks either the dialog shown or the group data the
 * gateway kept. ImStart.open builds each activity from the intent the route started.
 */
package com.zennomex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.gateway.Gateway;
import com.zennomex.im.activity.GroupCreateActivity;
import com.zennomex.im.activity.MsgResendContactActivity;
import com.zennomex.im.activity.TenantSelectActivity;
import com.zennomex.messages.MessagesStart;
import com.zennomex.messages.fragment.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * A web page's forward to picked contacts (route /him/msgresendcontactact) takes up
 * to nine people; the invite cell of a chat info adds the picked people to the group on the
 * gateway; the web bridge's group creation (route /him/group_create_act) creates the group of the
 * picked people and its owner, and hands it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardAndCreateTest {

    private static ArrayList<UnitInfo.Employee> people(int n) {
        ArrayList<UnitInfo.Employee> list = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            UnitInfo.Employee e = new UnitInfo.Employee();
            // User ids are zero-padded to two digits, so 1 gives u2001 and 10 gives u2010; the
            // first two people are named and the rest are numbered.
            e.setUserId("u20" + (i < 10 ? "0" : "") + i);
            e.setEmployeeId("emp-" + i);
            e.setName(i == 1 ? "Chen Hao" : i == 2 ? "Li Na" : "Person " + i);
            list.add(e);
        }
        return list;
    }

    @Test
    public void forwardTakesAtMostNinePeople() {
        ImStart.gateway();
        Bundle bundle = new Bundle();
        bundle.putString("coverUrl", "");
        bundle.putString("msgUrl", "https://zennomex.example/style");
        bundle.putString("title", "Style guide");
        bundle.putString("summary", "Colours and type");
        bundle.putString("tenantId", "org-1");
        bundle.putString("forward", "CURRENT_ENTERPRISE");
        ARouter.getInstance().build("/him/msgresendcontactact").with(bundle).navigation();
        MsgResendContactActivity forward = (MsgResendContactActivity) ImStart.open(ImStart.next());

        // Ten people is one over the limit, so the limit dialog is shown instead of the send
        // dialog.
        forward.onUserResult(people(10));
        ImStart.idle();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(ImStart.texts(limit.getWindow().getDecorView()).contains("At most 9 can be selected"));
        limit.dismiss();

        forward.onUserResult(people(2));
        ImStart.idle();
        Dialog send = ShadowDialog.getLatestDialog();
        // Checking that this is a different dialog object shows the second pick opened a new
        // dialog, and the test is not reading the limit dialog again.
        assertTrue(send != limit);
        assertTrue(ImStart.texts(send.getWindow().getDecorView()).contains("Style guide"));
    }

    @Test
    public void inviteFromChatInfoAddsThePickedPeople() {
        Gateway gateway = ImStart.gateway();
        Activity info = ImStart.openGroupInfo("Design team");
        View strip = info.findViewById(R.id.ll_group_member_container);
        assertTrue(ImStart.until(() -> ImStart.find(strip, "Invite") != null));
        ImStart.tap(strip, "Invite");
        GroupCreateActivity invite = (GroupCreateActivity) ImStart.open(ImStart.next());

        UnitInfo.Employee zhang = new UnitInfo.Employee();
        zhang.setUserId("u2005");
        zhang.setEmployeeId("emp-5");
        zhang.setName("Zhang Lei");
        ArrayList<UnitInfo.Employee> picked = new ArrayList<>();
        picked.add(zhang);
        invite.onUserResult(picked);

        // getAsJsonArray returns the gateway's own array, not a copy, so polling its size sees the
        // invite arrive; five members are expected once the invitee is in.
        JsonArray members = gateway.data("im").getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("members");
        assertTrue(ImStart.until(() -> members.size() == 5));
        assertTrue(members.toString().contains("u2005"));
    }

    @Test
    public void bridgeRouteCreatesTheGroupAndHandsItBack() {
        Gateway gateway = ImStart.gateway();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Started for result with request code 7 from a plain activity, with two people
        // preselected.
        ARouter.getInstance().build("/him/group_create_act")
                .withString("ownerUserId", ImStart.USER_ID)
                .withParcelableArrayList("default_select_list", people(2))
                .withInt("action", 0)
                .withBoolean("fromIMBridge", true)
                .navigation(page, 7);
        // A start for result lands in the for-result queue, so the intent is taken from there.
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        GroupCreateActivity create = (GroupCreateActivity) ImStart.open(started);

        // The pick of three includes the two preselected people, so the group gets three picked
        // members plus the owner.
        create.onUserResult(people(3));

        assertTrue(ImStart.until(create::isFinishing));
        IMGroupInfo made = shadowOf(create).getResultIntent().getParcelableExtra("GROUP_INFO");
        // The group name joins the picked names with 、 in pick order: Chen Hao, Li Na, Person 3.
        assertEquals("Chen Hao、Li Na、Person 3", made.getName());
        JsonObject kept = null;
        for (JsonElement e : gateway.data("im").getAsJsonArray("groups")) {
            // The created group is found on the gateway by the id handed back; kept stays null if
            // none matches.
            if (made.getId().equals(e.getAsJsonObject().get("id").getAsString())) {
                kept = e.getAsJsonObject();
            }
        }
        assertEquals(ImStart.USER_ID, kept.get("createdBy").getAsString());
        // the picked three and the owner
        assertEquals(4, kept.getAsJsonArray("members").size());
    }

    /** The tenant pick (the Messages tab's inner-group item) opens group creation in the tenant picked, where the group is made. */
    @Test
    public void pickATenantThenCreateTheGroupThere() {
        MessageFragment tab = MessagesStart.messageTab();
        TenantSelectActivity.startActivity(tab.getActivity());
        TenantSelectActivity pick = MessagesStart.started(TenantSelectActivity.class);
        RecyclerView tenants = pick.findViewById(R.id.rcv_list);
        assertTrue(ImStart.until(() -> ImStart.row(tenants, "Partner Co") != null));
        ImStart.row(tenants, "Partner Co").performClick();
        GroupCreateActivity create = MessagesStart.started(GroupCreateActivity.class);
        // Picking Partner Co passes its id, 7, as the tenantId extra to group creation.
        assertEquals("7", create.getIntent().getStringExtra("tenantId"));
        // the user is preset in the group
        assertEquals(1, create.getIntent().getParcelableArrayListExtra("default_select_list").size());

        create.onUserResult(people(2));
        JsonArray groups = MessagesStart.gateway.data("im").getAsJsonArray("groups");
        // The new group is recognised on the gateway by its organizationId field, which must carry
        // the picked tenant's id.
        assertTrue(ImStart.until(() -> groups.toString().contains("\"organizationId\":\"7\"")));
    }
}
