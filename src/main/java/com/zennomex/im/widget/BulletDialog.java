/*
 * Shows a fixed, non-cancelable announcement dialog built from a Bullet and forwards clicks on
 * three views to an OnClickListener with the bullet's id. The constructor inflates the layout,
 * fills it from the Bullet, then wires the clicks. Nothing here closes the dialog, so closing it
 * is up to the listener.
 */
package com.zennomex.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.im.model.Bullet;

/**
 * desc   : 公告dialog
 */

public class BulletDialog extends Dialog {
    /**
     * May be null; each click handler checks it, so clicks then do nothing.
     */
    private OnClickListener mListener;
    /**
     * Must be non-null, since init reads it during construction.
     */
    private Bullet mBullet;

    public static BulletDialog newInstance(Context context, Bullet bullet, OnClickListener listener) {
        return new BulletDialog(context, bullet, listener);
    }

    public BulletDialog(Context context, Bullet bullet, OnClickListener listener) {
        super(context, R.style.Dialog_No_Border);
        mListener = listener;
        mBullet = bullet;
        // Must run before init, which looks up its views in this layout.
        setContentView(com.zennomex.im.R.layout.him_dialog_bullet);
        // Neither back nor an outside tap closes the dialog, so the listener must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        ((TextView) findViewById(com.zennomex.im.R.id.tv_name)).setText(mBullet.getRealName());
        ((TextView) findViewById(com.zennomex.im.R.id.tv_time)).setText(mBullet.getCreationDate());
        ((TextView) findViewById(com.zennomex.im.R.id.tv_content)).setText(mBullet.getContent());
        ((TextView) findViewById(com.zennomex.im.R.id.tv_content)).setMovementMethod(ScrollingMovementMethod.getInstance());

        // Only this handler and onMoreClick pass the dialog itself, so the listener can close it.
        findViewById(com.zennomex.im.R.id.iv_know).setOnClickListener(this::onKnowClick);
        findViewById(com.zennomex.im.R.id.rlt_more).setOnClickListener(this::onMoreClick);
        findViewById(com.zennomex.im.R.id.tv_read_num).setOnClickListener(this::onReadNumClick);
    }

    private void onKnowClick(View view) {
        if (mListener != null) {
            mListener.onKnowClick(this, view, mBullet.getId());
        }
    }

    private void onMoreClick(View view) {
        if (mListener != null) {
            mListener.onMoreClick(this, mBullet.getId());
        }
    }

    private void onReadNumClick(View view) {
        if (mListener != null) {
            // The dialog is not passed here, only the clicked view.
            mListener.onReadNumClick(view, mBullet.getId());
        }
    }

    public interface OnClickListener {
        void onKnowClick(Dialog dialog, View view, String bulletId);

        void onMoreClick(Dialog dialog, String bulletId);

        void onReadNumClick(View view, String bulletId);
    }
}
