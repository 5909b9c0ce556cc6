/*
 * Drives three tools reached from a group's chat info: mute, notices and the QR code. Each tool is
 * checked through the gateway's stored group data or through the decoded image, not only through
 * its widgets. Navigation and waiting come from ImStart, in the same order of calls as the other
 * IM tests: gateway first, then openGroupInfo, then next and open for each screen a click starts.
 */
package com.zennomex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.QRCodeUtil;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.gateway.Gateway;
import com.zennomex.im.activity.BannedActivity;
import com.zennomex.im.activity.BulletCreateActivity;
import com.zennomex.im.activity.BulletListActivity;
import com.zennomex.im.activity.GroupQrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From a group's chat info, the mute screen unmutes a member and mutes the whole
 * group; the notices screen lists the group's notices and posts a new one; the QR code screen
 * shows the code of the group's join link.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupToolsTest {

    /**
     * Takes the first entry of the groups array. The assertions rely on that entry being g-1,
     * whereas GroupSettingsTest looks the group up by id.
     */
    private static JsonObject g1(Gateway gateway) {
        return gateway.data("im").getAsJsonArray("groups").get(0).getAsJsonObject();
    }

    @Test
    public void muteTheGroupAndUnmuteAMember() {
        Gateway gateway = ImStart.gateway();
        Activity info = ImStart.openGroupInfo("Design team");
        // rlt_banned is the mute cell of the chat info screen.
        info.findViewById(R.id.rlt_banned).performClick();
        Activity banned = ImStart.open(ImStart.next());
        assertTrue(banned instanceof BannedActivity);
        RecyclerView list = banned.findViewById(R.id.rcv_list);
        assertTrue(ImStart.until(() -> ImStart.row(list, "Wang Fang") != null));

        // After the unmute, the bannedUsers array of g-1 drops to empty, so this member was the
        // only one muted in the gateway's data.
        ImStart.tap(ImStart.row(list, "Wang Fang"), "Un ban");
        assertTrue(ImStart.until(() -> g1(gateway).getAsJsonArray("bannedUsers").size() == 0));

        // The whole-group switch starts off. One click sets allBanned on the gateway and opens the
        // switch, and the per-member list becomes GONE.
        SwitchView all = banned.findViewById(R.id.switch_ban);
        assertFalse(all.isOpened());
        all.performClick();
        assertTrue(ImStart.until(() -> g1(gateway).get("allBanned").getAsBoolean()));
        assertTrue(all.isOpened());
        assertEquals(android.view.View.GONE, list.getVisibility());
    }

    @Test
    public void noticesListAndPost() {
        Gateway gateway = ImStart.gateway();
        Activity info = ImStart.openGroupInfo("Design team");
        // ll_bullet opens the notices list, which must show the group's existing notice from the
        // gateway.
        info.findViewById(R.id.ll_bullet).performClick();
        Activity notices = ImStart.open(ImStart.next());
        assertTrue(notices instanceof BulletListActivity);
        RecyclerView list = notices.findViewById(R.id.rcv_list);
        assertTrue(ImStart.until(() -> ImStart.row(list, "Design review moves to Friday 10:00.") != null));

        // iv_right in the notices header opens the screen that creates a notice.
        notices.findViewById(R.id.iv_right).performClick();
        Activity create = ImStart.open(ImStart.next());
        assertTrue(create instanceof BulletCreateActivity);
        ((EditText) create.findViewById(R.id.edt_bullet)).setText("Bring the printed mock-ups");
        create.findViewById(R.id.tv_right).performClick();

        // One notice existed before, so the posted one makes two and is stored last, at index 1.
        assertTrue(ImStart.until(() -> g1(gateway).getAsJsonArray("bulletins").size() == 2));
        assertEquals("Bring the printed mock-ups", g1(gateway).getAsJsonArray("bulletins").get(1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void qrCodeHoldsTheJoinLink() {
        ImStart.gateway();
        Activity info = ImStart.openGroupInfo("Design team");
        info.findViewById(R.id.lyt_barcode).performClick();
        Activity qr = ImStart.open(ImStart.next());
        assertTrue(qr instanceof GroupQrCodeActivity);
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        // The code image is set asynchronously, so the wait is for a BitmapDrawable to appear.
        assertTrue(ImStart.until(() -> code.getDrawable() instanceof BitmapDrawable));

        // The bitmap is decoded back with zxing, so the check is on the code's content: the join
        // link of group g-1.
        assertEquals("hippius://group/join?gid=g-1", QRCodeUtil.syncDecodeQRCode(((BitmapDrawable) code.getDrawable()).getBitmap()));
    }
}
