/*
 * Shows one incoming contact request, received as a parcelable extra, and lets the user accept or
 * decline it. Both choices go through the presenter's inviteManage with a boolean for agree. The
 * replies come back through onAgreeResult and onDenyResult, which set a RESULT_OK result holding
 * an action string and the request's id before finishing; NewContactActivity reads this result
 * under request code 8. The accept and decline buttons are hidden unless the request is still in
 * INVITE status.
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
import com.zennomex.baselibrary.bean.NewContactInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TextAreaDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.presenter.NewContactApplyInfoActPresenter;

public class NewContactApplyInfoActivity extends BaseActivity<NewContactApplyInfoActPresenter, INewContactApplyInfoActivity> implements INewContactApplyInfoActivity {

    public static final String EXTRA_NEW_CONTACT_INFO = "extra_new_contact_info";

    /**
     * These values go under Intent.EXTRA_RETURN_RESULT, and the caller compares against them to
     * choose APPROVE or REJECT.
     */
    public static final String RETURN_EXTRA_AGREE = "agree";
    public static final String RETURN_EXTRA_DENY = "deny";
    public static final String RETURN_EXTRA_RELATED_ID = "related_id";

    @BindView(R2.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_company)
    TextView tvCompany;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.tv_source_content)
    TextView tvSourceContent;
    @BindView(R2.id.tv_agree_add)
    TextView tvAgreeAdd;
    @BindView(R2.id.tv_deny_add)
    TextView tvDenyAdd;

    private NewContactInfo mNewContactInfo;

    /**
     * The caller chooses the request code, and the result built in the reply callbacks comes back
     * under it.
     */
    public static void startActivity(Activity activity, NewContactInfo data, int requestCode) {
        Intent intent = new Intent(activity, NewContactApplyInfoActivity.class);
        intent.putExtra(EXTRA_NEW_CONTACT_INFO, data);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_new_apply_info;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run before init, because init dereferences mNewContactInfo.
        readIntent(getIntent());
        init();
    }

    @Override
    protected NewContactApplyInfoActPresenter createPresenter() {
        return new NewContactApplyInfoActPresenter();
    }

    @Override
    protected INewContactApplyInfoActivity createView() {
        return this;
    }

    private void readIntent(Intent intent) {
        mNewContactInfo = intent.getParcelableExtra(EXTRA_NEW_CONTACT_INFO);
    }

    private void init() {
        tvName.setText(mNewContactInfo.getUserName());
        tvCompany.setText(mNewContactInfo.getTenantName());
        ImageLoadUtils.loadImage(ivAvatar, mNewContactInfo.getImageUrl(), R.drawable.base_default_icon);
        // The invite method code is turned into display text through NewContactInfo's static map.
        tvSourceContent.setText(NewContactInfo.inviteMethodMap.get(mNewContactInfo.getInviteMethod()));
        tvContent.setText(mNewContactInfo.getInviteMessage());
        // Only a request still in INVITE status can be accepted or declined. For any other status
        // both buttons disappear.
        if (!NewContactInfo.STATUS.INVITE.equals(mNewContactInfo.getStatus())) {
            tvAgreeAdd.setVisibility(View.GONE);
            tvDenyAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAgreeResult(boolean success, String msg) {
        dismissLoading();
        // On success the edit screen opens, the "agree" result is set and this screen finishes. On
        // failure the screen stays open. The message is toasted in both cases.
        if (success) {
            NewContactEditInfoActivity.startActivity(this, mNewContactInfo);
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, RETURN_EXTRA_AGREE);
            intent.putExtra(RETURN_EXTRA_RELATED_ID, mNewContactInfo.getId());
            setResult(RESULT_OK, intent);
            finish();
        }
        Toast(msg);
    }

    @Override
    public void onDenyResult(boolean success, String msg) {
        // Unlike agree, the "deny" result is set and the screen finishes regardless of success,
        // and then the message is toasted.
        dismissLoading();
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, RETURN_EXTRA_DENY);
        intent.putExtra(RETURN_EXTRA_RELATED_ID, mNewContactInfo.getId());
        setResult(RESULT_OK, intent);
        finish();
        Toast(msg);
    }

    @OnClick(R2.id.tv_deny_add)
    void onDenyAdd(View view) {
        showDenyInputDialog();
    }

    private void showDenyInputDialog() {
        // The first button only closes the dialog. The second sends the typed text as the remark,
        // with agree set to false.
        TextAreaDialog.newInstance(this, Utils.getString(R.string.base_remark_replay), (dialog, which) -> {
            dialog.dismiss();
        }, (dialog, which) -> {
            dialog.dismiss();
            showLoading();
            getPresenter().inviteManage(mNewContactInfo, ((TextAreaDialog) dialog).getContent(), false);
        }).show();
    }

    @OnClick(R2.id.tv_agree_add)
    void onAgreeAdd(View view) {
        showLoading();
        // A null remark and true mean "agree". onAgreeResult handles the reply.
        getPresenter().inviteManage(mNewContactInfo, null, true);
    }
}
