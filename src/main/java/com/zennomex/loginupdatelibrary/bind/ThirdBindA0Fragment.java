/*
 * Links a third-party login to an account by collecting a phone number, a country code and a
 * password, then calling the base class's startLogin. The ThirdPartInfo comes from the fragment
 * arguments set in newInstance and is exposed through getThirdPartInfo. Text watchers keep clear
 * icons, the password toggle and the login button in step with the fields: the button is enabled
 * only when both fields have text. The country picker result changes the account length limit: 11
 * characters for "+86" and 100 otherwise.
 */
package com.zennomex.loginupdatelibrary.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.ThirdPartInfo;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.loginbaselibrary.fragment.bind.BaseThirdPartBindFragment;
import com.zennomex.loginbaselibrary.fragment.bind.IBaseThirdPartBindFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

/**
 * 绑定第三方登录账号
 */
public class ThirdBindA0Fragment extends BaseThirdPartBindFragment implements IBaseThirdPartBindFragment {
    /**
     * Request code for the country picker; onActivityResult reacts only to results carrying this
     * code.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 0x123;
    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R2.id.edt_phone)
    EditText edtAccount;
    @BindView(R2.id.edt_password)
    EditText edtPassword;
    @BindView(R2.id.btn_login)
    TextView btnLogin;
    @BindView(R2.id.iv_account_cancel)
    ImageView ivAccountCancel;
    @BindView(R2.id.iv_password_cancel)
    ImageView ivPasswordCancel;
    @BindView(R2.id.cb_pwd_hide_show)
    CheckBox checkBoxHideShow;
    public ThirdPartInfo thirdPartInfo;
    /**
     * Bundle key shared by newInstance and readArguments.
     */
    private static String THIRD_PART_INFO = "ThirdPartInfo";

    public static BaseFragment newInstance(ThirdPartInfo info) {
        ThirdBindA0Fragment fragment = new ThirdBindA0Fragment();
        Bundle args = new Bundle();
        args.putParcelable(THIRD_PART_INFO, info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Applies the 11-character limit when the layout starts on "+86"; any other starting code
        // has no limit until a code is picked.
        if ("+86".equals(tvCountryCode.getText().toString())) {
            edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        readArguments();
    }


    private void readArguments() {
        // Assumes the fragment was created through newInstance, since getArguments is not checked
        // for null.
        thirdPartInfo = getArguments().getParcelable(THIRD_PART_INFO);
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_bind_third_a0;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @OnClick(R2.id.btn_login)
    void onBindClick(View view) {
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        String countryCode = tvCountryCode.getText().toString();
        // Only accounts that pass Utils.isInteger are sent; any other account shows a tip and
        // leaves the button enabled.
        if (!Utils.isInteger(account)) {
            Toast(Utils.getString(R.string.base_check_phone_tip));
            return;
        }
        // Disabling the button stops repeated submissions, and nothing in this class enables it
        // again until a field or the country code changes.
        btnLogin.setEnabled(false);
        // The account sent is the code and number joined by a dash, so "+86" and "12345" become
        // "+86-12345".
        startLogin(countryCode + "-" + account, password);
    }


    @OnClick(R2.id.tv_country_code)
    void selectCode() {
        Intent intent = new Intent(getActivity(), SelectInternationalCodeActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_COUNTRY_CODE);
    }

    @OnClick(R2.id.iv_account_cancel)
    void onEditAccountCancel(View view) {
        edtAccount.setText("");
    }

    @OnTextChanged(value = R2.id.edt_phone, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAccountChanged(Editable editable) {
        // The clear icon is shown only while the field has text.
        if (editable.toString().length() > 0) {
            ivAccountCancel.setVisibility(View.VISIBLE);
        } else {
            ivAccountCancel.setVisibility(View.GONE);
        }
        changeLoginBtnStatus();
    }

    @OnClick(R2.id.iv_password_cancel)
    void onPasswordCancel(View view) {
        edtPassword.setText("");
    }

    @OnCheckedChanged(R2.id.cb_pwd_hide_show)
    void onPasswordHideShow(boolean show) {
        // Checked shows the password as plain text and unchecked masks it again; moving the
        // selection to the end keeps the cursor after the last character once the input type
        // changes.
        edtPassword.setInputType(show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        edtPassword.setSelection(edtPassword.length());
    }

    @OnTextChanged(value = R2.id.edt_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPasswordChanged(Editable editable) {
        if (editable.toString().length() > 0) {
            ivPasswordCancel.setVisibility(View.VISIBLE);
            // The show/hide toggle disappears with the clear icon when the password is empty.
            checkBoxHideShow.setVisibility(View.VISIBLE);
        } else {
            ivPasswordCancel.setVisibility(View.GONE);
            checkBoxHideShow.setVisibility(View.GONE);
        }
        changeLoginBtnStatus();
    }

    private void changeLoginBtnStatus() {
        String account = edtAccount.getText().toString();
        String password = edtPassword.getText().toString();
        // Enabled only when both fields are non-empty; format is checked later, on click.
        if (account.length() > 0 && password.length() > 0) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the picker closes without a result, so the current code is kept.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            String countryCode = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
            tvCountryCode.setText(countryCode);
            // A new filter limits only later input, so text already longer than 11 characters is
            // not cut when switching to "+86".
            if ("+86".equals(countryCode)) {
                edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            } else {
                edtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            }
            // Picking a code changes neither field's text, so the button state is checked again
            // here.
            changeLoginBtnStatus();
        }
    }

    @Override
    public String getLoginAccount() {
        // Returns the typed number without the country code prefix that onBindClick adds.
        return edtAccount.getText().toString();
    }

    @Override
    public ThirdPartInfo getThirdPartInfo() {
        return thirdPartInfo;
    }
}
