/*
 * Part of the gateway stand-in (see Gateway): the chat groups' endpoints the IM screens call
 * (hipsmsg/v1/im/...: groups, members, owner, notices, bans, history search, collect) and the
 * chat partner's card (contact/simple_detail). Data under "im" in gateway-data.json; a request's
 * user is the userId of its token's account (login.accounts).
 */
package com.zennomex.gateway;

import static com.zennomex.gateway.Gateway.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ImRoutes {
    private static final String P = "hipsmsg/v1/im/";
    private static final Map<String, String> KINDS = new LinkedHashMap<>();

    static {
        KINDS.put("PV", "ImgMsg");
        KINDS.put("FILE", "FileMsg");
        KINDS.put("URL", "UrlMsg");
    }

    private ImRoutes() {
    }

    static void register(Gateway g) {
        g.route("GET", P + "groups/save_groups", r -> groupList(g, r, true));
        g.route("GET", P + "groups/all_ban_group", r -> bannedGroups(g, r));
        g.route("GET", P + "groups", r -> groupList(g, r, false));
        g.route("POST", P + "groups", r -> createGroup(g, r));
        g.route("GET", P + "groups/([^/]+)", r -> withGroup(g, r, group -> Gateway.Reply.ok(groupReply(group))));
        g.route("PUT", P + "groups/([^/]+)", r -> withGroup(g, r, group -> updateGroup(r, group)));
        g.route("POST", P + "groups/([^/]+)/join", r -> withGroup(g, r, group -> join(g, r, group)));
        g.route("POST", P + "groups/([^/]+)/quit", r -> withGroup(g, r, group -> removeMembers(r, group)));
        g.route("POST", P + "groups/([^/]+)/quit_self", r -> withGroup(g, r, group -> quitSelf(g, r, group)));
        g.route("POST", P + "groups/([^/]+)/dismiss", r -> withGroup(g, r, group -> dismiss(g, r, group)));
        g.route("PUT", P + "groups/([^/]+)/changeOwner", r -> withGroup(g, r, group -> changeOwner(g, r, group)));
        g.route("POST", P + "groups/([^/]+)/save_groups", r -> withGroup(g, r, group -> setFlag(group, "collected", true)));
        g.route("DELETE", P + "groups/([^/]+)/save_groups", r -> withGroup(g, r, group -> setFlag(group, "collected", false)));
        g.route("GET", P + "groups/([^/]+)/bulletins", r -> withGroup(g, r, group -> bulletins(r, group)));
        g.route("POST", P + "groups/([^/]+)/bulletins", r -> withGroup(g, r, group -> createBulletin(g, r, group)));
        g.route("GET", P + "groups/([^/]+)/bulletins/latest", r -> withGroup(g, r, group -> latestBulletin(g, r, group)));
        g.route("DELETE", P + "groups/([^/]+)/bulletins/([^/]+)", r -> withBulletin(g, r, (group, b) -> deleteBulletin(group, b)));
        g.route("POST", P + "groups/([^/]+)/bulletins/([^/]+)/read", r -> withBulletin(g, r, (group, b) -> readBulletin(g, r, b)));
        g.route("GET", P + "groups/([^/]+)/bulletins/([^/]+)/read_list", r -> withBulletin(g, r, (group, b) -> readList(group, b)));
        g.route("GET", P + "groups/([^/]+)/ban_group", r -> withGroup(g, r, group -> banInfo(group)));
        g.route("POST", P + "groups/([^/]+)/ban_group", r -> withGroup(g, r, group -> {
            // muting the whole group supersedes the single mutes
            group.add("bannedUsers", new JsonArray());
            return setFlag(group, "allBanned", true);
        }));
        g.route("POST", P + "groups/([^/]+)/not_ban_group", r -> withGroup(g, r, group -> setFlag(group, "allBanned", false)));
        g.route("POST", P + "groups/([^/]+)/ban_member", r -> withGroup(g, r, group -> banMembers(r, group, true)));
        g.route("POST", P + "groups/([^/]+)/not_ban_member", r -> withGroup(g, r, group -> banMembers(r, group, false)));
        g.route("GET", P + "groups/([^/]+)/ban_status", r -> withGroup(g, r, group -> banStatus(g, r, group)));
        g.route("POST", P + "histories", r -> histories(g, r));
        g.route("POST", P + "histories/date", r -> historyDates(g, r));
        g.route("POST", P + "histories/context", r -> historyContext(g, r));
        g.route("GET", P + "users/imStatus", r -> signedIn(g, r) == null ? Gateway.Reply.unauthorized() : noContent());
        g.route("POST", P + "checkToken", r -> signedIn(g, r) == null ? Gateway.Reply.unauthorized() : Gateway.Reply.ok(new JsonObject()));
        g.route("POST", P + "message_collect", r -> collect(g, r));
        g.route("GET", "hipspfm/hippius/v1/contact/simple_detail", r -> simpleDetail(g, r));
    }

    interface GroupHandler {
        Gateway.Reply handle(JsonObject group) throws Exception;
    }

    interface BulletinHandler {
        Gateway.Reply handle(JsonObject group, JsonObject bulletin) throws Exception;
    }

    private static JsonObject im(Gateway g) {
        return g.data("im");
    }

    private static Gateway.Reply noContent() {
        return new Gateway.Reply(204, "application/json;charset=UTF-8", new byte[0]);
    }

    /** The userId of the request's account, or null when it carries no valid token. */
    private static String signedIn(Gateway g, Gateway.Request r) {
        String account = r.account();
        if (account == null) {
            return null;
        }
        JsonObject accounts = g.data("login").getAsJsonObject("accounts");
        return accounts.has(account) ? str(accounts.getAsJsonObject(account), "userId") : null;
    }

    private static JsonObject findGroup(Gateway g, String id) {
        for (JsonElement e : im(g).getAsJsonArray("groups")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Gateway.Reply withGroup(Gateway g, Gateway.Request r, GroupHandler handler) throws Exception {
        if (signedIn(g, r) == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject group = findGroup(g, r.group(1));
        if (group == null) {
            return Gateway.Reply.error(404, "502", "The group does not exist");
        }
        return handler.handle(group);
    }

    private static Gateway.Reply withBulletin(Gateway g, Gateway.Request r, BulletinHandler handler) throws Exception {
        return withGroup(g, r, group -> {
            for (JsonElement e : group.getAsJsonArray("bulletins")) {
                if (r.group(2).equals(str(e.getAsJsonObject(), "id"))) {
                    return handler.handle(group, e.getAsJsonObject());
                }
            }
            return Gateway.Reply.error(404, "error.bulletin.not_found", "Unknown notice " + r.group(2));
        });
    }

    private static JsonObject member(JsonObject group, String userId) {
        for (JsonElement e : group.getAsJsonArray("members")) {
            if (userId != null && userId.equals(str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The group as IMGroupInfo reads it: members under the first letter of their names. */
    private static JsonObject groupReply(JsonObject group) {
        JsonObject reply = group.deepCopy();
        reply.remove("members");
        reply.remove("bulletins");
        reply.remove("bannedUsers");
        JsonArray members = group.getAsJsonArray("members");
        Map<String, JsonArray> byLetter = new LinkedHashMap<>();
        List<String> letters = new ArrayList<>();
        for (JsonElement e : members) {
            String name = str(e.getAsJsonObject(), "name");
            char c = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
            String letter = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
            byLetter.computeIfAbsent(letter, k -> new JsonArray()).add(e);
        }
        letters.sort((a, b) -> a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b));
        JsonObject users = new JsonObject();
        for (String letter : letters) {
            users.add(letter, byLetter.get(letter));
        }
        reply.add("users", users);
        reply.addProperty("count", members.size());
        return reply;
    }

    private static Gateway.Reply groupList(Gateway g, Gateway.Request r, boolean savedOnly) {
        String me = signedIn(g, r);
        if (me == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonArray reply = new JsonArray();
        for (JsonElement e : im(g).getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            boolean saved = group.has("collected") && group.get("collected").getAsBoolean();
            if (member(group, me) != null && (!savedOnly || saved)) {
                reply.add(groupReply(group));
            }
        }
        return Gateway.Reply.ok(reply);
    }

    /** Ids of the caller's groups where the caller can't speak (all banned, or banned alone). */
    private static Gateway.Reply bannedGroups(Gateway g, Gateway.Request r) {
        String me = signedIn(g, r);
        if (me == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonArray reply = new JsonArray();
        JsonElement self = JsonParser.parseString("\"" + me + "\"");
        for (JsonElement e : im(g).getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            boolean allBanned = group.has("allBanned") && group.get("allBanned").getAsBoolean() && !me.equals(str(group, "createdBy"));
            if (member(group, me) != null && (allBanned || group.getAsJsonArray("bannedUsers").contains(self))) {
                reply.add(group.get("id"));
            }
        }
        return Gateway.Reply.ok(reply);
    }

    /** A person of the contacts (base.contacts.employees) as a group member. */
    private static JsonObject newMember(Gateway g, String userId, String employeeId) {
        JsonObject employees = g.data("base").getAsJsonObject("contacts").getAsJsonObject("employees");
        for (Map.Entry<String, JsonElement> e : employees.entrySet()) {
            JsonObject emp = e.getValue().getAsJsonObject();
            if ((userId != null && userId.equals(str(emp, "userId"))) || e.getKey().equals(employeeId)) {
                JsonObject m = new JsonObject();
                m.addProperty("userId", str(emp, "userId"));
                m.addProperty("employeeId", e.getKey());
                m.addProperty("name", str(emp, "name"));
                m.addProperty("realName", str(emp, "name"));
                m.addProperty("imageUrl", str(emp, "avatar"));
                m.add("activeFlag", emp.get("activeFlag"));
                return m;
            }
        }
        return null;
    }

    private static List<String> strings(JsonObject body, String name) {
        List<String> out = new ArrayList<>();
        if (body.has(name) && body.get(name).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(name)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** Adds the people of the body (userIds, else employeeId) not yet in the group. */
    private static void addMembers(Gateway g, JsonObject group, JsonObject body) {
        List<String> userIds = strings(body, "userIds");
        List<String> employeeIds = strings(body, "employeeId");
        for (int i = 0; i < Math.max(userIds.size(), employeeIds.size()); i++) {
            String userId = i < userIds.size() ? userIds.get(i) : null;
            String employeeId = i < employeeIds.size() ? employeeIds.get(i) : null;
            JsonObject m = newMember(g, userId, employeeId);
            if (m != null && member(group, str(m, "userId")) == null) {
                group.getAsJsonArray("members").add(m);
            }
        }
    }

    private static Gateway.Reply createGroup(Gateway g, Gateway.Request r) {
        String me = signedIn(g, r);
        if (me == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject body = r.json();
        JsonArray groups = im(g).getAsJsonArray("groups");
        JsonObject group = new JsonObject();
        group.addProperty("id", "g-" + (groups.size() + 1) + "-" + System.currentTimeMillis() % 100000);
        group.addProperty("name", str(body, "name"));
        String owner = str(body, "ownerUserId");
        group.addProperty("createdBy", owner == null ? me : owner);
        group.addProperty("organizationId", str(body, "organizationId"));
        group.addProperty("openInvite", true);
        group.addProperty("collected", false);
        group.addProperty("canNewMemberFindHistory", false);
        group.addProperty("allBanned", false);
        group.add("members", new JsonArray());
        group.add("bulletins", new JsonArray());
        group.add("bannedUsers", new JsonArray());
        addMembers(g, group, body);
        if (member(group, me) == null) {
            JsonObject self = newMember(g, me, null);
            if (self == null) {
                self = new JsonObject();
                self.addProperty("userId", me);
                self.addProperty("name", me);
            }
            group.getAsJsonArray("members").add(self);
        }
        groups.add(group);
        return Gateway.Reply.ok(groupReply(group));
    }

    /** Sets the fields the body carries (null or absent ones stay). */
    private static Gateway.Reply updateGroup(Gateway.Request r, JsonObject group) {
        JsonObject body = r.json();
        for (String field : new String[]{"name", "avatar", "openInvite", "collected", "canNewMemberFindHistory"}) {
            if (body.has(field) && !body.get(field).isJsonNull()) {
                group.add(field, body.get(field));
            }
        }
        return noContent();
    }

    private static Gateway.Reply join(Gateway g, Gateway.Request r, JsonObject group) {
        String me = signedIn(g, r);
        boolean isOwner = me.equals(str(group, "createdBy"));
        boolean open = !group.has("openInvite") || group.get("openInvite").getAsBoolean();
        if (member(group, me) != null && !isOwner && !open) {
            return Gateway.Reply.error(403, "error.group.invite_closed", "Only the owner can invite members");
        }
        JsonObject body = r.body.length == 0 ? new JsonObject() : r.json();
        if (member(group, me) == null && strings(body, "userIds").isEmpty() && strings(body, "employeeId").isEmpty()) {
            // joining by the group's QR code
            body.add("userIds", JsonParser.parseString("[\"" + me + "\"]"));
        }
        addMembers(g, group, body);
        return noContent();
    }

    /** Removes the members of the body; the owner can't be removed. */
    private static Gateway.Reply removeMembers(Gateway.Request r, JsonObject group) {
        JsonObject body = r.json();
        List<String> userIds = strings(body, "userIds");
        List<String> employeeIds = strings(body, "employeeId");
        if (userIds.contains(str(group, "createdBy"))) {
            return Gateway.Reply.error(400, "error.group.owner_remove", "The group owner can't be removed");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : group.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (!userIds.contains(str(m, "userId")) && !employeeIds.contains(str(m, "employeeId"))) {
                kept.add(m);
            }
        }
        group.add("members", kept);
        return noContent();
    }

    private static Gateway.Reply quitSelf(Gateway g, Gateway.Request r, JsonObject group) {
        String me = signedIn(g, r);
        if (me.equals(str(group, "createdBy"))) {
            return Gateway.Reply.error(400, "error.group.owner_quit", "The owner can't quit; transfer or dismiss the group");
        }
        group.getAsJsonArray("members").remove(member(group, me));
        return noContent();
    }

    private static Gateway.Reply dismiss(Gateway g, Gateway.Request r, JsonObject group) {
        if (!signedIn(g, r).equals(str(group, "createdBy"))) {
            return Gateway.Reply.error(403, "error.group.not_owner", "Only the owner can dismiss the group");
        }
        im(g).getAsJsonArray("groups").remove(group);
        return noContent();
    }

    private static Gateway.Reply changeOwner(Gateway g, Gateway.Request r, JsonObject group) {
        if (!signedIn(g, r).equals(str(group, "createdBy"))) {
            return Gateway.Reply.error(403, "error.group.not_owner", "Only the owner can transfer the group");
        }
        String userId = r.param("userId");
        if (member(group, userId) == null) {
            return Gateway.Reply.error(400, "error.group.not_member", "The new owner is not a member");
        }
        group.addProperty("createdBy", userId);
        return noContent();
    }

    private static Gateway.Reply setFlag(JsonObject group, String field, boolean value) {
        group.addProperty(field, value);
        return noContent();
    }

    private static boolean readBy(JsonObject bulletin, String userId) {
        for (JsonElement e : bulletin.getAsJsonArray("readUsers")) {
            if (userId.equals(str(e.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        return false;
    }

    /** Newest first, one page (page counted from 0). */
    private static Gateway.Reply bulletins(Gateway.Request r, JsonObject group) {
        JsonArray all = group.getAsJsonArray("bulletins");
        int page = Integer.parseInt(r.query.getOrDefault("page", "0"));
        int size = Integer.parseInt(r.query.getOrDefault("size", "20"));
        JsonArray reply = new JsonArray();
        for (int i = all.size() - 1 - page * size; i >= 0 && reply.size() < size; i--) {
            reply.add(all.get(i));
        }
        return Gateway.Reply.ok(reply);
    }

    private static Gateway.Reply createBulletin(Gateway g, Gateway.Request r, JsonObject group) {
        String me = signedIn(g, r);
        if (!me.equals(str(group, "createdBy"))) {
            return Gateway.Reply.error(403, "error.group.not_owner", "Only the owner can post notices");
        }
        JsonObject body = r.json();
        JsonObject bulletin = new JsonObject();
        bulletin.addProperty("id", "b-" + System.nanoTime());
        bulletin.addProperty("content", str(body, "content"));
        bulletin.addProperty("creationDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        JsonObject author = member(group, me);
        bulletin.addProperty("realName", author == null ? me : str(author, "name"));
        bulletin.addProperty("imageUrl", author == null ? null : str(author, "imageUrl"));
        JsonArray readers = new JsonArray();
        JsonObject self = new JsonObject();
        self.addProperty("id", me);
        readers.add(self);
        bulletin.add("readUsers", readers);
        group.getAsJsonArray("bulletins").add(bulletin);
        return Gateway.Reply.ok(bulletin);
    }

    /** The newest notice, with read telling whether the caller has read it; none gives 404. */
    private static Gateway.Reply latestBulletin(Gateway g, Gateway.Request r, JsonObject group) {
        JsonArray all = group.getAsJsonArray("bulletins");
        if (all.size() == 0) {
            return Gateway.Reply.error(404, "error.bulletin.none", "No notice");
        }
        JsonObject latest = all.get(all.size() - 1).getAsJsonObject().deepCopy();
        latest.addProperty("read", readBy(latest, signedIn(g, r)));
        return Gateway.Reply.ok(latest);
    }

    private static Gateway.Reply deleteBulletin(JsonObject group, JsonObject bulletin) {
        group.getAsJsonArray("bulletins").remove(bulletin);
        return noContent();
    }

    private static Gateway.Reply readBulletin(Gateway g, Gateway.Request r, JsonObject bulletin) {
        String me = signedIn(g, r);
        if (!readBy(bulletin, me)) {
            JsonObject reader = new JsonObject();
            reader.addProperty("id", me);
            bulletin.getAsJsonArray("readUsers").add(reader);
        }
        return noContent();
    }

    private static Gateway.Reply readList(JsonObject group, JsonObject bulletin) {
        JsonArray read = new JsonArray();
        JsonArray unread = new JsonArray();
        for (JsonElement e : group.getAsJsonArray("members")) {
            (readBy(bulletin, str(e.getAsJsonObject(), "userId")) ? read : unread).add(e);
        }
        JsonObject reply = new JsonObject();
        reply.add("readUsers", read);
        reply.add("unReadUsers", unread);
        return Gateway.Reply.ok(reply);
    }

    private static Gateway.Reply banInfo(JsonObject group) {
        JsonObject reply = new JsonObject();
        reply.addProperty("banned", group.has("allBanned") && group.get("allBanned").getAsBoolean());
        JsonArray users = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("bannedUsers")) {
            JsonObject m = member(group, id.getAsString());
            if (m != null) {
                JsonObject u = new JsonObject();
                u.addProperty("id", str(m, "userId"));
                u.addProperty("realName", str(m, "name"));
                u.addProperty("imageUrl", str(m, "imageUrl"));
                users.add(u);
            }
        }
        reply.add("users", users);
        return Gateway.Reply.ok(reply);
    }

    /** userIds comes as one query value, comma separated (Retrofit's array query). */
    private static Gateway.Reply banMembers(Gateway.Request r, JsonObject group, boolean ban) {
        JsonArray banned = group.getAsJsonArray("bannedUsers");
        String ids = r.query.getOrDefault("userIds", "");
        for (String id : ids.split(",")) {
            JsonElement e = JsonParser.parseString("\"" + id.trim() + "\"");
            if (id.trim().isEmpty() || member(group, id.trim()) == null) {
                continue;
            }
            if (ban && !banned.contains(e)) {
                banned.add(e);
            } else if (!ban) {
                banned.remove(e);
            }
        }
        return noContent();
    }

    private static Gateway.Reply banStatus(Gateway g, Gateway.Request r, JsonObject group) {
        String me = signedIn(g, r);
        JsonObject reply = new JsonObject();
        reply.addProperty("allBanned", group.has("allBanned") && group.get("allBanned").getAsBoolean() && !me.equals(str(group, "createdBy")));
        reply.addProperty("banned", group.getAsJsonArray("bannedUsers").contains(JsonParser.parseString("\"" + me + "\"")));
        return Gateway.Reply.ok(reply);
    }

    private static JsonArray history(Gateway g, String termId) {
        JsonObject histories = im(g).getAsJsonObject("histories");
        return termId != null && histories.has(termId) ? histories.getAsJsonArray(termId) : new JsonArray();
    }

    /**
     * The chat's messages, newest first: messageType narrows by kind (PV pictures, FILE files, URL
     * links), key by the text of text messages, memberId by sender; page from 0, size per page.
     */
    private static Gateway.Reply histories(Gateway g, Gateway.Request r) {
        if (signedIn(g, r) == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject body = r.json();
        String key = str(body, "key");
        String memberId = str(body, "memberId");
        String type = KINDS.get(str(body, "messageType"));
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        int size = body.has("size") && body.get("size").getAsInt() > 0 ? body.get("size").getAsInt() : 20;
        List<JsonObject> hits = new ArrayList<>();
        JsonArray all = history(g, str(body, "termId"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject m = all.get(i).getAsJsonObject();
            String kind = str(m, "objectName");
            if (type != null && (kind == null || !kind.startsWith(type))) {
                continue;
            }
            // a word is looked for in the text of text messages
            if (key != null && !key.isEmpty() && (kind == null || !kind.startsWith("TxtMsg")
                    || !str(m, "content").toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT)))) {
                continue;
            }
            if (memberId != null && !memberId.isEmpty() && !memberId.equals(str(m, "fromUserId"))) {
                continue;
            }
            hits.add(m);
        }
        int from = page * size;
        JsonArray reply = new JsonArray();
        for (int i = from; i < hits.size() && reply.size() < size; i++) {
            reply.add(hits.get(i));
        }
        return Gateway.Reply.ok(reply);
    }

    /** The days (yyyy-MM-dd) on which the chat has messages. */
    private static Gateway.Reply historyDates(Gateway g, Gateway.Request r) {
        JsonArray reply = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        for (JsonElement e : history(g, str(r.json(), "termId"))) {
            JsonElement d = JsonParser.parseString("\"" + day.format(new Date(e.getAsJsonObject().get("imTimeStamp").getAsLong())) + "\"");
            if (!reply.contains(d)) {
                reply.add(d);
            }
        }
        return Gateway.Reply.ok(reply);
    }

    /** Up to size messages before (UP) or from (DOWN) imTimeStamp, oldest first. */
    private static Gateway.Reply historyContext(Gateway g, Gateway.Request r) {
        JsonObject body = r.json();
        long at = body.has("imTimeStamp") ? body.get("imTimeStamp").getAsLong() : Long.MAX_VALUE;
        int size = body.has("size") && body.get("size").getAsInt() > 0 ? body.get("size").getAsInt() : 20;
        boolean up = "UP".equalsIgnoreCase(str(body, "direction"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : history(g, str(body, "termId"))) {
            long t = e.getAsJsonObject().get("imTimeStamp").getAsLong();
            if (up ? t < at : t > at) {
                hits.add(e.getAsJsonObject());
            }
        }
        // UP: the newest before the anchor, newest first (the app turns them round); DOWN: the next after it
        if (up) {
            java.util.Collections.reverse(hits);
        }
        JsonArray reply = new JsonArray();
        for (int i = 0; i < hits.size() && reply.size() < size; i++) {
            reply.add(hits.get(i));
        }
        return Gateway.Reply.ok(reply);
    }

    /** Keeps the collected messages under im.collections (the collection's own list reads them). */
    private static Gateway.Reply collect(Gateway g, Gateway.Request r) {
        if (signedIn(g, r) == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonElement body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
        if (!im(g).has("collections")) {
            im(g).add("collections", new JsonArray());
        }
        if (body.isJsonArray()) {
            im(g).getAsJsonArray("collections").addAll(body.getAsJsonArray());
        }
        return noContent();
    }

    /**
     * A chat partner's card: name, avatar, unit path, from im.partners (user ids without "-", which
     * the app reads as tenant-employee pairs) or the contacts' employees.
     */
    private static Gateway.Reply simpleDetail(Gateway g, Gateway.Request r) {
        if (signedIn(g, r) == null) {
            return Gateway.Reply.unauthorized();
        }
        for (JsonElement e : im(g).getAsJsonArray("partners")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "userId").equals(r.param("userId")) || str(p, "employeeId").equals(r.param("employeeId"))) {
                JsonObject reply = p.deepCopy();
                reply.addProperty("groupId", r.param("groupId"));
                return Gateway.Reply.ok(reply);
            }
        }
        JsonObject m = newMember(g, r.param("userId"), r.param("employeeId"));
        if (m == null) {
            return Gateway.Reply.error(404, "error.user.not_found", "Unknown user");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", str(m, "userId"));
        reply.addProperty("employeeId", str(m, "employeeId"));
        reply.addProperty("name", str(m, "name"));
        reply.addProperty("imageUrl", str(m, "imageUrl"));
        reply.addProperty("groupId", r.param("groupId"));
        reply.addProperty("unitPath", unitPath(g, str(m, "employeeId")));
        return Gateway.Reply.ok(reply);
    }

    /** The units above the employee's unit and it, joined by "/" (e.g. "Head Office/Finance"). */
    private static String unitPath(Gateway g, String employeeId) {
        JsonObject units = g.data("base").getAsJsonObject("contacts").getAsJsonObject("units");
        for (Map.Entry<String, JsonElement> e : units.entrySet()) {
            if (e.getValue().getAsJsonObject().getAsJsonArray("employees").contains(JsonParser.parseString("\"" + employeeId + "\""))) {
                String path = str(e.getValue().getAsJsonObject(), "unitName");
                for (String parent = str(e.getValue().getAsJsonObject(), "parent"); parent != null && units.has(parent);
                     parent = str(units.getAsJsonObject(parent), "parent")) {
                    path = str(units.getAsJsonObject(parent), "unitName") + "/" + path;
                }
                return path;
            }
        }
        return null;
    }
}
