/*
 * Runs a camera scanner. onResume opens the camera and starts a preview whose frames go to
 * onPreviewFrame, which decodes each one through QRCodeUtil until a result appears; onPause
 * releases the camera again. The SurfaceHolder callbacks record the preview surface, which can
 * arrive before or after the camera opens, so both paths attach it. A picture picked from the
 * gallery is decoded as a bitmap instead. Either success returns the text to the caller under the
 * "result" extra and finishes.
 */
package com.google.zxing.client.android.zxinglite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.client.android.QRCodeUtil;
import com.zennomex.hippius.R;

import java.io.InputStream;

/**
 * 扫码界面：相机预览帧逐帧识别二维码/条形码，可选从相册选图识别；识别结果以 "result" 返回
 */
@Route(path = "/zxing/capture")
public class CaptureActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Request code for the picker started by the gallery button; onActivityResult ignores every
     * other code.
     */
    private static final int REQUEST_GALLERY = 0x2001;

    private Camera camera;
    private SurfaceHolder holder;
    /**
     * Copied from the camera parameters in openCamera and used to read every preview buffer.
     */
    private int previewWidth;
    private int previewHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_activity_capture);
        SurfaceView preview = findViewById(R.id.zxing_preview);
        preview.getHolder().addCallback(this);
        findViewById(R.id.zxing_back).setOnClickListener(v -> finish());
        View gallery = findViewById(R.id.zxing_gallery);
        // The gallery button stays hidden unless the launching intent sets showGalleryButton to
        // true.
        gallery.setVisibility(getIntent().getBooleanExtra("showGalleryButton", false) ? View.VISIBLE : View.GONE);
        gallery.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    private void openCamera() {
        // Prevents a second open when onResume runs again while the camera is still held.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // The surface may not exist yet; in that case surfaceCreated attaches it later.
            if (holder != null) {
                camera.setPreviewDisplay(holder);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including Camera.open returning null when there is no back-facing
            // camera, releases whatever was opened and leaves camera null.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches onPreviewFrame after
            // release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // With the default NV21 preview format the first width*height bytes are the luminance
        // plane; a shorter buffer cannot hold that plane and is skipped.
        if (data == null || data.length < previewWidth * previewHeight) {
            return;
        }
        // The whole frame is used as the crop area and it is not mirrored.
        String result = QRCodeUtil.decodeFrame(new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false));
        if (result != null) {
            // Closing first stops later frames from producing a second result while the activity
            // finishes.
            closeCamera();
            finishWith(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a content URI are ignored, and the scanner keeps
        // running.
        if (requestCode != REQUEST_GALLERY || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String result = decodePicture(data.getData());
        if (result != null) {
            finishWith(result);
        } else {
            Toast.makeText(this, R.string.zbar_no_result, Toast.LENGTH_SHORT).show();
        }
    }

    private String decodePicture(Uri uri) {
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            return QRCodeUtil.syncDecodeQRCode(bitmap);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    private void finishWith(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (camera != null) {
            try {
                // Attaches the surface when the camera was opened before the surface existed.
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the reference is dropped here; the camera itself is released in onPause.
        this.holder = null;
    }
}
