/*
 * Horizontal row of seven round color swatches, inflated from a layout, that lets the user pick
 * one. Every swatch click goes to onColorSelector, which uses reset to mark only the clicked
 * swatch as selected. It then hands the swatch color to the registered listener and records it for
 * getSelectedColor. Each swatch draws its own highlight in setSelected.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class ColorSelector extends LinearLayout {
    private View mView;

    private ColorView cvWhite;
    private ColorView cvBlack;
    private ColorView cvRed;
    private ColorView cvOrange;
    private ColorView cvGreen;
    private ColorView cvBlue;
    private ColorView cvPurple;
    /**
     * Color reported before any click, loaded from the red5 resource; it marks no swatch as
     * selected.
     */
    private int mColor = Utils.getColor(R.color.red5);

    public ColorSelector(Context context) {
        this(context, null);
    }

    public ColorSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated into this layout itself, so all seven ids must exist in that layout; otherwise
        // findViewById returns null and init throws on setOnClickListener.
        mView = LayoutInflater.from(context).inflate(R.layout.base_view_color_selector, this);
        init();
    }

    private void init() {
        cvWhite = findViewById(R.id.cv_white);
        cvWhite.setOnClickListener(this::onColorSelector);

        cvBlack = findViewById(R.id.cv_black);
        cvBlack.setOnClickListener(this::onColorSelector);

        cvRed = findViewById(R.id.cv_red);
        cvRed.setOnClickListener(this::onColorSelector);

        cvOrange = findViewById(R.id.cv_orange);
        cvOrange.setOnClickListener(this::onColorSelector);

        cvGreen = findViewById(R.id.cv_green);
        cvGreen.setOnClickListener(this::onColorSelector);

        cvBlue = findViewById(R.id.cv_blue);
        cvBlue.setOnClickListener(this::onColorSelector);

        cvPurple = findViewById(R.id.cv_purple);
        cvPurple.setOnClickListener(this::onColorSelector);
    }

    private ColorSelectedListener colorSelectedListener;

    /**
     * Public, so any view can be passed; a view that is not a ColorView clears every swatch and
     * reports nothing.
     */
    public void onColorSelector(View view) {
        reset(view);

        if (null != colorSelectedListener) {
            if (view instanceof ColorView) {
                int mainColor = ((ColorView) view).getMainColor();
                colorSelectedListener.onColorSelected(mainColor);
                mColor = mainColor;
            }
        }
    }

    public int getSelectedColor() {
        return mColor;
    }

    private void reset(View v) {
        // Compares by reference, so exactly the clicked swatch ends up selected and all the others
        // are cleared; a null argument clears them all.
        cvWhite.setSelected(v == cvWhite);
        cvBlack.setSelected(v == cvBlack);
        cvRed.setSelected(v == cvRed);
        cvOrange.setSelected(v == cvOrange);
        cvGreen.setSelected(v == cvGreen);
        cvBlue.setSelected(v == cvBlue);
        cvPurple.setSelected(v == cvPurple);
    }

    public void setColorSelectedListener(ColorSelectedListener colorSelectedListener) {
        this.colorSelectedListener = colorSelectedListener;
    }

    /**
     * Also used by ColorSelector2; it receives the ARGB int color of the chosen swatch.
     */
    public interface ColorSelectedListener {
        void onColorSelected(int mainColor);
    }
}
