/*
 * Drives the scanner bridge with both scan cores. The default core must start CaptureActivity,
 * whose camera preview callback is fed a frame built by frame() from a QR picture that
 * IQRCodeProvider creates. The zbar core must start ZbarScanActivity, whose gallery pick is
 * answered with a PNG of the same code. Each activity's result intent is fed back to WebActivity,
 * and the ok answer is URL-decoded, parsed as JSON and must carry CODE as result.
 */
package com.zennomex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.client.android.zxinglite.CaptureActivity;
import com.zennomex.baselibrary.communication.IQRCodeProvider;
import com.zennomex.hippius.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

import cn.bingoogolapple.qrcode.ZbarScanActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * A page opens the scanner; a QR code in a camera frame, or in a picture chosen
 * from the gallery, comes back to the page; the ZBar core opens its scanner; the QR provider the
 * web container looks up creates and reads codes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanBridgeTest {
    /**
     * Holds a space, an ampersand and an equals sign, which must survive the URL-encoded answer
     * unchanged.
     */
    private static final String CODE = "https://portal.example/join?gid=g-7&name=Team A";

    @Test
    public void scanFromCameraFrame() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        IQRCodeProvider provider = ARouter.getInstance().navigation(IQRCodeProvider.class);
        assertNotNull(provider);
        page.post("ScanBridge", "scanner", new JSONObject());
        page.idle();
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        // Reads the activity's private camera field by reflection to learn the preview size and
        // drive the shadow's preview callback.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One frame with a readable code must make CaptureActivity finish with RESULT_OK.
        shadowOf(camera).invokePreviewCallback(frame(provider.createQRCode(CODE, 200, null), size.width, size.height));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        shadowOf(page.activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        JSONObject answer = new JSONObject(URLDecoder.decode(page.answer("ok"), "utf-8"));
        assertEquals(CODE, answer.getString("result"));
        // The provider must also decode a code it created at a different size, 300.
        assertEquals(CODE, provider.syncDecodeQRCode(provider.createQRCode(CODE, 300, null)));
    }

    @Test
    public void scanPictureFromGallery() throws Exception {
        PluginPage page = PluginPage.open("https://portal.example/app/index.html");
        page.post("ScanBridge", "scanner", new JSONObject().put("coreType", "zbar").put("showGalleryButton", true));
        page.idle();
        ShadowActivity.IntentForResult started = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(ZbarScanActivity.class.getName(), started.intent.getComponent().getClassName());

        ZbarScanActivity scanner = Robolectric.buildActivity(ZbarScanActivity.class, started.intent).setup().get();
        scanner.findViewById(R.id.zxing_gallery).performClick();
        // The gallery button must start a GET_CONTENT pick for a result. Answering it with the
        // file URI of a PNG of CODE must make the scanner decode the picture and set result.
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(scanner.getCacheDir(), "code.png");
        try (OutputStream os = new FileOutputStream(picture)) {
            ARouter.getInstance().navigation(IQRCodeProvider.class).createQRCode(CODE, 240, null).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(CODE, shadowOf(scanner).getResultIntent().getStringExtra("result"));

        shadowOf(page.activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals(CODE, new JSONObject(URLDecoder.decode(page.answer("ok"), "utf-8")).getString("result"));
    }

    /** The camera's NV21 preview frame of the picture, scaled to the frame (grey luminance, neutral chroma). */
    public static byte[] frame(Bitmap picture, int width, int height) {
        // Scales the picture to a square of the shorter side so the whole code fits in the frame.
        // For example, a 640x480 preview gets a 480x480 code placed at left 80, top 0.
        Bitmap scaled = Bitmap.createScaledBitmap(picture, Math.min(width, height), Math.min(width, height), false);
        // NV21 holds width*height luminance bytes followed by width*height/2 interleaved chroma
        // bytes, so 640x480 needs 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Luminance starts at 255, white, so the area around the code is a blank margin.
        java.util.Arrays.fill(nv21, (byte) 255);
        // Chroma of 128 is neutral, leaving the frame grey-scale.
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        int left = (width - scaled.getWidth()) / 2;
        int top = (height - scaled.getHeight()) / 2;
        for (int y = 0; y < scaled.getHeight(); y++) {
            for (int x = 0; x < scaled.getWidth(); x++) {
                int c = scaled.getPixel(x, y);
                // Luminance is the plain average of red, green and blue, so black gives 0 and
                // white gives 255.
                int lum = (((c >> 16) & 0xff) + ((c >> 8) & 0xff) + (c & 0xff)) / 3;
                nv21[(top + y) * width + left + x] = (byte) lum;
            }
        }
        return nv21;
    }
}
