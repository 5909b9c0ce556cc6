/*
 * Part of the gateway stand-in (see Gateway): the endpoints the app's start calls.
 */
package com.zennomex.gateway;

import com.google.gson.JsonObject;

final class StartRoutes {
    private StartRoutes() {
    }

    static void register(Gateway gateway) {
        // public app info by bundle id: version, captcha and key settings read before login
        gateway.route("GET", "hipsam/hippius/v1/apps/public/checkUpdate", request -> {
            JsonObject apps = gateway.data("home").getAsJsonObject("apps");
            String bundleId = request.param("bundleId");
            if (bundleId == null || !apps.has(bundleId)) {
                return Gateway.Reply.error(404, "error.app.not_found", "Unknown application " + bundleId);
            }
            return Gateway.Reply.ok(apps.get(bundleId));
        });
        // device collection: the same device (IME) keeps its id, a new one gets the next id
        gateway.route("POST", "hipsdv/hippius/v1/device/collectDevice", request -> {
            JsonObject info = request.json();
            String ime = info.has("ime") && !info.get("ime").isJsonNull() ? info.get("ime").getAsString() : "";
            JsonObject devices = gateway.data("start").getAsJsonObject("devices");
            synchronized (devices) {
                if (!devices.has(ime)) {
                    info.addProperty("deviceId", "device-" + (devices.size() + 1));
                    devices.add(ime, info);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("deviceId", devices.getAsJsonObject(ime).get("deviceId").getAsString());
            return Gateway.Reply.ok(reply);
        });
    }
}
