/*
 * Hosts the second verification step. It reads an access token and phone from its launching intent
 * and shows CheckPhoneFragment when a phone is present, or BindPhoneFragment otherwise. It has no
 * presenter or view contract of its own. A fragment reports success through onDoubleCheckSuccess,
 * which returns RESULT_OK to the fragment that started it.
 */
package com.zennomex.loginbaselibrary.fragment.doublecheck;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.loginbaselibrary.R;

public class DoubleCheckActivity extends BaseActivity {

    private static final String EXTRA_ACCESS_TOKEN = "access_token";
    private static final String EXTRA_PHONE = "phone";

    private String mAccessToken;
    private String mPhone;

    /**
     * The caller gets the outcome in its onActivityResult under the given requestCode.
     */
    public static void startActivityForResult(Fragment fragment, String access_Token, String phone, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), DoubleCheckActivity.class);
        intent.putExtra(EXTRA_ACCESS_TOKEN, access_Token);
        intent.putExtra(EXTRA_PHONE, phone);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        mAccessToken = intent.getStringExtra(EXTRA_ACCESS_TOKEN);
        mPhone = intent.getStringExtra(EXTRA_PHONE);
    }

    private void init() {
        // A null or empty phone leads to the bind-phone screen instead of the check.
        if (!StringUtils.isEmpty(mPhone)) {
            loadRootFragment(R.id.flt_container, CheckPhoneFragment.newInstance(mPhone, mAccessToken));
        } else {
            loadRootFragment(R.id.flt_container, BindPhoneFragment.newInstance(mAccessToken));
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.base_activity_double_check;

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    public void onDoubleCheckSuccess() {
        Intent data = new Intent();
        // The result carries an empty intent; only RESULT_OK signals that the check passed.
        setResult(RESULT_OK, data);
        finish();
    }
}
