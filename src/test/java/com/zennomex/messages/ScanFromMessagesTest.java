package com.zennomex.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.client.android.zxinglite.CaptureActivity;
import com.zennomex.baselibrary.communication.IQRCodeProvider;
import com.zennomex.messages.fragment.MessageFragment;
import com.zennomex.webview.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * J179: "Scan" in the Messages tab's menu opens the scanner as the tab does; the code it reads (a web
 * address) comes back to the tab, which acts on it: the page opens in WebActivity.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ScanFromMessagesTest {
    private static final String CODE = "https://portal.example/notice.html";

    @Test
    public void scannedWebAddressOpensThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MessageFragment tab = MessagesStart.messageTab();
        Activity home = tab.getActivity();
        MessagesStart.click(tab.getView().findViewById(R.id.iv_more));
        AdapterView<?> menu = adapterView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        menu.performItemClick(menu.getChildAt(0), 0, 0);

        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        IQRCodeProvider provider = ARouter.getInstance().navigation(IQRCodeProvider.class);
        shadowOf(camera).invokePreviewCallback(frame(provider.createQRCode(CODE, 200, null), size.width, size.height));
        shadowOf(home).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        WebActivity page = MessagesStart.started(WebActivity.class);
        assertEquals(CODE, page.getIntent().getStringExtra(WebActivity.URL));
    }

    private static AdapterView<?> adapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = adapterView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The camera's NV21 preview frame of the picture, scaled to the frame (grey luminance, neutral chroma). */
    private static byte[] frame(Bitmap picture, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(picture, Math.min(width, height), Math.min(width, height), false);
        byte[] nv21 = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 255);
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        int left = (width - scaled.getWidth()) / 2;
        int top = (height - scaled.getHeight()) / 2;
        for (int y = 0; y < scaled.getHeight(); y++) {
            for (int x = 0; x < scaled.getWidth(); x++) {
                int c = scaled.getPixel(x, y);
                nv21[(top + y) * width + left + x] = (byte) ((((c >> 16) & 0xff) + ((c >> 8) & 0xff) + (c & 0xff)) / 3);
            }
        }
        return nv21;
    }
}
