/*
 * Opens the scanner from the first entry of the Messages tab's more menu and gives it one camera
 * frame holding a QR code of a web address, drawn by IQRCodeProvider. The capture activity's
 * result is delivered back to the home activity, and the test expects the app to start WebActivity
 * with that address. Camera permission is granted first, and the class runs with native graphics.
 */
package com.zennomex.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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
 * "Scan" in the Messages tab's menu opens the scanner as the tab does; the code it reads (a web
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
        // The menu is the first AdapterView found depth-first in the newest dialog; position 0 is
        // the scan entry.
        AdapterView<?> menu = adapterView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        menu.performItemClick(menu.getChildAt(0), 0, 0);

        // The scanner is started for a result from the home activity, so its recorded intent is
        // taken from there.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        // The capture activity's private camera field is read by reflection so the test can drive
        // its preview.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        IQRCodeProvider provider = ARouter.getInstance().navigation(IQRCodeProvider.class);
        // The frame is built at the camera's preview size from a 200 px code image; invoking the
        // preview callback hands it to the scanner as a live frame.
        shadowOf(camera).invokePreviewCallback(com.zennomex.plugin.ScanBridgeTest.frame(provider.createQRCode(CODE, 200, null), size.width, size.height));
        // Delivers the capture activity's result code and intent to home as a result for the
        // scanner intent.
        shadowOf(home).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        WebActivity page = MessagesStart.started(WebActivity.class);
        // The page opens on the scanned address unchanged.
        assertEquals(CODE, page.getIntent().getStringExtra(WebActivity.URL));
    }

    /**
     * Depth-first search returning the first AdapterView, or null if none is found.
     */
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
}
