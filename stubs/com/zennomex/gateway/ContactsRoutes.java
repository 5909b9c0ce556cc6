/*
 * Stand-in for the gateway's endpoints that the contacts screens call (com.zennomex.contacts,
 * com.zennomex.contact): department search, a colleague's user info and company profiles, sharing
 * an e-card, and the external contacts (people outside the organisation: finding them by phone,
 * e-mail or a shared card, invitations, my external contacts with their fields and tags, tag
 * groups, who may find me). The organisation (companies, departments, employees) is the one the
 * base part serves ("base"."contacts" of stubs/gateway-data.json); what only these screens use is
 * under "contacts" ("contacts"."external" for the external contacts, kept per user id).
 * Answers are computed from that data and the request; writes are kept until the gateway's reset.
 */
package com.zennomex.gateway;

import static com.zennomex.gateway.Gateway.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ContactsRoutes {

    public static void register(Gateway gateway) {
        gateway.route("GET", "hipspfm/hippius/v1/contact/searchUnits", r -> searchUnits(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/users/([^/]+)/userInfo", r -> userInfo(gateway, r, r.group(1)));
        gateway.route("POST", "hipspfm/hippius/v1/employee-users/shareCard", r -> shareCard(gateway, r));
        String ext = "hipsmsg/v1/im/external-users/";
        gateway.route("GET", ext + "sys-config", r -> signedIn(gateway, r, me -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("configCode", str(external(gateway), "sysConfig"));
            return Gateway.Reply.ok(reply);
        }));
        gateway.route("GET", ext + "config", r -> signedIn(gateway, r, me -> Gateway.Reply.ok(config(gateway, me))));
        gateway.route("POST", ext + "config", r -> signedIn(gateway, r, me -> {
            external(gateway).getAsJsonObject("configs").add(me, r.json());
            return noContent();
        }));
        gateway.route("GET", ext + "invite-query", r -> signedIn(gateway, r, me -> inviteQuery(gateway, me, r.param("key"))));
        gateway.route("GET", ext + "invite-by-card", r -> signedIn(gateway, r, me -> inviteByCard(gateway, r.param("cardToken"))));
        gateway.route("POST", ext + "invite", r -> signedIn(gateway, r, me -> invite(gateway, me, r.json())));
        gateway.route("GET", ext + "invite-list", r -> signedIn(gateway, r, me -> inviteList(gateway, me, "true".equals(r.param("selfInvite")))));
        gateway.route("POST", ext + "invite-manage", r -> signedIn(gateway, r, me -> inviteManage(gateway, me, r.json())));
        gateway.route("GET", ext + "clear-all-badge", r -> signedIn(gateway, r, me -> {
            for (JsonElement e : external(gateway).getAsJsonArray("invites")) {
                if (me.equals(str(e.getAsJsonObject(), "externalUserId"))) {
                    e.getAsJsonObject().addProperty("badge", false);
                }
            }
            return noContent();
        }));
        gateway.route("GET", ext + "get-badge", r -> signedIn(gateway, r, me -> badge(gateway, me)));
        gateway.route("GET", ext + "list", r -> signedIn(gateway, r, me -> {
            return paged(myContacts(gateway, me, null, null), r);
        }));
        gateway.route("POST", ext + "query", r -> signedIn(gateway, r, me -> {
            JsonObject q = r.json();
            List<String> tags = new ArrayList<>();
            if (q.has("tags") && q.get("tags").isJsonArray()) {
                q.getAsJsonArray("tags").forEach(t -> tags.add(t.getAsString()));
            }
            JsonArray reply = new JsonArray();
            myContacts(gateway, me, str(q, "key"), tags).forEach(reply::add);
            return Gateway.Reply.ok(reply);
        }));
        gateway.route("POST", ext + "search", r -> signedIn(gateway, r, me -> {
            return paged(myContacts(gateway, me, r.param("key"), null), r);
        }));
        gateway.route("GET", ext + "properties-detail", r -> signedIn(gateway, r, me -> propertiesDetail(gateway, me, r.param("userId"))));
        gateway.route("POST", ext + "properties-update", r -> signedIn(gateway, r, me -> propertiesUpdate(gateway, me, r.json())));
        gateway.route("POST", ext + "delete", r -> signedIn(gateway, r, me -> {
            JsonObject mine = myContactRecords(gateway, me);
            if (r.param("userId") == null || !mine.has(r.param("userId"))) {
                return Gateway.Reply.error(404, "error.external.not_found", "Not an external contact: " + r.param("userId"));
            }
            mine.remove(r.param("userId"));
            return noContent();
        }));
        String tag = "hipsmsg/v1/im/external-tag/";
        gateway.route("GET", tag + "get-all-tags", r -> signedIn(gateway, r, me -> Gateway.Reply.ok(external(gateway).getAsJsonArray("tagGroups"))));
        gateway.route("POST", tag + "create-or-update", r -> signedIn(gateway, r, me -> saveTagGroup(gateway, r.json())));
        gateway.route("DELETE", tag + "delete-group", r -> signedIn(gateway, r, me -> {
            JsonArray groups = external(gateway).getAsJsonArray("tagGroups");
            for (int i = 0; i < groups.size(); i++) {
                if (str(groups.get(i).getAsJsonObject(), "groupId").equals(r.param("groupId"))) {
                    groups.remove(i);
                    return noContent();
                }
            }
            return Gateway.Reply.error(404, "error.tag.group_not_found", "Unknown tag group " + r.param("groupId"));
        }));
    }

    private static JsonObject org(Gateway gateway) {
        return gateway.data("base").getAsJsonObject("contacts");
    }

    private static JsonObject contacts(Gateway gateway) {
        return gateway.data("contacts");
    }

    private static JsonObject organization(Gateway gateway, String orgId) {
        for (JsonElement e : org(gateway).getAsJsonArray("organizations")) {
            if (orgId.equals(str(e.getAsJsonObject(), "organizationId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Unit names from the top down to unitId, joined by ">". */
    private static String unitPath(Gateway gateway, String unitId) {
        JsonObject units = org(gateway).getAsJsonObject("units");
        List<String> names = new ArrayList<>();
        for (String id = unitId; id != null && units.has(id); id = str(units.getAsJsonObject(id), "parent")) {
            names.add(0, str(units.getAsJsonObject(id), "unitName"));
        }
        return String.join(">", names);
    }

    /** Departments whose name contains the key, a page at a time. */
    private static Gateway.Reply searchUnits(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        String key = r.param("key") == null ? "" : r.param("key").toLowerCase(Locale.ROOT);
        int page = Integer.parseInt(r.param("page") == null ? "0" : r.param("page"));
        int size = Integer.parseInt(r.param("size") == null ? "20" : r.param("size"));
        List<JsonObject> found = new ArrayList<>();
        JsonObject units = org(gateway).getAsJsonObject("units");
        for (String unitId : units.keySet()) {
            JsonObject u = units.getAsJsonObject(unitId);
            if (!key.isEmpty() && str(u, "unitName").toLowerCase(Locale.ROOT).contains(key)) {
                JsonObject row = new JsonObject();
                row.addProperty("tenantId", str(u, "organizationId"));
                row.addProperty("unitId", unitId);
                row.addProperty("unitName", str(u, "unitName"));
                row.addProperty("unitPath", unitPath(gateway, unitId));
                found.add(row);
            }
        }
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            content.add(found.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        reply.addProperty("totalElements", found.size());
        return Gateway.Reply.ok(reply);
    }

    /** Employee records (with their id and unit) of the user, one per company position. */
    private static List<JsonObject> positions(Gateway gateway, String userId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject employees = org(gateway).getAsJsonObject("employees");
        JsonObject units = org(gateway).getAsJsonObject("units");
        for (String unitId : units.keySet()) {
            for (JsonElement e : units.getAsJsonObject(unitId).getAsJsonArray("employees")) {
                JsonObject emp = employees.getAsJsonObject(e.getAsString());
                if (emp != null && userId.equals(str(emp, "userId"))) {
                    JsonObject p = emp.deepCopy();
                    p.addProperty("employeeId", e.getAsString());
                    p.addProperty("unitId", unitId);
                    out.add(p);
                }
            }
        }
        return out;
    }

    /** The user's name, phone and avatar; gender from "contacts"."genders" when known. */
    private static Gateway.Reply userInfo(Gateway gateway, Gateway.Request r, String userId) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        List<JsonObject> found = positions(gateway, userId);
        if (found.isEmpty()) {
            return Gateway.Reply.error(404, "error.user.not_found", "Unknown user " + userId);
        }
        JsonObject emp = found.get(0);
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", userId);
        reply.addProperty("nickName", str(emp, "name"));
        reply.addProperty("phone", str(emp, "phone"));
        reply.addProperty("imageUrl", str(emp, "avatar"));
        JsonObject genders = contacts(gateway).getAsJsonObject("genders");
        reply.addProperty("gender", genders.has(userId) ? genders.get(userId).getAsString() : "-1");
        return Gateway.Reply.ok(reply);
    }

    private static JsonObject property(String key, String label, String value, String unitId) {
        JsonObject p = new JsonObject();
        p.addProperty("key", key);
        p.addProperty("propertyKey", label);
        p.addProperty("propertyType", "text");
        JsonArray values = new JsonArray();
        JsonObject v = new JsonObject();
        v.addProperty("name", value);
        if (unitId != null) {
            v.addProperty("unitId", unitId);
            v.addProperty("primary", 1);
        }
        values.add(v);
        p.add("propertyValue", values);
        return p;
    }

    /**
     * A colleague's profile in each company (contact/detailV2 asked with a userId, or with the
     * employeeId of one of the colleague's positions): name, mobile, e-mail when known and the
     * department; orgId, when given, keeps that company only. Null when neither names anyone of the
     * organisation.
     */
    static JsonArray profiles(Gateway gateway, String userId, String employeeId, String orgId) {
        JsonObject employees = org(gateway).getAsJsonObject("employees");
        if (userId == null && employeeId != null && employees.has(employeeId)) {
            userId = str(employees.getAsJsonObject(employeeId), "userId");
        }
        if (userId == null) {
            return null;
        }
        JsonArray out = new JsonArray();
        JsonObject emails = contacts(gateway).getAsJsonObject("emails");
        for (JsonObject emp : positions(gateway, userId)) {
            String unitId = str(emp, "unitId");
            String tenantId = str(org(gateway).getAsJsonObject("units").getAsJsonObject(unitId), "organizationId");
            if (orgId != null && !orgId.equals(tenantId)) {
                continue;
            }
            JsonObject o = organization(gateway, tenantId);
            JsonObject info = new JsonObject();
            info.addProperty("tenantId", tenantId);
            info.addProperty("tenantName", str(o, "organizationName"));
            info.addProperty("orgLogoUrl", str(o, "orgLogoUrl"));
            info.addProperty("masterOrganization", o.get("masterOrganization").getAsInt());
            info.addProperty("employeeId", str(emp, "employeeId"));
            info.addProperty("employeeNum", str(emp, "employeeNum"));
            info.addProperty("userId", userId);
            info.addProperty("haveJoin", "Y");
            JsonArray props = new JsonArray();
            props.add(property("name", "Name", str(emp, "name"), null));
            props.add(property("mobile", "Mobile", str(emp, "phone"), null));
            if (emails.has(userId)) {
                props.add(property("email", "E-mail", emails.get(userId).getAsString(), null));
            }
            props.add(property("unit", "Department", str(org(gateway).getAsJsonObject("units").getAsJsonObject(unitId), "unitName"), unitId));
            info.add("propertyList", props);
            out.add(info);
        }
        return out;
    }

    /** Keeps the shared card and answers with its page on this gateway and its token. */
    private static Gateway.Reply shareCard(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject card = r.json();
        if (str(card, "employeeId") == null) {
            return Gateway.Reply.error(400, "error.card.employee_required", "employeeId is required");
        }
        String token = UUID.randomUUID().toString();
        contacts(gateway).getAsJsonObject("cards").add(token, card);
        JsonObject reply = new JsonObject();
        reply.addProperty("htmlUrl", gateway.baseUrl() + "cards/card.html");
        reply.addProperty("cardToken", token);
        reply.addProperty("name", str(card, "name"));
        return Gateway.Reply.ok(reply);
    }

    // ---- external contacts ----

    private interface AsUser {
        Gateway.Reply reply(String userId) throws Exception;
    }

    /** Runs the handler with the signed-in account's user id; 401 without a known token. */
    private static Gateway.Reply signedIn(Gateway gateway, Gateway.Request r, AsUser handler) throws Exception {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject account = gateway.data("login").getAsJsonObject("accounts").getAsJsonObject(r.account());
        return handler.reply(account == null ? r.account() : str(account, "userId"));
    }

    private static Gateway.Reply noContent() {
        return new Gateway.Reply(204, "application/json;charset=UTF-8", new byte[0]);
    }

    private static JsonObject external(Gateway gateway) {
        return contacts(gateway).getAsJsonObject("external");
    }

    /** Who may find the user by phone / e-mail (both by default). */
    private static JsonObject config(Gateway gateway, String userId) {
        JsonObject configs = external(gateway).getAsJsonObject("configs");
        JsonObject c = new JsonObject();
        c.addProperty("visibleToSearchByPhone", true);
        c.addProperty("visibleToSearchByEmail", true);
        if (configs.has(userId)) {
            configs.getAsJsonObject(userId).entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        }
        return c;
    }

    /**
     * A person by user id: one of "external"."people", or an employee of the organisation (with the
     * company's name); null when unknown. Fields: userId, userName, tenantName, imageUrl, phone, email.
     */
    private static JsonObject person(Gateway gateway, String userId) {
        if (userId == null) {
            return null;
        }
        JsonObject people = external(gateway).getAsJsonObject("people");
        if (people.has(userId)) {
            JsonObject p = people.getAsJsonObject(userId).deepCopy();
            p.addProperty("userId", userId);
            return p;
        }
        List<JsonObject> found = positions(gateway, userId);
        if (found.isEmpty()) {
            return null;
        }
        JsonObject emp = found.get(0);
        String tenantId = str(org(gateway).getAsJsonObject("units").getAsJsonObject(str(emp, "unitId")), "organizationId");
        JsonObject p = new JsonObject();
        p.addProperty("userId", userId);
        p.addProperty("userName", str(emp, "name"));
        p.addProperty("tenantName", str(organization(gateway, tenantId), "organizationName"));
        p.addProperty("imageUrl", str(emp, "avatar"));
        p.addProperty("phone", str(emp, "phone"));
        JsonObject emails = contacts(gateway).getAsJsonObject("emails");
        p.addProperty("email", emails.has(userId) ? emails.get(userId).getAsString() : null);
        return p;
    }

    /** The people outside the organisation whose phone or e-mail is the key, if they let themselves be found so. */
    private static Gateway.Reply inviteQuery(Gateway gateway, String me, String key) {
        JsonArray reply = new JsonArray();
        for (String userId : external(gateway).getAsJsonObject("people").keySet()) {
            JsonObject p = person(gateway, userId);
            JsonObject c = config(gateway, userId);
            String method = null;
            if (key != null && key.equals(str(p, "phone")) && c.get("visibleToSearchByPhone").getAsBoolean()) {
                method = "phone";
            } else if (key != null && key.equalsIgnoreCase(str(p, "email")) && c.get("visibleToSearchByEmail").getAsBoolean()) {
                method = "email";
            }
            if (method != null && !userId.equals(me)) {
                JsonObject row = found(p);
                row.addProperty("inviteMethod", method);
                reply.add(row);
            }
        }
        return Gateway.Reply.ok(reply);
    }

    private static JsonObject found(JsonObject p) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", str(p, "userId"));
        row.addProperty("userName", str(p, "userName"));
        row.addProperty("tenantName", str(p, "tenantName"));
        row.addProperty("imageUrl", str(p, "imageUrl"));
        return row;
    }

    /** The person of a shared e-card, by its token. */
    private static Gateway.Reply inviteByCard(Gateway gateway, String token) {
        JsonObject cards = contacts(gateway).getAsJsonObject("cards");
        JsonObject employees = org(gateway).getAsJsonObject("employees");
        if (token == null || !cards.has(token) || !employees.has(str(cards.getAsJsonObject(token), "employeeId"))) {
            return Gateway.Reply.error(404, "error.card.not_found", "Unknown card");
        }
        JsonObject card = cards.getAsJsonObject(token);
        JsonObject row = found(person(gateway, str(employees.getAsJsonObject(str(card, "employeeId")), "userId")));
        row.addProperty("userName", str(card, "name"));
        if (str(card, "tenantName") != null) {
            row.addProperty("tenantName", str(card, "tenantName"));
        }
        row.addProperty("inviteMethod", "cardToken");
        return Gateway.Reply.ok(row);
    }

    /** Keeps an invitation from me to the user, with the remark and tags I gave them. */
    private static Gateway.Reply invite(Gateway gateway, String me, JsonObject dto) {
        String userId = str(dto, "userId");
        if (person(gateway, userId) == null) {
            return Gateway.Reply.error(404, "error.user.not_found", "Unknown user " + userId);
        }
        if (userId.equals(me)) {
            return Gateway.Reply.error(400, "error.external.self", "You cannot add yourself");
        }
        if (myContactRecords(gateway, me).has(userId)) {
            return Gateway.Reply.error(400, "error.external.exists", "Already in your external contacts");
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("id", "inv-" + UUID.randomUUID());
        invite.addProperty("createUserId", me);
        invite.addProperty("externalUserId", userId);
        invite.addProperty("status", "invite");
        invite.addProperty("inviteMessage", str(dto, "inviteMessage"));
        invite.addProperty("inviteMethod", str(dto, "inviteMethod"));
        invite.addProperty("remarks", str(dto, "remarks"));
        invite.add("tagIds", dto.has("tagIds") ? dto.get("tagIds") : new JsonArray());
        invite.addProperty("creationDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        invite.addProperty("badge", true);
        external(gateway).getAsJsonArray("invites").add(invite);
        return noContent();
    }

    /**
     * The invitations to me (or, with selfInvite, mine to others), newest first, each with the other
     * person's name, company and avatar. A seeded invitation may give its age ("minutesAgo") in
     * place of a creation date.
     */
    private static Gateway.Reply inviteList(Gateway gateway, String me, boolean selfInvite) {
        List<JsonObject> out = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        for (JsonElement e : external(gateway).getAsJsonArray("invites")) {
            JsonObject invite = e.getAsJsonObject();
            if (!me.equals(str(invite, selfInvite ? "createUserId" : "externalUserId"))) {
                continue;
            }
            JsonObject info = invite.deepCopy();
            if (!info.has("creationDate")) {
                info.addProperty("creationDate", format.format(new Date(System.currentTimeMillis() - info.get("minutesAgo").getAsLong() * 60000L)));
            }
            JsonObject other = person(gateway, str(invite, selfInvite ? "externalUserId" : "createUserId"));
            info.addProperty("userName", str(other, "userName"));
            info.addProperty("tenantName", str(other, "tenantName"));
            info.addProperty("imageUrl", str(other, "imageUrl"));
            info.addProperty("createUserAvailable", "1");
            info.addProperty("externalUserAvailable", "1");
            info.addProperty("isBadge", invite.has("badge") && invite.get("badge").getAsBoolean() ? "1" : "0");
            out.add(info);
        }
        out.sort((a, b) -> str(b, "creationDate").compareTo(str(a, "creationDate")));
        JsonArray reply = new JsonArray();
        out.forEach(reply::add);
        return Gateway.Reply.ok(reply);
    }

    /** Agrees to (both become each other's external contacts) or rejects an invitation to me. */
    private static Gateway.Reply inviteManage(Gateway gateway, String me, JsonObject dto) {
        for (JsonElement e : external(gateway).getAsJsonArray("invites")) {
            JsonObject invite = e.getAsJsonObject();
            if (!str(invite, "id").equals(str(dto, "inviteId")) || !me.equals(str(invite, "externalUserId"))) {
                continue;
            }
            if (!"invite".equals(str(invite, "status"))) {
                return Gateway.Reply.error(400, "error.invite.handled", "This invitation was already handled");
            }
            boolean pass = dto.has("pass") && dto.get("pass").getAsBoolean();
            invite.addProperty("status", pass ? "approve" : "reject");
            invite.addProperty("replyRemarks", str(dto, "remarks"));
            if (pass) {
                String from = str(invite, "createUserId");
                myContactRecords(gateway, me).add(from, new JsonObject());
                JsonObject theirs = new JsonObject();
                theirs.add("tagIds", invite.has("tagIds") ? invite.get("tagIds") : new JsonArray());
                JsonObject props = new JsonObject();
                props.addProperty("remarks", str(invite, "remarks"));
                theirs.add("properties", props);
                myContactRecords(gateway, from).add(me, theirs);
            }
            return noContent();
        }
        return Gateway.Reply.error(404, "error.invite.not_found", "Unknown invitation " + str(dto, "inviteId"));
    }

    private static Gateway.Reply badge(Gateway gateway, String me) {
        int badges = 0;
        List<String> users = new ArrayList<>();
        for (JsonElement e : external(gateway).getAsJsonArray("invites")) {
            JsonObject invite = e.getAsJsonObject();
            if (me.equals(str(invite, "externalUserId")) && invite.has("badge") && invite.get("badge").getAsBoolean()) {
                badges++;
                if (!users.contains(str(invite, "createUserId"))) {
                    users.add(str(invite, "createUserId"));
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("badgeNum", badges);
        reply.addProperty("userNum", users.size());
        return Gateway.Reply.ok(reply);
    }

    /** My external contacts: user id to {properties, tagIds}. */
    private static JsonObject myContactRecords(Gateway gateway, String me) {
        JsonObject all = external(gateway).getAsJsonObject("contacts");
        if (!all.has(me)) {
            all.add(me, new JsonObject());
        }
        return all.getAsJsonObject(me);
    }

    /** A tag with its group's id, name and colour, or null when no group holds it. */
    private static JsonObject tag(Gateway gateway, String tagId) {
        for (JsonElement g : external(gateway).getAsJsonArray("tagGroups")) {
            JsonObject group = g.getAsJsonObject();
            for (JsonElement t : group.getAsJsonArray("tagList")) {
                if (tagId.equals(str(t.getAsJsonObject(), "tagId"))) {
                    JsonObject tag = t.getAsJsonObject().deepCopy();
                    tag.addProperty("groupId", str(group, "groupId"));
                    tag.addProperty("groupName", str(group, "groupName"));
                    tag.addProperty("groupColor", str(group, "groupColor"));
                    return tag;
                }
            }
        }
        return null;
    }

    private static JsonArray tags(Gateway gateway, JsonObject record) {
        JsonArray tags = new JsonArray();
        if (record.has("tagIds")) {
            for (JsonElement id : record.getAsJsonArray("tagIds")) {
                JsonObject tag = tag(gateway, id.getAsString());
                if (tag != null) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    /** The contact's field: my own value when I set one, else what the person's record says. */
    private static String field(JsonObject record, JsonObject person, String key) {
        JsonObject props = record.has("properties") ? record.getAsJsonObject("properties") : new JsonObject();
        return props.has(key) ? str(props, key) : str(person, key);
    }

    /**
     * My external contacts by name; with a key, those whose name or remark holds it; with tags,
     * those with any of them.
     */
    private static List<JsonObject> myContacts(Gateway gateway, String me, String key, List<String> tagIds) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject mine = myContactRecords(gateway, me);
        String k = key == null ? "" : key.toLowerCase(Locale.ROOT);
        for (String userId : mine.keySet()) {
            JsonObject record = mine.getAsJsonObject(userId);
            JsonObject p = person(gateway, userId);
            if (p == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("externalUserId", userId);
            row.addProperty("userName", str(p, "userName"));
            row.addProperty("tenantName", field(record, p, "tenantName"));
            row.addProperty("imageUrl", str(p, "imageUrl"));
            row.addProperty("createUserAvailable", "1");
            row.addProperty("externalUserAvailable", "1");
            row.addProperty("remarks", field(record, p, "remarks"));
            JsonArray tags = tags(gateway, record);
            row.add("tags", tags);
            String text = (str(p, "userName") + " " + (field(record, p, "remarks") == null ? "" : field(record, p, "remarks"))).toLowerCase(Locale.ROOT);
            boolean tagged = tagIds == null || tagIds.isEmpty();
            for (JsonElement t : tags) {
                tagged = tagged || tagIds.contains(str(t.getAsJsonObject(), "tagId"));
            }
            if (text.contains(k) && tagged) {
                out.add(row);
            }
        }
        out.sort((a, b) -> str(a, "userName").compareTo(str(b, "userName")));
        return out;
    }

    private static final String[] FIELDS = {"tenantName", "phone", "email", "position", "address", "remarks", "describe"};

    /** An external contact's fields (company, phone, e-mail, position, address, remark, description) and tags. */
    private static Gateway.Reply propertiesDetail(Gateway gateway, String me, String userId) {
        JsonObject p = person(gateway, userId);
        JsonObject mine = myContactRecords(gateway, me);
        if (p == null || !mine.has(userId)) {
            return Gateway.Reply.error(404, "error.external.not_found", "Not an external contact: " + userId);
        }
        JsonObject record = mine.getAsJsonObject(userId);
        JsonArray props = new JsonArray();
        for (String key : FIELDS) {
            JsonObject prop = new JsonObject();
            prop.addProperty("propertiesKey", key);
            prop.addProperty("propertiesValue", field(record, p, key));
            props.add(prop);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("userId", userId);
        reply.add("properties", props);
        reply.add("tags", tags(gateway, record));
        return Gateway.Reply.ok(reply);
    }

    /** Keeps the fields and tags I give an external contact. */
    private static Gateway.Reply propertiesUpdate(Gateway gateway, String me, JsonObject info) {
        JsonObject mine = myContactRecords(gateway, me);
        String userId = str(info, "userId");
        if (userId == null || !mine.has(userId)) {
            return Gateway.Reply.error(404, "error.external.not_found", "Not an external contact: " + userId);
        }
        JsonObject record = mine.getAsJsonObject(userId);
        JsonObject props = new JsonObject();
        if (info.has("properties")) {
            for (JsonElement e : info.getAsJsonArray("properties")) {
                props.add(str(e.getAsJsonObject(), "propertiesKey"), e.getAsJsonObject().get("propertiesValue"));
            }
        }
        record.add("properties", props);
        JsonArray tagIds = new JsonArray();
        if (info.has("tags") && info.get("tags").isJsonArray()) {
            for (JsonElement t : info.getAsJsonArray("tags")) {
                tagIds.add(str(t.getAsJsonObject(), "tagId"));
            }
        }
        record.add("tagIds", tagIds);
        return noContent();
    }

    /** Creates a tag group (no groupId) or replaces one; new tags get ids. Answers with the group. */
    private static Gateway.Reply saveTagGroup(Gateway gateway, JsonObject group) {
        if (str(group, "groupName") == null || str(group, "groupName").trim().isEmpty()) {
            return Gateway.Reply.error(400, "error.tag.group_name_required", "The group needs a name");
        }
        JsonArray groups = external(gateway).getAsJsonArray("tagGroups");
        if (str(group, "groupId") == null) {
            group.addProperty("groupId", "grp-" + UUID.randomUUID());
        }
        JsonArray tagList = new JsonArray();
        if (group.has("tagList")) {
            for (JsonElement t : group.getAsJsonArray("tagList")) {
                JsonObject tag = new JsonObject();
                tag.addProperty("tagId", str(t.getAsJsonObject(), "tagId") == null ? "tag-" + UUID.randomUUID() : str(t.getAsJsonObject(), "tagId"));
                tag.addProperty("tagName", str(t.getAsJsonObject(), "tagName"));
                tagList.add(tag);
            }
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("groupId", str(group, "groupId"));
        saved.addProperty("groupName", str(group, "groupName"));
        saved.addProperty("groupColor", str(group, "groupColor"));
        saved.add("tagList", tagList);
        for (int i = 0; i < groups.size(); i++) {
            if (str(groups.get(i).getAsJsonObject(), "groupId").equals(str(saved, "groupId"))) {
                groups.set(i, saved);
                return Gateway.Reply.ok(saved);
            }
        }
        groups.add(saved);
        return Gateway.Reply.ok(saved);
    }

    /** The page of rows that the request's page and size (0 and 20 by default) ask for. */
    private static Gateway.Reply paged(List<JsonObject> rows, Gateway.Request r) {
        int page = Integer.parseInt(r.param("page") == null ? "0" : r.param("page"));
        int size = Integer.parseInt(r.param("size") == null ? "20" : r.param("size"));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) {
            content.add(rows.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        reply.addProperty("totalElements", rows.size());
        return Gateway.Reply.ok(reply);
    }
}
