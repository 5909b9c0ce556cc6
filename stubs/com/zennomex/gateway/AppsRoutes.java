/*
 * Stand-in for the gateway's app-centre endpoints (applicationsb AppCenter, presenters and
 * ChannelNewsView, baselibrary BaseAppFragment's usage survey): each organization's menus (common,
 * main navigation, contact, mine and categories), sorting the common and main menus, unread
 * counts, maintenance notices, ads, the latest channel news and the sub-app usage survey. Answers
 * are computed from the "apps" part of stubs/gateway-data.json and the request; writes are kept in
 * memory until the gateway's reset. Sub-app packages are served by BaseRoutes (bucket
 * hippius-submenu) and banners by HomeRoutes (showType banner).
 */
package com.zennomex.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppsRoutes {

    public static void register(Gateway gateway) {
        gateway.route("GET", "hipssm/hippius/v1/submenu/appUpdateSceForOneToMany", r -> menus(gateway, r));
        gateway.route("POST", "hipssm/hippius/v1/submenuAttach/sortCommonMenu", r -> sort(gateway, r, "common"));
        gateway.route("POST", "hipssm/hippius/v1/submenuAttach/sortMainMenu", r -> sort(gateway, r, "main"));
        gateway.route("GET", "hipssm/hippius/v1/subapp-messages/list", r -> unread(gateway, r));
        gateway.route("GET", "hipssm/hippius/v1/menuMaintenance/getMenuMaintenance", r -> maintenance(gateway, r));
        gateway.route("GET", "hipsam/hippius/v1/ads/checkStatusV2", r -> ads(gateway, r));
        gateway.route("GET", "hipsmsg/v1/appMessages/user/newestTwoMessages", r -> channelNews(gateway, r));
        gateway.route("POST", "hipsst/hippius/v1/subMenuUsageSurvey/collectSubMenuSurvey", r -> survey(gateway, r));
    }

    private static JsonObject apps(Gateway gateway) {
        return gateway.data("apps");
    }

    /** The menus of the given ids, as the app reads them. */
    private static JsonArray menuList(Gateway gateway, JsonArray ids) {
        JsonObject menus = apps(gateway).getAsJsonObject("menus");
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject menu = menus.getAsJsonObject(id.getAsString()).deepCopy();
            menu.addProperty("id", id.getAsString());
            out.add(menu);
        }
        return out;
    }

    /** Every organization of the signed-in user with its menus grouped by where they show. */
    private static Gateway.Reply menus(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonArray menuInfo = new JsonArray();
        for (JsonElement e : apps(gateway).getAsJsonArray("orgs")) {
            JsonObject org = e.getAsJsonObject();
            JsonObject info = new JsonObject();
            for (String key : Arrays.asList("organizationId", "corpName", "corpLogoUrl", "isMasterOrganization", "accountNumber", "multiPage")) {
                if (org.has(key)) {
                    info.add(key, org.get(key));
                }
            }
            JsonObject categories = new JsonObject();
            categories.add("commonsApplication", menuList(gateway, org.getAsJsonArray("common")));
            categories.add("mainApplication", menuList(gateway, org.getAsJsonArray("main")));
            categories.add("contactMenus", menuList(gateway, org.getAsJsonArray("contact")));
            categories.add("mineMenus", menuList(gateway, org.getAsJsonArray("mine")));
            JsonArray categoryMenus = new JsonArray();
            for (JsonElement c : org.getAsJsonArray("categories")) {
                JsonObject category = c.getAsJsonObject().deepCopy();
                category.add("menuVersionDTOList", menuList(gateway, category.remove("menus").getAsJsonArray()));
                categoryMenus.add(category);
            }
            categories.add("categoryMenus", categoryMenus);
            info.add("menuCategories", categories);
            menuInfo.add(info);
        }
        JsonObject body = new JsonObject();
        body.addProperty("failed", false);
        body.add("menuInfo", menuInfo);
        return Gateway.Reply.ok(body);
    }

    private static JsonObject org(Gateway gateway, String organizationId) {
        for (JsonElement e : apps(gateway).getAsJsonArray("orgs")) {
            if (e.getAsJsonObject().get("organizationId").getAsString().equals(organizationId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Keeps the organization's common (or main navigation) menus in the order of the sent
     * sequence; a menu the organization doesn't offer is an error.
     */
    private static Gateway.Reply sort(Gateway gateway, Gateway.Request r, String list) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject body = r.json();
        JsonObject org = org(gateway, body.has("organizationId") ? body.get("organizationId").getAsString() : null);
        if (org == null) {
            return Gateway.Reply.error(404, "hssm.warn.organizationNotFound", "No organization");
        }
        JsonObject menus = apps(gateway).getAsJsonObject("menus");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("seqMenuList")) {
            JsonObject item = e.getAsJsonObject();
            if (!menus.has(item.get("menuId").getAsString())) {
                return Gateway.Reply.error(400, "hssm.warn.menuNotFound", "No menu " + item.get("menuId").getAsString());
            }
            items.add(item);
        }
        items.sort((a, b) -> Integer.compare(a.get("sequence").getAsInt(), b.get("sequence").getAsInt()));
        JsonArray ids = new JsonArray();
        for (JsonObject item : items) {
            ids.add(item.get("menuId").getAsString());
        }
        org.add(list, ids);
        JsonObject reply = new JsonObject();
        reply.addProperty("failed", false);
        reply.addProperty("message", "Saved");
        return Gateway.Reply.ok(reply);
    }

    /** Unread message counts of the asked menus (comma separated ids); menus without any are left out. */
    private static Gateway.Reply unread(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject unread = apps(gateway).getAsJsonObject("unread");
        JsonArray out = new JsonArray();
        String ids = r.param("menuIds");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (unread.has(id)) {
                JsonObject info = new JsonObject();
                info.addProperty("menuId", id);
                info.addProperty("unreadMessageCount", unread.get(id).getAsInt());
                out.add(info);
            }
        }
        return Gateway.Reply.ok(out);
    }

    private static Gateway.Reply maintenance(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject list = new JsonObject();
        list.add("maintenanceList", apps(gateway).getAsJsonArray("maintenance"));
        JsonArray out = new JsonArray();
        out.add(list);
        return Gateway.Reply.ok(out);
    }

    /** The ads of the organization. */
    private static Gateway.Reply ads(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : apps(gateway).getAsJsonArray("ads")) {
            if (e.getAsJsonObject().get("organizationId").getAsString().equals(r.param("organizationId"))) {
                out.add(e);
            }
        }
        return Gateway.Reply.ok(out);
    }

    /** The newest channel messages of the organization, newest first, as many as asked. */
    private static Gateway.Reply channelNews(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        int count = r.param("count") == null ? 2 : Integer.parseInt(r.param("count"));
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : apps(gateway).getAsJsonArray("channelNews")) {
            if (e.getAsJsonObject().get("organizationId").getAsString().equals(r.param("organizationId"))) {
                news.add(e.getAsJsonObject());
            }
        }
        news.sort((a, b) -> b.get("creationDate").getAsString().compareTo(a.get("creationDate").getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject message : news.subList(0, Math.min(count, news.size()))) {
            out.add(message);
        }
        return Gateway.Reply.ok(out);
    }

    /** Records the opened sub-app's id. */
    private static Gateway.Reply survey(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject body = r.json();
        apps(gateway).getAsJsonArray("surveys").add(body);
        return new Gateway.Reply(200, "application/json;charset=UTF-8", new byte[0]);
    }
}
