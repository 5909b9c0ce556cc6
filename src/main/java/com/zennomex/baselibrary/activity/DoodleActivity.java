/*
 * Shows an image in an editor where the user can draw arrows, hollow rectangles, freehand strokes,
 * mosaic and text, then crop the result or save it. The source path is read from the intent and
 * compressed with Luban. The decoded bitmap is then wrapped in a DoodleView placed in the
 * container. Both the crop and OK actions call save(), whose onSaved callback writes the flattened
 * bitmap to the destination path on an IO thread. saveBitmapFor, which must be set before save(),
 * then decides whether to finish with RESULT_OK or start the system crop activity. A crop result
 * (request 120) removes the current view and rebuilds the editor from the cropped file or from the
 * saved file.
 */
package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cn.forward.androids.utils.ImageUtils;
import cn.forward.androids.utils.LogUtil;
import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleParams;
import cn.hzw.doodle.DoodlePath;
import cn.hzw.doodle.DoodlePen;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleText;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItemListener;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleSelectableItem;
import cn.hzw.doodle.dialog.DialogController;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.PermissionCheckUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.ColorSelector;
import com.zennomex.baselibrary.widget.ColorView;
import com.zennomex.baselibrary.widget.SizeSelector;
import com.zennomex.baselibrary.widget.SizeView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class DoodleActivity extends BaseActivity {
    private static final String TAG = "DoodleActivity";
    @BindView(R2.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R2.id.iv_rectangular)
    ImageView ivRectangular;
    @BindView(R2.id.iv_doodle)
    ImageView ivDoodle;
    @BindView(R2.id.iv_mosaic)
    ImageView ivMosaic;
    @BindView(R2.id.iv_abc)
    ImageView ivText;
    @BindView(R2.id.iv_crop)
    ImageView ivCrop;
    @BindView(R2.id.btn_size_selector)
    SizeView btnSizeView;
    @BindView(R2.id.btn_color_selector)
    ColorView btnColorView;
    @BindView(R2.id.flt_container)
    public FrameLayout mFrameLayout;
    /**
     * Bitmap being edited; reassigned on every successful compression and recycled in onDestroy.
     */
    private Bitmap mBitmap;
    /**
     * Holds the same object as mDoodleView; the interface type is used for pen, colour and size
     * calls. Both stay null until the first compression succeeds.
     */
    private IDoodle mDoodle;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    private DoodleParams mDoodleParams;
    private DoodleView mDoodleView;
    /**
     * Source image path with any scheme prefix removed by readIntent.
     */
    private String mImagePath;
    /**
     * Target file for every save and the input handed to the crop activity, so it always holds the
     * latest flattened edit.
     */
    private String mDestPath;
    @BindView(R2.id.color_selector)
    public ColorSelector colorSelector;
    @BindView(R2.id.size_selector)
    public SizeSelector sizeSelector;
    @BindView(R2.id.ll_selector_container)
    public LinearLayout llSelectorContainer;
    @BindView(R2.id.v_bar1)
    View vBar1;
    @BindView(R2.id.v_bar2)
    View vBar2;

    private TextView mItemScaleTextView;

    /*裁剪后图片路径*/
    public final static String IMAGE_PATH_AFTER_CROP = "image_path_after_crop";
    public final static String IMAGE_PATH_ORIGINAL = "image_path_original";
    /**
     * File the crop activity writes to, named from the current time in milliseconds.
     */
    private String mCropPath;//裁剪图片路径
    public final static int SAVE_BITMAP_FOR_FINISH = 0;//画片完成图片
    public final static int SAVE_BITMAP_FOR_CROP = 1;//裁剪图片
    /**
     * Set just before mDoodle.save() and read back in onSavedBitmapSuccess once the file write
     * finishes.
     */
    private int saveBitmapFor;//保存图片的类型(完成还是选择图片裁剪)

    /**
     * Selects the file extension in createCaptureFile: JPEG gives ".jpg" and PNG gives ".png".
     */
    private static final int JPEG = 0;                  // Take a picture of type JPEG
    private static final int PNG = 1;

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_doodle;
    }

    @Override
    protected int setStatusBarView() { return R.id.status_bar_view;}

    /**
     * readIntent must run first, because lubanCompress needs mImagePath. The editor appears only
     * after compression finishes asynchronously.
     */
    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressedSupport());
        lubanCompress(mImagePath);
    }

    @OnClick(R2.id.btn_color_selector)
    void onColorSelectorClick(View v){
        btnColorView.setVisibility(View.GONE);
        vBar1.setVisibility(View.GONE);
        colorSelector.setVisibility(View.VISIBLE);
        sizeSelector.setVisibility(View.GONE);
        btnSizeView.setVisibility(View.VISIBLE);
        vBar2.setVisibility(View.VISIBLE);
    }

    @OnClick(R2.id.btn_size_selector)
    void onSizeSelectorClick(View v){
        btnColorView.setVisibility(View.VISIBLE);
        vBar1.setVisibility(View.VISIBLE);
        sizeSelector.setVisibility(View.VISIBLE);
        colorSelector.setVisibility(View.GONE);
        btnSizeView.setVisibility(View.GONE);
        vBar2.setVisibility(View.GONE);
    }


    /**
     * Writes the bitmap to mDestPath off the main thread and delivers the Boolean result, or any
     * thrown error, back on the main thread.
     */
    private void saveBitmap(Bitmap bitmap) {
        DoodleActivity activity = DoodleActivity.this;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(Utils.bitmapToFile(DoodleActivity.this, bitmap, mDestPath));
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> activity.onSavedBitmapSuccess(aBoolean), throwable -> activity.onSavedBitmapError(throwable));
    }

    private void onSavedBitmapError(Throwable throwable) {

    }

    /**
     * The cancel result carries no extras.
     */
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * A false write result leaves the screen as it is. FINISH returns RESULT_OK with an empty
     * intent, since the edited image already sits at the IMAGE_PATH_AFTER_CROP path the caller
     * passed in.
     */
    private void onSavedBitmapSuccess(boolean result) {
        if (!result) {
            return;
        }
        if (saveBitmapFor == SAVE_BITMAP_FOR_FINISH) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else if (saveBitmapFor == SAVE_BITMAP_FOR_CROP) {
            // For a timestamp of 12345 this yields "12345.jpg" inside getTempDirectoryPath().
            mCropPath = createCaptureFile(JPEG, System.currentTimeMillis() + "").getPath();
            File f = new File(mDestPath);
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri uri;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                uri = Uri.fromFile(f);
            }else {
                uri = FileProvider.getUriForFile(this,getPackageName() + ".provider",f);
                PermissionCheckUtil.grantUriPermission(this, intent, uri);
            }
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            File cropFile = new File(mCropPath);
            Uri outputUri;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                outputUri = Uri.fromFile(cropFile);
            } else {
                outputUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", cropFile);
                PermissionCheckUtil.grantUriPermission(this, intent, outputUri);
            }
            // The crop activity writes its output to cropFile. Request code 120 is matched in
            // onActivityResult.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            startActivityForResult(intent, 120);
        }
    }

    /**
     * Create a file in the applications temporary directory based upon the supplied encoding.
     *
     * @param encodingType of the image to be taken
     * @return a File object pointing to the temporary picture
     */
    private File createCaptureFile(int encodingType, String sysPath) {
        // An empty base name falls back to ".Pic", giving ".Pic.jpg" for JPEG. Any type other than
        // JPEG or PNG throws.
        if (sysPath.isEmpty()) {
            sysPath =  ".Pic";
        }

        String fileName = sysPath;
        if (encodingType == JPEG) {
            fileName = fileName + ".jpg";
        } else if (encodingType == PNG) {
            fileName = fileName + ".png";
        } else {
            throw new IllegalArgumentException("Invalid Encoding Type: " + encodingType);
        }
        return new File(getTempDirectoryPath(), fileName);
    }

    /**
     * Picks the public Pictures directory on API 30 and above. Below that it uses the external
     * cache if storage is mounted, otherwise internal cache. The mkdirs result is ignored, and the
     * absolute path is returned either way.
     */
    private String getTempDirectoryPath() {
        File cache = null;

        // SD Card Mounted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            cache = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cache = Utils.getExternalCacheDir();
        }
        // Use internal storage
        else {
            cache = this.getCacheDir();
        }

        // Create the cache directory if it doesn't exist
        cache.mkdirs();
        return cache.getAbsolutePath();
    }

    /**
     * Both branches drop the current DoodleView first, because lubanCompress ends in initDoodle,
     * which adds a fresh one. On OK the bitmap decoded here is replaced again when compression
     * succeeds. On cancel the editor reloads mDestPath, so earlier edits survive as flattened
     * pixels. Other request or result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && resultCode == Activity.RESULT_OK) {
            mFrameLayout.removeView(mDoodleView);
            mBitmap = ImageUtils.createBitmapFromPath(mCropPath, this);
            lubanCompress(mCropPath);
        } else if (requestCode == 120 && resultCode == Activity.RESULT_CANCELED) {
            mFrameLayout.removeView(mDoodleView);
            lubanCompress(mDestPath);
        }
    }

    /**
     * ignoreBy(100) leaves files under 100 KB uncompressed. The filter excludes empty paths and
     * ".gif" files from compression.
     */
    private void lubanCompress(String mImagePath) {
        Luban.with(this)
                .load(mImagePath)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        try {
                            // A null decode ends the activity. A missing file is only logged,
                            // which leaves the screen without an editor.
                            mBitmap = BitmapFactory.decodeStream(new FileInputStream(file));
                            if (mBitmap == null) {
                                LogUtil.e("TAG", "bitmap is null!");
                                DoodleActivity.this.finish();
                                return;
                            }
                            initDoodle();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failure closes the activity without setting a result.
                        LogUtil.e("TAG", "compress failed!");
                        DoodleActivity.this.finish();
                    }
                }).launch();
    }

    /**
     * Builds a new editor around mBitmap each time it runs. Saving is routed to saveBitmap, and a
     * tap with the TEXT pen opens the text dialog at the touched point. The colour and size
     * selectors are wired to update the pen live. Scale limits come from a default DoodleParams.
     */
    private void initDoodle() {
        mDoodleParams = new DoodleParams();
        mDoodle = mDoodleView = new DoodleView(this, mBitmap, true, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback) {
                saveBitmap(bitmap);
            }

            @Override
            public void onReady(IDoodle doodle) {
            }
        });

        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView,
                new DoodleOnTouchGestureListener.ISelectionListener() {
                    IDoodlePen mLastPen = null;
                    IDoodleColor mLastColor = null;
                    Float mSize = null;
                    IDoodleItemListener mIDoodleItemListener = new IDoodleItemListener() {
                        @Override
                        public void onPropertyChanged(int property) {
                        }
                    };

                    @Override
                    public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                        if (mDoodle.getPen() == DoodlePen.TEXT) {
                            createDoodleText(null, x, y);
                        }
                    }

                    @Override
                    public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                    }
                }) {
            @Override
            public void setSupportScaleItem(boolean supportScaleItem) {
                super.setSupportScaleItem(supportScaleItem);
            }
        };
        colorSelector.setColorSelectedListener(mainColor -> mDoodle.setColor(new DoodleColor(mainColor)));
        sizeSelector.setOnSizeSelector(size -> mDoodle.setSize(size));
        DoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(detector);
        mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);
        mFrameLayout.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);
        // Posted so the tap runs after the view is attached, letting the freehand tool's click
        // handling set the starting pen, shape, size and colour.
        mDoodleView.post(() -> ivDoodle.performClick());
    }

    /**
     * With a null doodleText, non-blank input creates a text item at (x, y) in doodle coordinates.
     * That item uses the current size and a copy of the current colour, and it becomes selected.
     * Otherwise only the existing item's text changes. Blank input is ignored, and no dialog is
     * shown while the activity is finishing.
     */
    private void createDoodleText(final DoodleText doodleText, final float x, final float y) {
        if (isFinishing()) {
            return;
        }
        DialogController.showInputTextDialog(this, doodleText == null ? null : doodleText.getText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = ("" + v.getTag()).trim();
                if (TextUtils.isEmpty(inputText)) {
                    return;
                }
                if (doodleText == null) {// 新建
                    DoodleText item = new DoodleText(mDoodle, inputText, mDoodle.getSize(), mDoodle.getColor().copy(), x, y);
                    mDoodle.addItem(item);
                    mTouchGestureListener.setSelectedItem(item);
                } else { // 编辑
                    doodleText.setText(inputText);
                }
                mDoodle.refresh();
            }
        }, null);
    }

    /**
     * Restores all six tool icons to their unselected images before the chosen one is highlighted.
     */
    private void resetButtonStatus(){
        ivArrow.setImageResource(R.drawable.base_doodle_arrow);
        ivRectangular.setImageResource(R.drawable.base_doodle_rectangular);
        ivDoodle.setImageResource(R.drawable.base_doodle);
        ivMosaic.setImageResource(R.drawable.base_mosaic);
        ivText.setImageResource(R.drawable.base_abc);
        ivCrop.setImageResource(R.drawable.base_crop);
    }

    /**
     * The arrow, rectangle and freehand tools all use the brush pen with a different shape, taking
     * size and colour from the selectors. Mosaic uses a fixed size 80 and a level-50 mosaic
     * colour, and hides the selectors because they do not apply to it.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.iv_arrow) {
            mDoodle.setPen(DoodlePen.BRUSH);
            mDoodle.setShape(DoodleShape.ARROW);
            mDoodle.setSize(sizeSelector.getCurrentSize());
            resetButtonStatus();
            mDoodle.setColor(new DoodleColor(colorSelector.getSelectedColor()));
            ivArrow.setImageResource(R.drawable.base_doodle_arrow_sel);
            llSelectorContainer.setVisibility(View.VISIBLE);
        }else if(v.getId() == R.id.iv_rectangular){
            mDoodle.setPen(DoodlePen.BRUSH);
            mDoodle.setShape(DoodleShape.HOLLOW_RECT);
            mDoodle.setSize(sizeSelector.getCurrentSize());
            mDoodle.setColor(new DoodleColor(colorSelector.getSelectedColor()));
            resetButtonStatus();
            ivRectangular.setImageResource(R.drawable.base_doodle_rectanguar_sel);
            llSelectorContainer.setVisibility(View.VISIBLE);
        }else if(v.getId() == R.id.iv_doodle){
            mDoodle.setPen(DoodlePen.BRUSH);
            mDoodle.setSize(sizeSelector.getCurrentSize());
            mDoodle.setShape(DoodleShape.HAND_WRITE);
            mDoodle.setColor(new DoodleColor(colorSelector.getSelectedColor()));
            resetButtonStatus();
            ivDoodle.setImageResource(R.drawable.base_doodle_select);
            llSelectorContainer.setVisibility(View.VISIBLE);
        }else if(v.getId() == R.id.iv_mosaic){
            mDoodle.setPen(DoodlePen.MOSAIC);
            mDoodle.setSize(80);
            mDoodle.setShape(DoodleShape.HAND_WRITE);
            mDoodle.setColor(DoodlePath.getMosaicColor(mDoodle, 50));
            resetButtonStatus();
            ivMosaic.setImageResource(R.drawable.base_mosaic_select);
            llSelectorContainer.setVisibility(View.GONE);
        }else if(v.getId() == R.id.iv_abc){
            mDoodle.setPen(DoodlePen.TEXT);
            mDoodle.setColor(new DoodleColor(colorSelector.getSelectedColor()));
            // Text size is the selector value multiplied by the view's unit size.
            mDoodle.setSize(sizeSelector.getCurrentSize() * mDoodleView.getUnitSize());
            resetButtonStatus();
            ivText.setImageResource(R.drawable.base_abc_select);
            llSelectorContainer.setVisibility(View.VISIBLE);
            Point point = DeviceUtil.getScreenSize();
            // Opens the dialog at the screen centre converted to doodle coordinates; a 1080x1920
            // screen gives the screen point (540, 960).
            createDoodleText(null, mDoodleView.toX(point.x / 2.0f), mDoodleView.toY(point.y / 2.0f));
        }else if(v.getId() == R.id.iv_crop){
            resetButtonStatus();
            ivCrop.setImageResource(R.drawable.base_crop_select);
            // Must be set before save(), because save() completes through onSaved, saveBitmap and
            // onSavedBitmapSuccess, which reads this flag.
            saveBitmapFor = SAVE_BITMAP_FOR_CROP;
            mDoodle.save();
        }else if(v.getId() == R.id.iv_revert){
            mDoodle.undo();
        }else if(v.getId() == R.id.tv_ok){
            saveBitmapFor = SAVE_BITMAP_FOR_FINISH;
            mDoodle.save();
        }
    }

    /**
     * Synthesises a down and up pair 10 ms apart at (x, y) in the view's own coordinates. It feeds
     * them straight to onTouchEvent, bypassing normal dispatch, and recycles both events
     * afterwards.
     */
    public void clickView(View v, float x, float y) {
        long downTime = SystemClock.uptimeMillis();
        MotionEvent downEvent = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent upEvent = MotionEvent.obtain(downTime + 10, downTime + 10, MotionEvent.ACTION_UP, x, y, 0);
        v.onTouchEvent(downEvent);
        v.onTouchEvent(upEvent);
        downEvent.recycle();
        upEvent.recycle();
    }

    private void readIntent(Intent intent) {
        mImagePath = intent.getStringExtra(IMAGE_PATH_ORIGINAL);
        if (mImagePath.startsWith("hippiusFile://")) {
            mImagePath = mImagePath.replace("hippiusFile://", "");
        } else if (mImagePath.startsWith("hippiusfile://")) {
            mImagePath = mImagePath.replace("hippiusfile://", "");
        } else if (mImagePath.startsWith("file://")) {
            mImagePath = mImagePath.replace("file://", "");
        }
        mDestPath = intent.getStringExtra(IMAGE_PATH_AFTER_CROP);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    /**
     * Recycling errors are swallowed, and the field is cleared so the bitmap is not used again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmap!=null) {
            try {
                mBitmap.recycle();
            } catch (Exception e) {
            }
            mBitmap=null;
        }
    }

    /**
     * This screen supplies no presenter and no view contract.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
