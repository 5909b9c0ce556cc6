/*
 * Shows a slider-image captcha in a dialog. It asks its presenter for a puzzle as soon as it is
 * built and draws the two Base64 images it gets back. Each drag becomes a pixel offset, handed to
 * OnSlideFinishListener with the captcha key. The presenter reports back through the
 * IDragImageCodeDialog callbacks on the main thread. A passed check closes the dialog after a
 * short delay, and a failed one fetches a new puzzle. Detaching from the window clears the
 * presenter's view reference, so results that arrive later find no view to call.
 */
package com.zennomex.baselibrary.widget.dragimagecode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.SliderImageInfo;
import com.zennomex.baselibrary.utils.Utils;

public class DragImageCodeDialog extends Dialog implements IDragImageCodeDialog {
    private static final String TAG = "DragImageCodeDialog";
    private DragImageView mDragImageView;
    private TextView mTvDragTip;
    private ImageView mImageRefresh;
    private ImageView mImageClose;
    private DragImageCodeDialogPresenter mPresenter;
    private OnSlideFinishListener mOnSlideFinishListener;

    public static DragImageCodeDialog newInstance(Context context) {
        return new DragImageCodeDialog(context);
    }

    public DragImageCodeDialog(Context context) {
        super(context, R.style.Dialog_No_Border);
        setContentView(R.layout.base_dialog_drag_image_code);
        mDragImageView = (DragImageView) findViewById(R.id.dragView);
        mTvDragTip = (TextView) findViewById(R.id.tv_drag_tip);
        mImageRefresh = (ImageView) findViewById(R.id.iv_refresh);
        mImageClose = (ImageView) findViewById(R.id.iv_slide_close);
        mPresenter = new DragImageCodeDialogPresenter(this);
        // The request starts inside the constructor, so a puzzle is already loading before show()
        // is called.
        mPresenter.getSliderImageInfo();

        mImageClose.setOnClickListener(v -> DragImageCodeDialog.super.dismiss());
        mImageRefresh.setOnClickListener(this::refreshImg);
    }

    /**
     * The View parameter exists only so this can be a click handler; onCheckResult calls it with
     * null.
     */
    public void refreshImg(View view) {
        mPresenter.getSliderImageInfo();
    }

    @Override
    public void onDragImageInfo(boolean success, SliderImageInfo sliderImageInfo, String errorMsg) {
        if (success) {
            byte[] decodedString = Base64.decode(sliderImageInfo.getSmallImage(), Base64.DEFAULT);
            final Bitmap smallBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            decodedString = Base64.decode(sliderImageInfo.getBigImage(), Base64.DEFAULT);
            final Bitmap bigBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // Reset runs before setUp, so a refreshed puzzle replaces the earlier state of the
            // same view.
            mDragImageView.reset();
            mDragImageView.setUp(bigBitmap, smallBitmap, bigBitmap, sliderImageInfo.getyHeight());
            mDragImageView.setDragListenner(new DragImageView.DragListenner() {
                @Override
                public void onDrag(float d) {
                    // d is a fraction of the track, and the piece can travel the background width
                    // minus its own width: with a 300-pixel background, a 60-pixel piece and d =
                    // 0.5, x = round(240 × 0.5) = 120.
                    int x = Math.round((bigBitmap.getWidth() - smallBitmap.getWidth()) * d);
                    if (mOnSlideFinishListener != null) {
                        // Nothing goes to the server here; only the listener receives the offset,
                        // as a decimal string, along with this puzzle's key.
                        mOnSlideFinishListener.onData(String.valueOf(x), sliderImageInfo.getCaptchaKey());
                    }
                }
            });
        } else {
            mTvDragTip.setTextColor(Utils.getColor(R.color.red2));
            mTvDragTip.setText(errorMsg);
        }
    }

    @Override
    public void onCheckResult(boolean success, String errorMsg) {
        if (success) {
            mDragImageView.ok();
            mTvDragTip.setTextColor(Utils.getColorAttr(getContext(), R.attr.global_content_text_color, false));
            mTvDragTip.setText(Utils.getString(R.string.base_slide_to_finish_pic));
            // The 800 ms delay leaves the success state and tip on screen before the dialog
            // closes; the main looper keeps the dismiss on the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DragImageCodeDialog.this.dismiss();
                }
            }, 800);
        } else {
            // A failed attempt requests a fresh puzzle at once, so the same image is not offered
            // again.
            refreshImg(null);
            mDragImageView.fail();
            mTvDragTip.setTextColor(Utils.getColor(R.color.red2));
            mTvDragTip.setText(Utils.getString(R.string.base_slide_error_tip));
        }
    }

    public void setOnSlideFinishListener(OnSlideFinishListener onSlideFinishListener) {
        this.mOnSlideFinishListener = onSlideFinishListener;
    }

    public interface OnSlideFinishListener {
        void onData(String data, String captchaKey);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulls the presenter's view so responses arriving after detach are not delivered to this
        // dialog.
        mPresenter.destroy();
    }
}
