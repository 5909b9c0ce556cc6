/*
 * Stand-in for the gateway's endpoints that the home screen calls (mainlibrary HomeActivity,
 * HomeActivityPresenter, SplashDownloadService): app update check and its package, the server
 * theme, splash ads and their media (file service redirect), the user's tenant profiles, the
 * back-end language and the user survey. Answers are computed from the "home" part of
 * stubs/gateway-data.json and the request; writes are kept in memory until the gateway's reset.
 */
package com.zennomex.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

public class HomeRoutes {

    public static void register(Gateway gateway) {
        // 应用更新：多租户与单组织两个路径
        gateway.route("GET", "hipsam/hippius/v1/apps/checkUpdate", r -> checkUpdate(gateway, r));
        gateway.route("GET", "hipsam/hippius/v1/0/apps/checkUpdate", r -> checkUpdate(gateway, r));
        gateway.route("GET", "hipsam/hippius/v1/apps/package/([^/]+)", r -> file(gateway, "packages", r.group(1)));
        gateway.route("GET", "hipsam/hippius/v1/themes/checkStatus", r -> theme(gateway, r));
        gateway.route("GET", "hipsam/hippius/v1/themes/(theme/[^/]+)", r -> file(gateway, "files", r.group(1)));
        gateway.route("GET", "hipsam/hippius/v1/banner/getBannerOrSplash", r -> bannerOrSplash(gateway, r));
        gateway.route("GET", "hfle/v1/([^/]+)/files/redirect-url", r -> redirectFile(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/contact/detailV2", r -> tenantUsers(gateway, r, null));
        gateway.route("GET", "hipspfm/hippius/v1/contact/0/detail", r -> tenantUsers(gateway, r, "0"));
        gateway.route("PUT", "iam/hzero/v1/users/default-language", r -> defaultLanguage(gateway, r));
        gateway.route("GET", "hipsst/hippius/v1/userSurvey/collectUserSurvey", r -> userSurvey(gateway, r));
    }

    private static JsonObject home(Gateway gateway) {
        return gateway.data("home");
    }

    /**
     * The version record of the app named by bundleId; its package url is made absolute on this
     * gateway, as the app downloads it as given.
     */
    private static Gateway.Reply checkUpdate(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject apps = home(gateway).getAsJsonObject("apps");
        String bundleId = r.param("bundleId");
        if (bundleId == null || !apps.has(bundleId)) {
            return Gateway.Reply.error(404, "hsam.warn.appNotFound", "No app " + bundleId);
        }
        JsonObject version = apps.getAsJsonObject(bundleId).deepCopy();
        String packageName = version.remove("package").getAsString();
        version.addProperty("url", gateway.baseUrl() + "hipsam/hippius/v1/apps/package/" + packageName);
        return Gateway.Reply.ok(version);
    }

    /**
     * The theme set for the organization (no organizationId: the default entry ""); none set gives
     * 204, as the app expects. Icon names become urls of this gateway.
     */
    private static Gateway.Reply theme(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        String org = r.param("organizationId") == null ? "" : r.param("organizationId");
        JsonObject themes = home(gateway).getAsJsonObject("themes");
        if (!themes.has(org)) {
            return new Gateway.Reply(204, "application/json;charset=UTF-8", new byte[0]);
        }
        // 图标是文件服务中的图片，按本网关地址给出完整url
        JsonObject theme = themes.getAsJsonObject(org).deepCopy();
        for (String key : new ArrayList<>(theme.keySet())) {
            String value = theme.get(key).getAsString();
            if (value.startsWith("theme/")) {
                theme.addProperty(key, gateway.baseUrl() + "hipsam/hippius/v1/themes/" + value);
            }
        }
        return Gateway.Reply.ok(theme);
    }

    /**
     * Ads of the tenant with the asked showType; video ads only when the client asks for splashType
     * video. Picture urls stay file service names, which the app downloads through redirect-url.
     */
    private static Gateway.Reply bannerOrSplash(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        String showType = r.param("showType");
        String org = r.param("organizationId");
        boolean video = "video".equals(r.param("splashType"));
        JsonArray out = new JsonArray();
        for (JsonElement e : home(gateway).getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (!ad.get("showType").getAsString().equals(showType)) {
                continue;
            }
            if (org != null && !ad.get("tenantId").getAsString().equals(org)) {
                continue;
            }
            if (!video && "video".equals(ad.get("materialType").getAsString())) {
                continue;
            }
            out.add(ad);
        }
        return Gateway.Reply.ok(out);
    }

    /**
     * The file service: the stored media named by the url parameter, for a request that carries a
     * known access_token.
     */
    private static Gateway.Reply redirectFile(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        if ("hippius-submenu".equals(r.param("bucketName"))) {
            return BaseRoutes.submenuPackage(gateway, r);
        }
        return file(gateway, "files", r.param("url"));
    }

    private static Gateway.Reply file(Gateway gateway, String store, String name) {
        JsonObject files = home(gateway).getAsJsonObject(store);
        if (name == null || !files.has(name)) {
            return Gateway.Reply.error(404, "hfle.warn.fileNotFound", "No file " + name);
        }
        byte[] bytes = Base64.getDecoder().decode(files.get(name).getAsString());
        String simpleName = name.substring(name.lastIndexOf('/') + 1);
        String type = simpleName.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
        Gateway.Reply reply = new Gateway.Reply(200, type, bytes);
        reply.headers.put("Content-Disposition", "attachment;filename=" + simpleName);
        return reply;
    }

    /**
     * The signed-in user's profiles per tenant, narrowed by employeeId / organizationId when given;
     * the single-organization path answers organization "0" only.
     */
    private static Gateway.Reply tenantUsers(Gateway gateway, Gateway.Request r, String onlyOrg) {
        String account = r.account();
        if (account == null) {
            return Gateway.Reply.unauthorized();
        }
        // 查看同事的资料：userId 或 employeeId 指明通讯录里的同事时给出该同事在各公司的资料
        JsonArray colleague = ContactsRoutes.profiles(gateway, r.param("userId"), r.param("employeeId"), onlyOrg != null ? onlyOrg : r.param("organizationId"));
        if (colleague != null) {
            return Gateway.Reply.ok(colleague);
        }
        JsonObject all = home(gateway).getAsJsonObject("tenantUsers");
        JsonArray out = new JsonArray();
        if (all.has(account)) {
            String employeeId = r.param("employeeId");
            String org = onlyOrg != null ? onlyOrg : r.param("organizationId");
            for (JsonElement e : all.getAsJsonArray(account)) {
                JsonObject info = e.getAsJsonObject().deepCopy();
                if (employeeId != null && !employeeId.equals(info.get("employeeId").getAsString())) {
                    continue;
                }
                if (org != null && !org.equals(info.get("tenantId").getAsString())) {
                    continue;
                }
                // each property carries its key (what the app matches) beside propertyKey
                for (JsonElement p : info.getAsJsonArray("propertyList")) {
                    p.getAsJsonObject().add("key", p.getAsJsonObject().get("propertyKey"));
                }
                out.add(info);
            }
        }
        return Gateway.Reply.ok(out);
    }

    /** Keeps the user's back-end language (en_US / zh_CN). */
    private static Gateway.Reply defaultLanguage(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        if (account == null) {
            return Gateway.Reply.unauthorized();
        }
        String language = r.param("language");
        if (!"en_US".equals(language) && !"zh_CN".equals(language)) {
            return Gateway.Reply.error(400, "hiam.warn.languageNotSupported", "Language " + language);
        }
        home(gateway).getAsJsonObject("languages").addProperty(account, language);
        return new Gateway.Reply(200, "text/plain;charset=UTF-8", language.getBytes(StandardCharsets.UTF_8));
    }

    /** Records that the user's device reported for the satisfaction survey; no body. */
    private static Gateway.Reply userSurvey(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        if (account == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject surveys = home(gateway).getAsJsonObject("surveys");
        int count = surveys.has(account) ? surveys.get(account).getAsInt() : 0;
        surveys.addProperty(account, count + 1);
        return new Gateway.Reply(200, "application/json;charset=UTF-8", new byte[0]);
    }
}
