/*
 * Sets up the signed-in app for the IM tests. The constructor first disconnects any earlier test's
 * service and waits for its HTTP calls to end. It then takes the gateway, replaces the HIMClient
 * and HandIM singletons, stores a token and the user id, creates HIMService and registers its
 * binder, then inits HandIM and idles the looper so the bind completes. The other methods turn
 * HandIM's callback APIs into blocking calls that poll through until. until advances the main
 * looper and sleeps in real time so background threads and the servers can answer. Peer gives the
 * second user a raw WebSocket whose frames a test can await.
 */
package com.zennomex.himlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennomex.baselibrary.Await;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.gateway.Gateway;
import com.zennomex.himlib.core.HIMService;
import com.zennomex.im.HandIM;
import com.zennomex.im.MessageCallback;
import com.zennomex.im.ResultCallback;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.model.IMMessageUpdateEvent;
import com.zennomex.im.model.MessageType;
import com.zennomex.baselibrary.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.zennomex.im.model.ConnectInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper (no test): the app signed in as u1001 with the IM backend that IMFactory hands in
 * (HIMImpl), HIMService bound as the system binds it, and a second user (u1002) on the IM server
 * stand-in with a plain WebSocket.
 */
public final class HimStart {
    public static final String USER_ID = "u1001";
    public static final String PEER_ID = "u1002";
    static final String PEER_ACCOUNT = "+86-13900000000";

    public final Gateway gateway;
    public final Application app;
    final HIMService service;

    /** The service of the previous test in this JVM: a new process has none. */
    private static HIMService previous;

