/*
 * Part of the gateway stand-in (see Gateway): the IM server that HIMService talks to over a
 * WebSocket (Constants.IM_WS_URL), which can't be had here. A small WebSocket server on loopback
 * (RFC 6455 handshake and text frames), started by Gateway.start(). It speaks the HIM protocol:
 * a user is the userId of the access_token's account (login.accounts); a chat message (type 1) is
 * stored, acked to its sender with the sender's localId, the server's own id and createAt, and
 * delivered to the peer or the group's members; users who are offline get it in an offline batch
 * (type 97) when they connect; a recall (type 9) of one's own message is acked and passed on; a
 * read receipt (type 99) is recorded and passed to the message's sender; the do-not-disturb
 * notice (type 6, hzeroim-block/unblock) goes to the user's devices when HimRoutes' mute is
 * called. Messages, offline queues and readers live in the "him" part of the gateway's data.
 */
package com.zennomex.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers WebSocket clients as an RFC 6455 server does for single unfragmented text frames, pings
 * and close frames. Unlike the standard, it accepts a client frame sent without a mask and never
 * looks at the FIN or RSV bits. It also drops continuation frames (opcode 0), so a fragmented
 * message reaches onText only as its first piece.
 */
public class HimSocket {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final Gateway gateway;
    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();

