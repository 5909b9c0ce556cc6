/*
 * Shows a contact found by search from a ContactOtherSearch passed in the launching Intent: a
 * blurred avatar background, the avatar, the name twice and the company. From here the user can go
 * on to send a contact request. onBindView reads the Intent before init because init reads the
 * parsed contact. Tapping add compares the contact's user id with the id stored under sp_userid. A
 * match shows a tip that closes the screen. Otherwise the request screen opens with the same
 * contact and origin value.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.ContactOtherSearch;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;

public class NewContactDetailActivity extends BaseActivity {
    public static final String EXTRA_CONTACT_OTHER_SEARCH = "extra_contact_other_search";
    private static final String EXTRA_FROM = "extra_from";
    @BindView(R2.id.iv_avatar_bg)
    ImageView ivAvatarBg;
    @BindView(R2.id.iv_head)
    ImageView ivHead;
    @BindView(R2.id.tv_company)
    TextView tvCompany;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_name_2)
    TextView tvName2;

    /**
     * Set only from the Intent extra. init and onAddClick dereference it, so the screen expects
     * the extra to be present.
     */
    ContactOtherSearch mContactOtherSearch;
    private String mUserId;
    /**
     * Origin value passed unchanged to the request screen. It is 1 when the extra is absent.
     */
    private int mFrom;

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_search_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
    }

    /**
     * The extras written here are the ones readIntent reads back under the same keys.
     */
    public static void startActivity(Activity activity, ContactOtherSearch contactOtherSearch, int from) {
        Intent intent = new Intent(activity, NewContactDetailActivity.class);
        intent.putExtra(EXTRA_CONTACT_OTHER_SEARCH, contactOtherSearch);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivity(intent);
    }

    private void readIntent(Intent intent) {
        mContactOtherSearch = intent.getParcelableExtra(EXTRA_CONTACT_OTHER_SEARCH);
        mFrom = intent.getIntExtra(EXTRA_FROM, 1);
    }

    private void init() {
        ImageLoadUtils.loadImageBlur(ivAvatarBg, mContactOtherSearch.getImageUrl(), R.drawable.base_default_icon);
        ImageLoadUtils.loadImage(ivHead, mContactOtherSearch.getImageUrl(), R.drawable.base_default_icon);
        tvName.setText(mContactOtherSearch.getUserName());
        tvName2.setText(mContactOtherSearch.getUserName());
        tvCompany.setText(mContactOtherSearch.getTenantName());
        // Read once at start-up. The stored-string default keeps it non-null, which onAddClick
        // relies on when it calls equals.
        mUserId = SPConfig.getString("sp_userid", "");
    }

    @OnClick(R2.id.iv_back)
    void onBackClick(View view) {
        onBackPressedSupport();
    }

    @OnClick(R2.id.rlt_add)
    void onAddClick(View view) {
        if (mUserId.equals(mContactOtherSearch.getUserId())) { // 如果是自己则进行特殊提示
            showNoSelfTip();
        } else {
            NewContactRequestActivity.startActivity(this, mContactOtherSearch, mFrom);
        }
    }

    private void showNoSelfTip() {
        new TipDialog.Builder()
                .setContent(Utils.getString(R.string.base_can_not_add_self))
                .setOkText(Utils.getString(R.string.base_ok))
                .setContentCenter()
                .setOnOkClickListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .build(this).show();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null for both presenter and view contract. The screen only displays Intent data
        // and starts other screens.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
