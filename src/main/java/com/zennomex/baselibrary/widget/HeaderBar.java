/*
 * A title bar whose layout is inflated into this RelativeLayout, with a back arrow, an optional
 * close icon, right text and a right icon. The constructor reads the XML attributes once and then
 * shows or hides each part; back and close get click handlers only when the context is an
 * Activity. Back uses a custom listener if one is set, and otherwise goes back through the
 * Fragmentation SupportActivity or a plain Activity, while close finishes the activity. Later
 * setters change content but not visibility, except for the explicit visibility setters.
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

public class HeaderBar extends RelativeLayout {
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvRightText;
    private ImageView ivRightIcon;

    /**
     * inflate attaches the layout to this view and returns the root, so mView is the HeaderBar
     * itself and the background colour covers the whole bar.
     */
    private View mView;
    private OnClickListener onBackClickListener = null;
    private ImageView ivClose;

    public HeaderBar(Context context) {
        this(context, null);
    }

    public HeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeaderBar);
        String title = ta.getString(R.styleable.HeaderBar_title);
        String rightText = ta.getString(R.styleable.HeaderBar_rightText);
        // Falls back to the theme's second background colour when no backGroundColor attribute is
        // given.
        int color = ta.getColor(R.styleable.HeaderBar_backGroundColor,Utils.getColorAttr(context,R.attr.second_bg_color, false));
        boolean borderEnable = ta.getBoolean(R.styleable.HeaderBar_borderEnable, true);
        boolean closeEnable = ta.getBoolean(R.styleable.HeaderBar_closeEnable, false);
        // 0 means no icon attribute was given, which leaves the right icon in its layout's default
        // state.
        int rightRes = ta.getResourceId(R.styleable.HeaderBar_rightIcon, 0);
        // Every value is read before recycling, because the TypedArray cannot be used afterwards.
        ta.recycle();

        mView = LayoutInflater.from(context).inflate(R.layout.base_widget_header_bar, this);
        mView.setBackgroundColor(color);

        tvTitle = mView.findViewById(R.id.tv_title);
        ivBack = mView.findViewById(R.id.iv_back);
        tvRightText = mView.findViewById(R.id.tv_right);
        ivRightIcon = mView.findViewById(R.id.iv_right);
        View border = mView.findViewById(R.id.border);
        ivClose = mView.findViewById(R.id.iv_close);

        border.setVisibility(borderEnable ? VISIBLE : GONE);

        if (title != null) {
            tvTitle.setText(title);
        }

        // The right text becomes visible only when it is set from XML; setTvRightText later
        // changes the text but not its visibility.
        if (rightText != null){
            tvRightText.setText(rightText);
            tvRightText.setVisibility(VISIBLE);
        }
        ivClose.setVisibility(closeEnable ? VISIBLE : GONE);
        // With a non-Activity context, the back arrow and the close icon have no click handlers.
        if (context instanceof Activity) {
            ivBack.setOnClickListener(v -> onBackPressed(context));
            ivClose.setOnClickListener(v -> onFinish(context));
        }

        if (rightRes != 0) {
            ivRightIcon.setImageResource(rightRes);
            ivRightIcon.setVisibility(VISIBLE);
        }
    }

    public void setCloseVisibility(boolean visibility) {
        ivClose.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * A listener set here replaces the default back navigation and receives the back arrow as the
     * clicked view. It only runs if the constructor wired the back arrow.
     */
    public void setOnBackClickListener(OnClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    private void onBackPressed(Context context) {
        if (onBackClickListener != null) {
            onBackClickListener.onClick(ivBack);
        } else {
            onClose(context);
        }
    }

    private void onClose(Context context) {
        // Before the Fragmentation activity runs its own back handling, the soft keyboard is
        // hidden through the top fragment when that fragment is a BaseFragment.
        if (context instanceof SupportActivity) {
            SupportActivity supportActivity = (SupportActivity) context;
            if (supportActivity.getTopFragment() instanceof BaseFragment) {
                ((BaseFragment) supportActivity.getTopFragment()).hideSoftInput();
            }
            ((SupportActivity) context).onBackPressedSupport();
        } else if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    private void onFinish(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }

    public void setTitle(int title){
        tvTitle.setText(Utils.getString(title));
    }

    public void setTvRightText(String text){
        tvRightText.setText(text);
    }
    public void setTvRightText(int text){
        tvRightText.setText(Utils.getString(text));
    }

    /**
     * Changes only the image; to show an icon that was not set from XML, call
     * setIvRightIconEnable.
     */
    public void setIvRightIcon(int resId) {
        ivRightIcon.setImageResource(resId);
    }

    public void setTvRightClickListener(OnClickListener listener) {
        tvRightText.setOnClickListener(listener);
    }
    public TextView getTvRightText(){
        return tvRightText;
    }

    public void setIvRightIconEnable(boolean visibility) {
        ivRightIcon.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setIvRightClickListener(OnClickListener listener) {
        ivRightIcon.setOnClickListener(listener);
    }
}
