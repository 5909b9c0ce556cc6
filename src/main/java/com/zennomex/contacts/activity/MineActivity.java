/*
 * Profile editing screen. onBindView reads the user and the organization list from the intent and
 * draws them; each row opens another screen, and onActivityResult applies what comes back. Avatar
 * changes run through the presenter in two steps: upload the picked file, then save its URL as
 * imageUrl, with the loading indicator held across both. Back press returns the possibly edited
 * userInfo and tenantUserInfos under the same extra keys they arrived with.
 */
package com.zennomex.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.Region;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.presenter.MineActivityPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 我的资料：头像（选图上传后保存）、昵称（ValueUpdateActivity）、地区（RegionSelectActivity）和
 * 我在各组织的资料（TenantUserActivity）。返回时把改过的用户信息和组织资料交回"我的"页
 * （userInfo、tenant_user_infos）。
 */
public class MineActivity extends BaseActivity<MineActivityPresenter, IMineActivity> implements IMineActivity {

    /**
     * The same keys serve the incoming extras and the result built in onBackPressedSupport, so the
     * caller reads back what it sent.
     */
    private static final String EXTRA_USER_INFO = "userInfo";
    private static final String EXTRA_TENANT_USER_INFOS = "tenant_user_infos";
    /**
     * Only the avatar pick has a named code; the other screens' results are matched by the literal
     * codes in onActivityResult.
     */
    private static final int REQUEST_AVATAR = 3;

    private UserInfo userInfo;
    private ArrayList<TenantUserInfo> tenantUserInfos;
    private ImageView ivAvatar;
    private TextView tvNickName;
    private TextView tvRegion;
    private LinearLayout llTenants;

    public static void startActivity(Fragment fragment, UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        Intent intent = new Intent(fragment.getActivity(), MineActivity.class);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putParcelableArrayListExtra(EXTRA_TENANT_USER_INFOS, tenantUserInfos);
        // Started from the fragment with code 1, so the result goes to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_mine;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // userInfo must be present: showUser and the nickname row dereference it without a null
        // check.
        userInfo = getIntent().getParcelableExtra(EXTRA_USER_INFO);
        tenantUserInfos = getIntent().getParcelableArrayListExtra(EXTRA_TENANT_USER_INFOS);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvRegion = findViewById(R.id.tv_region);
        llTenants = findViewById(R.id.ll_tenants);
        // Any app serving image content can answer; the picked Uri arrives in data.getData().
        findViewById(R.id.rlt_avatar).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_AVATAR));
        findViewById(R.id.rlt_nick_name).setOnClickListener(v ->
                ValueUpdateActivity.startActivity(this, "nickName", userInfo.getNickName()));
        findViewById(R.id.rlt_region).setOnClickListener(v -> RegionSelectActivity.startActivity(this));
        showUser();
        showTenants();
    }

    private void showUser() {
        ImageLoadUtils.loadImage(ivAvatar, userInfo.getImageUrl(), "public", R.drawable.base_default_icon);
        tvNickName.setText(userInfo.getNickName());
    }

    private void showTenants() {
        // Rows are rebuilt from scratch each time, so calling this after the list changes leaves
        // no stale rows.
        llTenants.removeAllViews();
        for (int i = 0; tenantUserInfos != null && i < tenantUserInfos.size(); i++) {
            final int position = i;
            View row = LayoutInflater.from(this).inflate(R.layout.contact_item_tenant, llTenants, false);
            ((TextView) row.findViewById(R.id.tv_company)).setText(tenantUserInfos.get(i).getTenantName());
            // The shared row layout's checkbox is hidden on this screen.
            row.findViewById(R.id.ckb).setVisibility(View.GONE);
            // position is copied to a final local for the lambda; the whole list plus the index
            // goes to the next screen.
            row.setOnClickListener(v -> TenantUserActivity.startActivity(this, tenantUserInfos, position));
            llTenants.addView(row);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, are ignored for every request.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_AVATAR && data.getData() != null) {
            showLoading();
            // Loading stays visible until onUploadFile fails or onUpdateKeyValue finishes.
            getPresenter().uploadFile(copyToCache(data.getData()));
        } else if (requestCode == 2) {
            // The returned key and value are applied to the local copy only; no presenter call is
            // made here.
            userInfo.setKeyValue(data.getStringExtra(ValueUpdateActivity.EXTRA_KEY), data.getStringExtra(ValueUpdateActivity.EXTRA_NEW_VALUE));
            showUser();
        } else if (requestCode == 6) {
            tvRegion.setText(data.getStringExtra("region"));
        } else if (requestCode == 7) {
            // The list is replaced only when the screen returned one; otherwise the old rows stay.
            ArrayList<TenantUserInfo> infos = data.getParcelableArrayListExtra(TenantUserActivity.TENANT_USER_INFOS);
            if (infos != null) {
                tenantUserInfos = infos;
                showTenants();
            }
        }
    }

    /**
     * 选中的图片先复制到缓存目录，上传的是这个文件
     */
    private String copyToCache(Uri uri) {
        // Fixed name in the cache directory, so each pick overwrites the previous copy.
        File file = new File(getCacheDir(), "avatar_upload");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Toast(e.getMessage());
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onUploadFile(boolean success, String url) {
        if (success) {
            // Success chains into saving the URL; loading is dismissed later in onUpdateKeyValue.
            getPresenter().updateKeyValue("imageUrl", url);
        } else {
            dismissLoading();
            Toast(url);
        }
    }

    @Override
    public void onUpdateKeyValue(boolean success, String message, String key, String value) {
        dismissLoading();
        if (success) {
            // The local copy is updated and redrawn only after the presenter reports success.
            userInfo.setKeyValue(key, value);
            showUser();
        } else {
            Toast(message);
        }
    }

    @Override
    public void onRegion(boolean success, Region region) {
        if (success) {
            // A failed region lookup leaves the current text unchanged.
            tvRegion.setText(region.getRegionPathName());
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The result is set before the default back handling runs, so it is in place whenever the
        // activity finishes.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putParcelableArrayListExtra(EXTRA_TENANT_USER_INFOS, tenantUserInfos);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressedSupport();
    }

    @Override
    protected MineActivityPresenter createPresenter() {
        return new MineActivityPresenter();
    }

    @Override
    protected IMineActivity createView() {
        return this;
    }
}
