/*
 * Runs a fingerprint page whose behaviour depends on a type read from its arguments: set the lock,
 * set it from settings, clear it, or unlock. onBindView reads the type and sets up the avatar and
 * header. Each onResume starts a new authentication, and its success callback branches on the same
 * type to write the lock flag to SPConfig, navigate, or open the home page. The skip action,
 * initFingerprint and onDestroy share one CancellationSignal, which is replaced only after it has
 * been cancelled. The header's right button either skips to pattern setup or opens a sheet
 * offering password login.
 */
package com.zennomex.loginupdatelibrary.lock;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.Image0Dialog;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 文件名：FingerprintFragment
 * 描述:指纹验证页面
 */
public class FingerprintFragment extends BaseFragment {

    private static final String TYPE = "type";
    public static int TYPE_SET_LOCK = Constants.FingerFrgPage.TYPE_SET_LOCK;
    public static int TYPE_UN_LOCK = Constants.FingerFrgPage.TYPE_UN_LOCK;
    public static int TYPE_CLEAR_LOCK = Constants.FingerFrgPage.TYPE_CLEAR_LOCK;
    public static int TYPE_SET_LOCK_FROM_SETTING = Constants.FingerFrgPage.TYPE_SET_LOCK_FROM_SETTING;
    /**
     * Set once in initArguments; initView, the lockout toast and the success branch all read it.
     */
    private int type;

    private FingerprintManager fingerprintManager;
    private CancellationSignal signal;
    private FingerprintManager.AuthenticationCallback mCallback;

    @BindView(R2.id.img_avatar)
    ImageView imageAvatar;
    @BindView(R2.id.tv_toggle_method)
    TextView tvToggleMethod;
    @BindView(R2.id.tv_pass)
    TextView tvPass;
    @BindView(R2.id.txt_fingerprint_tip)
    TextView tvFingerprint;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;

    private BottomSheetListDialog bottomSheetListDialog;
    private String mUserId;
    private String imgHead;
    private Image0Dialog dialog;

    /**
     * Cancelled in onSkipClick or onDestroy; a cancelled signal is replaced before the next
     * authenticate call.
     */
    public FingerprintFragment() {
        signal = new CancellationSignal();
    }

    public static FingerprintFragment newInstance(int type) {
        FingerprintFragment fragment = new FingerprintFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onBindView(@Nullable Bundle savedInstanceState) {
        initArguments();
        initView();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    protected void onToggleMethod() {
        // Index 0 is password login and index 1 is cancel. onListItemClick acts only on 0, so
        // choosing cancel just closes the sheet.
        String[] itemsString = new String[]{Utils.getString(R.string.base_login_method_password), Utils.getString(R.string.base_cancel)};
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                bottomSheetListDialog.dismiss();
                onListItemClick(i);
            }
        };

        bottomSheetListDialog = new BottomSheetListDialog(getContext(), itemsString, itemClickListener);
        bottomSheetListDialog.show();
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_fingerprint;
    }

    /**
     * Cancels the running request so the sensor stops listening for this page, then opens pattern
     * setup in set-lock mode.
     */
    public void onSkipClick() {
        signal.cancel();
        start(PatternFragment.newInstance(Constants.PatternFrgPage.TYPE_SET_LOCK));

    }


    @Override
    public void onResume() {
        super.onResume();

        // Resets the tip and starts a fresh request on every resume, so the page listens again
        // each time it returns to the front.
        tvFingerprint.setText(Utils.getString(R.string.base_check_fingerprint));
        initFingerprint();
    }

    private void onListItemClick(int position) {
        if (position == 0) {
            // Switches to password login by replacing this page, then empties the stored password.
            startWithPop(FragmentProvider.getInstance().getLoginFragment());
            SPConfig.putString("sp_login_password", "");
        }
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        // Falls back to TYPE_SET_LOCK when the bundle holds no type.
        type = bundle.getInt(TYPE, TYPE_SET_LOCK);
    }

    private void initView() {
        mUserId = SPConfig.getString("sp_userid", "");
        imgHead = SPConfig.getString("sp_contact_user_head" + mUserId, "");
        // Example: for TYPE_SET_LOCK_FROM_SETTING this branch first hides the avatar and sets the
        // skip label, then the block below shows the avatar again and clears the label.
        // TYPE_CLEAR_LOCK matches neither branch and keeps the layout's defaults.
        if (type == TYPE_SET_LOCK || type == TYPE_SET_LOCK_FROM_SETTING) {
            imageAvatar.setVisibility(View.GONE);
            headerBar.setTvRightText(R.string.base_skip);
        } else if (type == TYPE_UN_LOCK) {
            imageAvatar.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(imageAvatar, imgHead, "public", R.drawable.base_default_icon);
            headerBar.setTvRightText(R.string.base_toggle_login_method);
        }
        if (type == TYPE_SET_LOCK_FROM_SETTING) {
            imageAvatar.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(imageAvatar, imgHead, "public", R.drawable.base_default_icon);
            headerBar.setTvRightText("");
        }
        headerBar.setTvRightClickListener(v -> {
            // The action follows the label text, not the type. Only the skip label skips; any
            // other label, including the empty one set from settings, opens the login-method
            // sheet.
            if (Utils.getString(R.string.base_skip).equals(headerBar.getTvRightText().getText())) {
                onSkipClick();
            } else {
                onToggleMethod();
            }
        });
    }

