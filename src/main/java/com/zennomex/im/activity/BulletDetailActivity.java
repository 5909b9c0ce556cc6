/*
 * Shows one Bullet and, for its creator, offers delete and re-edit, reporting the outcome to the
 * screen that opened it. The Intent carries the creator flag, the Parcelable Bullet, the group id
 * and whether the Bullet was already read. init fills the views from the Bullet and, when it is
 * not yet read, asks the presenter to mark it read. Delete goes through a confirm dialog to the
 * presenter, which answers in onBulletDelete with result code 1 and the Bullet id. Re-edit opens
 * BulletCreateActivity with request code 1 and returns its result with code 2.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.model.Bullet;
import com.zennomex.im.presenter.BulletDetailActPresenter;

public class BulletDetailActivity extends BaseActivity<BulletDetailActPresenter, IBulletDetailAct> implements IBulletDetailAct {

    private static final String EXTRA_IS_CREATOR = "extra_is_creator";
    private static final String EXTRA_BULLET = "extra_bullet";
    private static final String EXTRA_GROUP_ID = "extra_group_id";
    private static final String EXTRA_IS_READ = "extra_is_read";

    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.iv_head)
    ImageView ivHead;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.tv_read_num)
    TextView tvReadNum;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.rlt_re_edit)
    RelativeLayout rltReEdit;

    private boolean isCreator;
    private Bullet bullet;
    private String groupId;
    /**
     * Defaults to false when the extra is missing, which makes init send a mark-read request.
     */
    private boolean isRead;

    public static void startActivity(Activity context, String groupId, boolean isCreator, Bullet bullet, boolean isRead, int requestCode) {
        Intent intent = new Intent(context, BulletDetailActivity.class);
        intent.putExtra(EXTRA_IS_CREATOR, isCreator);
        intent.putExtra(EXTRA_BULLET, bullet);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_IS_READ, isRead);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_bullet_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());

        init();
    }

    private void readIntent(Intent intent) {
        this.isCreator = intent.getBooleanExtra(EXTRA_IS_CREATOR, false);
        // The Bullet is required: init and every click handler read it with no null check.
        this.bullet = intent.getParcelableExtra(EXTRA_BULLET);
        groupId = intent.getStringExtra(EXTRA_GROUP_ID);
        isRead = intent.getBooleanExtra(EXTRA_IS_READ, false);
    }

    private void init() {
        // Only the creator gets the delete icon, the read count and the re-edit row. For other
        // users the count and row are GONE, so their click handlers cannot fire.
        if (isCreator) {
            headerBar.setIvRightIcon(R.drawable.base_delete_dark);
            headerBar.setIvRightClickListener(this::onDeleteClick);
        }

        tvReadNum.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        rltReEdit.setVisibility(isCreator ? View.VISIBLE : View.GONE);

        ImageLoadUtils.loadImage(ivHead, bullet.getImageUrl(), "public", R.drawable.base_default_icon);
        tvName.setText(bullet.getRealName());
        // The count is the size of the Bullet's read-users list, so that list must not be null
        // even when the count is hidden.
        tvReadNum.setText(String.format(Utils.getString(R.string.him_num_has_read), bullet.getReadUsers().size()));
        tvContent.setText(bullet.getContent());
        tvTime.setText(bullet.getCreationDate());

        // BulletListActivity passes isRead as the opposite of its own setRead result, so this
        // server call is made only when the list did not mark the Bullet read.
        if (!isRead) {
            getPresenter().setBulletRead(groupId, bullet.getId());
        }
    }

    private void onDeleteClick(View view) {
        showTipDialog();
    }

    /**
     * Cancel only closes the dialog. OK closes it, shows loading and starts the delete, which ends
     * in onBulletDelete, where loading is dismissed on both outcomes.
     */
    private void showTipDialog() {
        new TipDialog.Builder()
                .setContent(Utils.getString(R.string.base_delete_bullet_tip))
                .setOkText(Utils.getString(R.string.base_ok))
                .setOkTextColor(Utils.getColor(R.color.global_system_color))
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        showLoading();
                        getPresenter().deleteBullet(groupId, bullet.getId());
                    }
                })
                .build(this)
                .show();
    }

    @OnClick(R2.id.rlt_re_edit)
    void onReEditClick(View view) {
        // Request code 1 is the code onActivityResult checks. The editor opens prefilled with the
        // current content.
        BulletCreateActivity.startActivity(this, groupId, bullet.getContent(), 1);
    }

    @OnClick(R2.id.tv_read_num)
    void onReadNumClick(View view) {
        // Opens the read list for this Bullet; no result is expected back.
        BulletReadListActivity.startActivity(this, groupId, bullet.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit is forwarded. Its data, holding the new Bullet, is passed on
        // unchanged with result code 2, which BulletListActivity treats as a Bullet to insert at
        // the top.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(2, data);
            finish();
        }
    }

    @Override
    protected BulletDetailActPresenter createPresenter() {
        return new BulletDetailActPresenter();
    }

    @Override
    protected IBulletDetailAct createView() {
        return this;
    }

    @Override
    public void onBulletDelete(boolean isSuccess, String msg) {
        dismissLoading();
        if (!isSuccess) {
            Toast(msg);
        } else {
            // Result code 1 with the Bullet id tells BulletListActivity to remove that item by id.
            // The delay is posted on tvContent, so it runs on the UI thread.
            tvContent.postDelayed(() -> {
                Intent intent = new Intent();
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, bullet.getId());
                setResult(1, intent);
                finish();
            }, 200);
        }
    }
}
