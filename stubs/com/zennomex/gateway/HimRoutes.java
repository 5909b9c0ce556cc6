/*
 * Part of the gateway stand-in (see Gateway): the HTTP endpoints of the IM backend (himlib): who
 * read a group message and how many (hims/v1/hippius/queryRead, queryReadCount), do-not-disturb
 * of a chat (hipsmsg/v1/im/mute, which also sends the notice to the user's devices over
 * HimSocket), and the file service's IM upload (hfle/v1/files/multipart) and download
 * (hfle/v1/files/redirect-url). Data under "him" in gateway-data.json.
 */
package com.zennomex.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HimRoutes {

    public static void register(Gateway gateway) {
        gateway.route("GET", "hims/v1/hippius/queryRead", r -> queryRead(gateway, r));
        gateway.route("POST", "hims/v1/hippius/queryReadCount", r -> queryReadCount(gateway, r));
        gateway.route("GET", "hipsmsg/v1/im/mute", r -> mute(gateway, r));
        gateway.route("POST", "hfle/v1/files/multipart", r -> upload(gateway, r));
        gateway.route("GET", "hfle/v1/files/redirect-url", r -> download(gateway, r));
        gateway.route("GET", "hfle/v1/files/([^/]+)/([^/]+)/([^/]+)", r -> download(gateway, r, r.path));
    }

    private static JsonObject him(Gateway gateway) {
        return gateway.data("him");
    }

    private static String user(Gateway gateway, Gateway.Request r) {
        String account = r.account();
        JsonObject accounts = gateway.data("login").getAsJsonObject("accounts");
        return account != null && accounts.has(account) ? HimSocket.str(accounts.getAsJsonObject(account), "userId") : null;
    }

    /** The users who read the message (only the group's messages are asked for). */
    private static Gateway.Reply queryRead(Gateway gateway, Gateway.Request r) {
        if (user(gateway, r) == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonObject message = gateway.himSocket().find(r.param("messageId"));
        if (message == null) {
            return Gateway.Reply.error(404, "hims.message.not_found", "No message " + r.param("messageId"));
        }
        JsonObject data = new JsonObject();
        data.add("readUserIds", message.getAsJsonArray("readers"));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", data);
        return Gateway.Reply.ok(reply);
    }

    /** The reader count of each message id of the body; unknown ids are left out. */
    private static Gateway.Reply queryReadCount(Gateway gateway, Gateway.Request r) {
        if (user(gateway, r) == null) {
            return Gateway.Reply.unauthorized();
        }
        JsonArray counts = new JsonArray();
        for (JsonElement id : JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonObject message = gateway.himSocket().find(id.getAsString());
            if (message != null) {
                JsonObject count = new JsonObject();
                count.addProperty("id", id.getAsString());
                count.addProperty("readCount", message.getAsJsonArray("readers").size());
                counts.add(count);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("data", counts);
        return Gateway.Reply.ok(reply);
    }

    /** Keeps the user's do-not-disturb flag of the chat and tells the user's devices (type 6). */
    private static Gateway.Reply mute(Gateway gateway, Gateway.Request r) {
        String user = user(gateway, r);
        if (user == null) {
            return Gateway.Reply.unauthorized();
        }
        String target = r.param("targetId");
        if (target == null || target.isEmpty()) {
            return Gateway.Reply.error(400, "hims.target.empty", "targetId is required");
        }
        boolean group = "true".equals(r.param("group"));
        boolean mute = "true".equals(r.param("mute"));
        JsonObject muted = him(gateway).getAsJsonObject("mute");
        if (!muted.has(user)) {
            muted.add(user, new JsonObject());
        }
        muted.getAsJsonObject(user).addProperty(target, mute);
        JsonObject content = new JsonObject();
        content.addProperty(group ? "relGroupId" : "relFrom", target);
        content.addProperty("textContent", "");
        JsonObject notice = new JsonObject();
        notice.addProperty("messageType", "6");
        notice.addProperty("chatType", group ? "2" : "1");
        notice.addProperty("from", user);
        notice.addProperty("operation", mute ? "hzeroim-block" : "hzeroim-unblock");
        notice.add("content", content);
        notice.addProperty("createAt", String.valueOf(System.currentTimeMillis()));
        gateway.himSocket().notify(user, notice);
        return Gateway.Reply.ok(new JsonObject());
    }

    /** Stores the file part; the answer is the file's url on this gateway, as plain text. */
    private static Gateway.Reply upload(Gateway gateway, Gateway.Request r) {
        if (user(gateway, r) == null) {
            return Gateway.Reply.unauthorized();
        }
        String type = r.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        if (b >= 0) {
            String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
            for (String part : body.split(Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
                if (name.find()) {
                    String data = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                    String fileName = name.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                    String url = gateway.baseUrl() + "hfle/v1/files/" + r.param("bucketName") + "/" + UUID.randomUUID() + "/" + fileName;
                    him(gateway).getAsJsonObject("files").addProperty(url, Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.ISO_8859_1)));
                    return new Gateway.Reply(200, "text/plain;charset=UTF-8", url.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return Gateway.Reply.error(400, "hfle.file.empty", "No file part");
    }

    private static Gateway.Reply download(Gateway gateway, Gateway.Request r) {
        if (r.account() == null) {
            return Gateway.Reply.unauthorized();
        }
        return download(gateway, r, r.param("url"));
    }

    /** The stored file whose url (or path on this gateway) is given. */
    private static Gateway.Reply download(Gateway gateway, Gateway.Request r, String url) {
        JsonObject files = him(gateway).getAsJsonObject("files");
        String key = url == null ? null : url.startsWith("http") ? url : gateway.baseUrl() + url;
        if (key == null || !files.has(key)) {
            return Gateway.Reply.error(404, "hfle.file.not_found", "No file " + url);
        }
        Gateway.Reply reply = new Gateway.Reply(200, "application/octet-stream", Base64.getDecoder().decode(files.get(key).getAsString()));
        reply.headers.put("Content-Disposition", "attachment; filename=\"" + key.substring(key.lastIndexOf('/') + 1) + "\"");
        return reply;
    }
}
