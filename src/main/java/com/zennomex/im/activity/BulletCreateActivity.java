/*
 * Lets the user write the text of a Bullet for one group, optionally prefilled, and returns the
 * created Bullet to the screen that opened it. startActivity puts the group id and any non-empty
 * text into the Intent, and onBindView reads them back and prefills the editor. The header's right
 * text button runs onReleaseClick, which shows a loading state and asks the presenter to create
 * the Bullet. The presenter answers through onBulletCreate, which fills in local display fields
 * and, 200 ms later, finishes with RESULT_OK and the Bullet under Intent.EXTRA_RETURN_RESULT.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.presenter.BulletCreateActPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BulletCreateActivity extends BaseActivity<BulletCreateActPresenter, IBulletCreateActivity> implements IBulletCreateActivity {

    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_CONTENT = "extra_content";

    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.edt_bullet)
    EditText edtBullet;
    @BindView(R2.id.tv_num)
    TextView tvNum;
    /**
     * Text taken from the Intent, used only to prefill the editor; it stays null when the caller
     * passed none.
     */
    private String content;

    private String mGroupId;

    public static void startActivity(Activity context, String groupId, int requestCode) {
        startActivity(context, groupId, null, requestCode);
    }

    public static void startActivity(Activity context, String groupId, String content, int requestCode) {
        Intent intent = new Intent(context, BulletCreateActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        // Empty text is not put in the Intent, so readIntent gets null and init skips prefilling.
        if (!StringUtils.isEmpty(content)) {
            intent.putExtra(EXTRA_CONTENT, content);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_bullet_create;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());

        init();
    }

    private void init() {
        headerBar.setTvRightClickListener(this::onReleaseClick);

        if (content != null) {
            edtBullet.setText(content);
            // Puts the cursor after the prefilled text so typing continues at its end.
            edtBullet.setSelection(content.length());
        }
    }

    void onReleaseClick(View view) {
        String content = edtBullet.getText().toString();
        // Text that StringUtils treats as empty is ignored without any message, and no loading
        // state is shown.
        if (!StringUtils.isEmpty(content)) {
            showLoading();
            getPresenter().createBullet(mGroupId, content);
        }
    }

    /**
     * Limits the text to 500 characters: pasting 520 characters keeps the first 500 and writes
     * them back. That setText fires this callback again, which then sees 500 characters and only
     * sets the counter to "500/500".
     */
    @OnTextChanged(value = R2.id.edt_bullet, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable editable) {
        String content = editable.toString();
        if (content.length() > 500) {
            content = content.substring(0, 500);
            edtBullet.setText(content);
            edtBullet.setSelection(content.length());
        }
        tvNum.setText(content.length() + "/500");
    }

    private void readIntent(Intent intent) {
        mGroupId = intent.getStringExtra(EXTRA_GROUP_ID);
        content = intent.getStringExtra(EXTRA_CONTENT);
    }

    @Override
    protected BulletCreateActPresenter createPresenter() {
        return new BulletCreateActPresenter();
    }

    @Override
    protected IBulletCreateActivity createView() {
        return this;
    }

    @Override
    public void onBulletCreate(boolean isSuccess, Bullet bullet, String msg) {
        dismissLoading();
        if (!isSuccess) {
            Toast(msg);
        } else {
            UserInfo userInfo = (UserInfo) Hippius.getConfig("user_info");
            bullet.setCreationDate(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(new Date()));
            if (userInfo != null) {
                bullet.setRealName(userInfo.getNickName());
                bullet.setImageUrl(userInfo.getImageUrl());
                ArrayList<Bullet.User> list = new ArrayList<>();
                Bullet.User user = new Bullet.User();
                user.id = userInfo.getUserId();
                list.add(user);
                bullet.setReadUsers(list);
            }

            // The result is set only inside this delayed task, so the caller sees RESULT_OK only
            // after a successful create.
            new Handler().postDelayed(() -> {
                Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, bullet);
                setResult(RESULT_OK, intent);
                finish();
            }, 200);
        }
    }
}
