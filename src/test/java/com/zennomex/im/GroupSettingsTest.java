/*
 * Robolectric tests of a group's chat info, driven through ImStart helpers that start the gateway,
 * open the screens behind started intents and poll with until. Each screen test opens the info
 * screen of the group named Design team, acts on it, then polls the gateway's im data through the
 * group helper. In that data, groups is an array of objects with id, name and members. The last
 * test calls GroupMembersListPresenter directly with an empty IMGroupInfo.
 */
package com.zennomex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.gateway.Gateway;
import com.zennomex.im.activity.ComplaintActivity;
import com.zennomex.im.activity.ComplaintDetailActivity;
import com.zennomex.im.activity.MemberRemoveActivity;
import com.zennomex.im.activity.ValueUpdateActivity;
import com.zennomex.im.presenter.GroupMembersListPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A group's chat info shows the group from the gateway; its name
 * opens the rename screen, whose new name the gateway keeps; its remove cell opens the member list
 * in delete mode, which leaves the owner out and removes a member on the gateway. A group without
 * its member map lists no one.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {

    /**
     * Linear search of the im groups array by id; returns null when no id matches, so chained
     * calls on a missing group throw a NullPointerException.
     */
    private static JsonObject group(Gateway gateway, String id) {
        for (JsonElement e : gateway.data("im").getAsJsonArray("groups")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void renameFromChatInfo() {
        Gateway gateway = ImStart.gateway();
        Activity info = ImStart.openGroupInfo("Design team");
        TextView name = info.findViewById(R.id.tv_group_name);
        TextView number = info.findViewById(R.id.tv_group_number);
        // The name is shown only after the gateway replies, so the test waits for it before
        // reading the member count.
        assertTrue(ImStart.until(() -> "Design team".equals(name.getText().toString())));
        assertEquals("4 members", number.getText().toString());

        name.performClick();
        // next() gives the intent the name click started, and open() builds that activity.
        Activity rename = ImStart.open(ImStart.next());
        assertTrue(rename instanceof ValueUpdateActivity);
        EditText value = rename.findViewById(R.id.edt_update_value);
        assertEquals("Design team", value.getText().toString());
        value.setText("Design guild");
        rename.findViewById(R.id.tv_right).performClick();

        // Saving is asynchronous; the wait ends once the stored name of group g-1 has changed on
        // the gateway.
        assertTrue(ImStart.until(() -> "Design guild".equals(group(gateway, "g-1").get("name").getAsString())));
    }

    @Test
    public void removeMemberLeavesTheOwnerOut() {
        Gateway gateway = ImStart.gateway();
        Activity info = ImStart.openGroupInfo("Design team");
        View strip = info.findViewById(R.id.ll_group_member_container);
        // The Remove cell appears only after the member strip has loaded.
        assertTrue(ImStart.until(() -> ImStart.find(strip, "Remove") != null));
        ImStart.tap(strip, "Remove");
        Activity remove = ImStart.open(ImStart.next());
        assertTrue(remove instanceof MemberRemoveActivity);
        RecyclerView list = remove.findViewById(R.id.rcv_list);
        assertTrue(ImStart.until(() -> ImStart.row(list, "Li Na") != null));
        // The owner's row is absent from the delete list while other members are listed.
        assertNull(ImStart.row(list, "Lin Wei"));

        View liNa = ImStart.row(list, "Li Na");
        View delete = liNa.findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();

        // The group starts with four members, so one removal leaves 3; the removed id u2002 is
        // gone and u1001 remains.
        assertTrue(ImStart.until(() -> group(gateway, "g-1").getAsJsonArray("members").size() == 3));
        assertFalse(group(gateway, "g-1").getAsJsonArray("members").toString().contains("u2002"));
        assertTrue(group(gateway, "g-1").getAsJsonArray("members").toString().contains("u1001"));
    }

    /** The report cell opens the reasons; one reason opens the report of the group, whose submit closes it. */
    @Test
    public void reportTheGroup() {
        ImStart.gateway();
        Activity info = ImStart.openGroupInfo("Design team");
        info.findViewById(R.id.rlt_complaint).performClick();
        Activity reasons = ImStart.open(ImStart.next());
        assertTrue(reasons instanceof ComplaintActivity);
        RecyclerView options = reasons.findViewById(R.id.rcv_complaint_options);
        // Taps the row holding the reason text; MessagesStart.started then returns the
        // ComplaintDetailActivity that was launched.
        ImStart.tap(ImStart.row(options, "该账号发布欺诈信息"), "该账号发布欺诈信息");
        Activity report = com.zennomex.messages.MessagesStart.started(ComplaintDetailActivity.class);
        assertEquals("Design team", ((TextView) report.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("该账号发布欺诈信息", ((TextView) report.findViewById(R.id.tv_reason)).getText().toString());

        report.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes the report screen asynchronously, so the test waits for isFinishing.
        assertTrue(ImStart.until(report::isFinishing));
    }

    @Test
    public void aGroupWithoutItsMemberMapListsNoOne() {
        GroupMembersListPresenter presenter = new GroupMembersListPresenter();
        // A new IMGroupInfo has no member map; getList still returns an empty list.
        presenter.init(new IMGroupInfo());
        assertTrue(presenter.getList(true, null).isEmpty());
    }
}
