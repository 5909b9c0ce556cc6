/*
 * Stand-in for the remote web pages that an H5 adapter sub-app (runtime.AdapterActivity) drives:
 * its runtime_config.json names a dst page on a remote server; here the gateway serves the pages
 * of the "runtime" part of stubs/gateway-data.json by name, an unknown name is 404.
 */
package com.zennomex.gateway;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class RuntimeRoutes {

    public static void register(Gateway gateway) {
        gateway.route("GET", "runtime/pages/([^/]+)", r -> page(gateway, r.group(1)));
    }

    private static Gateway.Reply page(Gateway gateway, String name) {
        JsonObject pages = gateway.data("runtime").getAsJsonObject("pages");
        if (!pages.has(name)) {
            return Gateway.Reply.error(404, "error.notFound", "No page " + name);
        }
        return new Gateway.Reply(200, "text/html;charset=UTF-8", pages.get(name).getAsString().getBytes(StandardCharsets.UTF_8));
    }
}
