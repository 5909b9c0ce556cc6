/*
 * Drives tag-group editing from the external contacts list and checks each action against the
 * gateway's contacts/external/tagGroups array rather than only the screen. Group rows in the
 * manage page are found by view tags equal to group ids (grp-1, grp-2), and group() finds a server
 * group by its name. The steps run in order: a tag is added to one group, another group is
 * deleted, then a new group is made in the edit page. Each step waits for the server state to
 * change before it asserts.
 */
package com.zennomex.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennomex.contacts.ContactsApp;
import com.zennomex.contacts.R;
import com.zennomex.gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The external contacts' tag management (TagManageActivity, from the list's header) adds
 * a tag to a group inline and deletes a group; a new group with its tags is made in
 * TagEditActivity. Each change is kept on the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class TagGroupsTest {

    /**
     * Scans tagGroups in order and returns the first group whose groupName matches, or null when
     * none does; the delete step relies on that null. A group without groupName would make
     * getAsString throw, because Gson's get returns null for an absent member.
     */
    private static JsonObject group(Gateway gateway, String name) {
        for (JsonElement e : gateway.data("contacts").getAsJsonObject("external").getAsJsonArray("tagGroups")) {
            if (name.equals(e.getAsJsonObject().get("groupName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Sets the text, then sends an Enter key down and up, so the field's key handling sees a full
     * press of Enter.
     */
    private static void enter(EditText edit, String text) {
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void addTagDeleteGroupAndMakeANewGroup() {
        Gateway gateway = ContactsApp.gateway();
        ExternalContactActivity list = Robolectric.buildActivity(ExternalContactActivity.class).setup().get();
        list.findViewById(com.zennomex.baselibrary.R.id.iv_right).performClick();
        TagManageActivity manage = ContactsApp.next();
        View root = manage.getWindow().getDecorView();
        // Seeing "Relation" means the groups have loaded, so the rows looked up by tag below
        // exist.
        ContactsApp.until(() -> ContactsApp.text(root, "Relation") != null);
        ContactsApp.screenshot(manage, "tag_manage");

        LinearLayout groups = manage.findViewById(R.id.ll_group_container);
        enter(groups.findViewWithTag("grp-1").findViewById(R.id.edt), "Partner");
        // The condition expects three tags, so Relation holds two before the add and the new tag
        // lands at index 2. The server must also have given it a tagId.
        ContactsApp.until(() -> group(gateway, "Relation").getAsJsonArray("tagList").size() == 3);
        JsonArray relation = group(gateway, "Relation").getAsJsonArray("tagList");
        assertEquals("Partner", relation.get(2).getAsJsonObject().get("tagName").getAsString());
        assertTrue(relation.get(2).getAsJsonObject().has("tagId"));

        groups.findViewWithTag("grp-2").findViewById(R.id.ll_delete).performClick();
        // Deleting a group asks for confirmation first. The latest dialog is that prompt, and OK
        // carries out the delete.
        ContactsApp.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        ContactsApp.until(() -> group(gateway, "Region") == null);
        assertNull(group(gateway, "Region"));
        // The row must leave the container as well as the server, or findViewWithTag would still
        // find grp-2.
        assertNull(groups.findViewWithTag("grp-2"));

        manage.findViewById(com.zennomex.baselibrary.R.id.tv_right).performClick();
        TagEditActivity edit = ContactsApp.next();
        ((EditText) edit.findViewById(R.id.edt_group_input)).setText("Level");
        // The group name is only set as text. The tag goes through Enter so it is added as an item
        // before saving.
        enter(edit.findViewById(R.id.edt_item_input), "VIP");
        ContactsApp.settle();
        ContactsApp.screenshot(edit, "tag_edit");
        edit.findViewById(com.zennomex.baselibrary.R.id.tv_right).performClick();
        // Saving finishes the edit page. Waiting for isFinishing means the save has returned
        // before the new group is read from the gateway.
        ContactsApp.until(edit::isFinishing);
        assertEquals("VIP", group(gateway, "Level").getAsJsonArray("tagList").get(0).getAsJsonObject().get("tagName").getAsString());
    }
}
