/*
 * Builds the clickable policy sentence shown beside an agreement checkbox and gates a login or
 * register action on that checkbox. getPolicyRichText picks one of three sentence resources
 * depending on which of the two documents exist, and turns each document's title into a link that
 * opens ProtocolActivity with code 2 or 3. setPolicyView and showPolicyDialog both reuse that
 * text. showPolicyDialog calls the listener's onNext at once when the box is already checked, and
 * otherwise only after the user accepts the dialog, which also ticks the box.
 */
package com.zennomex.loginbaselibrary.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennomex.baselibrary.activity.ProtocolActivity;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.loginbaselibrary.R;

public class PolicyHelper {
    private Context context;

    public PolicyHelper(Context context) {
        this.context = context;
    }

    /**
     * Both flags return true here, so getPolicyRichText always takes its first branch and adds
     * both links; they are the switches that select the single-document sentence variants.
     */
    public boolean hasPrivacyPolicy() {
        return true;
    }

    public boolean hasUserAgreement() {
        return true;
    }

    public void startUserProtocol() {
        ProtocolActivity.startActivity(context, 2);
    }

    public void startPrivacy() {
        ProtocolActivity.startActivity(context, 3);
    }

    public void showPolicyDialog(CheckBox checkBox, PolicyDialogListener policyDialogListener, String okText, String title) {
        // A checked box counts as consent already given, so the dialog is skipped and onNext runs
        // directly in the else branch.
        if (!checkBox.isChecked()) {
            new TipDialog.Builder()
                    .setContent(getPolicyRichText())
                    .setOkText(okText)
                    .setTitle(title)
                    .setCancelText(Utils.getString(R.string.base_disagree))
                    .setCancelable(true)
                    .setOnCancelClickListener((dialog, which) -> {
                        // Disagreeing leaves the box unchecked and never calls the listener, so
                        // the gated action does not continue.
                        dialog.dismiss();
                        checkBox.setChecked(false);
                    })
                    .setContentCenter()
                    .setOnOkClickListener((dialog, which) -> {
                        // Accepting ticks the box before onNext, so a later call with the same
                        // checkbox goes straight through the else branch.
                        dialog.dismiss();
                        checkBox.setChecked(true);
                        if (policyDialogListener != null) {
                            policyDialogListener.onNext();
                        }
                    })
                    .build(context).show();
        } else {
            if (policyDialogListener != null) {
                policyDialogListener.onNext();
            }
        }
    }

    public void showPolicyDialogForLogin(CheckBox cb_policy, PolicyDialogListener policyDialogListener) {
        showPolicyDialog(cb_policy, policyDialogListener, Utils.getString(R.string.base_login_policy_dialog_ok_button), Utils.getString(R.string.base_login_policy_dialog_title));
    }

    public void showPolicyDialogForRegister(CheckBox cb_policy, PolicyDialogListener policyDialogListener) {
        showPolicyDialog(cb_policy, policyDialogListener, Utils.getString(R.string.base_register_policy_dialog_ok_button), Utils.getString(R.string.base_register_policy_dialog_title));
    }

    public void setPolicyView(ViewGroup policy_layout, TextView policy_text) {
        SpannableString policyRichText = getPolicyRichText();
        // Null comes back only when neither document exists; INVISIBLE hides the layout but keeps
        // its space in the parent.
        if (policyRichText == null) {
            policy_layout.setVisibility(View.INVISIBLE);
        } else {
            policy_text.setText(policyRichText);
            //防止ClickableSpan长按时背景显示为蓝色
            policy_text.setMovementMethod(LinkMovementMethod.getInstance());
            policy_text.setHighlightColor(Utils.getColor(R.color.translucent));
        }
    }

    public SpannableString getPolicyRichText() {
        String policy;
        boolean hasPrivacy = hasPrivacyPolicy();
        boolean hasUser = hasUserAgreement();
        if (hasPrivacy && hasUser) {
            policy = Utils.getString(R.string.base_login_policy_text_0);
        } else if (hasPrivacy) {
            policy = Utils.getString(R.string.base_login_policy_text_1);
        } else if (hasUser) {
            policy = Utils.getString(R.string.base_login_policy_text_2);
        } else {
            // With no document there is nothing to link, so callers get null instead of an empty
            // span.
            return null;
        }
        SpannableString spannableString = new SpannableString(policy);
        if (hasPrivacy) {
            String highlightText1 = Utils.getString(R.string.base_login_policy_privacy_policy);
            // The link title must occur in the chosen sentence, since indexOf takes its first
            // occurrence and a -1 start would make setSpan throw; for example, a title found at
            // index 7 with length 4 is linked over 7 to 11.
            int start1 = policy.indexOf(highlightText1);
            int end1 = start1 + highlightText1.length();
            // Each span opens its document on tap and draws without underline in the global system
            // colour instead of the default link style.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startPrivacy();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(Utils.getColor(R.color.global_system_color));
                }
            }, start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (hasUser) {
            String highlightText2 = Utils.getString(R.string.base_login_policy_user_agreement);
            int start2 = policy.indexOf(highlightText2);
            int end2 = start2 + highlightText2.length();

            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    startUserProtocol();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(Utils.getColor(R.color.global_system_color));
                }
            }, start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Callback for the action that is allowed to proceed once the user has agreed.
     */
    public interface PolicyDialogListener {
        void onNext();
    }
}
