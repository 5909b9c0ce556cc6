/*
 * Connects RegisterA0Fragment to its layout by looking up each required view by id and storing it
 * in the fragment. The next-step, get-code and country-code views get click listeners that call
 * onNextStep, onGetCaptcha and selectCode. The phone and code fields get text watchers that call
 * onPhoneChanged and onCodeChanged. unbind nulls the ten view fields and detaches all five
 * listeners, and it throws if run a second time.
 */
package com.zennomex.loginupdatelibrary.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.loginupdatelibrary.R;

public class RegisterA0Fragment_ViewBinding implements Unbinder {
    private RegisterA0Fragment target;

    /**
     * view2 to view6 hold the views that received listeners, in binding order: next step, get
     * code, phone, code and country code. unbind uses them to detach those listeners.
     */
    private View view2;

    private View view3;

    private View view4;
    private TextWatcher view4TextWatcher;

    private View view5;
    private TextWatcher view5TextWatcher;

    private View view6;

    public RegisterA0Fragment_ViewBinding(final RegisterA0Fragment target, View source) {
        this.target = target;

        View view;
        target.rltPhone = Utils.findRequiredViewAsType(source, R.id.rlt_phone, "field 'rltPhone'", RelativeLayout.class);
        target.rltCode = Utils.findRequiredViewAsType(source, R.id.rlt_code, "field 'rltCode'", RelativeLayout.class);
        // A single lookup serves both the field and its listener, so a missing view fails here
        // with a message naming both.
        view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onNextStep'");
        target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
        view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextStep(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_captcha, "field 'tvGetCaptcha' and method 'onGetCaptcha'");
        target.tvGetCaptcha = Utils.castView(view, R.id.tv_get_captcha, "field 'tvGetCaptcha'", TextView.class);
        view3 = view;
        // onGetCaptcha takes no View, so the clicked view is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetCaptcha();
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_phone, "field 'edtPhone' and method 'onPhoneChanged'");
        target.edtPhone = Utils.castView(view, R.id.edt_phone, "field 'edtPhone'", EditText.class);
        view4 = view;
        // Forwards only afterTextChanged, so onPhoneChanged sees the full text after each edit,
        // including text set from code.
        view4TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onPhoneChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(view4TextWatcher);
        view = Utils.findRequiredView(source, R.id.edt_captcha, "field 'edtCaptcha' and method 'onCodeChanged'");
        target.edtCaptcha = Utils.castView(view, R.id.edt_captcha, "field 'edtCaptcha'", EditText.class);
        view5 = view;
        // Same pattern for the code field; onCodeChanged only re-evaluates the next button.
        view5TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onCodeChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(view5TextWatcher);
        view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'selectCode'");
        target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
        view6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCode();
            }
        });
        // The policy views get no listeners here; the fragment passes them to its policy helper.
        target.llPolicy = Utils.findRequiredViewAsType(source, R.id.ll_policy, "field 'llPolicy'", LinearLayout.class);
        target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
        target.cbPolicy = Utils.findRequiredViewAsType(source, R.id.cb_policy, "field 'cbPolicy'", CheckBox.class);
    }

    @Override
    public void unbind() {
        RegisterA0Fragment target = this.target;
        // target doubles as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rltPhone = null;
        target.rltCode = null;
        target.tvNextStep = null;
        target.tvGetCaptcha = null;
        target.edtPhone = null;
        target.edtCaptcha = null;
        target.tvCountryCode = null;
        target.llPolicy = null;
        target.tvPolicy = null;
        target.cbPolicy = null;

        // Listeners are detached through the held views because the fragment's fields were nulled
        // just above.
        view2.setOnClickListener(null);
        view2 = null;
        view3.setOnClickListener(null);
        view3 = null;
        ((TextView) view4).removeTextChangedListener(view4TextWatcher);
        view4TextWatcher = null;
        view4 = null;
        ((TextView) view5).removeTextChangedListener(view5TextWatcher);
        view5TextWatcher = null;
        view5 = null;
        view6.setOnClickListener(null);
        view6 = null;
    }
}