    private void initFingerprint() {
        fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);

        // Without USE_FINGERPRINT the method returns before authenticate, leaving the tip that
        // onResume set.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mCallback = new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errorString) {
                super.onAuthenticationError(errorCode, errorString);
                tvFingerprint.setText(errorString);
                // Lockout ends the request. Unlock and the two set-lock types each get their own
                // toast, while TYPE_CLEAR_LOCK only shows the error text.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    if (type == TYPE_UN_LOCK) {
                        Toast(Utils.getString(R.string.base_wrong_fingerprint_other_tip));
                    } else if (type == TYPE_SET_LOCK || type == TYPE_SET_LOCK_FROM_SETTING) {
                        Toast(getString(R.string.base_wrong_fingerprint_try_later));
                    }
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                super.onAuthenticationHelp(helpCode, helpString);
                tvFingerprint.setText(helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                tvFingerprint.setText(getString(R.string.base_check_fingerprint_success));
                // Each type maps to exactly one action. Nothing re-arms authentication here,
                // because a success ends the request.
                if (type == TYPE_SET_LOCK || type == TYPE_SET_LOCK_FROM_SETTING) {
                    // 设置指纹锁
                    onSetLock();
                } else if (type == TYPE_CLEAR_LOCK) {
                    onClearLock();
                } else if (type == TYPE_UN_LOCK) {
                    onUnLock();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // A non-matching finger does not end the request, so only the tip changes and the
                // sensor keeps listening.
                tvFingerprint.setText(getString(R.string.base_check_fingerprint_fail));
            }
        };

        // A CancellationSignal stays cancelled once cancel() has been called. After onSkipClick or
        // onDestroy, a new signal is needed, or the new request would be cancelled from the start.
        if (signal.isCanceled()) {
            signal = new CancellationSignal();
        }
        // With a null handler the callbacks come on the main thread, which is why they update
        // views and show toasts directly. The null crypto object means the result is not tied to
        // any key.
        fingerprintManager.authenticate(null, signal, 0, mCallback, null);
    }

    private void showDialog() {
        dialog = new Image0Dialog.Builder()
                .setMainImgRes(R.drawable.logineipa_fingerprint)
                .setSubImgRes(R.drawable.login_base_complete)
                .setMainTitle(Utils.getString(R.string.base_has_done))
                .build(getActivity());
        dialog.show();
    }

    private void onSetLock() {
        showDialog();
        // The key joins a fixed prefix with the current user id, so each user has a separate
        // setting. onClearLock writes false under the same key.
        SPConfig.putBoolean("sp_fingerprint_lock_enable" + SPConfig.getString("sp_userid", ""), true);
        // After a 1000 ms pause that keeps the completion dialog visible, the page either leaves
        // the settings flow or goes home. The getActivity checks cover the fragment being detached
        // during the delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (type == TYPE_SET_LOCK_FROM_SETTING) {
                    // as PatternFragment.back(): LoginActivity's only page closes itself
                    if (getPreFragment() != null) {
                        pop();
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    if (getActivity() != null) {
                        Utils.openHomePage(getActivity());
                        getActivity().finish();
                    }
                }
            }
        }, 1000);
    }

    private void onClearLock() {
        // Only writes the flag; no navigation follows, so the page stays open after a clear.
        SPConfig.putBoolean("sp_fingerprint_lock_enable" + SPConfig.getString("sp_userid", ""), false);
    }

    private void onUnLock() {
        if (getActivity() != null) {
            Utils.openHomePage(getActivity());
            getActivity().finish();
        }
    }

    /**
     * 记录并保存锁初始化完毕的标记
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs for every type, including unlock and clear, each time the view is torn down.
        SPConfig.putBoolean("sp_lock_init", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any request still pending once the fragment is destroyed.
        signal.cancel();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        FragmentAnimator fragmentAnimator = super.onCreateFragmentAnimator();
        // Zero enter and exit animations make this page appear and leave without a transition.
        fragmentAnimator.setEnter(0);
        fragmentAnimator.setExit(0);
        return fragmentAnimator;
    }

}
