/*
 * Opens a private chat the way any caller does, through HandIM.startConversation from a plain
 * Activity, and follows it into its settings. The checks cover the title, the partner's unit
 * loaded from the gateway, the pin stored in HandIM's local user cache, and the intent that starts
 * a new group. A second test rebuilds the chat activity to check that its partner survives the
 * saved-state round trip.
 */
package com.zennomex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.im.activity.ConversationActivity;
import com.zennomex.im.activity.GroupCreateActivity;
import com.zennomex.im.activity.PrivateInfoActivity;
import com.zennomex.im.model.SimpleUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * A private chat shows its partner's unit from the gateway; its settings pin the chat
 * in the local conversation cache and start a group with the partner.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    @Test
    public void settingsPinTheChatAndStartAGroupWithThePartner() {
        ImStart.gateway();
        // a screen that opens the chat, as the messages list or a search result does
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The chat intent is only recorded here; next and open take and build it.
        HandIM.getInstance().startConversation(caller, "u1002", "Zhou Min", 1, null);
        Activity chat = ImStart.open(ImStart.next());
        TextView unit = chat.findViewById(R.id.tv_sub_title);
        assertEquals("Zhou Min", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // The title comes at once from the name passed in, while the unit subtitle is filled only
        // after the gateway lookup, so it is polled.
        assertTrue(ImStart.until(() -> "Zennomex Labs/Research".equals(unit.getText().toString())));

        chat.findViewById(R.id.iv_right).performClick();
        Activity settings = ImStart.open(ImStart.next());
        assertTrue(settings instanceof PrivateInfoActivity);
        assertEquals("Zhou Min", ((TextView) settings.findViewById(R.id.tv_name)).getText().toString());
        SwitchView pin = settings.findViewById(R.id.switch_top);
        // The pin takes effect without waiting: right after the click, the switch is opened and
        // HandIM's cached entry for u1002 has its toTop set to "Y".
        pin.performClick();
        assertTrue(pin.isOpened());
        SimpleUserInfo cached = HandIM.getInstance().getUserInfo("u1002", null);
        assertEquals("Y", cached.getToTop());

        // iv_group_add records a start of GroupCreateActivity. The intent is only inspected: it
        // must carry the partner as the first preselected employee under default_select_list.
        settings.findViewById(R.id.iv_group_add).performClick();
        Intent create = ImStart.next();
        assertEquals(GroupCreateActivity.class.getName(), create.getComponent().getClassName());
        ArrayList<UnitInfo.Employee> preset = create.getParcelableArrayListExtra("default_select_list");
        assertEquals("u1002", preset.get(0).getUserId());
    }

    /** Recreated, as on a rotation, the chat still knows its partner. */
    @Test
    public void recreatedChatKeepsItsPartner() {
        ImStart.gateway();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HandIM.getInstance().startConversation(caller, "u1002", "Zhou Min", 1, null);
        // The activity is built directly from the intent so that the controller stays at hand;
        // recreate destroys it and rebuilds it from its saved state.
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, ImStart.next()).setup();
        chat.recreate();
        assertEquals("Zhou Min", ((TextView) chat.get().findViewById(R.id.tv_title)).getText().toString());
    }
}