    HimSocket(Gateway gateway) throws IOException {
        this.gateway = gateway;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket), "him-ws");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "him-ws-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public String url() {
        return "ws://127.0.0.1:" + server.getLocalPort() + "/websocket/";
    }

    /** Closes every connection (the gateway's reset: their tokens are gone). */
    void closeAll() {
        for (Conn c : conns) {
            c.close(1001);
        }
    }

    /** The userIds with a connection open now. */
    public synchronized List<String> online() {
        List<String> users = new ArrayList<>();
        for (Conn c : conns) {
            users.add(c.userId);
        }
        return users;
    }

    // ---------------------------------------------------------------- protocol

    private JsonObject him() {
        return gateway.data("him");
    }

    private synchronized void onOpen(Conn conn) {
        JsonObject offline = him().getAsJsonObject("offline");
        JsonArray queued = offline.has(conn.userId) ? offline.remove(conn.userId).getAsJsonArray() : null;
        if (queued != null && queued.size() > 0) {
            JsonObject content = new JsonObject();
            content.add("offlineMessage", queued);
            JsonObject batch = new JsonObject();
            batch.addProperty("messageType", "97");
            batch.add("content", content);
            conn.send(batch.toString());
        }
    }

    private synchronized void onText(Conn conn, String text) {
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        String type = str(frame, "messageType");
        if ("1".equals(type)) {
            chat(conn, frame);
        } else if ("9".equals(type)) {
            recall(conn, frame);
        } else if ("99".equals(type)) {
            read(conn, frame);
        }
        // 0 心跳, 98 送达回执: nothing to answer
    }

    private void chat(Conn conn, JsonObject frame) {
        // an unknown user or group gets nothing, and the sender no ack
        if ("2".equals(str(frame, "chatType")) ? members(str(frame, "groupId")).isEmpty() : !isUser(str(frame, "to"))) {
            return;
        }
        JsonObject msg = stored(conn.userId, frame);
        msg.add("content", frame.get("content"));
        msg.addProperty("contentType", str(frame, "contentType"));
        JsonObject row = msg.deepCopy();
        row.add("readers", new JsonArray());
        him().getAsJsonArray("messages").add(row);
        ack(conn, frame, msg);
        deliver(conn, msg);
    }

    private void recall(Conn conn, JsonObject frame) {
        JsonObject content = frame.getAsJsonObject("content");
        JsonObject target = find(content == null ? null : str(content, "relMessageId"));
        if (target == null || !conn.userId.equals(str(target, "from"))) {
            return;
        }
        target.addProperty("messageType", "9");
        JsonObject msg = stored(conn.userId, frame);
        msg.add("content", content);
        ack(conn, frame, msg);
        deliver(conn, msg);
    }

    private void read(Conn conn, JsonObject frame) {
        JsonObject content = frame.getAsJsonObject("content");
        JsonObject target = find(content == null ? null : str(content, "relMessageId"));
        if (target == null || conn.userId.equals(str(target, "from"))) {
            return;
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("messageType", "99");
        receipt.addProperty("chatType", str(target, "chatType"));
        receipt.addProperty("from", conn.userId);
        JsonObject relContent = new JsonObject();
        relContent.addProperty("relMessageId", str(target, "id"));
        if ("2".equals(str(target, "chatType"))) {
            // 群消息：记下读者，并告诉发送者这位读者上次读到哪条，发送者据此查询已读数
            String group = str(target, "groupId");
            receipt.addProperty("groupId", group);
            JsonObject lastRead = him().getAsJsonObject("lastRead");
            String key = conn.userId + "/" + group;
            relContent.addProperty("startMessageId", lastRead.has(key) ? lastRead.get(key).getAsString() : "0");
            lastRead.addProperty(key, str(target, "id"));
            for (JsonElement e : him().getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                String id = str(m, "id");
                if (group.equals(str(m, "groupId")) && id.compareTo(str(target, "id")) <= 0
                        && !conn.userId.equals(str(m, "from")) && !m.getAsJsonArray("readers").contains(new com.google.gson.JsonPrimitive(conn.userId))) {
                    m.getAsJsonArray("readers").add(conn.userId);
                }
            }
        } else {
            receipt.addProperty("to", str(target, "from"));
            target.getAsJsonArray("readers").add(conn.userId);
        }
        receipt.add("content", relContent);
        send(str(target, "from"), receipt, null);
    }

    /** A new message of the sender with the server's id and time, addressed as the frame is. */
    private JsonObject stored(String from, JsonObject frame) {
        JsonObject msg = new JsonObject();
        int seq = him().get("seq").getAsInt() + 1;
        him().addProperty("seq", seq);
        msg.addProperty("id", String.format("%012d", seq));
        msg.addProperty("from", from);
        msg.addProperty("chatType", str(frame, "chatType"));
        if ("2".equals(str(frame, "chatType"))) {
            msg.addProperty("groupId", str(frame, "groupId"));
        } else {
            msg.addProperty("to", str(frame, "to"));
        }
        msg.addProperty("messageType", str(frame, "messageType"));
        msg.addProperty("createAt", String.valueOf(System.currentTimeMillis()));
        return msg;
    }

    private void ack(Conn conn, JsonObject frame, JsonObject msg) {
        JsonObject ack = msg.deepCopy();
        ack.add("localId", frame.get("localId"));
        conn.send(ack.toString());
    }

    /** To the peer or every member, and to the sender's other devices; offline users get it later. */
    private void deliver(Conn from, JsonObject msg) {
        Set<String> users = new LinkedHashSet<>();
        if ("2".equals(str(msg, "chatType"))) {
            users.addAll(members(str(msg, "groupId")));
        } else {
            users.add(str(msg, "to"));
        }
        users.add(from.userId);
        for (String user : users) {
            send(user, msg, from);
        }
    }

    private void send(String user, JsonObject msg, Conn except) {
        boolean sent = false;
        for (Conn c : conns) {
            if (c.userId.equals(user) && c != except) {
                c.send(msg.toString());
                sent = true;
            }
        }
        if (!sent && (except == null || !user.equals(except.userId))) {
            JsonObject offline = him().getAsJsonObject("offline");
            if (!offline.has(user)) {
                offline.add(user, new JsonArray());
            }
            offline.getAsJsonArray(user).add(msg);
        }
    }

    /** Sends a frame to every device of the user now (nothing is queued). */
    public synchronized void notify(String user, JsonObject msg) {
        for (Conn c : conns) {
            if (c.userId.equals(user)) {
                c.send(msg.toString());
            }
        }
    }

    /** The group's members: the chat server's own list ("him".groups) and the IM groups' members. */
    private Set<String> members(String group) {
        Set<String> users = new LinkedHashSet<>();
        JsonObject groups = him().getAsJsonObject("groups");
        if (groups.has(group)) {
            for (JsonElement e : groups.getAsJsonArray(group)) {
                users.add(e.getAsString());
            }
        }
        JsonObject im = gateway.data("im");
        if (im != null && im.has("groups")) {
            for (JsonElement g : im.getAsJsonArray("groups")) {
                if (group.equals(str(g.getAsJsonObject(), "id")) && g.getAsJsonObject().has("members")) {
                    for (JsonElement m : g.getAsJsonObject().getAsJsonArray("members")) {
                        users.add(str(m.getAsJsonObject(), "userId"));
                    }
                }
            }
        }
        return users;
    }

    private boolean isUser(String user) {
        for (java.util.Map.Entry<String, JsonElement> account : gateway.data("login").getAsJsonObject("accounts").entrySet()) {
            if (user.equals(str(account.getValue().getAsJsonObject(), "userId"))) {
                return true;
            }
        }
        return false;
    }

    JsonObject find(String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : him().getAsJsonArray("messages")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---------------------------------------------------------------- WebSocket (RFC 6455)

    private void serve(Socket socket) {
        Conn conn = null;
        try {
            socket.setTcpNoDelay(true);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String head = readHead(in);
            String[] line = head.split("\r\n")[0].split(" ");
            gateway.logRequest(line[0] + " " + (line.length > 1 ? line[1].replaceFirst("^/+", "").replaceFirst("\\?.*", "") : ""));
            Matcher token = Pattern.compile("[?&]access_token=([^&\\s]*)").matcher(head);
            Matcher key = Pattern.compile("(?i)Sec-WebSocket-Key:\\s*(\\S+)").matcher(head);
            String user = token.find() ? userOf(URLDecoder.decode(token.group(1), StandardCharsets.UTF_8)) : null;
            // Only the access_token and the Sec-WebSocket-Key decide the handshake here. The
            // request method and the Upgrade, Connection and Sec-WebSocket-Version headers go
            // unchecked, whereas RFC 6455 has a server refuse a handshake that lacks them or asks
            // for a version other than 13.
            if (user == null || !key.find()) {
                out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                socket.close();
                return;
            }
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((key.group(1) + GUID).getBytes(StandardCharsets.US_ASCII));
            // the handshake's answer and the registration as one step: a message sent to this user
            // once the client sees itself connected finds the connection, not the offline queue
            synchronized (this) {
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                        + Base64.getEncoder().encodeToString(sha1) + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                conn = new Conn(socket, user);
                conns.add(conn);
                onOpen(conn);
            }
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) {
                    break;
                }
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = (in.read() << 8) | in.read();
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) {
                        len = (len << 8) | in.read();
                    }
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    readFully(in, mask);
                }
                byte[] payload = new byte[(int) len];
                readFully(in, payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = b0 & 0x0f;
                if (opcode == 1) {
                    onText(conn, new String(payload, StandardCharsets.UTF_8));
                } else if (opcode == 8) {
                    conn.close(1000);
                    break;
                } else if (opcode == 9) {
                    conn.frame(0xA, payload);
                }
            }
        } catch (Exception e) {
            // the peer went away
        } finally {
            if (conn != null) {
                conns.remove(conn);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private String userOf(String token) {
        String account = gateway.accountOf(token);
        JsonObject accounts = gateway.data("login").getAsJsonObject("accounts");
        return account != null && accounts.has(account) ? str(accounts.getAsJsonObject(account), "userId") : null;
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int state = 0;
        for (int c; state < 4 && (c = in.read()) >= 0; ) {
            head.write(c);
            state = (c == '\r' && (state == 0 || state == 2)) || (c == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
        }
        return head.toString(StandardCharsets.ISO_8859_1);
    }

    private static void readFully(InputStream in, byte[] buf) throws IOException {
        for (int off = 0; off < buf.length; ) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                throw new IOException("closed");
            }
            off += n;
        }
    }

    private final class Conn {
        final Socket socket;
        final String userId;

        Conn(Socket socket, String userId) {
            this.socket = socket;
            this.userId = userId;
        }

        void send(String text) {
            frame(0x1, text.getBytes(StandardCharsets.UTF_8));
        }

        synchronized void frame(int opcode, byte[] payload) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(0x80 | opcode);
                if (payload.length < 126) {
                    out.write(payload.length);
                } else if (payload.length < 65536) {
                    out.write(126);
                    out.write(payload.length >> 8);
                    out.write(payload.length & 0xff);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) {
                        out.write((int) ((long) payload.length >> (8 * i)) & 0xff);
                    }
                }
                out.write(payload);
                out.flush();
            } catch (IOException e) {
                conns.remove(this);
            }
        }

        void close(int code) {
            frame(0x8, new byte[]{(byte) (code >> 8), (byte) code});
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
