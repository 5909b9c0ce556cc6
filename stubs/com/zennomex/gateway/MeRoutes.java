/*
 * Stand-in for the gateway's endpoints that the "me" pages call (com.zennomex.contacts' Me tab,
 * settings, QR codes, and com.zennomex.contact.call's daily sync): profile updates, the password
 * check and SMS code before a change of phone, login devices, my QR codes per company, choosing
 * the master company and the caller-ID staff list. Data under "me" of stubs/gateway-data.json
 * (the accounts and passwords are the login part's, the companies the home part's). Answers are
 * computed from that data and the request; writes are kept until the gateway's reset.
 */
package com.zennomex.gateway;

import static com.zennomex.gateway.Gateway.str;
import static com.zennomex.gateway.Gateway.failed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

public class MeRoutes {
    private static final Random random = new Random();

    public static void register(Gateway gateway) {
        gateway.route("POST", "hipspfm/hippius/v1/users/update", r -> updateUser(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/countries/all", r -> countries(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/countries/listRegions", r -> regions(gateway, r));
        gateway.route("GET", "iam/hzero/v1/users/password/pre-validate", r -> checkPassword(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/users/phone-new/send-captcha", r -> sendPhoneCode(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/users/phone-new/validate-captcha", r -> validatePhoneCode(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/users/phone-new/update", r -> updatePhone(gateway, r));
        gateway.route("GET", "iam/hzero/v1/user-open-account", r -> openAccounts(gateway, r));
        gateway.route("POST", "iam/hzero/v1/user-open-account/unbind", r -> unbind(gateway, r));
        gateway.route("GET", "hipsdv/hippius/v1/app/devices", r -> devices(gateway, r));
        gateway.route("PUT", "hipsdv/hippius/v1/app/devices/update", r -> renameDevice(gateway, r));
        gateway.route("POST", "hipsdv/hippius/v1/app/devices/operation", r -> operateDevices(gateway, r));
        gateway.route("GET", "hipspfm/hippius/v1/([^/]+)/qrCode/listForAPP", r -> qrCodes(gateway, r, r.group(1)));
        gateway.route("POST", "hipspfm/hippius/v1/qrCode/([^/]+)/payload", r -> qrPayload(gateway, r, r.group(1)));
        gateway.route("PUT", "hipspfm/hippius/v1/tenant/setMasterTenant/([^/]+)/([^/]+)", r -> setMaster(gateway, r, r.group(2)));
        gateway.route("GET", "hipspfm/hippius/v1/contact/([^/]+)/permission/employee/es/reminder", r -> reminders(gateway, r, r.group(1)));
    }

    private static JsonObject me(Gateway gateway) {
        return gateway.data("me");
    }

    /** The store of that name under "me", made on first use. */
    private static JsonObject store(Gateway gateway, String name) {
        if (!me(gateway).has(name)) {
            me(gateway).add(name, new JsonObject());
        }
        return me(gateway).getAsJsonObject(name);
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("failed", false);
        return reply;
    }

    /** Keeps one field of my profile (nickName, imageUrl, gender, regionId). */
    private static Gateway.Reply updateUser(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        if (account == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject body = r.json();
        String key = str(body, "propertyKey");
        String value = str(body, "propertyValue");
        if (key == null || value == null || value.trim().isEmpty()) {
            return Gateway.Reply.error(400, "hpfm.warn.user.valueEmpty", "Enter a value");
        }
        JsonObject profile = store(gateway, "profiles").getAsJsonObject(account);
        if (profile == null) {
            profile = new JsonObject();
            store(gateway, "profiles").add(account, profile);
        }
        profile.addProperty(key, value);
        return Gateway.Reply.ok(ok());
    }

    /** The countries, in groups by their first letter. */
    private static Gateway.Reply countries(Gateway gateway, Gateway.Request r) {
        return r.account() == null ? Gateway.Reply.unauthorized() : Gateway.Reply.ok(me(gateway).getAsJsonArray("countries"));
    }

    /** The regions of a country directly under regionId (the top ones when it is empty). */
    private static Gateway.Reply regions(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        String countryId = r.param("countryId");
        String parent = r.param("regionId") == null ? "" : r.param("regionId");
        JsonObject all = me(gateway).getAsJsonObject("regions");
        if (countryId == null || !all.has(countryId)) {
            return Gateway.Reply.error(404, "hpfm.warn.country.notFound", "Unknown country " + countryId);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : all.getAsJsonArray(countryId)) {
            JsonObject region = e.getAsJsonObject();
            if (parent.equals(str(region, "parentRegionId") == null ? "" : str(region, "parentRegionId"))) {
                JsonObject row = region.deepCopy();
                row.addProperty("countryId", countryId);
                out.add(row);
            }
        }
        return Gateway.Reply.ok(out);
    }

    /** The signed-in account's password: a key for the next step, or a failure. */
    private static Gateway.Reply checkPassword(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        if (account == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject login = gateway.data("login").getAsJsonObject("accounts").getAsJsonObject(account);
        if (login == null || !String.valueOf(r.param("password")).equals(str(login, "password"))) {
            return Gateway.Reply.ok(failed("hiam.warn.user.passwordWrong", "Wrong password"));
        }
        String key = UUID.randomUUID().toString();
        store(gateway, "checkKeys").addProperty(key, account);
        JsonObject reply = ok();
        reply.addProperty("lastCheckKey", key);
        return Gateway.Reply.ok(reply);
    }

    /** The account that a check key was given to, when the request carries that account's token. */
    private static String checked(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        return account != null && account.equals(str(store(gateway, "checkKeys"), r.param("lastCheckKey"))) ? account : null;
    }

    /** Sends a 6-digit code to the new phone (kept under "phoneCodes" by number). */
    private static Gateway.Reply sendPhoneCode(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        if (checked(gateway, r) == null) {
            return Gateway.Reply.ok(failed("hiam.warn.checkKeyInvalid", "Check your password again"));
        }
        String phone = r.param("phone");
        if (phone == null || !phone.matches("\\d{6,15}")) {
            return Gateway.Reply.ok(failed("hiam.warn.phone.invalid", "Enter a valid phone number"));
        }
        String captchaKey = UUID.randomUUID().toString();
        JsonObject sent = new JsonObject();
        sent.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        sent.addProperty("captchaKey", captchaKey);
        store(gateway, "phoneCodes").add(phone, sent);
        JsonObject reply = ok();
        reply.addProperty("captchaKey", captchaKey);
        reply.addProperty("message", "Code sent to " + phone);
        return Gateway.Reply.ok(reply);
    }

    private static boolean codeMatches(Gateway gateway, Gateway.Request r) {
        JsonObject sent = store(gateway, "phoneCodes").getAsJsonObject(String.valueOf(r.param("phone")));
        return sent != null && str(sent, "code").equals(r.param("captcha"))
                && (r.param("captchaKey") == null || str(sent, "captchaKey").equals(r.param("captchaKey")));
    }

    /** The SMS code for the new phone: a new check key for the update, or a failure. */
    private static Gateway.Reply validatePhoneCode(Gateway gateway, Gateway.Request r) {
        String account = checked(gateway, r);
        if (account == null) {
            return r.account() == null ? Gateway.Reply.unauthorized() : Gateway.Reply.ok(failed("hiam.warn.checkKeyInvalid", "Check your password again"));
        }
        if (!codeMatches(gateway, r)) {
            return Gateway.Reply.ok(failed("hiam.warn.captcha.wrong", "Wrong verification code"));
        }
        store(gateway, "checkKeys").remove(r.param("lastCheckKey"));
        String key = UUID.randomUUID().toString();
        store(gateway, "checkKeys").addProperty(key, account);
        JsonObject reply = ok();
        reply.addProperty("success", true);
        reply.addProperty("lastCheckKey", key);
        return Gateway.Reply.ok(reply);
    }

    /** Binds the new phone to the account (the login part's record). */
    private static Gateway.Reply updatePhone(Gateway gateway, Gateway.Request r) {
        String account = checked(gateway, r);
        if (account == null || !codeMatches(gateway, r)) {
            return r.account() == null ? Gateway.Reply.unauthorized() : Gateway.Reply.error(400, "hiam.warn.captcha.wrong", "Wrong verification code");
        }
        store(gateway, "checkKeys").remove(r.param("lastCheckKey"));
        store(gateway, "phoneCodes").remove(r.param("phone"));
        gateway.data("login").getAsJsonObject("accounts").getAsJsonObject(account).addProperty("phone", r.param("phone"));
        return new Gateway.Reply(204, "application/json;charset=UTF-8", new byte[0]);
    }

    /** My bound third-party accounts: the login part's openIds by provider (wechat, qq, sina). */
    private static JsonObject openIds(Gateway gateway, String account) {
        JsonObject login = gateway.data("login").getAsJsonObject("accounts").getAsJsonObject(account);
        if (!login.has("openIds")) {
            login.add("openIds", new JsonObject());
        }
        return login.getAsJsonObject("openIds");
    }

    private static Gateway.Reply openAccounts(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        if (account == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonArray out = new JsonArray();
        JsonObject ids = openIds(gateway, account);
        for (String provider : ids.keySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("openAccountId", ids.get(provider).getAsString());
            row.addProperty("appCode", provider);
            row.addProperty("channel", "android");
            row.addProperty("openName", ids.get(provider).getAsString());
            row.addProperty("_token", provider + ":" + ids.get(provider).getAsString());
            out.add(row);
        }
        return Gateway.Reply.ok(out);
    }

    private static Gateway.Reply unbind(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        if (account == null) {
            return Gateway.Reply.unauthorized();
        }
        String openId = str(r.json(), "openAccountId");
        JsonObject ids = openIds(gateway, account);
        for (String provider : ids.keySet()) {
            if (ids.get(provider).getAsString().equals(openId)) {
                ids.remove(provider);
                return new Gateway.Reply(204, "application/json;charset=UTF-8", new byte[0]);
            }
        }
        return Gateway.Reply.error(404, "hiam.warn.openAccount.notFound", "Not bound: " + openId);
    }

    private static JsonArray myDevices(Gateway gateway, String account) {
        JsonObject all = store(gateway, "devices");
        if (!all.has(account)) {
            all.add(account, new JsonArray());
        }
        return all.getAsJsonArray(account);
    }

    private static Gateway.Reply devices(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        return account == null ? Gateway.Reply.unauthorized() : Gateway.Reply.ok(myDevices(gateway, account));
    }

    /** Renames one of my devices; the app names it by deviceUserId or deviceId. */
    private static JsonObject device(Gateway gateway, String account, String id) {
        for (JsonElement e : myDevices(gateway, account)) {
            JsonObject d = e.getAsJsonObject();
            if (id != null && (id.equals(str(d, "deviceId")) || id.equals(str(d, "deviceUserId")))) {
                return d;
            }
        }
        return null;
    }

    private static Gateway.Reply renameDevice(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        if (account == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject body = r.json();
        JsonObject d = device(gateway, account, str(body, "deviceId"));
        if (d == null) {
            return Gateway.Reply.error(404, "hdv.warn.device.notFound", "Unknown device");
        }
        d.addProperty("deviceName", str(body, "deviceName"));
        return Gateway.Reply.ok(ok());
    }

    /** Logs devices out ("operation" LOGOUT drops them from the list). */
    private static Gateway.Reply operateDevices(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        if (account == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonArray ops = com.google.gson.JsonParser.parseString(new String(r.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement e : ops) {
            JsonObject d = device(gateway, account, str(e.getAsJsonObject(), "deviceId"));
            if (d == null) {
                return Gateway.Reply.error(404, "hdv.warn.device.notFound", "Unknown device");
            }
            myDevices(gateway, account).remove(d);
        }
        return Gateway.Reply.ok(ok());
    }

    /** The QR codes of a company, in their order; each posts to its own payload url. */
    private static Gateway.Reply qrCodes(Gateway gateway, Gateway.Request r, String tenantId) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject all = me(gateway).getAsJsonObject("qrCodes");
        JsonArray out = new JsonArray();
        if (all.has(tenantId)) {
            for (JsonElement e : all.getAsJsonArray(tenantId)) {
                JsonObject qr = e.getAsJsonObject().deepCopy();
                if ("Y".equals(str(qr, "enableFlag"))) {
                    qr.addProperty("apiUrl", "hipspfm/hippius/v1/qrCode/" + str(qr, "qrId") + "/payload");
                    out.add(qr);
                }
            }
        }
        return Gateway.Reply.ok(out);
    }

    /** The content of one QR code: its id and the filled-in parameters the app sends. */
    private static Gateway.Reply qrPayload(Gateway gateway, Gateway.Request r, String qrId) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        String params = str(r.json(), "payload");
        if (params == null || params.contains("${")) {
            return Gateway.Reply.error(400, "hpfm.warn.qrCode.params", "Parameters missing");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("payload", "zennomex://qr/" + qrId + "?" + params);
        return Gateway.Reply.ok(reply);
    }

    /** Makes one of my companies (the home part's tenantUsers) the master one. */
    private static Gateway.Reply setMaster(Gateway gateway, Gateway.Request r, String orgId) {
        String account = r.account();
        if (account == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonArray mine = gateway.data("home").getAsJsonObject("tenantUsers").getAsJsonArray(account);
        boolean found = false;
        for (JsonElement e : mine) {
            found |= orgId.equals(str(e.getAsJsonObject(), "tenantId"));
        }
        if (!found) {
            return Gateway.Reply.error(404, "hpfm.warn.tenant.notFound", "Not a member of " + orgId);
        }
        for (JsonElement e : mine) {
            e.getAsJsonObject().addProperty("masterOrganization", orgId.equals(str(e.getAsJsonObject(), "tenantId")) ? 1 : 0);
        }
        return new Gateway.Reply(204, "application/json;charset=UTF-8", new byte[0]);
    }

    /**
     * The company's staff for caller ID: all of them, or (startDate/endDate, epoch ms) those changed
     * in that window, whose status OFF tells the app to drop them.
     */
    private static Gateway.Reply reminders(Gateway gateway, Gateway.Request r, String orgId) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject all = me(gateway).getAsJsonObject("reminders");
        long start = r.param("startDate") == null ? Long.MIN_VALUE : Long.parseLong(r.param("startDate"));
        long end = r.param("endDate") == null ? Long.MAX_VALUE : Long.parseLong(r.param("endDate"));
        JsonArray content = new JsonArray();
        if (all.has(orgId)) {
            for (JsonElement e : all.getAsJsonArray(orgId)) {
                JsonObject staff = e.getAsJsonObject();
                long changed = staff.get("changedAt").getAsLong();
                if (changed >= start && changed <= end) {
                    JsonObject row = staff.deepCopy();
                    row.remove("changedAt");
                    row.addProperty("tenantId", orgId);
                    content.add(row);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        return Gateway.Reply.ok(reply);
    }
}
