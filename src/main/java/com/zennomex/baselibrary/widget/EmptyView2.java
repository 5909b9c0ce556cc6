/*
 * Works the same way as EmptyView but inflates base_widget_empty2, reading the same EmptyView
 * styleable attributes into an image, a main title, a subtitle and a refresh button. The
 * constructor applies the XML values once. After that, each public setter changes a single child
 * view directly.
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
public class EmptyView2 extends LinearLayout {
    private ImageView ivImage;
    private TextView tvText;
    private TextView tvRefresh;
    private TextView tvMainTitle;

    public EmptyView2(Context context) {
        this(context, null);
    }

    public EmptyView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Using this as the parent adds the inflated views as children of this layout, so root is
        // this view and the findViewById lookups run on its children.
        View root = LayoutInflater.from(context).inflate(R.layout.base_widget_empty2, this);
        ivImage = root.findViewById(R.id.iv_image);
        tvMainTitle = root.findViewById(R.id.tv_main_title);
        tvText = root.findViewById(R.id.tv_title);
        tvRefresh = root.findViewById(R.id.tv_refresh);

        // The attribute set is the EmptyView styleable, so both classes accept the same XML
        // attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        int src = a.getResourceId(R.styleable.EmptyView_src, R.drawable.base_none);
        String text = a.getString(R.styleable.EmptyView_text);
        String mainText = a.getString(R.styleable.EmptyView_main_text);
        // The size is read in pixels, so it is later set with COMPLEX_UNIT_PX to avoid a second
        // scaling.
        int mainTextSize = a.getDimensionPixelSize(R.styleable.EmptyView_main_text_size, Utils.getDimen(R.dimen.dp_18));

        ivImage.setImageResource(src);
        if (text != null) {
            tvText.setText(text);
        }

        // If main_text is absent the title is GONE; if present it is shown with the attribute size
        // or the default.
        if (mainText != null) {
            tvMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainTextSize);
            tvMainTitle.setVisibility(VISIBLE);
            tvMainTitle.setText(mainText);
        } else {
            tvMainTitle.setVisibility(GONE);
        }

        // This must come after every read from a.
        a.recycle();

    }

    /**
     * 设置刷新监听事件,
     * 如果为null,则隐藏
     *
     * @param onClickListener
     */
    public void setOnRefreshListener(OnClickListener onClickListener) {
        // A null listener hides the refresh button, so it shows only when a click would do
        // something.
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
     * Always makes the title visible; a positive textSize is taken as sp, for example 20 gives
     * 20sp, and 0 or less keeps the size it has.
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
     * Source-only check that limits setImageVisibility to GONE, VISIBLE or INVISIBLE.
     */
    @IntDef({View.GONE, View.VISIBLE, View.INVISIBLE})
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface Visibility {
    }

}
