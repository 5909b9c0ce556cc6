/*
 * Posts startGroupConversation twice with the same two users. An owner id outside userList must
 * reach the fail callback with the exact message. An owner in the list must get the new group back
 * as the ok answer. That group is then matched by id in the gateway's im data, its name compared
 * with the stored one and checked for a member's name, and the gateway's request log must show the
 * group-creation POST.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page creates an IM group of the users it lists (IM off: the server call alone) and gets
 * the new group; an owner outside the list reaches the fail callback.
 */
@RunWith(RobolectricTestRunner.class)
public class IMBridgeTest {

    @Test
    public void createGroupOfListedUsers() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        JSONArray users = new JSONArray()
                .put(new JSONObject().put("userId", "u2002").put("name", "Li Lei").put("employeeId", "e-2002"))
                .put(new JSONObject().put("userId", "u3003").put("name", "Han Mei").put("employeeId", "e-3003"));
        page.post("IMBridge", "startGroupConversation", new JSONObject().put("userList", users).put("ownerUserId", "u9999"));
        assertEquals("ownerUserId must in userList", page.answer("fail"));

        page.post("IMBridge", "startGroupConversation", new JSONObject().put("userList", users).put("ownerUserId", "u2002"));
        JSONObject group = new JSONObject(page.answer("ok"));
        assertEquals("u2002", group.getString("createdBy"));
        JsonObject stored = null;
        // stored stays null if no group in the gateway has the returned id, and the next assertion
        // then throws.
        for (JsonElement e : page.gateway.data("im").getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(group.getString("id"))) {
                stored = e.getAsJsonObject();
            }
        }
        assertEquals(group.getString("name"), stored.get("name").getAsString());
        assertTrue(group.getString("name").contains("Li Lei"));
        // requests() lists calls as method and path, so this line proves the group was created
        // through the server.
        assertTrue(page.gateway.requests().contains("POST hipsmsg/v1/im/groups"));
    }
}
