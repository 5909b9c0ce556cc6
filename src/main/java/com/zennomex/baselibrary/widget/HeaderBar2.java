/*
 * A title bar view that inflates its own layout into itself and sets the title, right-hand text,
 * right icon, background color, bottom border and close icon from XML attributes; setters can
 * change most of these later. When the context is an Activity, the back icon runs a
 * caller-supplied listener if one is set. Otherwise the back icon hides the soft keyboard of the
 * top BaseFragment, if there is one, and performs a back press. The close icon finishes the
 * Activity. The back listener is read at click time, so setOnBackClickListener can be called at
 * any point after construction.
 */
package com.zennomex.baselibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;

import me.yokeyword.fragmentation.SupportActivity;

public class HeaderBar2 extends RelativeLayout {

    private View mView;
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvRightText;
    private ImageView ivRightIcon;
    private ImageView ivClose;

    /**
     * Read on every back-icon click; while it is null, the click falls through to onClose.
     */
    private View.OnClickListener onBackClickListener = null;

    public HeaderBar2(Context context) {
        this(context, null);
    }

    public HeaderBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All values are read before any view is touched, and the array is recycled right after
        // the last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderBar);
        String title = typedArray.getString(R.styleable.HeaderBar_title);
        String rightText = typedArray.getString(R.styleable.HeaderBar_rightText);
        // If the XML omits these, the background comes from the theme's second_bg_color attribute.
        // borderEnable defaults to true, closeEnable to false, and rightIcon to 0, which means no
        // icon.
        int backGroundColor = typedArray.getColor(R.styleable.HeaderBar_backGroundColor, Utils.getColorAttr(context, R.attr.second_bg_color, false));
        boolean borderEnable = typedArray.getBoolean(R.styleable.HeaderBar_borderEnable, true);
        boolean closeEnable = typedArray.getBoolean(R.styleable.HeaderBar_closeEnable, false);
        int rightIcon = typedArray.getResourceId(R.styleable.HeaderBar_rightIcon, 0);
        typedArray.recycle();

        // Inflating with this as the root attaches the layout's children to this RelativeLayout
        // and returns this view. So mView is the bar itself, and the background color covers the
        // whole bar.
        mView = LayoutInflater.from(context).inflate(R.layout.base_widget_header_bar2, this);
        mView.setBackgroundColor(backGroundColor);

        tvTitle = mView.findViewById(R.id.tv_title);
        ivBack = mView.findViewById(R.id.iv_back);
        tvRightText = mView.findViewById(R.id.tv_right);
        ivRightIcon = mView.findViewById(R.id.iv_right);
        View border = mView.findViewById(R.id.border);
        ivClose = mView.findViewById(R.id.iv_close);

        border.setVisibility(borderEnable ? VISIBLE : GONE);
        // A null check keeps the layout's own text when the attribute is absent; the right text
        // below works the same way.
        if (title != null) {
            tvTitle.setText(title);
        }
        if (rightText != null) {
            tvRightText.setText(rightText);
        }
        ivClose.setVisibility(closeEnable ? VISIBLE : GONE);

        // Handlers are set only for an Activity context. With any other context, this constructor
        // gives the back and close icons no click handler.
        if (context instanceof Activity) {
            ivBack.setOnClickListener(v -> onBackPressed(context));
            ivClose.setOnClickListener(v -> onFinish(context));
        }

        // A resource id of 0 means no icon was configured, so the layout's drawable is left in
        // place.
        if (rightIcon != 0) {
            ivRightIcon.setImageResource(rightIcon);
        }
    }

    public void setCloseVisibility(boolean visibility) {
        ivClose.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    /**
     * A custom listener receives ivBack as the clicked view and fully replaces the default back
     * handling.
     */
    private void onBackPressed(Context context) {
        if (onBackClickListener != null) {
            onBackClickListener.onClick(ivBack);
        } else {
            onClose(context);
        }
    }

    /**
     * The SupportActivity branch must come before the plain Activity one because a SupportActivity
     * would also match it. The soft input is hidden first so the keyboard is closed before the
     * back press pops the fragment.
     */
    private void onClose(Context context) {
        if (context instanceof SupportActivity) {
            SupportActivity supportActivity = (SupportActivity) context;
            if (supportActivity.getTopFragment() instanceof BaseFragment) {
                ((BaseFragment) supportActivity.getTopFragment()).hideSoftInput();
            }
            supportActivity.onBackPressedSupport();
        } else if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    /**
     * Closing finishes the Activity outright. It skips both the fragment back stack and any custom
     * back listener.
     */
    private void onFinish(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The text is resolved through Utils.getString rather than through this view's context.
     */
    public void setTitle(int titleRes) {
        tvTitle.setText(Utils.getString(titleRes));
    }

    public void setTvRightText(String content) {
        tvRightText.setText(content);
    }

    public void setTvRightText(int content) {
        tvRightText.setText(Utils.getString(content));
    }

    public void setIvRightIcon(int resId) {
        ivRightIcon.setImageResource(resId);
    }

    public void setTvRightClickListener(OnClickListener listener) {
        tvRightText.setOnClickListener(listener);
    }

    public TextView getTvRightText() {
        return tvRightText;
    }

    /**
     * GONE removes the icon from layout, so neighbouring views can take its space.
     */
    public void setIvRightIconEnable(boolean enable) {
        ivRightIcon.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setIvRightClickListener(OnClickListener listener) {
        ivRightIcon.setOnClickListener(listener);
    }
}
