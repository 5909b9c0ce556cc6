/*
 * Row of five swatches that selects one color and maps it to and from a fixed hex string. Clicks
 * run onColorSelector, which clears every swatch, selects the clicked one, stores its color and
 * notifies the listener. setSelectedColor and getColorStr translate between the stored int and
 * five hex keys by matching against each swatch's color, so callers can keep the choice as text.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennomex.baselibrary.R;

public class ColorSelector2 extends LinearLayout {

    private ColorView2 cvBlue;
    private ColorView2 cvGreen;
    private ColorView2 cvOrange;
    private ColorView2 cvPurple;
    private ColorView2 cvRed;
    private int mColor;

    public ColorSelector2(Context context) {
        this(context, null);
    }

    public ColorSelector2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSelector2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.base_view_color_selector2, this);
        init();
    }


    private void init() {
        cvBlue = findViewById(R.id.cv_blue);
        cvBlue.setOnClickListener((view) -> onColorSelector(view));

        cvGreen = findViewById(R.id.cv_green);
        cvGreen.setOnClickListener((view) -> onColorSelector(view));

        cvOrange = findViewById(R.id.cv_orange);
        cvOrange.setOnClickListener((view) -> onColorSelector(view));

        cvPurple = findViewById(R.id.cv_purple);
        cvPurple.setOnClickListener((view) -> onColorSelector(view));

        cvRed = findViewById(R.id.cv_red);
        cvRed.setOnClickListener((view) -> onColorSelector(view));

        // The default choice is the orange swatch's color, but init marks no swatch as selected;
        // the highlight appears only after a click or setSelectedColor.
        mColor = cvOrange.getColor();
    }

    /**
     * Keys must match exactly, case included: "#1f8ceb" or any unknown string hits default, which
     * leaves every swatch cleared and mColor unchanged. A null argument throws when the switch
     * evaluates it.
     */
    public void setSelectedColor(String c) {
        resetColor();

        switch (c) {
            case "#1F8CEB":
                mColor = cvBlue.getColor();
                cvBlue.setSelected(true);
                break;
            case "#48D2A0":
                mColor = cvGreen.getColor();
                cvGreen.setSelected(true);
                break;
            case "#F5A623":
                mColor = cvOrange.getColor();
                cvOrange.setSelected(true);
                break;
            case "#8870FF":
                mColor = cvPurple.getColor();
                cvPurple.setSelected(true);
                break;
            case "#F96F68":
                mColor = cvRed.getColor();
                cvRed.setSelected(true);
                break;
            default:
                break;
        }
    }

    public String getColorStr() {
        String colorStr = null;

        // Checked in this order, so if two swatches shared a color, the earlier branch would win.
        if (mColor == cvBlue.getColor()) {
            colorStr = "#1F8CEB";
        } else if (mColor == cvGreen.getColor()) {
            colorStr = "#48D2A0";
        } else if (mColor == cvOrange.getColor()) {
            colorStr = "#F5A623";
        } else if (mColor == cvPurple.getColor()) {
            colorStr = "#8870FF";
        } else if (mColor == cvRed.getColor()) {
            colorStr = "#F96F68";
        }

        // Any color that no swatch owns falls back to this gray string, so the method never
        // returns null.
        if (colorStr == null) {
            colorStr = "#9B9B9B";
        }

        return colorStr;
    }

    private void onColorSelector(View view) {
        resetColor();
        // The cast holds because only the five ColorView2 swatches register this method as their
        // click listener.
        ColorView2 colorView = (ColorView2) view;
        mColor = colorView.getColor();
        colorView.setSelected(true);

        if (colorSelectedListener != null) {
            colorSelectedListener.onColorSelected(mColor);
        }
    }


    /**
     * Returns the ARGB int; getColorStr gives the hex form.
     */
    public int getSelectorColor() {
        return mColor;
    }

    private void resetColor() {
        cvBlue.setSelected(false);
        cvGreen.setSelected(false);
        cvOrange.setSelected(false);
        cvPurple.setSelected(false);
        cvRed.setSelected(false);
    }

    private ColorSelector.ColorSelectedListener colorSelectedListener;

    public void setColorSelectedListener(ColorSelector.ColorSelectedListener colorSelectedListener) {
        this.colorSelectedListener = colorSelectedListener;
    }
}
