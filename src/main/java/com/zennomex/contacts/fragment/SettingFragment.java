/*
 * Shows the top-level settings screen: it sets which rows are visible, shows the stored language,
 * and routes each row tap to a sub-fragment, an activity or a logout. After binding, onBindView
 * may start a presenter request for external system config. The presenter reports back through
 * onExternalSysConfig, which hides the loading indicator and decides whether the privacy row
 * shows. The fragment passes itself as the ISettingFragment view, so presenter callbacks land on
 * this instance. An unregister row appears only for one stored login account and asks for
 * confirmation in a dialog before logging out.
 */
package com.zennomex.contacts.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.activity.PrivacySettingActivity;
import com.zennomex.contacts.presenter.SettingFragPresenter;

public class SettingFragment extends BaseFragment<SettingFragPresenter, ISettingFragment> implements
        ISettingFragment {

    /**
     * Set from the layout by SettingFragment_ViewBinding and nulled again when it unbinds, so
     * these fields are usable only between bind and unbind.
     */
    @BindView(R2.id.tv_current_language)
    TextView tvCurrentLanguage;
    @BindView(R2.id.rlt_safe)
    RelativeLayout rltSafe;
    @BindView(R2.id.rlt_information)
    RelativeLayout rltInformation;
    @BindView(R2.id.rlt_language)
    RelativeLayout rltLanguage;
    @BindView(R2.id.rlt_clear_cache)
    RelativeLayout rltClearCache;
    @BindView(R2.id.view_border_1)
    View vBorder1;
    @BindView(R2.id.view_border_2)
    View vBorder2;
    @BindView(R2.id.rlt_privacy)
    RelativeLayout rltPrivacy;
    @BindView(R2.id.ll_other_settings)
    LinearLayout llOtherSettings;
    @BindView(R2.id.ll_unregister)
    LinearLayout llUnregister;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

        // Row visibility must be set before the border views are computed from it.
        setView();

        // init language
        String lang = SPConfig.getString("sp_lang", Utils.getLanguage());
        // The stored code, or the device language when none is saved, picks the label; any code
        // other than zh_CN, ja or en leaves the layout's text unchanged.
        if ("zh_CN".equals(lang)) {
            tvCurrentLanguage.setText(Utils.getString(R.string.base_lang_zh));
        } else if ("ja".equals(lang)) {
            tvCurrentLanguage.setText(Utils.getString(R.string.base_lang_jp));
        } else if ("en".equals(lang)) {
            tvCurrentLanguage.setText(Utils.getString(R.string.base_lang_en));
        }

        // The request runs only when both flags are on; otherwise rltPrivacy keeps its layout
        // visibility and no loading indicator is shown.
        if (Constants.IM_ENABLE && Constants.OTHER_CONTACT_ENABLE) {
            showLoading();
            getPresenter().getExternalSysConfig();
        }
        // Only this exact stored account reveals the unregister row; an empty or different value
        // leaves it as laid out.
        if (SPConfig.getString("sp_login_account", "").equals("10000000000")) {
            llUnregister.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R2.id.ll_unregister)
    public void onUnregister(View view) {
        // Confirming dismisses the dialog, shows a long toast about the pending request and then
        // logs out; cancelling only dismisses the dialog.
        new TipDialog.Builder()
                .setContent("账号注销后，您将不能继续使用本应用，是否确认注销？")
                .setOkText("确定")
                .setOnOkClickListener((dialog, which) -> {
                    dialog.dismiss();
                    Toast.makeText(getContext(), "您的账号注销申请已经提交管理员审核，请耐心等待2～3个工作日。期间请不要再登录本应用，以免注销失败！", Toast.LENGTH_LONG).show();
                    Utils.logout();
                }).setCancelText("取消").setOnCancelClickListener((dialog, which) -> {
            dialog.dismiss();
        }).build(getActivity()
        ).show();
    }

    private void setView() {
        rltSafe.setVisibility(View.VISIBLE);
        rltInformation.setVisibility(View.VISIBLE);
        rltLanguage.setVisibility(View.VISIBLE);
        rltClearCache.setVisibility(View.GONE);
        // With the values set above, safe and information are visible, so vBorder1 is VISIBLE;
        // clear-cache is GONE, so vBorder2 is GONE. Each divider shows only when both neighbouring
        // rows do.
        vBorder1.setVisibility(rltSafe.getVisibility() != View.GONE && rltInformation.getVisibility() != View.GONE ? View.VISIBLE : View.GONE);
        vBorder2.setVisibility(rltLanguage.getVisibility() == View.GONE || rltClearCache.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R2.id.rlt_safe)
    void onSafeClick() {
        start(SafeSettingFragment.newInstance());
    }

    @OnClick(R2.id.rlt_information)
    void onInformationClick() {
        Intent packageURI = new Intent();
        packageURI.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Points the intent at this app's own details page in system settings.
        packageURI.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        // Checking resolveActivity first avoids starting an intent that no app can handle; in that
        // case only the fallback toast is shown.
        if (packageURI.resolveActivity(getActivity().getPackageManager()) != null) {
            Toast(Utils.getString(R.string.base_notice_open_tip));
            startActivity(packageURI);
        } else {
            Toast(Utils.getString(R.string.base_notice_open_tip2));
        }
    }

    @OnClick(R2.id.rlt_privacy)
    void onPrivacyClick() {
        PrivacySettingActivity.startActivity(getContext());
    }

    @OnClick(R2.id.rlt_language)
    void onLanguageChange() {
        start(LangSettingFragment.newInstance());
    }

    @OnClick(R2.id.ll_logout)
    void onLogout() {
        Utils.logout();
    }

    @OnClick(R2.id.rlt_clear_cache)
    void onClearCache(View view) {
        CookieSyncManager.createInstance(Hippius.getApplicationContext());
        // Removes every cookie held in the WebView cookie store for this app.
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_setting;
    }

    @Override
    public void onExternalSysConfig(boolean success, ExternalSysConfig config, String message) {
        dismissLoading();
        if (success) {
            // On success the row shows only for the USER config code, and then only if both flags
            // are on; any other code, or a failure, hides it.
            if (ExternalSysConfig.ConfigType.USER.equals(config.getConfigCode())) {
                rltPrivacy.setVisibility(Constants.IM_ENABLE && Constants.OTHER_CONTACT_ENABLE ? View.VISIBLE : View.GONE);
            } else {
                rltPrivacy.setVisibility(View.GONE);
            }
        } else {
            rltPrivacy.setVisibility(View.GONE);

        }
    }

    @Override
    protected SettingFragPresenter createPresenter() {
        return new SettingFragPresenter();
    }

    @Override
    public boolean onBackPressedSupport() {
        ((BaseActivity) getActivity()).onBackPressedSupport();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected ISettingFragment createView() {
        // The fragment serves as its own view interface, so presenter results call
        // onExternalSysConfig on this instance.
        return this;
    }

}
