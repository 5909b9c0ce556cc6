/*
 * Hosts one settings fragment chosen from the launch intent and keeps the UserInfo passed in by
 * the caller. Results that come back with request code 2 carry a key and a new value, and these
 * are written into that UserInfo. On back press the edited object is returned as this activity's
 * result, so the launching fragment can pick it up.
 */
package com.zennomex.contacts.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.contacts.R;
import com.zennomex.contacts.fragment.LangSettingFragment;
import com.zennomex.contacts.fragment.SafeSettingFragment;
import com.zennomex.contacts.fragment.SettingFragment;
import com.umeng.socialize.UMShareAPI;

public class SettingActivity extends BaseActivity {
    /**
     * Intent extra keys. EXTRA_USER_INFO is used both to read the incoming UserInfo and to return
     * the edited one.
     */
    private static final String EXTRA_USER_INFO = "userInfo";
    private static final String EXTRA_PAGE_NAME = "pageName";
    private static final String PAGE_NAME_SAFE = "safe";
    private static final String PAGE_NAME_LANGUAGE = "language";

    private UserInfo userInfo;
    /**
     * Set once any edit result arrives, and decides whether back press reports RESULT_OK with the
     * updated user info.
     */
    private boolean userInfoChangeFlag = false;

    /**
     * Starts this activity for a result with request code 2, the same code that onActivityResult
     * here treats as an edit result.
     */
    public static void startActivity(Fragment context, UserInfo info) {
        Intent intent = new Intent(context.getContext(), SettingActivity.class);
        if (info != null) {
            intent.putExtra(EXTRA_USER_INFO, info);
        }
        context.startActivityForResult(intent, 2);
    }

    /**
     * Opens a page by name without expecting a result. An unknown or null name falls back to the
     * main settings fragment.
     */
    public static void startActivity(Fragment context, String pageName) {
        Intent intent = new Intent(context.getContext(), SettingActivity.class);
        if (pageName != null) {
            intent.putExtra(EXTRA_PAGE_NAME, pageName);
        }
        context.startActivity(intent);
    }

    /**
     * Returns an empty string rather than null when there is no user info or no phone.
     */
    public String getPhone() {
        if (userInfo != null && userInfo.getPhone() != null)
            return userInfo.getPhone();
        else
            return "";
    }


    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_setting;
    }

    @Override
    protected void onBindView(Bundle extra) {
        // Reads the user info first. The page name then picks one of three root fragments, so for
        // example "safe" loads SafeSettingFragment.
        readIntent(getIntent());
        String pageName = getIntent().getStringExtra(EXTRA_PAGE_NAME);
        if (PAGE_NAME_SAFE.equals(pageName)) {
            loadRootFragment(R.id.flt_container, SafeSettingFragment.newInstance());
        } else if (PAGE_NAME_LANGUAGE.equals(pageName)) {
            loadRootFragment(R.id.flt_container, LangSettingFragment.newInstance());
        } else {
            loadRootFragment(R.id.flt_container, SettingFragment.newInstance());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share SDK before the edit handling below, so its callbacks
        // still arrive whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            updateKeyValue(data.getStringExtra("key"), data.getStringExtra("newValue"));
            userInfoChangeFlag = true;
        }
    }

    @Override
    public void onBackPressedSupport() {
        if (userInfoChangeFlag) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_USER_INFO, userInfo);
            setResult(RESULT_OK, intent);
        }
        // The result is set before calling the superclass, so it is attached when the activity
        // finishes.
        super.onBackPressedSupport();
    }

    private void updateKeyValue(String key, String newValue) {
        userInfo.setKeyValue(key, newValue);
    }

    private void readIntent(Intent intent) {
        userInfo = intent.getParcelableExtra(EXTRA_USER_INFO);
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
