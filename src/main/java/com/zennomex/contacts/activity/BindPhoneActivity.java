/*
 * Hosts the phone-binding flow in a single fragment container and picks which fragment to show
 * from an intent extra. Callers enter through one of the two static starters, which put a type
 * value and its data into the intent and launch for a result. onBindView first reads the extras,
 * then loads either the third-party check-code fragment or the bind-phone tip fragment into
 * R.id.flt_container. No presenter or view contract is created.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.contacts.R;
import com.zennomex.contacts.fragment.BindPhoneTipFragment;
import com.zennomex.contacts.fragment.BindThirdPartCheckCodeFragment;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity {

    private static final String PHONE = "PHONE";

    public static final String EXTRA_TYPE = "EXTRA_TYPE";

    public static final String TYPE_BIND_PHONE = "TYPE_BIND_PHONE";
    public static final String TYPE_THIRD_PART_CHECK_CODE = "TYPE_THIRD_PART_CHECK_CODE";

    /**
     * Defaults to the bind-phone mode, so an intent without EXTRA_TYPE still shows the tip
     * fragment.
     */
    private String type = TYPE_BIND_PHONE;

    private String phone;

    public static void startActivity(Activity activity, String phone) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra(PHONE, phone);
        intent.putExtra(EXTRA_TYPE, TYPE_BIND_PHONE);
        // Always launches with request code 2, which the calling activity has to match in its
        // result handling.
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Launches the check-code mode; this path puts no PHONE extra, so phone is null in the new
     * activity.
     */
    public static void startBindThirdPartCheckCode(Activity activity, String openId, String access_token, String provider, int requestCode) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_THIRD_PART_CHECK_CODE);
        intent.putExtra("openId", openId);
        intent.putExtra("accessToken", access_token);
        intent.putExtra("provider", provider);
        activity.startActivityForResult(intent , requestCode);
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Must run before the branch below, because the branch depends on the type and phone that
        // it fills in.
        readIntent(getIntent());
        // Only an exact match of the third-party type picks this branch; any other value,
        // including an unknown string, falls through to the tip fragment.
        if (TYPE_THIRD_PART_CHECK_CODE.equals(type)) {
            String openId = getIntent().getStringExtra("openId");
            String accessToken = getIntent().getStringExtra("accessToken");
            String provider = getIntent().getStringExtra("provider");
            // phone is null here when the activity was opened through startBindThirdPartCheckCode.
            loadRootFragment(R.id.flt_container, BindThirdPartCheckCodeFragment.newInstance(phone, openId, accessToken, provider));
        } else {
            loadRootFragment(R.id.flt_container, BindPhoneTipFragment.newInstance(phone));
        }
    }

    private void readIntent(Intent intent) {
        phone = intent.getStringExtra(PHONE);
        // Overwrites the default type only when the extra is present; an extra that is present but
        // holds null sets type to null, which then falls to the else branch.
        if (intent.hasExtra(EXTRA_TYPE)) {
            type = intent.getStringExtra(EXTRA_TYPE);
        }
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
