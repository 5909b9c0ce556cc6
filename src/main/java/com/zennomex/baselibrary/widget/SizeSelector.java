/*
 * Offers four size choices as a single-selection row of SizeViews and reports the chosen point
 * size. Each tap clears the selection on all four views, marks the tapped one and sends its pixel
 * size to the listener if one is set. getCurrentSize reads the same current-view field. The second
 * view is the current choice from the start, but it is not marked selected here and no listener
 * call is made for it.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennomex.baselibrary.R;

public class SizeSelector extends LinearLayout {


    private View mView;
    private SizeView mSizeView1;
    private SizeView mSizeView2;
    private SizeView mSizeView3;
    private SizeView mSizeView4;
    private SizeView mCurrentSizeView;
    private OnSizeSelectorListener mOnSizeSelectorListener;

    public interface OnSizeSelectorListener {
        void onSizeSelect(int size);
    }

    public SizeSelector(Context context) {
        this(context,null);
    }

    public SizeSelector(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SizeSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        mView = LayoutInflater.from(context).inflate(R.layout.base_size_selector, this);
        init();
    }

    private void init() {
        mSizeView1 = mView.findViewById(R.id.view_size_1);
        mSizeView2 = mView.findViewById(R.id.view_size_2);
        mSizeView3 = mView.findViewById(R.id.view_size_3);
        mSizeView4 = mView.findViewById(R.id.view_size_4);

        // All four views share one handler, which receives the tapped view to know which size was
        // chosen.
        mSizeView1.setOnClickListener(v-> onSizeSelect(v));
        mSizeView2.setOnClickListener(v-> onSizeSelect(v));
        mSizeView3.setOnClickListener(v-> onSizeSelect(v));
        mSizeView4.setOnClickListener(v-> onSizeSelect(v));

        mCurrentSizeView = mSizeView2;
    }

    private void onSizeSelect(View view) {
        // Clearing all four views first leaves at most one ring drawn, whichever view was selected
        // before.
        reset();
        mCurrentSizeView = (SizeView) view;
        mCurrentSizeView.setSelected(true);
        if (mOnSizeSelectorListener != null){
            mOnSizeSelectorListener.onSizeSelect(mCurrentSizeView.getPointSize());
        }
    }

    public int getCurrentSize(){
        return mCurrentSizeView.getPointSize();
    }

    private void reset() {
        mSizeView1.setSelected(false);
        mSizeView2.setSelected(false);
        mSizeView3.setSelected(false);
        mSizeView4.setSelected(false);
    }


    public void setOnSizeSelector(OnSizeSelectorListener listener){
        mOnSizeSelectorListener = listener;
    }



}
