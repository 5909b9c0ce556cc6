/*
 * The screen loads the current search-visibility config through PrivacySettingActPresenter as soon
 * as its views are bound, and shows a loading state until onGetConfig answers. The header's right
 * button sends the chosen phone and email flags back through saveConfig, and onSaveConfigSuccess
 * closes the screen after a successful save. The presenter reports results through the
 * IPrivacySettingAct callbacks that this activity implements, because createView returns this.
 */
package com.zennomex.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.ExternalConfig;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;
import com.zennomex.contacts.presenter.PrivacySettingActPresenter;

/**
 * Lets the user choose whether others can find them by phone or by email. The allow switch shows
 * or hides the two option rows, a hidden row is saved as off, and the switch is not itself saved.
 */
public class PrivacySettingActivity extends BaseActivity<PrivacySettingActPresenter,IPrivacySettingAct> implements IPrivacySettingAct{
    @BindView(R2.id.switch_allow)
    SwitchView switchAllow;
    @BindView(R2.id.switch_phone)
    SwitchView switchPhone;
    @BindView(R2.id.switch_email)
    SwitchView switchEmail;
    @BindView(R2.id.rlt_tip)
    RelativeLayout rltTip;
    @BindView(R2.id.rlt_email)
    RelativeLayout rltEmail;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.rlt_phone)
    RelativeLayout rltPhone;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,PrivacySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_activity_privacy_setting;
    }

    @Override
    protected int setStatusBarView(){
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // The loading indicator started here is dismissed in onGetConfig, whether the load
        // succeeded or failed.
        showLoading();
        getPresenter().getConfig();
        headerBar.setTvRightClickListener(view -> {
            // Only the phone and email switch states are sent, and a row that switchAllow hid
            // counts as off. switchAllow's own state is not sent.
            boolean phoneShown = rltPhone.getVisibility() == View.VISIBLE;
            boolean emailShown = rltEmail.getVisibility() == View.VISIBLE;
            getPresenter().saveConfig(phoneShown && switchPhone.isOpened(),emailShown && switchEmail.isOpened());
        });
        switchAllow.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                setContentVisible(true);
                view.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                setContentVisible(false);
                view.setOpened(false);
            }
        });
    }

    @Override
    public void onSaveConfigSuccess(boolean isSuccess, String msg) {
        if (isSuccess){
            Toast(Utils.getString(R.string.base_save_success));
            // On success, the toast is shown and the screen finishes 300 ms later on the main
            // looper. On failure, it stays open with the presenter's message.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },300);
        }else {
            Toast(msg);
        }
    }

    @Override
    public void onGetConfig(boolean isSuccess, ExternalConfig config, String msg) {
        dismissLoading();
        if (isSuccess){
            // Only when at least one flag is true are the rows shown and switchAllow opened. When
            // both are false nothing is changed, so the rows and switches keep the state the
            // layout gave them.
            if (config.isVisibleToSearchByEmail() || config.isVisibleToSearchByPhone()){
                setContentVisible(true);
                switchAllow.setOpened(true);
                switchPhone.setOpened(config.isVisibleToSearchByPhone());
                switchEmail.setOpened(config.isVisibleToSearchByEmail());
            }
        }else {
            Toast(msg);
        }
    }

    /**
     * The tip row is shown and hidden together with the phone and email rows.
     */
    private void setContentVisible(boolean b){
        rltTip.setVisibility(b?View.VISIBLE:View.GONE);
        rltPhone.setVisibility(b? View.VISIBLE:View.GONE);
        rltEmail.setVisibility(b? View.VISIBLE:View.GONE);
    }

    @Override
    protected PrivacySettingActPresenter createPresenter() {
        return new PrivacySettingActPresenter();
    }

    @Override
    protected IPrivacySettingAct createView() {
        return this;
    }
}