    /**
     * The binder is registered before HandIM.init, and the main looper is idled after it, so a
     * bindService made during init receives this service's binder; the emptiness check then proves
     * a bind took place.
     */
    public HimStart() {
        if (previous != null) {
            previous.disconnect();
            // the previous process's requests end with it: one answered after the server's reset
            // below would be refused (its token revoked), and the app signs out on a 401
            okhttp3.Dispatcher calls = ((OkHttpClient) ((retrofit2.Retrofit) field(RetrofitClient.getInstance(), "mRetrofit")).callFactory()).dispatcher();
            // Counts consecutive polls that saw no running call; it is an array so the lambda can
            // change it.
            int[] quiet = {0};
            try {
                // Needs five polls in a row with zero running calls (each poll is 16 ms of looper
                // clock plus 20 ms of sleep), so a call started just as another ends resets the
                // count; the second branch assigns 0 and so yields false.
                until("requests of the previous test answered", () -> calls.runningCallsCount() == 0 ? ++quiet[0] >= 5 : (quiet[0] = 0) > 0);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        gateway = Await.started();
        // a new process: the IM singletons of an earlier test in this JVM start over
        renew(HIMClient.class, "sInstance");
        renew(HandIM.class, "handIM");
        // The token comes from the gateway that was just taken, so its requests accept it, and the
        // user id is stored under sp_userid before the service or HandIM start.
        Hippius.setAccessToken(gateway.issueToken("+86-13800000000"));
        SPConfig.putString("sp_userid", USER_ID);
        app = RuntimeEnvironment.getApplication();
        // the system's part: it creates the service and hands its binder to bindService
        service = Robolectric.buildService(HIMService.class).create().get();
        previous = service;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HIMService.class),
                service.onBind(new Intent(app, HIMService.class)));
        // MessageAppLogic.onCreate: HandIM.init with IMFactory's backend (its switch is off in the app)
        HandIM.init(app, new HIMImpl());
        // Idling delivers the work posted during init, including a bind's connection callback,
        // after which getBoundServiceConnections lists it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (shadowOf(app).getBoundServiceConnections().isEmpty()) {
            throw new AssertionError("HIMService not bound");
        }
    }

    /**
     * Looks the field up only on the owner's exact class, bypassing access; a field declared in a
     * superclass is not found, and any reflection failure becomes an IllegalStateException.
     */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts a fresh instance, built by type's no-arg constructor even if it is private, into the
     * named field of type's nested SingletonHolder class; set is called with a null owner, so the
     * field must be static.
     */
    private static void renew(Class<?> type, String field) {
        try {
            java.lang.reflect.Field holder = Class.forName(type.getName() + "$SingletonHolder").getDeclaredField(field);
            holder.setAccessible(true);
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            holder.set(null, constructor.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MsgProvider.connectIM: the user id and the app's bearer token; "ok" once connected, else the error. */
    public String connect() throws InterruptedException {
        ConnectInfo info = new ConnectInfo();
        info.setAccount(USER_ID);
        info.setAppToken(Hippius.getAccessToken());
        String[] result = new String[1];
        HandIM.connect(info, new ResultCallback<String>() {
            public void onSuccess(int code, String msg) {
                result[0] = "ok";
            }

            public void onError(int code, String msg) {
                result[0] = "error " + msg;
            }
        });
        until("connect answered", () -> result[0] != null && HandIM.isConnected() == "ok".equals(result[0]));
        return result[0];
    }

    /** HandIM.sendTextMessage as the chat screen sends; the message once the server acked it. */
    public MessageType sendText(String to, int type, String text) throws InterruptedException {
        MessageType[] sent = new MessageType[1];
        HandIM.sendTextMessage(to, type, text, null, new Sent(sent));
        // The wait ends on onSent or onError, so a failed send also returns, with its status set
        // to FAIL by Sent.
        until("server ack of " + text, () -> sent[0] != null);
        return sent[0];
    }

    /** A MessageCallback keeping the message it reports sent (or failed). */
    public static final class Sent implements MessageCallback {
        final MessageType[] result;

        public Sent(MessageType[] result) {
            this.result = result;
        }

        public void onSending(MessageType m) {
        }

        public void onSend(MessageType m) {
        }

        public void onSent(MessageType m) {
            result[0] = m;
        }

        public void onError(MessageType m) {
            // The status is set here so that a caller can tell a failure from a sent message by
            // getSendStatus alone.
            m.setSendStatus(MessageType.SentStatus.FAIL);
            result[0] = m;
        }
    }

    /** The chat's newest messages, as the chat screen loads them (oldest first). */
    public List<MessageType> history(String target, int type) {
        List<MessageType>[] list = new List[1];
        HandIM.getHistoryMessages(type, target, "-1", 20, new ResultCallback<List<MessageType>>() {
            public void onSuccess(int code, List<MessageType> result) {
                list[0] = result;
            }

            public void onError(int code, String msg) {
                // The AssertionError is thrown inside the callback, so it fails the test only when
                // the callback runs on the test thread; otherwise until times out after 30 s.
                throw new AssertionError(msg);
            }
        });
        try {
            until("history of " + target, () -> list[0] != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return list[0];
    }

    /** HandIM.getConversationList as the Messages tab lists the chats. */
    public List<ConversationInfo> conversations() {
        List<ConversationInfo>[] list = new List[1];
        HandIM.getConversationList(new ResultCallback<List<ConversationInfo>>() {
            public void onSuccess(int code, List<ConversationInfo> result) {
                list[0] = result;
            }

            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        try {
            until("conversation list", () -> list[0] != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return list[0];
    }

    public ConversationInfo conversation(String target) {
        // Fetches the whole list on every call and returns the first chat whose target id matches,
        // or null when none does.
        return conversations().stream().filter(c -> target.equals(c.getTargetId())).findFirst().orElse(null);
    }

    /** Every IMMessageUpdateEvent HandIM posts from now on (its new-message fan-out). */
    public List<IMMessageUpdateEvent> updates() {
        // The list is copy-on-write because the test reads it while the bus adds to it; the events
        // are delivered on the main thread, so they arrive only while until or settle runs the
        // looper.
        List<IMMessageUpdateEvent> events = new CopyOnWriteArrayList<>();
        RxBus.get().register(IMMessageUpdateEvent.class, AndroidSchedulers.mainThread(), events::add);
        return events;
    }

    /** Runs the main looper (with real time for the io threads and the servers) until the condition holds. */
    public static void until(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 s of real time; each pass idles 16 ms of looper clock, checks the
        // condition and sleeps 20 ms, so there are at most about 1500 passes before the
        // AssertionError naming what.
        long end = System.nanoTime() + 30_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            // The condition is checked after idling, so work that the looper just ran counts in
            // the same pass.
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(what);
    }

    /** Runs the main looper a while with real time (answers that should change nothing). */
    public void settle() throws InterruptedException {
        // A fixed 25 passes with no condition: 400 ms of looper clock and at least 500 ms of real
        // time.
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            Thread.sleep(20);
        }
    }

    public Peer peer() throws InterruptedException {
        return new Peer(gateway.issueToken(PEER_ACCOUNT));
    }

    /** The other user: a WebSocket to the IM server stand-in, keeping every frame it gets. */
    public static final class Peer extends WebSocketListener {
        /**
         * OkHttp's reader thread writes frames and open while the test thread reads them, hence
         * the copy-on-write list and the volatile flag.
         */
        final List<JsonObject> frames = new CopyOnWriteArrayList<>();
        final WebSocket socket;
        volatile boolean open;

        Peer(String token) throws InterruptedException {
            socket = new OkHttpClient().newWebSocket(new Request.Builder()
                    .url(Constants.IM_WS_URL + "?access_token=" + token + "&device_id=mobile").build(), this);
            // Waiting through until keeps the app's main looper running while the socket opens.
            until("peer connected", () -> open);
        }

        @Override
        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            open = true;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            frames.add(JsonParser.parseString(text).getAsJsonObject());
        }

        public void send(String json) {
            socket.send(json);
        }

        /** Sends a text message to the user (or group when chatType is 2) and waits for its ack. */
        public JsonObject sendText(String to, String chatType, String text) throws InterruptedException {
            // The ack echoes this value in localId, which is how await picks this message's ack
            // out of every frame received.
            long localId = System.nanoTime();
            // The JSON is joined as plain strings with no escaping, so to and text must not
            // contain quotes or backslashes; chatType "2" sends to groupId instead of to.
            send("{\"localId\":" + localId + ",\"" + ("2".equals(chatType) ? "groupId" : "to") + "\":\"" + to
                    + "\",\"from\":\"" + PEER_ID + "\",\"chatType\":\"" + chatType + "\",\"messageType\":\"1\",\"contentType\":\"0\","
                    + "\"content\":{\"textContent\":\"" + text + "\"}}");
            return await("ack of " + text, f -> f.has("localId") && f.get("localId").getAsLong() == localId);
        }

        /**
         * Scans every frame kept so far, not only new ones, so a match that arrived before the
         * call is returned at once; the earliest match in arrival order wins.
         */
        public JsonObject await(String what, Predicate<JsonObject> test) throws InterruptedException {
            JsonObject[] found = new JsonObject[1];
            until(what, () -> (found[0] = frames.stream().filter(test).findFirst().orElse(null)) != null);
            return found[0];
        }

        void close() {
            // 1000 is the WebSocket normal-closure code.
            socket.close(1000, null);
        }
    }
}
