/*
 * Part of the gateway stand-in (see Gateway): the endpoints the base library calls (dialling
 * codes, third-party authorisation, the contact picker, sub-app packages and their survey).
 * Data under "base" in gateway-data.json.
 */
package com.zennomex.gateway;

import static com.zennomex.gateway.Gateway.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BaseRoutes {
    private BaseRoutes() {
    }

    static void register(Gateway gateway) {
        gateway.route("GET", "hipsam/hippius/v1/telephoneCode", r -> telephoneCodes(gateway, r.param("key")));
        gateway.route("GET", "hipspfm/hippius/v1/thirdPartyLogin/getDetailByClientId", r -> thirdPartyClient(gateway, r));
        gateway.route("GET", "oauth/api/user/thirdPartyCode", r -> thirdPartyCode(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/contact/mailListV2", r -> mailList(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/contact/([^/]+)/permission/units", r -> unitInfo(gateway, r, r.group(1)));
        gateway.route("GET", "hipspfm/hippius/v1/contact/search", r -> search(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/contact/employeesByUnitIds", r -> unitEmployees(gateway, r));
        gateway.route("POST", "hipsst/hippius/v1/subMenuHotfixSurvey/collectHotfixSurveyV2", r -> hotfixSurvey(gateway, r));
    }

    private static JsonObject base(Gateway gateway) {
        return gateway.data("base");
    }

    /** Dialling-code groups; a key keeps the countries whose name or code contains it. */
    private static Gateway.Reply telephoneCodes(Gateway gateway, String key) {
        JsonArray reply = new JsonArray();
        String k = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        for (JsonElement g : base(gateway).getAsJsonArray("telephoneCodes")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray kept = new JsonArray();
            for (JsonElement c : group.getAsJsonArray("array")) {
                JsonObject country = c.getAsJsonObject();
                if (str(country, "countryName").toLowerCase(Locale.ROOT).contains(k) || str(country, "telephoneCode").contains(k)) {
                    kept.add(country);
                }
            }
            if (kept.size() > 0) {
                JsonObject out = new JsonObject();
                out.addProperty("initial", str(group, "initial"));
                out.add("array", kept);
                reply.add(out);
            }
        }
        return Gateway.Reply.ok(reply);
    }

    private static Gateway.Reply thirdPartyClient(Gateway gateway, Gateway.Request r) {
        JsonObject clients = base(gateway).getAsJsonObject("thirdPartyClients");
        String clientId = r.param("clientId");
        if (clientId == null || !clients.has(clientId)) {
            return Gateway.Reply.error(404, "error.client.not_found", "Unknown client " + clientId);
        }
        return Gateway.Reply.ok(clients.get(clientId));
    }

    /** A one-time code for the signed-in user and the client, kept so the client can redeem it. */
    private static Gateway.Reply thirdPartyCode(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        if (account == null) {
            return Gateway.Reply.unauthorized();
        }
        String clientId = r.param("clientId");
        if (clientId == null || !base(gateway).getAsJsonObject("thirdPartyClients").has(clientId)) {
            return Gateway.Reply.error(404, "error.client.not_found", "Unknown client " + clientId);
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        JsonObject grant = new JsonObject();
        grant.addProperty("account", account);
        grant.addProperty("clientId", clientId);
        JsonObject codes = base(gateway).getAsJsonObject("thirdPartyCodes");
        synchronized (codes) {
            codes.add(code, grant);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("thirdPartyCode", code);
        return Gateway.Reply.ok(reply);
    }

    private static JsonObject contacts(Gateway gateway) {
        return base(gateway).getAsJsonObject("contacts");
    }

    private static JsonObject unit(Gateway gateway, String unitId) {
        JsonObject units = contacts(gateway).getAsJsonObject("units");
        return unitId != null && units.has(unitId) ? units.getAsJsonObject(unitId) : null;
    }

    private static List<String> childUnitIds(Gateway gateway, String orgId, String parentId) {
        List<String> ids = new ArrayList<>();
        for (String id : contacts(gateway).getAsJsonObject("units").keySet()) {
            JsonObject u = unit(gateway, id);
            if (orgId.equals(str(u, "organizationId")) && (parentId == null ? str(u, "parent") == null : parentId.equals(str(u, "parent")))) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The employees of the unit and of every unit below it. */
    private static Set<String> staff(Gateway gateway, String unitId) {
        Set<String> ids = new LinkedHashSet<>();
        JsonObject u = unit(gateway, unitId);
        for (JsonElement e : u.getAsJsonArray("employees")) {
            ids.add(e.getAsString());
        }
        for (String child : childUnitIds(gateway, str(u, "organizationId"), unitId)) {
            ids.addAll(staff(gateway, child));
        }
        return ids;
    }

    private static JsonObject unitRow(Gateway gateway, String unitId) {
        JsonObject row = new JsonObject();
        row.addProperty("unitId", unitId);
        row.addProperty("unitName", str(unit(gateway, unitId), "unitName"));
        row.addProperty("totalStaffNumber", staff(gateway, unitId).size());
        return row;
    }

    /** Unit ids from the top unit down to the given one. */
    private static List<String> path(Gateway gateway, String unitId) {
        List<String> path = new ArrayList<>();
        for (String id = unitId; id != null; id = str(unit(gateway, id), "parent")) {
            path.add(0, id);
        }
        return path;
    }

    private static JsonObject employee(Gateway gateway, String employeeId) {
        JsonObject e = contacts(gateway).getAsJsonObject("employees").getAsJsonObject(employeeId).deepCopy();
        e.addProperty("employeeId", employeeId);
        return e;
    }

    /** The organisations, each with the unit paths of the signed-in user's positions. */
    private static Gateway.Reply mailList(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonArray reply = new JsonArray();
        for (JsonElement o : contacts(gateway).getAsJsonArray("organizations")) {
            JsonObject org = o.getAsJsonObject().deepCopy();
            JsonArray units = new JsonArray();
            for (JsonElement position : org.getAsJsonArray("positions")) {
                JsonArray rows = new JsonArray();
                for (String id : path(gateway, position.getAsString())) {
                    rows.add(unitRow(gateway, id));
                }
                units.add(rows);
            }
            org.remove("positions");
            org.add("units", units);
            reply.add(org);
        }
        return Gateway.Reply.ok(reply);
    }

    /** A unit's path, child units and employees; no unit id gives the organisation's top units. */
    private static Gateway.Reply unitInfo(Gateway gateway, Gateway.Request r, String orgId) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        String unitId = r.param("unitId");
        if (unitId != null && unitId.isEmpty()) {
            unitId = null;
        }
        JsonObject u = unit(gateway, unitId);
        if (unitId != null && (u == null || !orgId.equals(str(u, "organizationId")))) {
            return Gateway.Reply.error(404, "error.unit.not_found", "Unknown unit " + unitId);
        }
        JsonObject reply = new JsonObject();
        JsonArray children = new JsonArray();
        for (String id : childUnitIds(gateway, orgId, unitId)) {
            children.add(unitRow(gateway, id));
        }
        reply.add("childUnits", children);
        JsonArray pathRows = new JsonArray();
        JsonArray employees = new JsonArray();
        if (u != null) {
            reply.addProperty("currentUnitName", str(u, "unitName"));
            for (String id : path(gateway, unitId)) {
                pathRows.add(unitRow(gateway, id));
            }
            for (JsonElement e : u.getAsJsonArray("employees")) {
                employees.add(employee(gateway, e.getAsString()));
            }
        }
        reply.add("unitInfos", pathRows);
        reply.add("employeeList", employees);
        return Gateway.Reply.ok(reply);
    }

    /** Employees whose name, number or phone contains the key, a page at a time. */
    private static Gateway.Reply search(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        String key = r.param("key") == null ? "" : r.param("key").toLowerCase(Locale.ROOT);
        int page = Integer.parseInt(r.param("page") == null ? "0" : r.param("page"));
        int size = Integer.parseInt(r.param("size") == null ? "20" : r.param("size"));
        List<JsonObject> found = new ArrayList<>();
        JsonObject units = contacts(gateway).getAsJsonObject("units");
        for (String unitId : units.keySet()) {
            for (JsonElement e : units.getAsJsonObject(unitId).getAsJsonArray("employees")) {
                JsonObject emp = employee(gateway, e.getAsString());
                String text = (str(emp, "name") + " " + str(emp, "employeeNum") + " " + str(emp, "phone")).toLowerCase(Locale.ROOT);
                if (!key.isEmpty() && text.contains(key)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", str(emp, "userId"));
                    row.addProperty("employeeId", str(emp, "employeeId"));
                    row.addProperty("employeeNum", str(emp, "employeeNum"));
                    row.addProperty("employeeName", str(emp, "name"));
                    row.addProperty("avatar", str(emp, "avatar"));
                    StringBuilder unitPath = new StringBuilder();
                    for (String id : path(gateway, unitId)) {
                        unitPath.append(unitPath.length() > 0 ? ">" : "").append(str(unit(gateway, id), "unitName"));
                    }
                    row.addProperty("unitPath", unitPath.toString());
                    found.add(row);
                }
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

    /** Every employee of the listed units (comma separated), units below them included. */
    private static Gateway.Reply unitEmployees(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        Set<String> ids = new LinkedHashSet<>();
        for (String unitId : (r.param("unitLists") == null ? "" : r.param("unitLists")).split(",")) {
            if (unit(gateway, unitId) == null) {
                return Gateway.Reply.error(404, "error.unit.not_found", "Unknown unit " + unitId);
            }
            ids.addAll(staff(gateway, unitId));
        }
        JsonArray reply = new JsonArray();
        for (String id : ids) {
            reply.add(employee(gateway, id));
        }
        return Gateway.Reply.ok(reply);
    }

    private static Gateway.Reply hotfixSurvey(Gateway gateway, Gateway.Request r) {
        JsonArray surveys = base(gateway).getAsJsonArray("hotfixSurveys");
        synchronized (surveys) {
            surveys.add(r.json());
        }
        return Gateway.Reply.ok(new JsonObject());
    }

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /**
     * A sub-app package (bucket hippius-submenu), from the byte the Range header asks for; the
     * end of the range is clamped to the package's length.
     */
    static Gateway.Reply submenuPackage(Gateway gateway, Gateway.Request r) {
        JsonObject packages = base(gateway).getAsJsonObject("submenus");
        String name = r.param("url");
        if (name == null || !packages.has(name)) {
            return Gateway.Reply.error(404, "hfle.warn.fileNotFound", "No file " + name);
        }
        byte[] bytes = Base64.getDecoder().decode(packages.get(name).getAsString());
        String range = r.headers.get("range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m == null || !m.matches()) {
            return new Gateway.Reply(200, "application/zip", bytes);
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(m.group(2)), bytes.length - 1);
        if (from > to) {
            return new Gateway.Reply(416, "text/plain", "range".getBytes(StandardCharsets.UTF_8));
        }
        byte[] part = new byte[to - from + 1];
        System.arraycopy(bytes, from, part, 0, part.length);
        return new Gateway.Reply(206, "application/zip", part);
    }
}
