/*
 * Stand-in for the gateway's push endpoints that the push library calls (com.net.ApiService):
 * registering this device's push token, and the ids of the messages a recall notice withdrew.
 * Answers are computed from the "push" part of stubs/gateway-data.json, the "start" part's devices
 * and the signed-in user; registrations are kept in memory until the gateway's reset.
 */
package com.zennomex.gateway;

import static com.zennomex.gateway.Gateway.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PushRoutes {

    public static void register(Gateway gateway) {
        gateway.route("POST", "hipsmsg/v1/push/device/register", r -> registerDevice(gateway, r));
        gateway.route("GET", "hipsmsg/v1/appMessages/user/revertMessages", r -> recalled(gateway, r));
    }

    /** Keeps the push service and token of a device the server knows, for the signed-in account. */
    private static Gateway.Reply registerDevice(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        if (account == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject body = r.json();
        String deviceId = str(body, "deviceId");
        String service = str(body, "pushServiceCode");
        String token = str(body, "thirdpartyDevId");
        if (service == null || token == null) {
            return Gateway.Reply.error(400, "error.push.token", "pushServiceCode and thirdpartyDevId are required");
        }
        boolean known = false;
        for (java.util.Map.Entry<String, JsonElement> device : gateway.data("start").getAsJsonObject("devices").entrySet()) {
            known |= deviceId != null && deviceId.equals(str(device.getValue().getAsJsonObject(), "deviceId"));
        }
        if (!known) {
            return Gateway.Reply.error(404, "error.device.not_found", "Unknown device " + deviceId);
        }
        JsonObject devices = gateway.data("push").getAsJsonObject("devices");
        JsonObject registration = new JsonObject();
        registration.addProperty("account", account);
        registration.addProperty("pushServiceCode", service);
        registration.addProperty("thirdpartyDevId", token);
        synchronized (devices) {
            devices.add(deviceId, registration);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("failed", false);
        return Gateway.Reply.ok(reply);
    }

    /** The ids the recalled message was delivered under; an unknown message is an error. */
    private static Gateway.Reply recalled(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonArray ids = gateway.data("push").getAsJsonObject("recalls").getAsJsonArray(String.valueOf(r.param("messageId")));
        if (ids == null) {
            return Gateway.Reply.error(404, "error.message.not_found", "No recalled message " + r.param("messageId"));
        }
        return Gateway.Reply.ok(ids);
    }
}
