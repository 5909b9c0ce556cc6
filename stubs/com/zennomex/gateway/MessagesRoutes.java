/*
 * Stand-in for the gateway's message-group (channel) endpoints that the messages module calls
 * (messages/net/ApiService): the user's groups with unread messages, paging a group's messages,
 * read flags, sending, deleting, collecting, group menus, channel lists and subscriptions, channel
 * detail and do-not-disturb, message and IM searches, and the web-login QR code steps. Answers are
 * computed from the "messages" part of stubs/gateway-data.json and the signed-in user; writes are
 * kept in memory until the gateway's reset. Ids travel as given (no primary-key encryption is
 * configured).
 */
package com.zennomex.gateway;

import static com.zennomex.gateway.Gateway.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class MessagesRoutes {

    public static void register(Gateway gateway) {
        gateway.route("GET", "hipsmsg/v1/appMessages/user/group", r -> userGroups(gateway, r));
        gateway.route("GET", "hipsmsg/v1/appMessages/user/group/([^/]+)", r -> groupDetail(gateway, r, r.group(1)));
        gateway.route("GET", "hipsmsg/v1/appMessages/user/lazyload", r -> lazyload(gateway, r));
        gateway.route("PUT", "hipsmsg/v1/appMessages/user/read-flag/all", r -> readAll(gateway, r));
        gateway.route("PATCH", "hipsmsg/v1/appMessages/user/read-flag/([^/]+)", r -> read(gateway, r, r.group(1)));
        gateway.route("POST", "hipsmsg/v1/appMessages/user/send", r -> send(gateway, r));
        gateway.route("DELETE", "hipsmsg/v1/appMessages/user/([^/]+)", r -> delete(gateway, r, r.group(1)));
        gateway.route("GET", "hipsmsg/v1/appGroupMenu/getGroupMenu", r -> groupMenu(gateway, r));
        gateway.route("POST", "hipsmsg/v1/appGroupMenu/sendGroupMenuMsg", r -> menuMessage(gateway, r));
        gateway.route("POST", "hipsmsg/v1/im/message_collect", r -> collect(gateway, r));
        gateway.route("GET", "hipsmsg/v1/im/message_collect", r -> collections(gateway, r));
        gateway.route("DELETE", "hipsmsg/v1/im/message_collect", r -> unCollect(gateway, r));
        gateway.route("GET", "hipsmsg/v1/message/group/self/viewUrl", r -> viewUrl(gateway, r));
        gateway.route("GET", "hipsmsg/v1/message/group/self/all", r -> channels(gateway, r, false));
        gateway.route("GET", "hipsmsg/v1/message/group/self/me", r -> channels(gateway, r, true));
        gateway.route("GET", "hipsmsg/v1/message/group/self/subscribe", r -> subscribe(gateway, r));
        gateway.route("POST", "hipsmsg/v1/push/setting/dnd", r -> dnd(gateway, r));
        gateway.route("POST", "hipsmsg/v1/message/group/self/queryHistoryMessage", r -> history(gateway, r));
        gateway.route("GET", "hipsmsg/v1/im/groups/search", r -> imGroups(gateway, r));
        gateway.route("POST", "hipsmsg/v1/im/histories/main", r -> imHistories(gateway, r));
        gateway.route("POST", "oauth/api/user/scanCode", r -> scanCode(gateway, r));
    }

    private static JsonObject data(Gateway gateway) {
        return gateway.data("messages");
    }

    /** The signed-in user's id (login accounts), or null. */
    private static String userId(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        if (account == null) {
            return null;
        }
        JsonObject accounts = gateway.data("login").getAsJsonObject("accounts");
        return accounts.has(account) ? accounts.getAsJsonObject(account).get("userId").getAsString() : null;
    }

    /** The array stored for the user under key, made when missing. */
    private static JsonArray userArray(Gateway gateway, String key, String userId) {
        JsonObject map = data(gateway).getAsJsonObject(key);
        if (!map.has(userId)) {
            map.add(userId, new JsonArray());
        }
        return map.getAsJsonArray(userId);
    }

    private static JsonObject userReads(Gateway gateway, String userId) {
        JsonObject reads = data(gateway).getAsJsonObject("reads");
        if (!reads.has(userId)) {
            reads.add(userId, new JsonObject());
        }
        return reads.getAsJsonObject(userId);
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject group(Gateway gateway, String groupId) {
        for (JsonElement e : data(gateway).getAsJsonArray("groups")) {
            if (e.getAsJsonObject().get("groupId").getAsString().equals(groupId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A compulsory channel, or one the user subscribed to. */
    private static boolean subscribed(Gateway gateway, String userId, JsonObject group) {
        return group.get("compelSubscribe").getAsBoolean()
                || contains(userArray(gateway, "subscriptions", userId), group.get("groupId").getAsString());
    }

    /** The group's messages that the user has not deleted, oldest first. */
    private static List<JsonObject> messages(Gateway gateway, String userId, String groupId) {
        JsonArray deleted = userArray(gateway, "deleted", userId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data(gateway).getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("groupId").getAsString().equals(groupId) && !contains(deleted, m.get("messageId").getAsString())) {
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject message(Gateway gateway, String messageId) {
        for (JsonElement e : data(gateway).getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("messageId").getAsString().equals(messageId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int indexOf(List<JsonObject> messages, String messageId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).get("messageId").getAsString().equals(messageId)) {
                return i;
            }
        }
        return -1;
    }

    /** Messages after the user's last read one. */
    private static int unread(Gateway gateway, String userId, String groupId) {
        List<JsonObject> messages = messages(gateway, userId, groupId);
        String lastRead = str(userReads(gateway, userId), groupId);
        return lastRead == null ? messages.size() : messages.size() - 1 - indexOf(messages, lastRead);
    }

    private static JsonObject groupInfo(Gateway gateway, String userId, JsonObject group) {
        String groupId = group.get("groupId").getAsString();
        JsonObject info = new JsonObject();
        for (String key : new String[]{"groupId", "groupCode", "groupName", "groupDescription", "tenantId", "tenantName", "compelSubscribe", "letter"}) {
            info.add(key, group.get(key));
        }
        info.addProperty("subscribed", contains(userArray(gateway, "subscriptions", userId), groupId));
        info.addProperty("dnd", contains(userArray(gateway, "dnd", userId), groupId));
        info.addProperty("unreadMessageCount", unread(gateway, userId, groupId));
        info.addProperty("lastReadMessageId", str(userReads(gateway, userId), groupId));
        List<JsonObject> messages = messages(gateway, userId, groupId);
        if (messages.size() > 0) {
            info.add("latestMessage", messages.get(messages.size() - 1));
        }
        return info;
    }

    /**
     * The user's channels that hold unread messages (all of them without onlyUnread), by tenant;
     * the tenant the user has as master is the primary one.
     */
    private static Gateway.Reply userGroups(Gateway gateway, Gateway.Request r) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        boolean onlyUnread = "true".equals(r.param("onlyUnread"));
        String primary = str(data(gateway).getAsJsonObject("primaryTenants"), userId);
        Map<String, JsonObject> tenants = new LinkedHashMap<>();
        for (JsonElement e : data(gateway).getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            if (!subscribed(gateway, userId, group)) {
                continue;
            }
            JsonObject info = groupInfo(gateway, userId, group);
            if (onlyUnread && info.get("unreadMessageCount").getAsInt() == 0) {
                continue;
            }
            String tenantId = group.get("tenantId").getAsString();
            JsonObject tenant = tenants.get(tenantId);
            if (tenant == null) {
                tenant = new JsonObject();
                tenant.addProperty("tenantId", tenantId);
                tenant.add("tenantName", group.get("tenantName"));
                tenant.addProperty("primaryTenant", tenantId.equals(primary));
                tenant.add("groups", new JsonArray());
                tenants.put(tenantId, tenant);
            }
            tenant.getAsJsonArray("groups").add(info);
        }
        JsonArray out = new JsonArray();
        tenants.values().forEach(out::add);
        return Gateway.Reply.ok(out);
    }

    /** A channel with its description, state for the user and its three latest messages. */
    private static Gateway.Reply groupDetail(Gateway gateway, Gateway.Request r, String groupId) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject group = group(gateway, groupId);
        if (group == null) {
            return Gateway.Reply.error(404, "hmsg.warn.groupNotFound", "No group " + groupId);
        }
        JsonObject info = groupInfo(gateway, userId, group);
        List<JsonObject> messages = messages(gateway, userId, groupId);
        JsonArray last = new JsonArray();
        for (int i = messages.size() - 1; i >= 0 && last.size() < 3; i--) {
            last.add(messages.get(i));
        }
        info.add("lastMessage", last);
        return Gateway.Reply.ok(info);
    }

    /**
     * count messages of the group from baseOnMsgId: "old" goes back in time (newest first), "new"
     * forward (oldest first); without a base, "old" starts at the newest message. ignoreBase
     * leaves the base message out.
     */
    private static Gateway.Reply lazyload(Gateway gateway, Gateway.Request r) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        String groupId = r.param("groupId");
        if (group(gateway, groupId) == null) {
            return Gateway.Reply.error(404, "hmsg.warn.groupNotFound", "No group " + groupId);
        }
        List<JsonObject> messages = messages(gateway, userId, groupId);
        int count = Integer.parseInt(r.param("count"));
        String base = r.param("baseOnMsgId");
        boolean ignoreBase = "true".equals(r.param("ignoreBase"));
        boolean old = "old".equals(r.param("direction"));
        int index;
        if (base == null || base.isEmpty()) {
            index = old ? messages.size() : -1;
        } else {
            index = indexOf(messages, base);
            if (index < 0) {
                return Gateway.Reply.error(404, "hmsg.warn.messageNotFound", "No message " + base);
            }
            if (!ignoreBase) {
                index = old ? index + 1 : index - 1;
            }
        }
        JsonArray out = new JsonArray();
        if (old) {
            for (int i = index - 1; i >= 0 && out.size() < count; i--) {
                out.add(messages.get(i));
            }
        } else {
            for (int i = index + 1; i < messages.size() && out.size() < count; i++) {
                out.add(messages.get(i));
            }
        }
        return Gateway.Reply.ok(out);
    }

    /** Marks the message, and all before it in its group, read. */
    private static Gateway.Reply read(Gateway gateway, Gateway.Request r, String messageId) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject message = message(gateway, messageId);
        if (message == null) {
            return Gateway.Reply.error(404, "hmsg.warn.messageNotFound", "No message " + messageId);
        }
        String groupId = message.get("groupId").getAsString();
        List<JsonObject> messages = messages(gateway, userId, groupId);
        String lastRead = str(userReads(gateway, userId), groupId);
        if (lastRead == null || indexOf(messages, lastRead) < indexOf(messages, messageId)) {
            userReads(gateway, userId).addProperty(groupId, messageId);
        }
        return new Gateway.Reply(204, "application/json;charset=UTF-8", new byte[0]);
    }

    private static Gateway.Reply readAll(Gateway gateway, Gateway.Request r) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        for (JsonElement e : data(gateway).getAsJsonArray("groups")) {
            String groupId = e.getAsJsonObject().get("groupId").getAsString();
            List<JsonObject> messages = messages(gateway, userId, groupId);
            if (messages.size() > 0) {
                userReads(gateway, userId).addProperty(groupId, messages.get(messages.size() - 1).get("messageId").getAsString());
            }
        }
        return Gateway.Reply.ok(new JsonObject());
    }

    private static String nextId(Gateway gateway, String prefix) {
        int next = data(gateway).get("nextId").getAsInt();
        data(gateway).addProperty("nextId", next + 1);
        return prefix + next;
    }

    private static JsonObject addMessage(Gateway gateway, String groupId, String text, String sendType, String senderId) {
        JsonObject message = new JsonObject();
        message.addProperty("messageId", nextId(gateway, "m-"));
        message.addProperty("groupId", groupId);
        message.addProperty("messageTypeCode", "TEXT");
        message.addProperty("messageSendType", sendType);
        message.addProperty("title", text);
        message.addProperty("summary", text);
        message.addProperty("content", text);
        message.addProperty("creationDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        if (senderId != null) {
            message.addProperty("senderId", senderId);
        }
        data(gateway).getAsJsonArray("messages").add(message);
        return message;
    }

    /** A text the user posts into a channel that takes user messages; it is read by its sender. */
    private static Gateway.Reply send(Gateway gateway, Gateway.Request r) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject body = r.json();
        JsonObject group = group(gateway, str(body, "groupId"));
        if (group == null || !group.get("userMessageEnabled").getAsBoolean()) {
            return Gateway.Reply.error(403, "hmsg.warn.userMessageDisabled", "Messages cannot be sent to this channel");
        }
        String content = str(body, "content");
        if (content == null || content.trim().isEmpty()) {
            return Gateway.Reply.error(400, "hmsg.warn.contentEmpty", "The message is empty");
        }
        JsonObject message = addMessage(gateway, group.get("groupId").getAsString(), content, "UM", userId);
        userReads(gateway, userId).addProperty(group.get("groupId").getAsString(), message.get("messageId").getAsString());
        return Gateway.Reply.ok(message);
    }

    /** Removes the message from the user's view of its channel. */
    private static Gateway.Reply delete(Gateway gateway, Gateway.Request r, String messageId) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        if (message(gateway, messageId) == null) {
            return Gateway.Reply.error(404, "hmsg.warn.messageNotFound", "No message " + messageId);
        }
        JsonArray deleted = userArray(gateway, "deleted", userId);
        if (!contains(deleted, messageId)) {
            deleted.add(messageId);
        }
        return new Gateway.Reply(204, "application/json;charset=UTF-8", new byte[0]);
    }

    /** The channel's menu buttons (reply texts left out) and whether users may post there. */
    private static Gateway.Reply groupMenu(Gateway gateway, Gateway.Request r) {
        if (userId(gateway, r) == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject group = group(gateway, r.param("groupId"));
        if (group == null) {
            return Gateway.Reply.error(404, "hmsg.warn.groupNotFound", "No group " + r.param("groupId"));
        }
        JsonObject out = new JsonObject();
        out.add("groupId", group.get("groupId"));
        out.add("userMessageEnabled", group.get("userMessageEnabled"));
        JsonArray menus = group.has("menus") ? group.getAsJsonArray("menus").deepCopy() : new JsonArray();
        for (JsonElement e : menus) {
            e.getAsJsonObject().remove("reply");
            if (e.getAsJsonObject().has("subButtons")) {
                for (JsonElement sub : e.getAsJsonObject().getAsJsonArray("subButtons")) {
                    sub.getAsJsonObject().remove("reply");
                }
            }
        }
        out.add("groupMenuList", menus);
        return Gateway.Reply.ok(out);
    }

    /** A tapped menu posts its reply into its channel. */
    private static Gateway.Reply menuMessage(Gateway gateway, Gateway.Request r) {
        if (userId(gateway, r) == null) {
            return Gateway.Reply.unauthorized();
        }
        String menuKey = str(r.json(), "menuKey");
        for (JsonElement g : data(gateway).getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            if (!group.has("menus")) {
                continue;
            }
            List<JsonObject> buttons = new ArrayList<>();
            for (JsonElement e : group.getAsJsonArray("menus")) {
                buttons.add(e.getAsJsonObject());
                if (e.getAsJsonObject().has("subButtons")) {
                    e.getAsJsonObject().getAsJsonArray("subButtons").forEach(s -> buttons.add(s.getAsJsonObject()));
                }
            }
            for (JsonObject button : buttons) {
                if (button.get("menuKey").getAsString().equals(menuKey) && button.has("reply")) {
                    addMessage(gateway, group.get("groupId").getAsString(), button.get("reply").getAsString(), "CM", null);
                    return Gateway.Reply.ok(new JsonObject());
                }
            }
        }
        return Gateway.Reply.error(404, "hmsg.warn.menuNotFound", "No menu " + menuKey);
    }

    private static long time(JsonObject message) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(message.get("creationDate").getAsString()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Collects channel messages: a text by its message id, a rich-text or url article by its own
     * id. An unknown id collects nothing and is an error.
     */
    private static Gateway.Reply collect(Gateway gateway, Gateway.Request r) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonArray collections = userArray(gateway, "collections", userId);
        List<JsonObject> added = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
            String id = str(e.getAsJsonObject(), "messageId");
            String type = str(e.getAsJsonObject(), "type");
            JsonObject item = collectionItem(gateway, id, type);
            if (item == null) {
                return Gateway.Reply.error(404, "hmsg.warn.messageNotFound", "No message " + id);
            }
            added.add(item);
        }
        for (JsonObject item : added) {
            item.addProperty("id", nextId(gateway, "c-"));
            collections.add(item);
        }
        return new Gateway.Reply(204, "application/json;charset=UTF-8", new byte[0]);
    }

    private static JsonObject collectionItem(Gateway gateway, String id, String type) {
        for (JsonElement e : data(gateway).getAsJsonArray("messages")) {
            JsonObject message = e.getAsJsonObject();
            JsonObject group = group(gateway, message.get("groupId").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("belong", "CHANNEL");
            item.addProperty("messageType", type);
            item.add("groupName", group.get("groupName"));
            item.add("userName", group.get("groupName"));
            item.addProperty("sendTimeStamp", time(message));
            if ("TEXT".equals(type) && message.get("messageId").getAsString().equals(id)) {
                item.addProperty("messageId", id);
                item.add("title", message.get("title"));
                return item;
            }
            String listKey = "RT".equals(type) ? "rtMsgs" : "urlMsgs";
            String idKey = "RT".equals(type) ? "rtMsgId" : "urlMsgId";
            if (message.has(listKey)) {
                for (JsonElement a : message.getAsJsonArray(listKey)) {
                    JsonObject article = a.getAsJsonObject();
                    if (article.get(idKey).getAsString().equals(id)) {
                        item.addProperty("messageId", id);
                        item.add("title", article.get("title"));
                        item.add("coverUrl", article.get("coverUrl"));
                        item.add("msgUrl", article.get("RT".equals(type) ? "rtMsgUrl" : "redirectUrl"));
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /** The user's collection, newest first, of one kind (channel / im) or all, a page at a time. */
    private static Gateway.Reply collections(Gateway gateway, Gateway.Request r) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        String type = r.param("type");
        int page = Integer.parseInt(r.param("page"));
        int size = Integer.parseInt(r.param("size"));
        List<JsonObject> all = new ArrayList<>();
        JsonArray collections = userArray(gateway, "collections", userId);
        for (int i = collections.size() - 1; i >= 0; i--) {
            JsonObject item = collections.get(i).getAsJsonObject();
            boolean channel = "CHANNEL".equals(item.get("belong").getAsString());
            if (type == null || ("channel".equals(type) == channel)) {
                all.add(item);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            out.add(all.get(i));
        }
        return Gateway.Reply.ok(out);
    }

    private static Gateway.Reply unCollect(Gateway gateway, Gateway.Request r) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        String id = r.param("collectMessageId");
        JsonArray collections = userArray(gateway, "collections", userId);
        for (int i = 0; i < collections.size(); i++) {
            if (collections.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                collections.remove(i);
                return new Gateway.Reply(204, "application/json;charset=UTF-8", new byte[0]);
            }
        }
        return Gateway.Reply.error(404, "hmsg.warn.collectionNotFound", "No collection " + id);
    }

    private static Gateway.Reply viewUrl(Gateway gateway, Gateway.Request r) {
        if (userId(gateway, r) == null) {
            return Gateway.Reply.unauthorized();
        }
        return Gateway.Reply.ok(new JsonObject());
    }

    /**
     * Channels by initial letter: all the user may see, or (onlySubscribed) those the user gets,
     * narrowed to names containing param.
     */
    private static Gateway.Reply channels(Gateway gateway, Gateway.Request r, boolean onlySubscribed) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        String param = r.param("param");
        Map<String, JsonArray> byLetter = new TreeMap<>();
        for (JsonElement e : data(gateway).getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            if (onlySubscribed && !subscribed(gateway, userId, group)) {
                continue;
            }
            if (param != null && !param.isEmpty()
                    && !group.get("groupName").getAsString().toLowerCase(Locale.ROOT).contains(param.toLowerCase(Locale.ROOT))) {
                continue;
            }
            byLetter.computeIfAbsent(group.get("letter").getAsString(), k -> new JsonArray()).add(groupInfo(gateway, userId, group));
        }
        JsonObject out = new JsonObject();
        byLetter.forEach(out::add);
        return Gateway.Reply.ok(out);
    }

    /** Subscribes to or unsubscribes from a channel (the reply says which); a compulsory channel can't be left. */
    private static Gateway.Reply subscribe(Gateway gateway, Gateway.Request r) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject group = group(gateway, r.param("groupId"));
        if (group == null) {
            return Gateway.Reply.error(404, "hmsg.warn.groupNotFound", "No group " + r.param("groupId"));
        }
        if (group.get("compelSubscribe").getAsBoolean()) {
            return Gateway.Reply.error(400, "hmsg.warn.compelSubscribe", "This channel can't be unsubscribed");
        }
        JsonArray subscriptions = userArray(gateway, "subscriptions", userId);
        String groupId = group.get("groupId").getAsString();
        JsonObject out = new JsonObject();
        for (int i = 0; i < subscriptions.size(); i++) {
            if (subscriptions.get(i).getAsString().equals(groupId)) {
                subscriptions.remove(i);
                out.addProperty("message", "Unsubscribed");
                return Gateway.Reply.ok(out);
            }
        }
        subscriptions.add(groupId);
        out.addProperty("message", "Subscribed");
        return Gateway.Reply.ok(out);
    }

    private static Gateway.Reply dnd(Gateway gateway, Gateway.Request r) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject body = r.json();
        String groupId = str(body, "groupId");
        if (group(gateway, groupId) == null) {
            return Gateway.Reply.error(404, "hmsg.warn.groupNotFound", "No group " + groupId);
        }
        boolean on = body.has("dnd") && body.get("dnd").getAsBoolean();
        JsonArray dnd = userArray(gateway, "dnd", userId);
        for (int i = dnd.size() - 1; i >= 0; i--) {
            if (dnd.get(i).getAsString().equals(groupId)) {
                dnd.remove(i);
            }
        }
        if (on) {
            dnd.add(groupId);
        }
        JsonObject out = new JsonObject();
        out.addProperty("groupId", groupId);
        out.addProperty("dnd", on);
        return Gateway.Reply.ok(out);
    }

    /** The channel's messages whose title or content holds param, newest first, a page at a time. */
    private static Gateway.Reply history(Gateway gateway, Gateway.Request r) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject body = r.json();
        String groupId = str(body, "groupId");
        if (group(gateway, groupId) == null) {
            return Gateway.Reply.error(404, "hmsg.warn.groupNotFound", "No group " + groupId);
        }
        String param = str(body, "param") == null ? "" : str(body, "param").toLowerCase(Locale.ROOT);
        int page = body.get("page").getAsInt();
        int size = body.get("size").getAsInt();
        List<JsonObject> messages = messages(gateway, userId, groupId);
        List<JsonObject> hits = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            String text = (str(m, "title") + " " + str(m, "content")).toLowerCase(Locale.ROOT);
            if (text.contains(param)) {
                hits.add(m);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = page * size; i < Math.min(hits.size(), (page + 1) * size); i++) {
            out.add(hits.get(i));
        }
        return Gateway.Reply.ok(out);
    }

    /** IM groups of the user whose name holds param. */
    private static Gateway.Reply imGroups(Gateway gateway, Gateway.Request r) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        String param = r.param("param") == null ? "" : r.param("param").toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : data(gateway).getAsJsonArray("imGroups")) {
            JsonObject group = e.getAsJsonObject();
            if (contains(group.getAsJsonArray("members"), userId) && group.get("name").getAsString().toLowerCase(Locale.ROOT).contains(param)) {
                JsonObject out = new JsonObject();
                out.add("id", group.get("id"));
                out.add("name", group.get("name"));
                hits.add(out);
            }
        }
        return Gateway.Reply.ok(page(hits, r));
    }

    private static JsonArray page(List<JsonObject> hits, Gateway.Request r) {
        int page = r.param("page") == null ? 0 : Integer.parseInt(r.param("page"));
        int size = r.param("size") == null ? hits.size() : Integer.parseInt(r.param("size"));
        JsonArray out = new JsonArray();
        for (int i = page * size; i < Math.min(hits.size(), (page + 1) * size); i++) {
            out.add(hits.get(i));
        }
        return out;
    }

    /** The user's chats with messages holding param: one entry per chat with the hit count. */
    private static Gateway.Reply imHistories(Gateway gateway, Gateway.Request r) {
        String userId = userId(gateway, r);
        if (userId == null) {
            return Gateway.Reply.unauthorized();
        }
        String param = r.param("param") == null ? "" : r.param("param").toLowerCase(Locale.ROOT);
        Map<String, JsonObject> chats = new LinkedHashMap<>();
        for (JsonElement e : data(gateway).getAsJsonArray("imHistories")) {
            JsonObject m = e.getAsJsonObject();
            boolean group = "GROUP".equals(m.get("type").getAsString());
            boolean mine = group || userId.equals(m.get("toId").getAsString()) || userId.equals(m.get("fromId").getAsString());
            if (!mine || !m.get("text").getAsString().toLowerCase(Locale.ROOT).contains(param)) {
                continue;
            }
            String key = group ? m.get("toId").getAsString() : m.get("name").getAsString();
            JsonObject chat = chats.get(key);
            if (chat == null) {
                chat = m.deepCopy();
                chat.remove("text");
                chat.addProperty("count", 0);
                chats.put(key, chat);
            }
            chat.addProperty("count", chat.get("count").getAsInt() + 1);
            chat.add("imTimeStamp", m.get("imTimeStamp"));
        }
        return Gateway.Reply.ok(page(new ArrayList<>(chats.values()), r));
    }

    /**
     * The web-login QR code steps: scan marks a new code as waiting, login and cancel end a
     * waiting code; an unknown or used code is invalid.
     */
    private static Gateway.Reply scanCode(Gateway gateway, Gateway.Request r) {
        if (userId(gateway, r) == null) {
            return Gateway.Reply.unauthorized();
        }
        String qrCodeId = r.param("qrCodeId");
        String type = r.param("type");
        JsonObject codes = data(gateway).getAsJsonObject("scanCodes");
        String state = str(codes, qrCodeId);
        JsonObject out = new JsonObject();
        out.addProperty("qrCodeId", qrCodeId);
        if ("scan".equals(type) && "new".equals(state)) {
            codes.addProperty(qrCodeId, "waiting");
            out.addProperty("code", "hips.waiting.confirm");
        } else if ("login".equals(type) && "waiting".equals(state)) {
            codes.addProperty(qrCodeId, "logged-in");
            out.addProperty("code", "hips.logging.in");
        } else if ("cancel".equals(type) && "waiting".equals(state)) {
            codes.addProperty(qrCodeId, "cancelled");
            out.addProperty("code", "hips.login.cancel");
        } else {
            out.addProperty("code", "hips.qrcode.invalid");
            out.addProperty("message", "The QR code is invalid");
        }
        return Gateway.Reply.ok(out);
    }
}
