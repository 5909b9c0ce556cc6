/*
 * Confirms or cancels a login started by scanning a QR code, identified by the code id passed in
 * the intent. On open it reports the scan to the presenter, and the two buttons ask the presenter
 * to log in or to cancel. Each request shows loading, and the matching result callback hides it. A
 * successful login or cancel closes the screen. Every failure, like a missing id, shows a dialog
 * whose OK button closes it.
 */
package com.zennomex.messages.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog2;
import com.zennomex.messages.R;
import com.zennomex.messages.R2;
import com.zennomex.messages.presenter.ScanToLoginPresenter;

public class ScanToLoginActivity extends BaseActivity<ScanToLoginPresenter, IScanToLoginActivity> implements IScanToLoginActivity {
    private String qrCodeId;
    /**
     * Intent extra key shared by startActivity and onBindView.
     */
    private static final String CODE_ID = "CODE_ID";

    public static void startActivity(Activity activity, String codeId) {
        Intent intent = new Intent(activity, ScanToLoginActivity.class);
        intent.putExtra(CODE_ID, codeId);
        activity.startActivity(intent);
    }

    @BindView(R2.id.tv_login_confirm)
    TextView tvLoginConfirm;

    @Override
    protected Object setLayout() {
        return R.layout.msg_activity_scan_to_login;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        String title = Utils.getString(R.string.msg_login_confirm);
        tvLoginConfirm.setText(title);

        qrCodeId = getIntent().getStringExtra(CODE_ID);
        // With no id, nothing is sent to the presenter; the error dialog's OK finishes the
        // activity.
        if (StringUtils.isEmpty(qrCodeId)) {
            showTipDialog(Utils.getString(R.string.base_scan_error_result));
        } else {
            showLoading();
            getPresenter().startToScan(qrCodeId, "scan");
        }
    }

    @Override
    protected ScanToLoginPresenter createPresenter() {
        return new ScanToLoginPresenter();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @OnClick(R2.id.btn_msg_scan_login)
    public void doLogin() {
        // A missing id makes both buttons do nothing, so the presenter is never called with an
        // empty id.
        if (StringUtils.isEmpty(qrCodeId)) {
            return;
        }
        showLoading();
        getPresenter().scanToLogin(qrCodeId, "login");
    }

    @OnClick(R2.id.btn_msg_scan_cancel)
    public void cancel() {
        if (StringUtils.isEmpty(qrCodeId)) {
            return;
        }
        showLoading();
        getPresenter().scanToCancel(qrCodeId, "cancel");
    }

    @Override
    public void scanToLoginResult(boolean isSuccess, String msg) {
        dismissLoading();
        if (isSuccess) {
            finish();
        } else {
            showTipDialog(msg);
        }
    }

    @Override
    public void scanToCancelResult(boolean isSuccess, String msg) {
        dismissLoading();
        if (isSuccess) {
            finish();
        } else {
            showTipDialog(msg);
        }
    }

    @Override
    public void onStartScanResult(boolean isSuccess, String msg) {
        dismissLoading();
        if (!isSuccess) {
            showTipDialog(msg);
        }
    }

    /**
     * The dialog cannot be cancelled, so its OK button, which finishes the activity, is the way
     * out.
     */
    private void showTipDialog(String msg) {
        new TipDialog2.Builder()
                .setTitle(Utils.getString(R.string.base_tip))
                .setContent(msg)
                .setCancelAble(false)
                .setOkText(Utils.getString(R.string.base_ok))
                .setPositiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .build(this)
                .show();
    }

    @Override
    protected IScanToLoginActivity createView() {
        return this;
    }
}
