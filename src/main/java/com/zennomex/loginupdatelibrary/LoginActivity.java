/*
 * Hosts the login screens in one container, choosing the root fragment from the int "TYPE" intent
 * extra. Fragments come from FragmentProvider, which is also checked on every resume; when it has
 * no login provider, the app's launch intent is started again with "RESTART" set. Activity results
 * are forwarded to UMShareAPI as well as to the base class.
 */
package com.zennomex.loginupdatelibrary;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.activity.ILoginActivity;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.fragment.login.BaseLoginFragment;
import com.umeng.socialize.UMShareAPI;

/**
 * The ARouter path lets other modules open this activity without a compile-time reference.
 */
@Route(path = "/login/loginactivity")
public class LoginActivity extends BaseActivity implements ILoginActivity {

    private static final String TAG = "LoginActivity";

    private int type;

    @Override
    protected Object setLayout() {
        return R.layout.loginupdate_activity_login;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        // Without a "TYPE" extra this is 0, the login fragment; 1 and 4 load the fingerprint page
        // and 2 and 3 the pattern page, in unlock or set-from-settings mode, and any other value
        // loads no fragment.
        switch (type) {
            case 0:
                loadRootFragment(R.id.flt_container, FragmentProvider.getInstance().getLoginFragment());
                break;
            case 1:
                loadRootFragment(R.id.flt_container, FragmentProvider.getInstance().getFingerprintFragment(Constants.FingerFrgPage.TYPE_UN_LOCK));
                break;
            case 2:
                loadRootFragment(R.id.flt_container, FragmentProvider.getInstance().getPatternFragment(Constants.PatternFrgPage.TYPE_UN_LOCK));
                break;
            case 3:
                loadRootFragment(R.id.flt_container, FragmentProvider.getInstance().getPatternFragment(Constants.PatternFrgPage.TYPE_SET_LOCK_FROM_SETTING));
                break;
            case 4:
                loadRootFragment(R.id.flt_container, FragmentProvider.getInstance().getFingerprintFragment(Constants.FingerFrgPage.TYPE_SET_LOCK_FROM_SETTING));
                break;
        }
    }

    /**
     * No presenter or view contract is used; the hosted fragments do the work.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    public boolean isLoginPage() {
        // Counts as the login page only while the fragment on top of the stack is a
        // BaseLoginFragment, not merely while this activity is showing.
        return getTopFragment() instanceof BaseLoginFragment;
    }


    private void readIntent(Intent intent) {
        type = intent.getIntExtra("TYPE", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing login provider means the fragments cannot be built, so the app is relaunched
        // from its launch intent with a "RESTART" flag.
        if (FragmentProvider.getInstance().getLoginProvider() == null) {
            // 需要重启app。
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            intent.putExtra("RESTART", true);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI must see the result too, or third-party sign-in started from a hosted
        // fragment would not get its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
