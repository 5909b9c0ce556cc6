/*
 * Shows the user agreement, the privacy policy or both, chosen by the int type extra.
 * startActivity serves plain contexts, and startActivityForResult routes the result back to a
 * Fragment. Only type 0 shows the bottom bar. There, onAgreeClick finishes with RESULT_OK only
 * once the checkbox is ticked, while onDisAgreeClick always finishes with RESULT_CANCELED.
 */
package com.zennomex.baselibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;

/**
 * 用户协议与隐私政策页面
 * type 0：同意协议（注册后登录前），同意返回RESULT_OK；1、3：隐私政策；2：用户协议
 */
public class ProtocolActivity extends BaseActivity {

    /**
     * Intent extra key. A missing extra reads as 0, the agreement mode.
     */
    private static final String TYPE = "type";

    LinearLayout lytBottom;
    CheckBox cbkProtocol;
    TextView tvAgree;

    private int type;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra(TYPE, type);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an Application or Service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Fragment fragment, int type, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ProtocolActivity.class);
        intent.putExtra(TYPE, type);
        // Starting through the fragment delivers onActivityResult to that fragment with
        // requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_protocol;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra(TYPE, 0);
        HeaderBar headerBar = findViewById(R.id.header_bar);
        TextView tvContent = findViewById(R.id.tv_protocol_content);
        // Any type other than 1, 2 or 3, including 0 and unknown values, falls through to the
        // combined text.
        if (type == 2) {
            headerBar.setTitle(R.string.base_user_protocol);
            tvContent.setText(R.string.base_user_protocol_content);
        } else if (type == 1 || type == 3) {
            headerBar.setTitle(R.string.base_privacy_policy);
            tvContent.setText(R.string.base_privacy_policy_content);
        } else {
            headerBar.setTitle(R.string.base_protocol_title);
            tvContent.setText(Utils.getString(R.string.base_user_protocol_content) + "\n\n"
                    + Utils.getString(R.string.base_privacy_policy_content));
        }
        // 仅在需要同意时显示底部的勾选与按钮
        lytBottom.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }

    void onAgreeClick(View view) {
        // An unticked box leaves the page open and only shows a toast; no result is set.
        if (!cbkProtocol.isChecked()) {
            Toast.makeText(this, R.string.base_protocol_check_first, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    void onDisAgreeClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
