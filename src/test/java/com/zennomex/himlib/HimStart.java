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
 * Test helper (no test): the app signed in as u-1001 with the IM backend that IMFactory hands in
 * (HIMImpl), HIMService bound as the system binds it, and a second user (u-1002) on the IM server
 * stand-in with a plain WebSocket.
 */
final class HimStart {
    static final String USER_ID = "u-1001";
    static final String PEER_ID = "u-1002";
    static final String PEER_ACCOUNT = "+86-13900000000";

    final Gateway gateway;
    final Application app;
    final HIMService service;

    /** The service of the previous test in this JVM: a new process has none. */
    private static HIMService previous;

    HimStart() {
        if (previous != null) {
            previous.disconnect();
        }
        gateway = Await.started();
        // a new process: the IM singletons of an earlier test in this JVM start over
        renew(HIMClient.class, "sInstance");
        renew(HandIM.class, "handIM");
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
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (shadowOf(app).getBoundServiceConnections().isEmpty()) {
            throw new AssertionError("HIMService not bound");
        }
    }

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
    String connect() throws InterruptedException {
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
        Await.until("connect answered", () -> result[0] != null && HandIM.isConnected() == "ok".equals(result[0]));
        return result[0];
    }

    /** HandIM.sendTextMessage as the chat screen sends; the message once the server acked it. */
    MessageType sendText(String to, int type, String text) throws InterruptedException {
        MessageType[] sent = new MessageType[1];
        HandIM.sendTextMessage(to, type, text, null, new Sent(sent));
        Await.until("server ack of " + text, () -> sent[0] != null);
        return sent[0];
    }

    /** A MessageCallback keeping the message it reports sent (or failed). */
    static final class Sent implements MessageCallback {
        final MessageType[] result;

        Sent(MessageType[] result) {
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
            m.setSendStatus(MessageType.SentStatus.FAIL);
            result[0] = m;
        }
    }

    /** The chat's newest messages, as the chat screen loads them (oldest first). */
    List<MessageType> history(String target, int type) {
        List<MessageType>[] list = new List[1];
        HandIM.getHistoryMessages(type, target, "-1", 20, new ResultCallback<List<MessageType>>() {
            public void onSuccess(int code, List<MessageType> result) {
                list[0] = result;
            }

            public void onError(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        try {
            Await.until("history of " + target, () -> list[0] != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return list[0];
    }

    /** HandIM.getConversationList as the Messages tab lists the chats. */
    List<ConversationInfo> conversations() {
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
            Await.until("conversation list", () -> list[0] != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return list[0];
    }

    ConversationInfo conversation(String target) {
        return conversations().stream().filter(c -> target.equals(c.getTargetId())).findFirst().orElse(null);
    }

    /** Every IMMessageUpdateEvent HandIM posts from now on (its new-message fan-out). */
    List<IMMessageUpdateEvent> updates() {
        List<IMMessageUpdateEvent> events = new CopyOnWriteArrayList<>();
        RxBus.get().register(IMMessageUpdateEvent.class, AndroidSchedulers.mainThread(), events::add);
        return events;
    }

    /** Runs the main looper a while with real time (answers that should change nothing). */
    void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            Thread.sleep(20);
        }
    }

    Peer peer() throws InterruptedException {
        return new Peer(gateway.issueToken(PEER_ACCOUNT));
    }

    /** The other user: a WebSocket to the IM server stand-in, keeping every frame it gets. */
    static final class Peer extends WebSocketListener {
        final List<JsonObject> frames = new CopyOnWriteArrayList<>();
        final WebSocket socket;
        volatile boolean open;

        Peer(String token) throws InterruptedException {
            socket = new OkHttpClient().newWebSocket(new Request.Builder()
                    .url(Constants.IM_WS_URL + "?access_token=" + token + "&device_id=mobile").build(), this);
            Await.until("peer connected", () -> open);
        }

        @Override
        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            open = true;
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            frames.add(JsonParser.parseString(text).getAsJsonObject());
        }

        void send(String json) {
            socket.send(json);
        }

        /** Sends a text message to the user (or group when chatType is 2) and waits for its ack. */
        JsonObject sendText(String to, String chatType, String text) throws InterruptedException {
            long localId = System.nanoTime();
            send("{\"localId\":" + localId + ",\"" + ("2".equals(chatType) ? "groupId" : "to") + "\":\"" + to
                    + "\",\"from\":\"" + PEER_ID + "\",\"chatType\":\"" + chatType + "\",\"messageType\":\"1\",\"contentType\":\"0\","
                    + "\"content\":{\"textContent\":\"" + text + "\"}}");
            return await("ack of " + text, f -> f.has("localId") && f.get("localId").getAsLong() == localId);
        }

        JsonObject await(String what, Predicate<JsonObject> test) throws InterruptedException {
            JsonObject[] found = new JsonObject[1];
            Await.until(what, () -> (found[0] = frames.stream().filter(test).findFirst().orElse(null)) != null);
            return found[0];
        }

        void close() {
            socket.close(1000, null);
        }
    }
}
