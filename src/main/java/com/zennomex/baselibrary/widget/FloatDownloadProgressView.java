/*
 * A draggable floating panel that shows download progress with a percentage tip, plus pause/resume
 * and cancel controls. The tip text must be set before renderView looks up the views, and
 * setProgress works only after renderView has found the progress bar. Pause taps alternate between
 * two states and report each change through ClickListener, while cancel only fades the view out
 * and hides it.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.request_monitor.AbstractDragFloatActionButton;
import com.zennomex.baselibrary.utils.Utils;

public class FloatDownloadProgressView extends AbstractDragFloatActionButton {
    private static final int STATUS_DOWNLOAD = 0;
    private static final int STATUS_PAUSE = 1;
    private ProgressBar progressBar;
    private TextView tvTip;
    private String mTip;
    private ImageView ivPause;
    private TextView tvPause;
    /**
     * Starts in the downloading state, so the first pause tap reports a pause.
     */
    private int currentStatus = STATUS_DOWNLOAD;
    private ClickListener mClickListener;

    public FloatDownloadProgressView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_widget_float_progress;

    }

    /**
     * 设置提示信息
     * @param tip
     */
    public void setTvTip(String tip) {
        this.mTip = tip;
    }

    @Override
    public void renderView(View view) {
        tvTip = view.findViewById(R.id.tv_tip);
        // mTip is read here, so setTvTip must be called first; a null tip appears as the text
        // "null".
        tvTip.setText(mTip + " 0%");
        progressBar = view.findViewById(R.id.progressbar);

        final LinearLayout llCancel = view.findViewById(R.id.ll_cancel);
        ivPause = view.findViewById(R.id.iv_pause);
        tvPause = view.findViewById(R.id.tv_pause);
        final LinearLayout llPause = view.findViewById(R.id.ll_pause);

        final FloatDownloadProgressView that = this;
        llPause.setOnClickListener(pauseView -> that.onPauseClick(pauseView));
        llCancel.setOnClickListener(cancelView -> {
            // Fades out over 600 ms and hides the view after the same delay, so GONE takes effect
            // when the fade ends. No listener is told about the cancel.
            that.animate().alpha(0f).setDuration(600);
            that.postDelayed(() -> that.setVisibility(GONE),600);
        });
    }

    public void setProgress(int value) {
        progressBar.setProgress(value);
        if (mTip != null) {
            // With tip "Saving" and value 42, the label reads "Saving 42%". Without a tip, the
            // label keeps its earlier text.
            tvTip.setText(mTip+" " + value + "%");
        }
    }

    /**
     * 暂停/开始
     * @param view
     */
    private void onPauseClick(View view) {
        // The listener hears the action this tap stands for before the state flips. The label and
        // icon then show the action the next tap will take.
        if (currentStatus == STATUS_DOWNLOAD) {
            if (mClickListener != null) {
                mClickListener.onPauseClick(view);
            }
            currentStatus = STATUS_PAUSE;
            tvPause.setText(Utils.getString(R.string.base_download));
            ivPause.setImageResource(R.drawable.base_download);
        }else {
            if (mClickListener != null) {
                mClickListener.onStartClick(view);
            }
            currentStatus = STATUS_DOWNLOAD;
            tvPause.setText(Utils.getString(R.string.base_pause));
            ivPause.setImageResource(R.drawable.base_pause);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public interface ClickListener{
        void onPauseClick(View view);

        void onStartClick(View view);
    }
}
