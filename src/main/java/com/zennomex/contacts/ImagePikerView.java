/*
 * A selectable image tile with a caption, built from the image_pike layout and the ImagePike
 * styled attributes textName and backgroundImg. Selecting it shows a check icon and swaps the
 * border from a thin transparent outline to a thicker blue one by changing padding and background.
 * It consumes all touches itself and reports a click to the listener set through
 * setOnclickListener on each ACTION_UP.
 */
package com.zennomex.contacts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.utils.Utils;

public class ImagePikerView extends LinearLayout {

    private TextView mTextName;
    private ImageView mBg;
    private ImageView mSelected;

    private View mView;

    private boolean select=false;

    private int mBgResource;

    private String tvName;

    private RelativeLayout rltBorder;

    private OnClickListener mListener;

    /**
     * These pixel sizes are read while the fields initialize, which happens before the constructor
     * body runs. They act as border thickness in setSelect.
     */
    int dp_1= Utils.getDimen(R.dimen.dp_1);
    int dp_0_5=Utils.getDimen(R.dimen.dp_0_5);

    public ImagePikerView(Context context) {
        this(context, null);
    }

    public ImagePikerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImagePike);

        tvName = typedArray.getString(R.styleable.ImagePike_textName);
        // Defaults to 0 when backgroundImg is absent, and setImageResource(0) then leaves the
        // image empty.
        mBgResource = typedArray.getResourceId(R.styleable.ImagePike_backgroundImg, 0);//如果没有则使用默认值
        typedArray.recycle();

        // Inflating with this as root attaches the layout and returns this view, so mView and the
        // findViewById call on this search the same tree.
        mView = LayoutInflater.from(context).inflate(R.layout.image_pike, this);

        mBg = (ImageView) mView.findViewById(R.id.iv_bg);
        mSelected = (ImageView) mView.findViewById(R.id.iv_selected);
        mTextName = (TextView) mView.findViewById(R.id.tv_name);
        rltBorder = (RelativeLayout) findViewById(R.id.rlt_border);

        mBg.setImageResource(mBgResource);
        mTextName.setText(tvName);


    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Only the visuals and the flag change here; no listener is notified of the new selection.
     */
    public void setSelect(boolean select) {

        if (!select) {
            mSelected.setVisibility(GONE);
            // The padding of rltBorder sets how much of its background shows around the image, so
            // 0.5dp versus 1dp is the visible border width.
            rltBorder.setPadding(dp_0_5, dp_0_5, dp_0_5, dp_0_5);
            rltBorder.setBackgroundResource(R.drawable.shape_transparent);
        } else {
            mSelected.setVisibility(VISIBLE);
            rltBorder.setPadding(dp_1, dp_1, dp_1, dp_1);
            rltBorder.setBackgroundResource(R.drawable.shape_blue);
        }
        this.select = select;
    }

    public void setmBgResource(int mBgResource) {
        this.mBgResource = mBgResource;
        mBg.setImageResource(mBgResource);
    }

    public int getmBgResource() {
        return mBgResource;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (null!=mListener) {
                    mListener.onClick(this);
                }
                break;
            default:
                super.onTouchEvent(event);
                break;
        }
        return true;
    }

    /**
     * This is the listener onTouchEvent calls; it is separate from View.setOnClickListener.
     */
    public void setOnclickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public void  setmTextName(String name){
        this.mTextName.setText(name);
    }
}
