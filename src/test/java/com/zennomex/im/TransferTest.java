/*
 * Runs the owner-transfer flow under Robolectric against the gateway ImStart provides. The test
 * opens a group's info page and waits for its members to load, taps the transfer row, and checks
 * the screen that starts is GroupTransferActivity. It then taps a member on that list and polls
 * the gateway's im data until the group's createdBy is that member and the screen has finished.
 */
package com.zennomex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zennomex.gateway.Gateway;
import com.zennomex.im.activity.GroupTransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The owner's transfer screen, opened from the chat info, lists the other members and makes
 * the tapped one the group's owner on the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Test
    public void tappedMemberBecomesTheOwner() {
        Gateway gateway = ImStart.gateway();
        Activity info = ImStart.openGroupInfo("Design team");
        // the group's info has come (its member strip ends in Invite)
        assertTrue(ImStart.until(() -> ImStart.find(info.findViewById(R.id.ll_group_member_container), "Invite") != null));
        info.findViewById(R.id.rlt_re_group).performClick();
        // ImStart.next() gives the intent the tap started, and open turns it into a running
        // activity.
        Activity transfer = ImStart.open(ImStart.next());
        assertTrue(transfer instanceof GroupTransferActivity);
        RecyclerView list = transfer.findViewById(R.id.rcv_list);
        assertTrue(ImStart.until(() -> ImStart.row(list, "Chen Hao") != null));
        // Only the other members are listed, so Lin Wei has no row at all.
        assertNull(ImStart.row(list, "Lin Wei"));

        ImStart.row(list, "Chen Hao").performClick();

        // g1 is fetched once, before the transfer lands. Polling it only works because the gateway
        // changes that same object in place.
        JsonObject g1 = gateway.data("im").getAsJsonArray("groups").get(0).getAsJsonObject();
        assertTrue(ImStart.until(() -> "u2001".equals(g1.get("createdBy").getAsString())));
        assertTrue(ImStart.until(transfer::isFinishing));
        // The screen finishing does not undo the change: createdBy still names the tapped member
        // afterwards.
        assertEquals("u2001", g1.get("createdBy").getAsString());
    }
}
