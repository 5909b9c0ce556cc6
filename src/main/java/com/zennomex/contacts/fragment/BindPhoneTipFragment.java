/*
 * Shows a tip screen that either says no phone is bound or shows the bound phone number, depending
 * on the phone argument. newInstance stores the phone in the arguments, and onBindView reads it
 * back. init then picks the visible layout and tip image and fills in the number as formatted by
 * makePhone. A click on the check-account view pushes CheckAccountFragment.
 */
package com.zennomex.contacts.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.R2;

public class BindPhoneTipFragment extends BaseFragment {
    /**
     * Argument key; newInstance leaves it out for a null phone, so getString later returns null
     * for it.
     */
    private static final String PHONE = "phone";
    @BindView(R2.id.tv_no_phone)
    TextView tvNoPhone;
    @BindView(R2.id.lyt_has_phone)
    LinearLayout lytHasPhone;
    @BindView(R2.id.tv_phone)
    TextView tvPhone;
    @BindView(R2.id.iv_tip)
    ImageView ivTip;
    private String phone;

    /**
     * Always attaches an arguments Bundle, even an empty one, so readArguments can call getString
     * on it without a null check.
     */
    public static BindPhoneTipFragment newInstance(String phone) {
        BindPhoneTipFragment fragment = new BindPhoneTipFragment();
        Bundle args = new Bundle();
        if (phone != null) {
            args.putString(PHONE, phone);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Arguments must be read before init, because init decides the layout from phone.
        readArguments();
        init();
    }

    private void readArguments() {
        Bundle b = getArguments();
        phone = b.getString(PHONE);
    }

    private void init() {
        // Exactly one of tvNoPhone and lytHasPhone ends up visible; tvPhone is filled only when a
        // number exists.
        boolean noPhone = StringUtils.isEmpty(phone);
        tvNoPhone.setVisibility(noPhone ? View.VISIBLE : View.GONE);
        lytHasPhone.setVisibility(noPhone ? View.GONE : View.VISIBLE);
        if (noPhone) {
            ivTip.setImageResource(R.drawable.contact_no_phone);
        } else {
            ivTip.setImageResource(R.drawable.contact_bind_phone);
        }
        if (!noPhone) {
            tvPhone.setText(makePhone(phone));
        }
    }

    /**
     * 电话号码格式化用于显示
     */
    private String makePhone(String phone) {
        // Example: "+8612345678901" (14 characters) becomes "+86 123 4567 8901" and "12345678901"
        // becomes "123 4567 8901"; any other length or prefix is returned unchanged.
        if (phone.startsWith("+86") && phone.length() == 14) {
            return "+86" + " " + phone.substring(3, 6) + " " + phone.substring(6, 10) + " " + phone.substring(10, 14);
        } else if (phone.length() == 11) {
            return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11);
        } else {
            return phone;
        }
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.contact_fragment_bind_phone_tip;
    }

    /**
     * Returns no presenter and no view contract, since this screen makes no presenter calls.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @OnClick(R2.id.tv_check_account)
    public void onCheckAccount() {
        // Pushes the account-check screen on top of this fragment.
        start(CheckAccountFragment.newInstance(0));
    }
}
