/*
 * Shows one status row in one of two modes. The update mode shows an animated point and a right
 * arrow, and the network-error mode shows the left icon. Once setNetWorkStatus is called, the
 * mNetworkStatus flag locks in the error mode: setUpdateNum and startPoint do nothing. The lock
 * lasts until the view is hidden with GONE, which clears the flag.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

public class SignalItem extends RelativeLayout {

    private ImageView ivLeftIcon;
    private PointView pointView;
    private TextView tvTip;
    private ImageView ivRightIcon;
    private boolean mNetworkStatus = false;

    public SignalItem(Context context) {
        this(context,null);
    }

    public SignalItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SignalItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // Inflating with this as root attaches the row's views directly to this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.base_signal_item, this);
        ivLeftIcon = view.findViewById(R.id.iv_tip);
        pointView = view.findViewById(R.id.view_point);
        tvTip = view.findViewById(R.id.tv_tip);
        ivRightIcon = view.findViewById(R.id.iv_right_icon);
    }

    public void setOnCloseIconListener(View.OnClickListener listener){
        ivRightIcon.setOnClickListener(listener);
    }

    public void setUpdateNum(int num) {
        if (mNetworkStatus){
            return;
        }
        ivLeftIcon.setVisibility(GONE);
        pointView.setVisibility(VISIBLE);
        ivRightIcon.setVisibility(VISIBLE);
        ivRightIcon.setImageResource(R.drawable.base_right_arrow);
        // The count is formatted into a string resource, so that resource needs a placeholder that
        // accepts one integer.
        tvTip.setText(String.format(Utils.getString(R.string.base_num_update_app),num));
    }

    public boolean isNewWortStatus(){
        return mNetworkStatus;
    }

    public void startPoint(){
        if (!mNetworkStatus){
            pointView.start();
        }
    }

    public void setNetWorkStatus() {
        mNetworkStatus = true;
        pointView.setVisibility(GONE);
        ivLeftIcon.setVisibility(VISIBLE);
        ivRightIcon.setVisibility(GONE);
        tvTip.setText(Utils.getString(R.string.base_network_error));
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE resets the error mode; INVISIBLE and VISIBLE leave it as it is.
        if (visibility == GONE){
            mNetworkStatus = false;
        }
        super.setVisibility(visibility);
    }
}
