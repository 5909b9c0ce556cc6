/*
 * Runs HandIM's messaging stack against an IM server hosted by the gateway, through the HimStart
 * harness. Each test builds a HimStart and connects; most also take a Peer that sends raw JSON
 * frames and records the frames it receives. The asserts compare three views of a message: the
 * frame the peer got, the app's stored history and conversation rows, and the gateway's data such
 * as mute, offline and groups. Acks, server ids, downloads and notifications arrive later, so
 * every check polls with HimStart.until before it asserts.
 */
package com.zennomex.himlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.zennomex.im.HandIM;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HRecallNtfMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.ConversationInfo;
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
    /**
     * Chats with PEER use chat type 1 throughout; group chats use type 2.
     */
    private static final String PEER = HimStart.PEER_ID;

    /**
     * Returns content.textContent, or null for a frame with no content object or no text. Any
     * frame the peer records can be filtered with it without throwing.
     */
    private static String text(JsonObject frame) {
        JsonObject content = frame.has("content") && frame.get("content").isJsonObject() ? frame.getAsJsonObject("content") : new JsonObject();
        return content.has("textContent") ? content.get("textContent").getAsString() : null;
    }

    /**
     * Keeps the texts of HTextMessage rows in history order and drops recall notices and files. An
     * empty list can still mean the history has rows.
     */
    private static List<String> texts(List<MessageType> history) {
        return history.stream().filter(m -> m instanceof HTextMessage).map(m -> ((HTextMessage) m).getText()).collect(Collectors.toList());
    }

    /** HandIM connects through HIMImpl, HIMClient and HIMService to the IM server. */
    @Test
    public void connectsToTheImServer() throws Exception {
        HimStart him = new HimStart();
        assertEquals("ok", him.connect());
        assertTrue(HandIM.isConnected());
        // The gateway's IM socket must list exactly one online user, this one.
        assertEquals(List.of(HimStart.USER_ID), him.gateway.himSocket().online());
    }

    /** A text goes to the peer with the server's id; resend, delete and recall act on it. */
    @Test
    public void sendsResendsDeletesAndRecalls() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        HimStart.Peer peer = him.peer();

        MessageType hello = him.sendText(PEER, 1, "hello");
        JsonObject got = peer.await("hello at the peer", f -> "hello".equals(text(f)));
        // The uid the app kept must equal the id in the peer's frame, meaning the message carries
        // the server's id.
        assertEquals(hello.getUid(), got.get("id").getAsString());
        assertEquals(HimStart.USER_ID, got.get("from").getAsString());

        // resend: a new copy goes out, the old row goes
        MessageType[] resent = new MessageType[1];
        // resendMessage returns true when it accepts the message. Sent writes the new copy into
        // the one-slot array when it is reported.
        assertTrue(HandIM.resendMessage(hello, new HimStart.Sent(resent)));
        HimStart.until("resent", () -> resent[0] != null && resent[0].getUid() != null);
        assertNotEquals(hello.getUid(), resent[0].getUid());
        HimStart.until("two hellos at the peer", () -> peer.frames.stream().filter(f -> "hello".equals(text(f))).count() == 2);
        // the row takes the server's id just after the ack is reported
        HimStart.until("one hello, the resent one", () -> {
            List<MessageType> h = him.history(PEER, 1);
            // True only when exactly one "hello" row remains and it is the resent copy, so the
            // original row has been replaced rather than duplicated.
            return texts(h).equals(List.of("hello")) && resent[0].getUid().equals(h.get(0).getUid());
        });
        List<MessageType> history = him.history(PEER, 1);

        HandIM.deleteMessage(history.get(0));
        HimStart.until("deleted", () -> texts(him.history(PEER, 1)).isEmpty());

        MessageType bye = him.sendText(PEER, 1, "bye");
        // A copy-on-write list keeps the bus callback's adds and the polling condition's reads
        // from clashing.
        List<HRecallNtfMessage> recalls = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The listener is registered before the recall so the HRecallNtfMessage it posts is not
        // missed.
        com.zennomex.baselibrary.rxbus.RxBus.get().register(HRecallNtfMessage.class, io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), recalls::add);
        HandIM.getInstance().recallMessage(PEER, 1, bye);
        JsonObject recall = peer.await("recall at the peer", f -> "9".equals(f.get("messageType").getAsString()));
        // The recall frame names the recalled message by its uid in relMessageId.
        assertEquals(bye.getUid(), recall.getAsJsonObject("content").get("relMessageId").getAsString());
        HimStart.until("recall reported", () -> recalls.size() == 1 && recalls.get(0).isSuccess());
        HimStart.until("recalled in the chat", () -> {
            List<MessageType> h = him.history(PEER, 1);
            // After the recall the chat holds a single row, the recall notice, and no texts: "bye"
            // has been replaced, not kept beside it.
            return texts(h).isEmpty() && h.size() == 1 && h.get(0) instanceof HRecallNtfMessage;
        });
    }

    /** A file is uploaded, then sent by its url; a file the peer sends is downloaded. */
    @Test
    public void uploadsAndDownloadsFiles() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        HimStart.Peer peer = him.peer();
        File file = new File(him.app.getCacheDir(), "report.txt");
        // "quarterly numbers" is 17 bytes (9 + 1 + 7), the fileSize the peer sends back below.
        Files.write(file.toPath(), "quarterly numbers".getBytes(StandardCharsets.UTF_8));

        HandIM.sendFileMessage(PEER, 1, file);
        // The has() guard is needed because frames without contentType would otherwise make get()
        // return null and throw.
        JsonObject sent = peer.await("file at the peer", f -> "96".equals(f.has("contentType") ? f.get("contentType").getAsString() : ""));
        String url = sent.getAsJsonObject("content").get("fileUrl").getAsString();
        // The url must start with the gateway's base url, which shows the file was uploaded there
        // before the message went out.
        assertTrue(url, url.startsWith(him.gateway.baseUrl()));
        assertEquals("report.txt", sent.getAsJsonObject("content").get("fileName").getAsString());

        // the peer sends it back; the app downloads it from the file service
        List<IMMessageUpdateEvent> updates = him.updates();
        // The peer returns the same url under a new name, back.txt. The download below must then
        // give the bytes that were uploaded.
        peer.send("{\"localId\":7,\"to\":\"" + HimStart.USER_ID + "\",\"from\":\"" + PEER + "\",\"chatType\":\"1\",\"messageType\":\"1\","
                + "\"contentType\":\"96\",\"content\":{\"fileName\":\"back.txt\",\"fileSize\":\"17\",\"fileUrl\":\"" + url + "\",\"fileType\":\"*\"}}");
        HimStart.until("file message received", () -> updates.stream().anyMatch(e -> e.getMessageType() instanceof HFileMessage));
        HFileMessage received = (HFileMessage) updates.stream().filter(e -> e.getMessageType() instanceof HFileMessage).findFirst().get().getMessageType();
        assertEquals(url, received.getUrl());
        HandIM.getInstance().downloadFile(received);
        HimStart.until("downloaded", () -> received.getLocalPath() != null);
        // downloadFile must set a local path whose file holds exactly the uploaded bytes.
        assertArrayEquals("quarterly numbers".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(received.getLocalPath()).toPath()));
    }

    private static String contentType(JsonObject frame) {
        // Gives "" for frames without contentType, so comparing it with "1" or "97" never throws.
        return frame.has("contentType") ? frame.get("contentType").getAsString() : "";
    }

    /** An image and a voice clip are uploaded and sent by their urls; a clip the peer sends is downloaded. */
    @Test
    public void sendsImagesAndVoice() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        HimStart.Peer peer = him.peer();
        File photo = new File(him.app.getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // An 8 × 8 bitmap compressed as PNG gives a real image file for the upload.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        HandIM.sentImageMessage(PEER, 1, android.net.Uri.fromFile(photo));
        JsonObject image = peer.await("image at the peer", f -> "1".equals(contentType(f)));
        String imageUrl = image.getAsJsonObject("content").get("fileUrl").getAsString();
        assertTrue(imageUrl, imageUrl.startsWith(him.gateway.baseUrl()));

        File clip = new File(him.app.getCacheDir(), "clip.amr");
        // "#!AMR voice" is 11 bytes (2 + 3 + 1 + 5), the fileSize used in the frame sent back.
        Files.write(clip.toPath(), "#!AMR voice".getBytes(StandardCharsets.UTF_8));
        HandIM.sendVoiceMessage(PEER, 1, android.net.Uri.fromFile(clip), 3);
        JsonObject voice = peer.await("voice at the peer", f -> "97".equals(contentType(f)));
        String voiceUrl = voice.getAsJsonObject("content").get("fileUrl").getAsString();
        assertTrue(voiceUrl, voiceUrl.startsWith(him.gateway.baseUrl()));
        // The clip's duration of 3 passed to sendVoiceMessage travels as the string fileLength
        // "3".
        assertEquals("3", voice.getAsJsonObject("content").get("fileLength").getAsString());

        // the peer sends the clip back: the service downloads it before it stores the message
        peer.send("{\"localId\":9,\"to\":\"" + HimStart.USER_ID + "\",\"from\":\"" + PEER + "\",\"chatType\":\"1\",\"messageType\":\"1\","
                + "\"contentType\":\"97\",\"content\":{\"fileName\":\"clip.amr\",\"fileSize\":\"11\",\"fileLength\":\"3\",\"fileUrl\":\"" + voiceUrl + "\"}}");
        // The received row must already have its localUri, since the service downloads the clip
        // before it stores the message.
        HimStart.until("voice received", () -> him.history(PEER, 1).stream().anyMatch(m -> m instanceof HVoiceMessage
                && m.getMessageDirection() == MessageType.MessageDirection.RECEIVE && ((HVoiceMessage) m).getLocalUri() != null));
        HVoiceMessage got = (HVoiceMessage) him.history(PEER, 1).stream().filter(m -> m instanceof HVoiceMessage
                && m.getMessageDirection() == MessageType.MessageDirection.RECEIVE).findFirst().get();
        assertEquals(3, got.getDuration());
        assertArrayEquals("#!AMR voice".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(got.getLocalUri().getPath()).toPath()));
    }

    /** Chats listed with their unread counts and @-flag; unread cleared; do-not-disturb kept. */
    @Test
    public void listsConversationsWithUnreadAndDnd() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        HimStart.Peer peer = him.peer();
        // Two private texts and one group text flagged MENTION_ALL, so unread counts of 2 and 1
        // are expected, and the group is marked @.
        peer.sendText(HimStart.USER_ID, "1", "one");
        peer.sendText(HimStart.USER_ID, "1", "two");
        peer.send("{\"localId\":3,\"groupId\":\"hg-1\",\"from\":\"" + PEER + "\",\"chatType\":\"2\",\"messageType\":\"1\",\"contentType\":\"0\","
                + "\"content\":{\"textContent\":\"all hands\",\"extraData\":{\"MENTION_ALL\":true}}}");
        HimStart.until("both chats listed", () -> {
            ConversationInfo chat = him.conversation(PEER);
            ConversationInfo group = him.conversation("hg-1");
            return chat != null && chat.getUnReadNum() == 2 && group != null && group.getUnReadNum() == 1;
        });
        assertEquals("two", him.conversation(PEER).getLastMsg());
        assertEquals(2, him.conversation("hg-1").getConversationType());
        assertTrue("@all marks the group", him.conversation("hg-1").isHasAtMessage());

        HandIM.clearUnReadNum(PEER, 1);
        HimStart.until("unread cleared", () -> him.conversation(PEER).getUnReadNum() == 0);
        // Clearing the private chat leaves the group's count at 1: clearUnReadNum acts on one
        // conversation only.
        assertEquals(1, him.conversation("hg-1").getUnReadNum());

        HandIM.getInstance().updateDNDStatus(PEER, 1, true);
        // The mute lands in the gateway's him/mute, keyed by this user's id.
        HimStart.until("muted on the server", () -> him.gateway.data("him").getAsJsonObject("mute").has(HimStart.USER_ID));
        Boolean[] dnd = new Boolean[1];
        HimStart.until("do-not-disturb kept", () -> {
            // The status is asked again on every poll. Idling the main looper lets the callback
            // run before dnd[0] is read.
            HandIM.getInstance().getNotificationStatus(PEER, 1, new com.zennomex.im.ResultCallback<Boolean>() {
                public void onSuccess(int code, Boolean value) {
                    dnd[0] = value;
                }

                public void onError(int code, String msg) {
                }
            });
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return Boolean.TRUE.equals(dnd[0]);
        });
    }

    /** A new message fans out to HandIM's listeners and raises a notification, unless muted. */
    @Test
    public void newMessageFansOutAndNotifies() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        HimStart.Peer peer = him.peer();
        List<IMMessageUpdateEvent> updates = him.updates();
        android.app.NotificationManager manager = (android.app.NotificationManager) him.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        peer.sendText(HimStart.USER_ID, "1", "lunch?");
        HimStart.until("fan-out", () -> updates.stream().anyMatch(e -> e.getMessageType() instanceof HTextMessage
                && "lunch?".equals(((HTextMessage) e.getMessageType()).getText())));
        HTextMessage got = (HTextMessage) updates.stream().filter(e -> e.getMessageType() instanceof HTextMessage).findFirst().get().getMessageType();
        assertEquals(PEER, got.getTargetId());
        assertEquals(MessageType.MessageDirection.RECEIVE, got.getMessageDirection());
        // String.valueOf turns a notification without EXTRA_TEXT into "null" instead of throwing.
        HimStart.until("notified", () -> shadowOf(manager).getAllNotifications().stream()
                .anyMatch(n -> String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains("lunch?")));

        // muted: the message still fans out, but no notification
        HandIM.getInstance().updateDNDStatus(PEER, 1, true);
        HimStart.until("muted", () -> him.gateway.data("him").getAsJsonObject("mute").has(HimStart.USER_ID));
        // Settling after the mute lets any earlier notification post before the count is taken.
        him.settle();
        int notified = shadowOf(manager).getAllNotifications().size();
        peer.sendText(HimStart.USER_ID, "1", "dinner?");
        HimStart.until("fan-out", () -> updates.stream().anyMatch(e -> e.getMessageType() instanceof HTextMessage
                && "dinner?".equals(((HTextMessage) e.getMessageType()).getText())));
        him.settle();
        // An unchanged count after "dinner?" fanned out means the muted chat raised no
        // notification.
        assertEquals(notified, shadowOf(manager).getAllNotifications().size());
    }

    /** A message the server never acks fails after the send timeout, and stays failed in the chat. */
    @Test
    public void unackedMessageFailsAfterTimeout() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        MessageType[] result = new MessageType[1];
        // "u-nobody" never acks. After settling, Sent has reported nothing, so result stays null.
        HandIM.sendTextMessage("u-nobody", 1, "anyone?", null, new HimStart.Sent(result));
        him.settle();
        assertEquals(null, result[0]);
        // the checker compares the clock of the send with the clock now, every 5 s
        Thread.sleep(5500);
        // The sleep moves the real clock past a 5 s gap. Idling the looper 11 s then lets the
        // checker run at least twice.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        HimStart.until("failed", () -> result[0] != null);
        assertEquals(MessageType.SentStatus.FAIL, result[0].getSendStatus());
        // The stored row is marked FAIL as well, not only the status sent to the callback.
        assertEquals(MessageType.SentStatus.FAIL, him.history("u-nobody", 1).get(0).getSendStatus());
    }

    /** Messages sent while offline arrive in one batch; the same batch again stores nothing twice. */
    @Test
    public void offlineBatchDoesNotDuplicate() throws Exception {
        HimStart him = new HimStart();
        // The peer sends before this user connects, so both texts wait in the gateway's
        // him/offline under the user id.
        HimStart.Peer peer = him.peer();
        peer.sendText(HimStart.USER_ID, "1", "while you were out");
        peer.sendText(HimStart.USER_ID, "1", "call me");
        com.google.gson.JsonObject batch = new com.google.gson.JsonObject();
        batch.addProperty("messageType", "97");
        com.google.gson.JsonObject content = new com.google.gson.JsonObject();
        // A deep copy keeps the batch's contents fixed even if the gateway changes its offline
        // array once the user connects.
        content.add("offlineMessage", him.gateway.data("him").getAsJsonObject("offline").getAsJsonArray(HimStart.USER_ID).deepCopy());
        batch.add("content", content);

        him.connect();
        HimStart.until("batch stored", () -> texts(him.history(PEER, 1)).size() == 2);
        HimStart.until("unread", () -> him.conversation(PEER) != null && him.conversation(PEER).getUnReadNum() == 2);
        // The identical batch is delivered again after it was stored. Two texts and an unread
        // count of 2 afterwards show nothing was stored twice.
        him.gateway.himSocket().notify(HimStart.USER_ID, batch);
        him.settle();
        assertEquals(List.of("while you were out", "call me"), texts(him.history(PEER, 1)));
        assertEquals(2, him.conversation(PEER).getUnReadNum());
    }

    /** Read receipts: the peer's receipt marks a private message read and counts readers of a group message. */
    @Test
    public void readReceipts() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        HimStart.Peer peer = him.peer();
        MessageType hi = him.sendText(PEER, 1, "hi");
        MessageType all = him.sendText("hg-1", 2, "hi all");
        // the rows take the server's ids just after the acks are reported; the peer reads later
        HimStart.until("ids stored", () -> hi.getUid().equals(him.history(PEER, 1).get(0).getUid())
                && all.getUid().equals(him.history("hg-1", 2).get(0).getUid()));

        // The receipt frame refers to hi's uid, which must mark that private row read.
        peer.send("{\"to\":\"" + HimStart.USER_ID + "\",\"chatType\":\"1\",\"messageType\":\"99\",\"content\":{\"relMessageId\":\"" + hi.getUid() + "\"}}");
        HimStart.until("read by the peer", () -> Boolean.TRUE.equals(him.history(PEER, 1).get(0).getRead()));

        peer.send("{\"groupId\":\"hg-1\",\"chatType\":\"2\",\"messageType\":\"99\",\"content\":{\"relMessageId\":\"" + all.getUid() + "\"}}");
        // The group receipt raises the row's readNum to 1. getGroupMsgReadList must then return
        // the readers' ids, here only PEER.
        HimStart.until("group read count", () -> him.history("hg-1", 2).get(0).getReadNum() == 1);
        java.util.ArrayList<String>[] readers = new java.util.ArrayList[1];
        HandIM.getInstance().getGroupMsgReadList("hg-1", him.history("hg-1", 2).get(0), new com.zennomex.im.ResultCallback<java.util.ArrayList<String>>() {
            public void onSuccess(int code, java.util.ArrayList<String> ids) {
                readers[0] = ids;
            }

            public void onError(int code, String msg) {
            }
        });
        HimStart.until("who read", () -> readers[0] != null);
        assertEquals(List.of(PEER), readers[0]);

        // the app's own receipt reaches the peer
        JsonObject fromPeer = peer.sendText(HimStart.USER_ID, "1", "seen?");
        HimStart.until("received", () -> texts(him.history(PEER, 1)).contains("seen?"));
        MessageType seen = him.history(PEER, 1).stream().filter(m -> m instanceof HTextMessage && "seen?".equals(((HTextMessage) m).getText())).findFirst().get();
        HandIM.getInstance().sendReadReceiptMessage(1, PEER, seen.getSendTime(), seen.getMessageId());
        // The app's receipt must reach the peer as a "99" frame whose relMessageId is the id of
        // the peer's own frame.
        peer.await("receipt at the peer", f -> "99".equals(f.get("messageType").getAsString())
                && fromPeer.get("id").getAsString().equals(f.getAsJsonObject("content").get("relMessageId").getAsString()));
    }

    /** The peer's and the group's profiles are fetched once, cached and shown on the chat rows; pins kept there. */
    @Test
    public void cachesProfilesAndPins() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        HimStart.Peer peer = him.peer();
        peer.sendText(HimStart.USER_ID, "1", "hi there");
        peer.sendText("g-1", "2", "icons are in");
        HimStart.until("both chats listed", () -> him.conversation(PEER) != null && him.conversation("g-1") != null);
        HimStart.until("both named", () -> "Zhou Min".equals(him.conversation(PEER).getName())
                && "Design team".equals(him.conversation("g-1").getName()));
        assertEquals("Design team", HandIM.getInstance().getGroupName("g-1"));
        assertEquals("Zhou Min", HandIM.getInstance().getUserName(PEER));
        // Counts the group-detail and simple_detail requests made so far. Listing the
        // conversations again must not add any, so the profiles come from the cache.
        long reads = him.gateway.requests().stream().filter(r -> r.startsWith("GET hipsmsg/v1/im/groups/g-1") || r.contains("simple_detail")).count();
        him.conversations();
        him.settle();
        assertEquals("served from the cache", reads, him.gateway.requests().stream().filter(r -> r.startsWith("GET hipsmsg/v1/im/groups/g-1") || r.contains("simple_detail")).count());

        HandIM.getInstance().updateToTopStatus("g-1", 2, true);
        HandIM.getInstance().updateToTopStatus(PEER, 1, true);
        // Pins are read back at once, without polling: toTop is "Y" on both rows.
        assertEquals("Y", him.conversation("g-1").getToTop());
        assertEquals("Y", him.conversation(PEER).getToTop());
    }

    /** A scanned group code joins the group through JoinGroupProcessor and opens its chat. */
    @Test
    public void joinsGroupByQrCode() throws Exception {
        HimStart him = new HimStart();
        him.connect();
        // a group the user is not in (yet)
        JsonObject lunch = him.gateway.data("im").getAsJsonArray("groups").get(1).getAsJsonObject();
        assertEquals("g-2", lunch.get("id").getAsString());
        lunch.getAsJsonArray("members").remove(1);
        android.app.Activity scanner = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The join code is the config_scheme_group_join format filled with the group id g-2.
        String code = String.format(him.app.getString(com.zennomex.im.R.string.config_scheme_group_join), "g-2");

        // QRCodeFactory picks the processor from the code's text, which then runs with a plain
        // activity as the scanner.
        com.zennomex.baselibrary.decode.QRCodeFactory.getQRCodeProcessor(code).process(scanner, code);
        HimStart.until("chat opened", () -> {
            android.content.Intent next = shadowOf(him.app).peekNextStartedActivity();
            // The chat counts as open when the next started activity's data uri has targetId g-2.
            return next != null && next.getData() != null && "g-2".equals(next.getData().getQueryParameter("targetId"));
        });
        // The user id is matched in quotes so that a longer id containing it does not count as a
        // member.
        assertTrue(lunch.getAsJsonArray("members").toString().contains("\"" + HimStart.USER_ID + "\""));
        // now a member: the group's messages reach the user
        HimStart.Peer peer = him.peer();
        peer.sendText("g-2", "2", "noodles at noon");
        HimStart.until("group message received", () -> texts(him.history("g-2", 2)).contains("noodles at noon"));
    }
}
