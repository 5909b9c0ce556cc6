/*
 * Stand-in for the app's gateway server (Constants.BASE_URL), which can't be had here: a plain HTTP
 * server on loopback. It keeps its data in memory, seeded from stubs/gateway-data.json, and computes
 * every answer from that data and the request. Each area registers its endpoints in its own *Routes
 * class. Not part of the app: the start command and the tests start it and point
 * Constants.BASE_URL at it.
 */
package com.zennomex.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zennomex.baselibrary.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Gateway {
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static Gateway instance;
    private static final Gson gson = new Gson();

    private final HttpServer server;
    private final List<Object[]> routes = new ArrayList<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final List<String> log = new ArrayList<>();
    private JsonObject data;
    private final HimSocket himSocket;

    private Gateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        StartRoutes.register(this);
        BaseRoutes.register(this);
        HomeRoutes.register(this);
        LoginRoutes.register(this);
        AppsRoutes.register(this);
        MessagesRoutes.register(this);
        PluginRoutes.register(this);
        RuntimeRoutes.register(this);
        ImRoutes.register(this);
        ContactsRoutes.register(this);
        MeRoutes.register(this);
        HimRoutes.register(this);
        himSocket = new HimSocket(this);
        PushRoutes.register(this);
    }

    /**
     * Starts the server once per JVM (or reuses it), reseeds its data and points the app at it.
     */
    public static synchronized Gateway start() {
        try {
            if (instance == null) {
                instance = new Gateway();
            }
        } catch (IOException e) {
            throw new IllegalStateException("gateway stand-in", e);
        }
        instance.reset();
        Constants.BASE_URL = instance.baseUrl();
        Constants.IM_WS_URL = instance.himSocket.url();
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Back to the seed data, with no token issued and no request logged. */
    public synchronized void reset() {
        try {
            String file = System.getProperty("gateway.data", "stubs/gateway-data.json");
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("gateway seed data", e);
        }
        tokens.clear();
        if (himSocket != null) {
            himSocket.closeAll();
        }
        synchronized (log) {
            log.clear();
        }
    }

    /** The in-memory data: one object per area, as in the seed file. */
    public JsonObject data(String area) {
        return data.getAsJsonObject(area);
    }

    /** Registers METHOD + path pattern (a regex over the path without the query); groups go to Request.group. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(pathRegex), handler});
    }

    /** A new bearer token for the account. */
    public String issueToken(String account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return token;
    }

    /** The account a bearer token was issued for, or null. */
    public String accountOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The IM WebSocket server (Constants.IM_WS_URL). */
    public HimSocket himSocket() {
        return himSocket;
    }

    /** Adds a request served outside the HTTP server (the IM WebSocket's handshake) to the log. */
    void logRequest(String request) {
        synchronized (log) {
            log.add(request);
        }
    }

    /** "METHOD /path" of every request served since the last reset. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (log) {
                log.add(request.method + " " + request.path);
            }
            reply = dispatch(request);
        } catch (Exception e) {
            reply = Reply.error(500, "error.server", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Reply dispatch(Request request) throws Exception {
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(request.path);
            if (route[0].equals(request.method) && m.matches()) {
                request.matcher = m;
                return ((Handler) route[2]).handle(request);
            }
        }
        return Reply.error(404, "error.not_found", "No endpoint " + request.method + " " + request.path);
    }

    public final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;
        private Matcher matcher;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getRawPath();
            path = rawPath.replaceAll("/+", "/").replaceFirst("^/", "");
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            try (InputStream is = exchange.getRequestBody()) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = is.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
                body = bos.toByteArray();
            }
            if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), query);
            }
        }

        public String group(int i) {
            return matcher.group(i);
        }

        public String param(String name) {
            return query.get(name);
        }

        public JsonObject json() {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** The account of the bearer token the request carries, or null. */
        public String account() {
            String auth = headers.get("authorization");
            if (auth == null || !auth.toLowerCase().startsWith("bearer ")) {
                auth = query.get("access_token");
            } else {
                auth = auth.substring(7).trim();
            }
            return auth == null ? null : tokens.get(auth);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        /** Further response headers (e.g. Content-Disposition of a file). */
        public final Map<String, String> headers = new HashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object value) {
            String text = value instanceof JsonElement ? value.toString() : gson.toJson(value);
            return new Reply(status, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply ok(Object value) {
            return json(200, value);
        }

        /** The error body the app reads: failed, code and message. */
        public static Reply error(int status, String code, String message) {
            return json(status, failed(code, message));
        }

        /** 401 for a request whose token is missing or unknown. */
        public static Reply unauthorized() {
            return error(401, "error.unauthorized", "Unauthorized");
        }
    }

    /** A field of a JSON object as text, or null when the object or the field is missing. */
    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Response with failed=true, as the hzero services answer a refused request. */
    static JsonObject failed(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("failed", true);
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }
}
