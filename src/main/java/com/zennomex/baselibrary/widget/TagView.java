/*
 * Text view whose background and text color are rebuilt from one main color and the selected state
 * each time either changes. When selected it shows a filled background with white text; otherwise
 * it shows an outline with text in the main color.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 标签：选中时用主色做底、白字，未选中时主色描边、主色字
 */
public class TagView extends AppCompatTextView {

    /**
     * Gray until setMainColor is called.
     */
    private int mainColor = Color.GRAY;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    /**
     * color 为 "#RRGGBB" 形式；解析不了时保持原色
     */
    public void setMainColor(String color) {
        try {
            setMainColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            refresh();
        }
    }

    public void setMainColor(int color) {
        mainColor = color;
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        // Refreshing after super means isSelected already returns the new state.
        super.setSelected(selected);
        refresh();
    }

    private void refresh() {
        GradientDrawable bg = new GradientDrawable();
        // The radius and stroke width are raw pixels, not dp.
        bg.setCornerRadius(8);
        bg.setStroke(2, mainColor);
        bg.setColor(isSelected() ? mainColor : Color.TRANSPARENT);
        setBackground(bg);
        setTextColor(isSelected() ? Color.WHITE : mainColor);
    }
}
