package com.zennomex.himlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zennomex.baselibrary.Await;
import com.zennomex.im.HandIM;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HRecallNtfMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.model.IMMessageUpdateEvent;
import com.zennomex.im.model.MessageType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HIMBackendTest {
    private static final String PEER = HimStart.PEER_ID;

    private static String text(JsonObject frame) {
        JsonObject content = frame.has("content") && frame.get("content").isJsonObject() ? frame.getAsJsonObject("content") : new JsonObject();
        return content.has("textContent") ? content.get("textContent").getAsString() : null;
    }

    private static List<String> texts(List<MessageType> history) {
        return history.stream().filter(m -> m instanceof HTextMessage).map(m -> ((HTextMessage) m).getText()).collect(Collectors.toList());
    }

    /** J119: HandIM connects through HIMImpl, HIMClient and HIMService to the IM server. */
    @Test
    public void connectsToTheImServer() throws Exception {
        HimStart him = new HimStart();
        assertEquals("ok", him.connect());
        assertTrue(HandIM.isConnected());
        assertEquals(List.of(HimStart.USER_ID), him.gateway.himSocket().online());
    }

    /** J122: a text goes to the peer with the server's id; resend, delete and recall act on it. */
    @Test
    public void sendsResendsDeletesAndRecalls() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        HimStart.Peer peer = him.peer();

        MessageType hello = him.sendText(PEER, 1, "hello");
        JsonObject got = peer.await("hello at the peer", f -> "hello".equals(text(f)));
        assertEquals(hello.getUid(), got.get("id").getAsString());
        assertEquals(HimStart.USER_ID, got.get("from").getAsString());

        // resend: a new copy goes out, the old row goes
        MessageType[] resent = new MessageType[1];
        assertTrue(HandIM.resendMessage(hello, new HimStart.Sent(resent)));
        Await.until("resent", () -> resent[0] != null && resent[0].getUid() != null);
        assertNotEquals(hello.getUid(), resent[0].getUid());
        Await.until("two hellos at the peer", () -> peer.frames.stream().filter(f -> "hello".equals(text(f))).count() == 2);
        List<MessageType> history = him.history(PEER, 1);
        assertEquals(List.of("hello"), texts(history));
        assertEquals(resent[0].getUid(), history.get(0).getUid());

        HandIM.deleteMessage(history.get(0));
        Await.until("deleted", () -> texts(him.history(PEER, 1)).isEmpty());

        MessageType bye = him.sendText(PEER, 1, "bye");
        List<HRecallNtfMessage> recalls = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.zennomex.baselibrary.rxbus.RxBus.get().register(HRecallNtfMessage.class, io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), recalls::add);
        HandIM.getInstance().recallMessage(PEER, 1, bye);
        JsonObject recall = peer.await("recall at the peer", f -> "9".equals(f.get("messageType").getAsString()));
        assertEquals(bye.getUid(), recall.getAsJsonObject("content").get("relMessageId").getAsString());
        Await.until("recall reported", () -> recalls.size() == 1 && recalls.get(0).isSuccess());
        Await.until("recalled in the chat", () -> {
            List<MessageType> h = him.history(PEER, 1);
            return texts(h).isEmpty() && h.size() == 1 && h.get(0) instanceof HRecallNtfMessage;
        });
    }

    /** J122: a file is uploaded, then sent by its url; a file the peer sends is downloaded. */
    @Test
    public void uploadsAndDownloadsFiles() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        HimStart.Peer peer = him.peer();
        File file = new File(him.app.getCacheDir(), "report.txt");
        Files.write(file.toPath(), "quarterly numbers".getBytes(StandardCharsets.UTF_8));

        HandIM.sendFileMessage(PEER, 1, file);
        JsonObject sent = peer.await("file at the peer", f -> "96".equals(f.has("contentType") ? f.get("contentType").getAsString() : ""));
        String url = sent.getAsJsonObject("content").get("fileUrl").getAsString();
        assertTrue(url, url.startsWith(him.gateway.baseUrl()));
        assertEquals("report.txt", sent.getAsJsonObject("content").get("fileName").getAsString());

        // the peer sends it back; the app downloads it from the file service
        List<IMMessageUpdateEvent> updates = him.updates();
        peer.send("{\"localId\":7,\"to\":\"" + HimStart.USER_ID + "\",\"from\":\"" + PEER + "\",\"chatType\":\"1\",\"messageType\":\"1\","
                + "\"contentType\":\"96\",\"content\":{\"fileName\":\"back.txt\",\"fileSize\":\"17\",\"fileUrl\":\"" + url + "\",\"fileType\":\"*\"}}");
        Await.until("file message received", () -> updates.stream().anyMatch(e -> e.getMessageType() instanceof HFileMessage));
        HFileMessage received = (HFileMessage) updates.stream().filter(e -> e.getMessageType() instanceof HFileMessage).findFirst().get().getMessageType();
        assertEquals(url, received.getUrl());
        HandIM.getInstance().downloadFile(received);
        Await.until("downloaded", () -> received.getLocalPath() != null);
        assertArrayEquals("quarterly numbers".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(received.getLocalPath()).toPath()));
    }
}
