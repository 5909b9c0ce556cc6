/*
 * Lists the user's devices and lets the user rename one or log out the selected ones, all through
 * DeviceManageActPresenter. Requests are made in init, onDoneClick and onDeviceLogout. Results
 * come back on onDeviceList, updateDeviceName and onOperationDevice, and each of these hides the
 * loading indicator when its request ends. mData is the same list the adapter shows, so changes to
 * it are followed by a diff or item notification. Renaming uses an overlay panel whose target item
 * is kept in mCurrentUpdateInfo and mCurrentPosition between the edit click and the presenter's
 * reply.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.DeviceManageInfo;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.contacts.R;
import com.zennomex.contacts.adapter.DeviceManagerAdapter;
import com.zennomex.contacts.presenter.DeviceManageActPresenter;

import java.util.ArrayList;

public class DeviceManageActivity extends
        BaseActivity<DeviceManageActPresenter,
                IDeviceManageAct>
        implements IDeviceManageAct {

    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.header_bar)
    HeaderBar headerBar;
    @BindView(R.id.rlt_operator)
    RelativeLayout rltOperator;
    @BindView(R.id.rlt_edit)
    RelativeLayout rltEdit;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.edt_content)
    EditText edtContent;
    @BindView(R.id.v_layer)
    View vLayer;

    private DeviceManagerAdapter mDeviceManagerAdapter;
    /**
     * Shared with DeviceManagerAdapter; it is replaced only in onDeviceList, where the change is
     * diffed for the adapter.
     */
    private ArrayList<DeviceManageInfo> mData = new ArrayList<>();

    /**
     * start the activity
     *
     * @param activity activity
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DeviceManageActivity.class));
    }

    @Override
    protected void initImmersionBar() {
        // Dark status bar text unless the system is in dark mode, with the bar library's keyboard
        // handling turned on for the rename field's soft input.
        ImmersionBar.with(this)
                .statusBarDarkFont(!Utils.isDarkModeStatus(this))
                .keyboardEnable(true)
                .init();
    }


    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_device_manage;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        // Item clicks open the rename panel; delete clicks start a logout of the adapter's
        // selection.
        mDeviceManagerAdapter = new DeviceManagerAdapter(this, mData);
        mDeviceManagerAdapter.setOnItemClickListener(this::onEditClick);
        mDeviceManagerAdapter.setOnDeleteClickListener(this::onDeleteClick);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(mDeviceManagerAdapter);
        // Loading stays visible until onDeviceList answers.
        showLoading();
        getPresenter().getDevices();
    }


    private void onDeleteClick(int position) {
        // The position is ignored: whatever the adapter has selected is logged out, not only the
        // tapped row.
        onDeviceLogout();
    }

    /**
     * Closes the panel, hides the keyboard and removes the dimming layer; the cancel, layer and
     * back-press paths all come through here.
     */
    private void dismissContentEdit() {
        rltEdit.setVisibility(View.GONE);
        hideSoftInput(edtContent);
        vLayer.setVisibility(View.GONE);
    }

    @OnClick(R.id.v_layer)
    void onLayerClick(View view) {
        dismissContentEdit();
    }

    @OnClick(R.id.tv_cancel)
    void onCancelClick(View view) {
        dismissContentEdit();
    }

    @OnClick(R.id.tv_done)
    void onDoneClick(View view) {
        String newDeviceName = edtContent.getText().toString();

        // An empty name leaves the panel open with a tip, so the user can correct it.
        if (StringUtils.isEmpty(newDeviceName)) {
            Toast(Utils.getString(R.string.base_empty_content_tip));
        } else {
            dismissContentEdit();
            // Only set by onEditClick, so nothing is sent if no row was ever opened.
            if (mCurrentUpdateInfo != null) {
                showLoading();
                getPresenter().updateDeviceName(mCurrentUpdateInfo.getDeviceUserId(), newDeviceName);
            }
        }
    }

    /**
     * logout the devices
     */
    void onDeviceLogout() {
        ArrayList<String> deviceUserIdArrayList = mDeviceManagerAdapter.getSelectedList();
        // An empty selection only shows a tip and sends no request.
        if (deviceUserIdArrayList.size() == 0) {
            Toast(Utils.getString(R.string.base_no_device_selected));
        } else {
            showLoading();
            getPresenter().operationDevices(deviceUserIdArrayList, "logout");
        }
    }


    @Override
    public void onOperationDevice(boolean isSuccess, String operationType, String message) {
        // The selection is cleared whether the operation worked or not.
        mDeviceManagerAdapter.getSelectedList().clear();
        if (isSuccess) {
            // Loading stays up through the reload and is dismissed in onDeviceList.
            getPresenter().getDevices();
        } else {
            dismissLoading();
            Toast(message);
        }
    }

    @Override
    public void updateDeviceName(boolean isSuccess, String newDeviceName, String message) {
        dismissLoading();
        if (isSuccess) {
            // The stored item is changed in place and only its row is redrawn, with no reload from
            // the presenter.
            mCurrentUpdateInfo.setDeviceName(newDeviceName);
            mDeviceManagerAdapter.notifyItemChanged(mCurrentPosition);
        } else {
            Toast(message);
        }
    }

    private DeviceManageInfo mCurrentUpdateInfo;
    private int mCurrentPosition;

    private void onEditClick(int position) {
        // Kept together so updateDeviceName can patch the right item and notify the right row.
        mCurrentPosition = position;
        mCurrentUpdateInfo = mData.get(position);
        edtContent.setText("" + mCurrentUpdateInfo.getDeviceName());
        // Puts the cursor after the last character of the current name.
        edtContent.setSelection(("" + mCurrentUpdateInfo.getDeviceName()).length());
        vLayer.setVisibility(View.VISIBLE);
        rltEdit.setVisibility(View.VISIBLE);
        showSoftInput(edtContent);
    }

    @Override
    public void onDeviceList(boolean isSuccess, ArrayList<DeviceManageInfo> list, String errMsg) {
        dismissLoading();
        if (isSuccess) {
            // A snapshot is taken first because mData is the adapter's own list; the diff needs
            // the old and new contents side by side.
            ArrayList<DeviceManageInfo> oldList = new ArrayList<>(mData);
            mData.clear();
            mData.addAll(list);
            DeviceManagerAdapter.AdapterDiffCallback diffCallback =
                    new DeviceManagerAdapter.AdapterDiffCallback(oldList, mData);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
            // Dispatching the diff animates only the rows that changed. A failed load leaves the
            // list as it was.
            diffResult.dispatchUpdatesTo(mDeviceManagerAdapter);
        }
    }

    @Override
    protected DeviceManageActPresenter createPresenter() {
        return new DeviceManageActPresenter();
    }

    @Override
    public void onBackPressedSupport() {
        // Back first closes an open rename panel and leaves the screen only on a later press.
        if (rltEdit.getVisibility() == View.VISIBLE) {
            dismissContentEdit();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected IDeviceManageAct createView() {
        return this;
    }

}
