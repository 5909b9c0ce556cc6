/*
 * Part of the gateway stand-in (see Gateway): the file endpoints that web pages hand to the JS
 * plugins (FileBridge upload and download). Data under "plugin" in gateway-data.json: the stored
 * files, content in base64.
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
