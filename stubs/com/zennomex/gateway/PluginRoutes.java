/*
 * Part of the gateway stand-in (see Gateway): the file endpoints that web pages hand to the JS
 * plugins (FileBridge upload and download). Data under "plugin" in gateway-data.json: the stored
 * files, content in base64.
 * Also the outside services two plugins call at fixed HTTPS hosts, which the run routes to this
 * server under the host name (see the test host's ShadowOkHttpClientBuilder): Baidu's card OCR
 * (aip.baidubce.com: a client-credentials token, then the card's fields; data "baidu": the known
 * clients, and the cards it knows by their picture's size in pixels) and Google's reverse geocoding
 * (maps.googleapis.com; data "geocode": places, the one nearest the asked point within 0.01 degree).
 */
package com.zennomex.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

final class PluginRoutes {
    private PluginRoutes() {
    }

    static void register(Gateway gateway) {
        gateway.route("POST", "hipsfile/v1/files", r -> upload(gateway, r));
        gateway.route("GET", "hipsfile/v1/files/([^/]+)", r -> download(gateway, r, r.group(1)));
        gateway.route("POST", "aip.baidubce.com/oauth/2.0/token", r -> baiduToken(gateway, r));
        gateway.route("POST", "aip.baidubce.com/rest/2.0/ocr/v1/business_card", r -> businessCard(gateway, r));
        gateway.route("GET", "maps.googleapis.com/maps/api/geocode/json", r -> geocode(gateway, r));
    }

    private static Gateway.Reply baiduToken(Gateway gateway, Gateway.Request r) {
        JsonObject clients = gateway.data("plugin").getAsJsonObject("baidu").getAsJsonObject("clients");
        String id = r.param("client_id");
        if (!"client_credentials".equals(r.param("grant_type")) || id == null || !clients.has(id)
                || !clients.get(id).getAsString().equals(r.param("client_secret"))) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_client");
            error.addProperty("error_description", "unknown client id");
            return Gateway.Reply.json(401, error);
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", gateway.issueToken("baidu:" + id));
        token.addProperty("expires_in", 2592000);
        return Gateway.Reply.ok(token);
    }

    /** The fields of the card whose picture has the image's size; an unknown token or card is an error. */
    private static Gateway.Reply businessCard(Gateway gateway, Gateway.Request r) throws java.io.IOException {
        String account = gateway.accountOf(r.param("access_token"));
        if (account == null || !account.startsWith("baidu:")) {
            return baiduError(110, "Access token invalid or no longer valid");
        }
        java.awt.image.BufferedImage image = r.param("image") == null ? null
                : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(r.param("image"))));
        if (image == null) {
            return baiduError(216201, "image format error");
        }
        for (JsonElement e : gateway.data("plugin").getAsJsonObject("baidu").getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            // Unlike Baidu's service, no text is read from the picture: a card matches on the
            // decoded image's pixel width and height alone, and if two stored cards share a size,
            // the first one listed wins.
            if (card.get("width").getAsInt() == image.getWidth() && card.get("height").getAsInt() == image.getHeight()) {
                JsonObject reply = new JsonObject();
                reply.add("words_result", card.get("words_result"));
                return Gateway.Reply.ok(reply);
            }
        }
        return baiduError(216633, "recognize business card error");
    }

    private static Gateway.Reply baiduError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("error_msg", message);
        return Gateway.Reply.ok(error);
    }

    private static Gateway.Reply geocode(Gateway gateway, Gateway.Request r) {
        String[] latlng = r.param("latlng") == null ? new String[0] : r.param("latlng").split(",");
        JsonObject reply = new JsonObject();
        JsonArray results = new JsonArray();
        if (latlng.length != 2) {
            reply.addProperty("status", "INVALID_REQUEST");
        } else {
            double lat = Double.parseDouble(latlng[0]);
            double lng = Double.parseDouble(latlng[1]);
            JsonObject nearest = null;
            double best = 0.01;
            for (JsonElement e : gateway.data("plugin").getAsJsonArray("geocode")) {
                JsonObject place = e.getAsJsonObject();
                double d = Math.hypot(place.get("lat").getAsDouble() - lat, place.get("lng").getAsDouble() - lng);
                // Unlike Google's geocoder, only stored places count: distance is straight-line in
                // degrees, so 0.01 in latitude matches as much as 0.01 in longitude, and `<=`
                // gives a tie to the later place.
                if (d <= best) {
                    best = d;
                    nearest = place;
                }
            }
            if (nearest != null) {
                results.add(nearest.get("result"));
            }
            reply.addProperty("status", nearest == null ? "ZERO_RESULTS" : "OK");
        }
        reply.add("results", results);
        return Gateway.Reply.ok(reply);
    }

    private static JsonArray files(Gateway gateway) {
        return gateway.data("plugin").getAsJsonArray("files");
    }

    /** A multipart upload: the file part is kept with its name and type, the text parts as its params. */
    private static Gateway.Reply upload(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            return Gateway.Reply.error(400, "error.file.not_multipart", "multipart/form-data expected");
        }
        byte[] boundary = ("--" + type.substring(at + "boundary=".length()).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        JsonObject file = null;
        JsonObject params = new JsonObject();
        int pos = indexOf(r.body, boundary, 0);
        while (pos >= 0) {
            int headStart = pos + boundary.length + 2;
            int headEnd = indexOf(r.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(r.body, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(r.body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(r.body, headEnd + 4, next - 2);
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (fileName != null) {
                file = new JsonObject();
                file.addProperty("id", "f-" + UUID.randomUUID().toString().substring(0, 8));
                file.addProperty("fileKey", name);
                file.addProperty("name", fileName);
                String mime = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        mime = line.substring("content-type:".length()).trim();
                    }
                }
                file.addProperty("mimeType", mime);
                file.addProperty("size", content.length);
                file.addProperty("content", Base64.getEncoder().encodeToString(content));
            } else if (name != null) {
                params.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        if (file == null) {
            return Gateway.Reply.error(400, "error.file.missing", "No file part");
        }
        file.add("params", params);
        files(gateway).add(file);
        JsonObject reply = file.deepCopy();
        reply.remove("content");
        return Gateway.Reply.ok(reply);
    }

    private static Gateway.Reply download(Gateway gateway, Gateway.Request r, String id) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        for (JsonElement e : files(gateway)) {
            JsonObject file = e.getAsJsonObject();
            if (id.equals(file.get("id").getAsString())) {
                Gateway.Reply reply = new Gateway.Reply(200, file.get("mimeType").getAsString(),
                        Base64.getDecoder().decode(file.get("content").getAsString()));
                reply.headers.put("Content-Disposition", "attachment; filename=" + file.get("name").getAsString());
                return reply;
            }
        }
        return Gateway.Reply.error(404, "error.file.not_found", "No file " + id);
    }

    private static String headerParam(String head, String param) {
        String key = " " + param + "=\"";
        int at = head.indexOf(key);
        if (at < 0) {
            key = ";" + param + "=\"";
            at = head.indexOf(key);
        }
        if (at < 0) {
            return null;
        }
        int end = head.indexOf('"', at + key.length());
        return end < 0 ? null : head.substring(at + key.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
