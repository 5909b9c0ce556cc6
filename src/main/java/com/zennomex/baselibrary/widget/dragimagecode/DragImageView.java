/*
 * Slider captcha: a cover image with a block image laid over it, and a SeekBar below that drags
 * the block sideways. setUp() supplies the bitmaps and the block's top offset. layoutImages()
 * scales both to the view width once a width is known, and moveBlock() turns the bar's 0–1000
 * progress into a translation. Releasing the bar locks it and reports the fraction once; the
 * caller then calls ok(), or fail()/reset() to allow another try.
 */
package com.zennomex.baselibrary.widget.dragimagecode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * 滑块验证码控件：背景图上的滑块随下方滑杆横向移动，松手时回调移动比例（0-1）
 */
public class DragImageView extends LinearLayout {

    private final FrameLayout imageLayout;
    private final ImageView ivCover;
    private final ImageView ivBlock;
    private final SeekBar seekBar;
    /**
     * Kept only for their pixel sizes, which layoutImages() scales.
     */
    private Bitmap cover;
    private Bitmap block;
    /**
     * Block top in cover-bitmap pixels; scaled by the same factor as the images.
     */
    private int yHeight;
    private DragListenner mDragListenner;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        imageLayout = new FrameLayout(context);
        ivCover = new ImageView(context);
        ivCover.setScaleType(ImageView.ScaleType.FIT_XY);
        ivBlock = new ImageView(context);
        ivBlock.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLayout.addView(ivCover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts at 0x0; layoutImages() gives it its scaled size.
        imageLayout.addView(ivBlock, new FrameLayout.LayoutParams(0, 0));
        addView(imageLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        // Progress 0–1000 is divided by 1000 everywhere, giving the block position in steps of
        // 0.001.
        seekBar.setMax(1000);
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic changes too, so reset()'s setProgress(0) also moves the
                // block.
                moveBlock(progress / 1000f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Disabled after one release so a result is reported once per attempt; only
                // reset() or fail() enable it again.
                seekBar.setEnabled(false);
                if (mDragListenner != null) {
                    mDragListenner.onDrag(seekBar.getProgress() / 1000f);
                }
            }
        });
    }

    /**
     * @param cover    背景图（缺口图）
     * @param block    滑块图
     * @param original 原图，验证通过后显示
     * @param yHeight  滑块在原图中的纵向位置（像素）
     */
    public void setUp(Bitmap cover, Bitmap block, Bitmap original, int yHeight) {
        this.cover = cover;
        this.block = block;
        this.yHeight = yHeight;
        ivCover.setImageBitmap(cover);
        ivBlock.setImageBitmap(block);
        // The original is parked in the block view's tag until ok() swaps it onto the cover.
        ivBlock.setTag(original);
        requestLayout();
        // Returns early while the view is unmeasured; onSizeChanged() then lays out once a width
        // exists.
        layoutImages();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the layout-params change happens after the current layout pass.
        post(this::layoutImages);
    }

    private void layoutImages() {
        if (cover == null || block == null || getWidth() == 0) {
            return;
        }
        // Example: a cover 300 px wide in a 900 px view gives scale 3, so a 50x50 block becomes
        // 150x150 and yHeight 40 becomes a 120 px top margin.
        float scale = (float) getWidth() / cover.getWidth();
        imageLayout.getLayoutParams().height = Math.round(cover.getHeight() * scale);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivBlock.getLayoutParams();
        params.width = Math.round(block.getWidth() * scale);
        params.height = Math.round(block.getHeight() * scale);
        params.topMargin = Math.round(yHeight * scale);
        imageLayout.requestLayout();
        // Reapplies the current progress at the new size.
        moveBlock(seekBar.getProgress() / 1000f);
    }

    private void moveBlock(float fraction) {
        // Travel is view width minus block width, floored at 0. Example: 900 − 150 = 750, so
        // fraction 0.5 shifts the block 375 px.
        int range = getWidth() - ivBlock.getLayoutParams().width;
        ivBlock.setTranslationX(Math.max(0, range) * fraction);
    }

    public void setDragListenner(DragListenner dragListenner) {
        mDragListenner = dragListenner;
    }

    /**
     * 回到起点，可以再次拖动
     */
    public void reset() {
        seekBar.setProgress(0);
        seekBar.setEnabled(true);
        ivBlock.setVisibility(VISIBLE);
        // Called directly because setProgress(0) fires no change when progress is already 0.
        moveBlock(0);
    }

    /**
     * 验证通过：显示原图
     */
    public void ok() {
        // Skipped when setUp() was never called; the block is hidden either way and the bar stays
        // disabled.
        if (ivBlock.getTag() instanceof Bitmap) {
            ivCover.setImageBitmap((Bitmap) ivBlock.getTag());
        }
        ivBlock.setVisibility(GONE);
    }

    /**
     * 验证失败：滑块回到起点
     */
    public void fail() {
        reset();
    }

    public interface DragListenner {
        void onDrag(float d);
    }
}
