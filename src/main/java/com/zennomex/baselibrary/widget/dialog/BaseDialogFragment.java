/*
 * Base for dialogs whose window size, position and animation come from their arguments. A subclass
 * Builder stores gravity, animation and a height fraction, and getArgumentBundle copies these into
 * a Bundle. In onCreateView the base reads them back, styles the window, and only then asks the
 * subclass for its content through setView. The window always spans the full screen width, and its
 * height is a fraction of the screen height.
 */
package com.zennomex.baselibrary.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public abstract class BaseDialogFragment extends DialogFragment {
    private static final String TAG = "BaseDialogFragment";
    /**
     * These defaults apply when the arguments do not carry a value; initData restores them.
     */
    private int mGravity = Gravity.BOTTOM;
    private int mAnimation = R.style.dialogstyle;
    private float mHeight;

    public BaseDialogFragment() {
    }

    protected static Bundle getArgumentBundle(Builder builder) {
        Bundle bundle = new Bundle();
        bundle.putInt("mGravity", builder.mGravity);
        bundle.putInt("mAnimation", builder.mAnimation);
        bundle.putFloat("mHeight", builder.height);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        initData();
        setStyle();
        return setView(inflater, container, savedInstanceState);
    }

    /**
     * Arguments must already be set, as getArgumentBundle-based factories do. The fallback values
     * here match the Builder's field defaults.
     */
    private void initData() {
        mHeight = getArguments().getFloat("mHeight", 0);
        mGravity = getArguments().getInt("mGravity", Gravity.BOTTOM);
        mAnimation = getArguments().getInt("mAnimation", R.style.dialogstyle);
    }

    private void setStyle() {
        Window window = getDialog().getWindow();
        // The title feature has to be removed before the content returned by setView is installed,
        // which is why setStyle runs before setView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Utils.getColor(R.color.dialog_window_bg)));
        // 设置内容布局填充整个对话框
        window.getDecorView().setPadding(0, 0, 0, 0);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = dm.widthPixels;// 宽度设置为屏幕的
        // A height of 0 means unset. On a 2000-pixel-tall screen that gives 2000*3/5 = 1200
        // pixels, while mHeight 0.5 gives 1000.
        if (mHeight == 0) {
            lp.height = dm.heightPixels * 3 / 5;// 默认高度为屏幕的3/5
        } else {
            lp.height = (int) (dm.heightPixels * mHeight);
        }
        lp.gravity = mGravity;
        window.setWindowAnimations(mAnimation);
        window.setAttributes(lp);
    }

    protected abstract View setView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState);


    /**
     * T is the concrete builder type, so the chained setters return it and subclass setters such
     * as setFunction can follow setGravity.
     */
    public static abstract class Builder<T extends Builder, D extends BaseDialogFragment> {

        private int mGravity = Gravity.BOTTOM;
        private int mAnimation = R.style.dialogstyle;
        private float height;

        public T setGravity(int gravity) {
            this.mGravity = gravity;
            return (T) this;
        }

        public T setAnimation(int animation) {
            this.mAnimation = animation;
            return (T) this;
        }

        public T setHeight(float height) {
            this.height = height;
            return (T) this;
        }

        protected abstract D build();

        /**
         * Resets only the gravity; animation and height keep their current values.
         */
        protected void clear() {
            mGravity = Gravity.BOTTOM;
        }
    }
}
