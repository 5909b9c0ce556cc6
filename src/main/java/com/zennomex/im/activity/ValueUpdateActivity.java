/*
 * Edits a group's name. The current name from the intent is prefilled and input is capped at 50
 * characters. The header's right text darkens only when the text is non-empty and differs from the
 * old name. Tapping it sends the name through ValueUpdateActPresenter, which reports back in
 * onUpdateName. On success that updates HandIM's cached group info and returns RESULT_OK after 200
 * ms. The done listener is removed while a request runs and restored on failure.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.presenter.ValueUpdateActPresenter;

public class ValueUpdateActivity extends BaseActivity<ValueUpdateActPresenter,IValueUpdateActivity> implements IValueUpdateActivity{

    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_GROUP_NAME = "extra_group_name";

    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.edt_update_value)
    EditText edtValue;
    @BindView(R2.id.iv_clear)
    ImageView ivClear;
    @BindView(R2.id.tv_key)
    TextView tvKey;

    private String mGroupId;
    private String mGroupName;
    /**
     * The name sent in the last request, kept so onUpdateName can write it into the cached group
     * info.
     */
    private String newTitle;

    public static void startActivityForResult(Activity activity, String groupId, String groupName, int requestCode) {
        Intent intent = new Intent(activity, ValueUpdateActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_value_update;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent();
        startAnimator();
        init();
    }

    private void init() {
        headerBar.setTvRightClickListener(this::onDoneClickListener);
        // Starts grey because the prefilled text equals the current name.
        headerBar.getTvRightText().setTextColor(Utils.getColor(R.color.light_gray));
        edtValue.setText(mGroupName);
        // Skipped for names over 50 characters, which onTextChanged cuts to 50, placing the cursor
        // itself.
        if (mGroupName.length() <= 50) edtValue.setSelection(mGroupName.length());
    }
    @OnTextChanged(value = R2.id.edt_update_value,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable s) {
        // Example: pasting up to 53 characters resets the text to its first 50. That setText fires
        // this callback again with exactly 50, which truncates nothing further.
        if (s != null && s.toString().length() > 50) {
            edtValue.setText(s.toString().substring(0, 50));
            edtValue.setSelection(50);
        }
        // The done text looks active only for a non-empty name that differs from the original;
        // onDoneClickListener enforces the same rule.
        if (s != null && s.toString().length() > 0 && !s.toString().equals(mGroupName))
            headerBar.getTvRightText().setTextColor(Utils.getColor(R.color.dark_gray_4d));
        else headerBar.getTvRightText().setTextColor(Utils.getColor(R.color.light_gray));
    }
    @SuppressWarnings("unused")
    void onDoneClickListener(View view) {
        newTitle = edtValue.getText().toString();
        // Empty or unchanged names are ignored without feedback.
        if (StringUtils.isEmpty(newTitle) || newTitle.equals(mGroupName))return;
        // Removing the listener blocks repeat taps until onUpdateName restores it on failure.
        headerBar.setTvRightClickListener(null);
        showLoading();
        getPresenter().updateGroupInfo(newTitle,mGroupId);
    }

    private void readIntent() {
        mGroupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        mGroupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
    }
    private void startAnimator() {
        // Moves the label to its resting position at full opacity over 500 ms, starting from
        // whatever offset and alpha it has.
        tvKey.animate()
                .translationY(0)
                .alpha(1)
                .setDuration(500)
                .start();
    }

    @Override
    public void onUpdateName(boolean isSuccess, String errorMsg) {
        dismissLoading();
        if (isSuccess) {
            IMGroupInfo imGroupInfo = HandIM.getInstance().getGroupInfo(mGroupId);
            // The cached group is updated only if HandIM already holds it.
            if (imGroupInfo != null) {
                imGroupInfo.setName(newTitle);
                HandIM.getInstance().updateGroupInfo(imGroupInfo);
            }
            // The Handler is bound to the current thread's looper, and the result and finish run
            // there 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ValueUpdateActivity.this.setResult(RESULT_OK);
                    ValueUpdateActivity.this.finish();
                }
            },200);
        } else {
            // The error is shown and the done listener returns, so the user can try again.
            Toast(errorMsg);
            headerBar.setTvRightClickListener(this::onDoneClickListener);
        }
    }

    @Override
    protected ValueUpdateActPresenter createPresenter() {
        return new ValueUpdateActPresenter();
    }

    @Override
    protected IValueUpdateActivity createView() {
        return this;
    }
}
