/*
 * Puts a draggable floating button on an activity's content frame that opens a dialog listing
 * captured request data. The constructor keeps the activity, the shared RequestData list and the
 * android.R.id.content frame. setFloatButton then adds at most one button to that frame. Each
 * click on the button builds a fresh MonitorDialog, hands it that same list and shows it through
 * the activity's support fragment manager.
 */
package com.zennomex.baselibrary.request_monitor;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

public class MonitorViewProvider {

    private static final String TAG = "MonitorViewProvider";
    /**
     * The button carries this tag so that setFloatButton can find a button it added earlier and
     * skip adding a second.
     */
    private static final String TAG_FLOATING_BUTTON = "TAG_FLOATING_BUTTON";

    private AppCompatActivity mActivity;
    private FrameLayout mContentView;
    private ArrayList<RequestData> mData;


    /**
     * Expects an AppCompatActivity whose content view is a FrameLayout; either cast throws
     * ClassCastException if that does not hold.
     */
    public MonitorViewProvider(Activity activity, ArrayList<RequestData> data) {
        this.mActivity = (AppCompatActivity) activity;
        // The list reference is stored as given, and that same reference is passed to every dialog
        // opened by a click.
        this.mData = data;
        this.mContentView = (FrameLayout) activity.findViewById(android.R.id.content);
    }

    public void setFloatButton() {
        // Returns early if a button is already present, so repeated calls on one activity add only
        // one button.
        if (mContentView.findViewWithTag(TAG_FLOATING_BUTTON) != null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the button to the bottom-right corner, with margins taken from dimension
        // resources.
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.bottomMargin = Utils.getDimen(R.dimen.dp_100);
        params.rightMargin = Utils.getDimen(R.dimen.dp_20);
        FloatDragButton button = new FloatDragButton(mContentView.getContext());
        button.setTag(TAG_FLOATING_BUTTON);
        mContentView.addView(button, params);
        // A new dialog is built on every click; "1" is the fragment tag it is shown under.
        button.setOnClickListener(v -> {
            MonitorDialog dialog = MonitorDialog.newInstance();
            dialog.setRequestData(mData);
            dialog.show(mActivity.getSupportFragmentManager(), "1");
        });

    }
}
