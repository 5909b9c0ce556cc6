/*
 * An ImageView whose height follows a pull gesture. mPullListener implements
 * RefreshHeader1.PullListener and turns the pull percent beyond 1 into a height: the dp_105
 * dimension scaled by (percent − 1) / fullSize. If the pull stays past fullSize − 0.3 for 500 ms,
 * the runnable tells the ImageListener to show the full image. Pulling back below that point, or
 * releasing, cancels the pending call.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class PullImageView extends ImageView {
    private static final String TAG = "PullImageView";
    /**
     * The pull excess, in multiples of the header height beyond 100 %, at which the image reaches
     * the full dp_105 height; setFullSize changes it.
     */
    private float fullSize = 3;
    private boolean isFulling = false;
    private ImageListener mImageListener;

    public PullImageView(Context context) {
        super(context);
    }

    public PullImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PullImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RefreshHeader1.PullListener mPullListener = new RefreshHeader1.PullListener() {

        @Override
        public void onPulling(float percent, int offset, int height, int extendHeight) {
            int dimen = Utils.getDimen(R.dimen.dp_105);
            // Height grows linearly past the header. With fullSize 3 and dp_105 at 105 px, percent
            // 2.5 gives (1.5 / 3) × 105 = 52.5, truncated to 52 px.
            float v1 = percent - 1;
            float v = v1 / fullSize;
            float v2 = v * dimen;
            // At or below percent 1 the height is left unchanged while pulling; onReleasing clamps
            // it to 0 instead.
            if (v2 > 0) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = (int) v2;
                setLayoutParams(layoutParams);
            }
            // 拉到接近最大时延迟显示完整图片
            if (!isFulling && v1 > fullSize - .3) {
                // isFulling stops the delayed callback from being posted again on every pull event
                // once the threshold is crossed; that threshold is 2.7 with the default fullSize.
                isFulling = true;
                postDelayed(runnable,500);
            }
             // A value exactly equal to fullSize − 0.3 matches neither branch and leaves the state
             // as it is.
             if (v1 < fullSize - .3){
                 isFulling = false;
                 removeCallbacks(runnable);
             }
        }

        @Override
        public void onReleasing(float percent, int offset, int height, int extendHeight) {
            int dimen = Utils.getDimen(R.dimen.dp_105);
            float v1 = percent - 1;
            float v = v1 / fullSize;
            float v2 = v * dimen;
            // On release the image shrinks with the header, and the full-image state is cleared so
            // a later pull can trigger it again.
            if (v2 <= 0) v2 = 0;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = (int) v2;
            setLayoutParams(layoutParams);
            isFulling = false;
            removeCallbacks(runnable);
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (null != mImageListener) mImageListener.onFullImageShow();
        }
    };

    public void setFullSize(float fullSize){
        this.fullSize = fullSize;
    }

    public void setImageListener(ImageListener listener){
        mImageListener = listener;
    }

    public interface ImageListener {
        void onFullImageShow();
    }
}
