/*
 * A warning banner whose tip text and close icon come from XML attributes. The close icon, when
 * shown, hides the whole banner, and setTipText replaces the text later.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.StringUtils;

/**
 *  警告提示框
 */

public class WarnView extends LinearLayout{
    private View rootView;
    private TextView tvContent;

    public WarnView(Context context){
        this(context,null);
    }

    public WarnView(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public WarnView(Context context,AttributeSet attrs,int defStyleAttr){
        super(context, attrs, defStyleAttr);

        // The attributes are read and the TypedArray is recycled before inflating. closeVisible
        // defaults to false, so the close icon appears only when it is enabled in XML.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WarnView);
        String tip = ta.getString(R.styleable.WarnView_tip);
        boolean closeVisible = ta.getBoolean(R.styleable.WarnView_closeVisible,false);
        ta.recycle();

        // Passing this as the root attaches the inflated layout directly to the view.
        rootView = LayoutInflater.from(context).inflate(R.layout.base_widget_warn_view,this);
        tvContent = rootView.findViewById(R.id.tv_content);
        // An empty or missing tip keeps the layout's own text.
        if (!StringUtils.isEmpty(tip)){
            tvContent.setText(tip);
        }
       ImageView ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> setVisibility(View.GONE));
       ivClose.setVisibility(closeVisible ? View.VISIBLE :View.GONE);

    }

    /**
     * 设置 提示的文本
     * @param text 提示的文本
     */
    public void setTipText(String text){
        tvContent.setText(text);
    }
}
