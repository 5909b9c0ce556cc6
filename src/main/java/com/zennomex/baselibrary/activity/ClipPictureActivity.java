/*
 * Lets the user position an image under a fixed square frame and saves the covered part.
 * onBindView decodes the source path, then waits for layout before initClipRect centres the frame
 * and fits the image to it. A single Matrix is shared between the display and the output. Touch
 * events change it: one finger moves the image and two fingers pinch-scale it about their
 * midpoint. onDoneClick replays the same matrix on a canvas shifted to the frame's origin, so the
 * saved square matches what the frame showed.
 */
package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.forward.androids.utils.ImageUtils;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

/**
 * 裁剪图片：拖动、双指缩放图片，完成时把裁剪框（居中的正方形）内的部分保存到 IMAGE_PATH_AFTER_CROP，
 * 返回 RESULT_OK；取消返回 RESULT_CANCELED
 */
public class ClipPictureActivity extends BaseActivity {

    /*裁剪后图片路径*/
    public final static String IMAGE_PATH_AFTER_CROP = "image_path_after_crop";
    /**
     * Intent extra key for the source image path. A missing path or an image that cannot be
     * decoded ends the activity with RESULT_CANCELED.
     */
    public final static String IMAGE_PATH_ORIGINAL = "image_path_original";
    /*裁剪框占宽度的比例*/
    private final static float CLIP_RATIO = 0.8f;
    /*保存图片的最大边长*/
    private final static int MAX_OUTPUT_SIZE = 800;

    ImageView srcPic;
    FrameLayout srcLayout;

    private Bitmap mBitmap;
    private String mDestPath;
    /**
     * Maps bitmap coordinates to srcPic's view coordinates. The display and onDoneClick both read
     * it, so every gesture changes it in place.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The crop frame in srcLayout coordinates. It is set once in initClipRect and stays empty
     * until then.
     */
    private final RectF clipRect = new RectF();
    private float lastX;
    private float lastY;
    /**
     * Finger spacing from the previous pinch step. A value of 0 means there is no baseline yet, so
     * the next two-finger move only records the spacing.
     */
    private float lastDistance;

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_clip_picture;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        String imagePath = getIntent().getStringExtra(IMAGE_PATH_ORIGINAL);
        mDestPath = getIntent().getStringExtra(IMAGE_PATH_AFTER_CROP);
        mBitmap = imagePath == null ? null : ImageUtils.createBitmapFromPath(imagePath, this);
        if (mBitmap == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        srcPic.setImageBitmap(mBitmap);
        // Posting defers the work until srcLayout has been laid out. Before that its width and
        // height are 0, and the frame would collapse to nothing.
        srcLayout.post(this::initClipRect);
    }

    /**
     * 裁剪框居中，图片缩放到刚好盖住裁剪框
     */
    private void initClipRect() {
        // For a 1080x1500 layout: side = 1080 * 0.8 = 864, left = 108, top = (1500 - 864) / 2 =
        // 318.
        float side = Math.min(srcLayout.getWidth(), srcLayout.getHeight()) * CLIP_RATIO;
        float left = (srcLayout.getWidth() - side) / 2;
        float top = (srcLayout.getHeight() - side) / 2;
        clipRect.set(left, top, left + side, top + side);

        View frame = new View(this);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(Utils.dp2px(2), Color.WHITE);
        frame.setBackground(border);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) side, (int) side);
        params.leftMargin = (int) left;
        params.topMargin = (int) top;
        srcLayout.addView(frame, params);

        // The larger ratio makes the image's shorter side equal the frame side, so the frame is
        // fully covered. For a 2000x1000 bitmap with side 864, scale = max(0.432, 0.864) = 0.864,
        // which gives 1728x864.
        float scale = Math.max(side / mBitmap.getWidth(), side / mBitmap.getHeight());
        matrix.setScale(scale, scale);
        // Shifts the scaled image so its centre sits on the frame's centre.
        matrix.postTranslate(clipRect.centerX() - mBitmap.getWidth() * scale / 2,
                clipRect.centerY() - mBitmap.getHeight() * scale / 2);
        srcPic.setImageMatrix(matrix);
    }

    boolean onViewTouched(View view, MotionEvent event) {
        // Always returns true, so this view keeps receiving the rest of the gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pinch baseline is taken when the second finger lands.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    if (lastDistance > 0) {
                        // Spacing going from 200 to 240 gives a scale of 1.2, applied on top of
                        // the current matrix about the two fingers' midpoint.
                        float scale = distance / lastDistance;
                        matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastDistance = distance;
                } else {
                    // Moves the image by the change since the last event, then stores the new
                    // position as the next baseline.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                srcPic.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 剩下的手指继续拖动
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                // Resetting the spacing makes a later second finger start a fresh pinch instead of
                // scaling against an old distance.
                lastDistance = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Reads only pointers 0 and 1, so the event must carry at least two pointers.
     */
    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    void onCancelClick() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * 按屏幕上的位置画出裁剪框内的图片，保存后返回
     */
    void onDoneClick() {
        // The output side is the frame width capped at MAX_OUTPUT_SIZE: an 864 frame gives 800,
        // and a 600 frame gives 600. An empty frame, as before initClipRect has run, gives 0 and
        // the tap does nothing.
        int size = (int) Math.min(clipRect.width(), MAX_OUTPUT_SIZE);
        if (size <= 0) {
            return;
        }
        // Shrinks frame pixels to output pixels, for example 800 / 864 ≈ 0.926.
        float outScale = size / clipRect.width();
        Bitmap clip = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clip);
        // The white fill shows wherever the image does not cover the frame.
        canvas.drawColor(Color.WHITE);
        // Canvas transforms apply to the bitmap in reverse order. The matrix first puts each
        // bitmap point where it sits on screen. The translate then makes the frame's top-left the
        // origin, and the scale fits the frame into size pixels.
        canvas.scale(outScale, outScale);
        canvas.translate(-clipRect.left, -clipRect.top);
        canvas.concat(matrix);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        // RESULT_OK is set only when bitmapToFile reports success; the caller then reads the file
        // at the path it passed as IMAGE_PATH_AFTER_CROP.
        if (Utils.bitmapToFile(this, clip, mDestPath)) {
            setResult(Activity.RESULT_OK, new Intent());
        } else {
            setResult(Activity.RESULT_CANCELED, new Intent());
        }
        clip.recycle();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mBitmap is null when onBindView finished early, so it is checked before recycling.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
