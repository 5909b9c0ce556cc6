/*
 * A LinearLayout that inflates an empty-state layout with an image, a main title, a subtitle and a
 * refresh button, and fills them from the EmptyView XML attributes when it is built. Only the
 * constructor reads attributes. The public setters change the child views directly, so a setter
 * called later replaces what the XML set.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 空view
 */
public class EmptyView extends LinearLayout {
    private ImageView ivImage;
    private TextView tvText;
    private TextView tvRefresh;
    private TextView tvMainTitle;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the parent attaches the inflated children to this view, so root is this
        // view and the lookups below search its own children.
        View root = LayoutInflater.from(context).inflate(R.layout.base_widget_empty, this);
        ivImage = root.findViewById(R.id.iv_image);
        tvMainTitle = root.findViewById(R.id.tv_main_title);
        tvText = root.findViewById(R.id.tv_title);
        tvRefresh = root.findViewById(R.id.tv_refresh);

        // All reads must happen before the recycle below, because a recycled TypedArray must not
        // be used again.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        int src = a.getResourceId(R.styleable.EmptyView_src, R.drawable.base_none);
        String text = a.getString(R.styleable.EmptyView_text);
        String mainText = a.getString(R.styleable.EmptyView_main_text);
        // getDimensionPixelSize gives whole pixels, so the size is applied with COMPLEX_UNIT_PX
        // below and is not scaled a second time.
        int mainTextSize = a.getDimensionPixelSize(R.styleable.EmptyView_main_text_size, Utils.getDimen(R.dimen.dp_18));

        ivImage.setImageResource(src);
        // With no text attribute, the subtitle keeps the text the layout gives it.
        if (text != null) {
            tvText.setText(text);
        }

        // The main title shows only when main_text is set; otherwise it is GONE and takes no
        // space.
        if (mainText != null) {
            tvMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize);
            tvMainTitle.setVisibility(VISIBLE);
            tvMainTitle.setText(mainText);
        } else {
            tvMainTitle.setVisibility(GONE);
        }

        a.recycle();

    }

    /**
     * 设置刷新监听事件,
     * 如果为null,则隐藏
     *
     * @param onClickListener
     */
    public void setOnRefreshListener(OnClickListener onClickListener) {
        // A null listener hides the refresh button rather than leaving a button that does nothing.
        if (onClickListener != null) {
            tvRefresh.setVisibility(VISIBLE);
            tvRefresh.setOnClickListener(onClickListener);
        } else {
            tvRefresh.setVisibility(GONE);
        }
    }


    /**
     * 设置图片显示隐藏
     *
     * @param visibility
     */
    public void setImageVisibility(@Visibility int visibility) {
        ivImage.setVisibility(visibility);
    }

    /**
     * 设置图片
     *
     * @param resId
     */
    public void setSrc(int resId) {
        ivImage.setImageResource(resId);
    }

    /**
     * Always shows the main title; setTextSize(float) reads the size as sp, so 16 gives 16sp,
     * while 0 or less keeps the current size.
     */
    public void setMainTitle(String title, int textSize) {
        tvMainTitle.setVisibility(VISIBLE);
        if (textSize > 0) {
            tvMainTitle.setTextSize(textSize);
        }
        tvMainTitle.setText(title);
    }


    /**
     * 设置文字
     *
     * @param text
     */
    public void setText(String text) {
        tvText.setText(text);
    }

    /**
     * Lets lint flag setImageVisibility calls that pass anything other than GONE, VISIBLE or
     * INVISIBLE.
     */
    @IntDef({View.GONE, View.VISIBLE, View.INVISIBLE})
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface Visibility {
    }

}
