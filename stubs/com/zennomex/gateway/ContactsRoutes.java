/*
 * Stand-in for the gateway's endpoints that the contacts screens call (com.zennomex.contacts,
 * com.zennomex.contact): department search, a colleague's user info and company profiles, sharing
 * an e-card. The organisation (companies, departments, employees) is the one the base part serves
 * ("base"."contacts" of stubs/gateway-data.json); what only these screens use is under "contacts".
 * Answers are computed from that data and the request; writes are kept until the gateway's reset.
 */
package com.zennomex.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class ContactsRoutes {

    public static void register(Gateway gateway) {
        gateway.route("GET", "hipspfm/hippius/v1/contact/searchUnits", r -> searchUnits(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/users/([^/]+)/userInfo", r -> userInfo(gateway, r, r.group(1)));
        gateway.route("POST", "hipspfm/hippius/v1/employee-users/shareCard", r -> shareCard(gateway, r));
    }

    private static JsonObject org(Gateway gateway) {
        return gateway.data("base").getAsJsonObject("contacts");
    }

    private static JsonObject contacts(Gateway gateway) {
        return gateway.data("contacts");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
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
}
