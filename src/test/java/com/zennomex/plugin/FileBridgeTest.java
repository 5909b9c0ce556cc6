/*
 * Runs the FileBridge plugin end to end against the gateway's file service and a local socket.
 * Each test opens a signed-in page, posts calls with PluginPage.post and reads the ok or fail
 * callbacks with answer. A download or upload answers ok many times with status PROGRESS before a
 * FINISH answer, and finish() drains those answers. The three cases are a download followed by an
 * upload, base64 to an image file and back, and aborting a download that is still running.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A page downloads a file from the server and uploads it back, turns base64 into an image
 * file and the image back into base64; a download in flight is aborted by its objectId.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileBridgeTest {

    @Test
    public void downloadThenUpload() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        // This is the token PluginPage.open stored at sign-in, sent as a header so the gateway
        // accepts both the download and the upload.
        JSONObject auth = new JSONObject().put("Authorization", "Bearer " + Hippius.getAccessToken());
        page.post("FileBridge", "download", new JSONObject().put("source", Constants.BASE_URL + "hipsfile/v1/files/f-1001")
                .put("headers", auth).put("objectId", "d1"));
        // The FINISH answer's response is the local path of the saved file, which keeps the name
        // the server gave it.
        JSONObject finish = finish(page);
        File file = new File(finish.getString("response"));
        assertEquals("weekly-report.txt", file.getName());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("Weekly report: 12 tickets"));

        page.post("FileBridge", "upload", new JSONObject().put("source", "hippiusFile://" + file.getPath())
                .put("target", Constants.BASE_URL + "hipsfile/v1/files").put("fileName", "copy.txt").put("mimeType", "text/plain")
                .put("params", new JSONObject().put("folder", "reports")).put("headers", auth).put("objectId", "u1"));
        // The FINISH answer of an upload carries the server's JSON reply as a string, so it is
        // parsed a second time.
        JSONObject stored = new JSONObject(finish(page).getString("response"));
        assertEquals("copy.txt", stored.getString("name"));
        JsonObject kept = null;
        // Finds the stored record by the id the server returned. If no record matches, kept stays
        // null and the assertion below throws.
        for (JsonElement e : page.gateway.data("plugin").getAsJsonArray("files")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(stored.getString("id"))) {
                kept = e.getAsJsonObject();
            }
        }
        assertEquals("reports", kept.getAsJsonObject("params").get("folder").getAsString());
        assertEquals(file.length(), kept.get("size").getAsLong());
    }

    @Test
    public void base64ToImageAndBack() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        // A 40x30 solid red PNG, sent as a data URL with its media-type prefix.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        page.post("FileBridge", "base64ToImage", new JSONObject().put("base64Image",
                "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        String path = page.answer("ok");
        assertTrue(path.startsWith("hippiusFile://"));

        // A picture this small comes back in a single chunk, so total is 1. fileSign only labels
        // the request.
        page.post("FileBridge", "image2Base64", new JSONObject().put("filePath", path).put("fileSign", "s1"));
        JSONObject chunk = new JSONObject(page.answer("ok"));
        assertEquals(1, chunk.getInt("total"));
        // The chunk's data decodes back to a bitmap that must keep the original 40x30 size.
        byte[] jpeg = Base64.decode(chunk.getString("data"), Base64.DEFAULT);
        Bitmap back = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
    }

    @Test
    public void downloadAbortedByObjectId() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        // a server that sends the head of a large file and then stalls
        try (ServerSocket server = new ServerSocket(0)) {
            Thread serve = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    // Reads the request once before answering; its content is never checked.
                    in.read(new byte[4096]);
                    OutputStream out = socket.getOutputStream();
                    // The header promises 1000000 bytes but only 1000 are sent, and the sleep
                    // holds the socket open. The download therefore stays in PROGRESS until the
                    // abort arrives.
                    out.write("HTTP/1.1 200 OK\r\nContent-Type: application/zip\r\nContent-Length: 1000000\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.write(new byte[1000]);
                    out.flush();
                    Thread.sleep(10000);
                } catch (Exception ignored) {
                }
            });
            serve.start();
            page.post("FileBridge", "download", new JSONObject().put("source", "http://127.0.0.1:" + server.getLocalPort() + "/big.zip")
                    .put("objectId", "d7"));
            // After the first PROGRESS answer, the partial file must already exist in the external
            // files dir, named after the URL's last segment.
            JSONObject progress = new JSONObject(page.answer("ok"));
            assertEquals("PROGRESS", progress.getString("status"));
            File partial = new File(page.activity.getExternalFilesDir(null), "big.zip");
            assertTrue(partial.exists());

            // abort names the objectId given to download. The fail callback must receive the text
            // abort.
            page.post("FileBridge", "abort", new JSONObject().put("abort", "d7"));
            assertEquals("abort", page.answer("fail"));
            // until keeps the looper turning while the partial file is removed, possibly on
            // another thread. Afterwards no script may report FINISH for the aborted download.
            assertTrue(page.until(() -> !partial.exists()));
            for (String script : page.scripts) {
                assertFalse(script, script.contains("FINISH"));
            }
        }
    }

    /**
     * Reads up to 50 ok answers, each removed from scripts by answer, and returns the first whose
     * status is FINISH. Each answer may wait up to 30 s, so a stalled transfer fails slowly.
     */
    private static JSONObject finish(PluginPage page) throws Exception {
        for (int i = 0; i < 50; i++) {
            JSONObject progress = new JSONObject(page.answer("ok"));
            if ("FINISH".equals(progress.getString("status"))) {
                return progress;
            }
        }
        throw new AssertionError("no FINISH");
    }
}
