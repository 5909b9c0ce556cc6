/*
 * Shows one image file full screen with pinch-to-zoom and sends a keep-or-discard choice back to
 * the caller. onCreate reads the screen and action bar sizes, installs Done and Discard header
 * buttons, and reads the file path, list position and optional previous check state from the
 * Intent. It then decodes a downsampled bitmap. init fits the bitmap to the screen width and
 * attaches a touch listener that rescales the shared matrix from a saved copy during a two-finger
 * gesture, then calls center to pull the image back into view. Done or Discard ends the activity,
 * reporting a result only when the choice differs from the incoming check state.
 */
package com.zennomex.imagepicker;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ShowImageActivity extends Activity {
    private static final String TAG = "ShowImageActivity";
    public static final String EXTRA_FILE_NAME = "p1";
    public static final String EXTRA_FILE_POSITION = "p2";
    public static final String EXTRA_CHECK_STATUS = "p3";
    public static final String EXTRA_FLAG = "FLAG";
    private Bitmap bitmap;
    private ImageView imageView;
    private String fileName;
    private int screenWidth, screenHeight;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private int mode = 0;// 0空，1移动,2缩放
    private float preDistance;// 两点间初始距离
    private PointF mid = new PointF();
    private float distance;// 实时距离
    private int position;
    /**
     * Stays null when the caller sent no check-status extra, and finishThis then never sets a
     * result.
     */
    private Boolean lastCheckStatus;
    private FakeR fakeR;
    /**
     * Stays 0 unless the theme resolves actionBarSize; it is subtracted both when decoding and
     * when centering vertically.
     */
    private int actionBarHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fakeR = new FakeR(this);
        imageView = new ImageView(this);
        // The screen and action bar sizes must be filled in before getBitmap and init read them.
        getScreenInfo();
        setContentView(imageView);
        setupHeader();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
        // Defaults to -1 when no position is passed; the value is only echoed back in the result.
        position = getIntent().getIntExtra(EXTRA_FILE_POSITION, -1);
        if (getIntent().hasExtra(EXTRA_CHECK_STATUS)) {
            lastCheckStatus = getIntent().getBooleanExtra(EXTRA_CHECK_STATUS, false);
        }
        bitmap = getBitmap(fileName);
        // A null bitmap means the file could not be decoded; returning here keeps init, and so the
        // touch listener and center, from ever using a null bitmap.
        if (bitmap == null) {
            Toast.makeText(this, "图片错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        init();
    }

    /**
     * 读取大图片，压缩之适应屏幕大小
     */
    private Bitmap getBitmap(String fileName) {
        // The file is decoded in two passes: the first, with inJustDecodeBounds set, only fills
        // outWidth and outHeight, and the second decodes the pixels with the chosen inSampleSize.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        // 根据图片的宽高和屏幕的宽高来设置推荐的压缩比例
        int heightRatio = (int) Math.ceil(options.outHeight / (float) screenHeight);
        int widthRatio = (int) Math.ceil(options.outWidth / (float) (screenHeight - actionBarHeight));
        // 只要两个方向上有一个不满足，即进行图片缩放
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(fileName, options);
    }

    private void finishThis(int position, boolean flag) {
        // A result is only sent back if a previous status was passed and the button's flag differs
        // from it; otherwise the activity finishes without one, so the caller gets the default
        // canceled result.
        if (lastCheckStatus != null && !lastCheckStatus.equals(flag)) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_FILE_POSITION, position);
            intent.putExtra(EXTRA_FLAG, flag);
            // Result code 100 carries the position and the new flag under EXTRA_FILE_POSITION and
            // EXTRA_FLAG.
            setResult(100, intent);
            finish();
        } else {
            finish();
        }
    }

    private void setupHeader() {
        // The layout and the view ids are looked up by type and name strings through fakeR.
        View customView = this.getLayoutInflater()
                .inflate(fakeR.getId("layout", "actionbar_custom_view_done_discard"), null);
        customView.findViewById(fakeR.getId("id", "actionbar_done")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis(position, true);
            }
        });

        customView.findViewById(fakeR.getId("id", "actionbar_discard")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis(position, false);
            }
        });
        // Of the masked bits 16, 8 and 2, only 16 is in the new value, so that option is switched
        // on and the other two are switched off.
        getActionBar().setDisplayOptions(16, 16 | 8 | 2);// 取消左上角logo
        getActionBar().setCustomView(customView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        ((TextView) getActionBar().getCustomView().findViewById(fakeR.getId("id", "actionbar_done_textview")))
                .setEnabled(true);
        getActionBar().getCustomView().findViewById(fakeR.getId("id", "actionbar_done")).setEnabled(true);
    }

    private void init() {
        // Fits the bitmap to the screen width with a uniform scale; for example, 1080/2000 gives
        // 0.54, so a 2000x1500 bitmap shows as 1080x810.
        float scale = (float) screenWidth / bitmap.getWidth();
        matrix.setScale(scale, scale);
        center();// 原始图片居中
        imageView.setImageMatrix(matrix);
        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                // 每次图片位置发生改变都要设置ImageView居中
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = 1; // 拖动模式
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger ends zooming, so a later move with one finger left never
                    // calls getDistance on a single-pointer event.
                    mode = 0;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    preDistance = getDistance(event);
                    // Fingers 10 pixels apart or closer never enter zoom mode, so preDistance is
                    // always above 10 when it is used as the divisor below.
                    if (preDistance > 10f) {
                        mid = getMid(event);
                        savedMatrix.set(matrix);
                        mode = 2;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == 2) {// 缩放
                        distance = getDistance(event);
                        if (distance > 10f) {
                            // Each move scales from the matrix saved at the start of the pinch,
                            // not from the last result; for example, a pinch from 200 to 300
                            // pixels gives ratio 1.5 around the midpoint between the fingers.
                            matrix.set(savedMatrix);
                            float ratio = distance / preDistance;
                            matrix.postScale(ratio, ratio, mid.x, mid.y);
                        }
                    }
                    break;
                }
                view.setImageMatrix(matrix);
                center();
                return true;
            }
        });
    }

    private void getScreenInfo() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        TypedValue tv = new TypedValue();
        // If the theme has no actionBarSize attribute, actionBarHeight keeps its value of 0.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
    }

    private float getDistance(MotionEvent event) {
        // Reads pointers 0 and 1, so the event must hold at least two pointers; it is only called
        // on pointer-down and while in zoom mode.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        // 返回两点的距离
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 图片居中
     */
    private void center() {
        // Maps the bitmap bounds through a copy of the current matrix to get the image's on-screen
        // rectangle, then adds a correcting translation to the live matrix.
        Matrix m = new Matrix();
        m.set(matrix);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();
        float deltaX = 0, deltaY = 0;
        // 垂直居中
        if (height < screenHeight) {
            deltaY = (screenHeight - height) / 2 - rect.top - actionBarHeight;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < screenHeight) {
            deltaY = imageView.getHeight() - rect.bottom;
        }
        // 水平居中
        if (width < screenWidth) {
            deltaX = (screenWidth - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < screenWidth) {
            deltaX = screenWidth - rect.right;
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 获取两点的中点坐标
     */
    public static PointF getMid(MotionEvent event) {
        float midX = (event.getX(1) + event.getX(0)) / 2;
        float midY = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(midX, midY);
    }

    @Override
    protected void onDestroy() {
        if (bitmap != null) {
            // Frees the pixel memory when the activity is destroyed; bitmap is null here if
            // decoding failed in onCreate.
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }
}
