/*
 * Hosts a React Native screen that loads a JS bundle, either from assets or from a file path, and
 * starts a named component in it. Launch extras and the tenant data looked up through
 * IAppsProvider are gathered into an RNAppExtra and published under the "rn_extra" config key for
 * the session. Lifecycle, back, key and activity-result events are then forwarded to the
 * ReactInstanceManager, and on destroy the shared entry is cleared.
 */
package com.zennomex.react_native.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.react_native.bean.RNAppExtra;
import com.zennomex.react_native.bridge.MyReactNativePackage;

import java.util.ArrayList;

@Route(path = "/reactnative/reactnativeactivity")
public class ReactNativeActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Intent extra keys; only the two startActivity helpers below write any of them, and neither
     * writes FROM_ASSET, so launches through them load the bundle from a file path.
     */
    private static final String START_COMPONENT = "start_component";
    private static final String JS_BUNDLE_FILE = "js_bundle_file";
    private static final String FROM_ASSET = "from_asset";
    private static final String PUSH_EXTRA = "push_extra";
    private static final String SPLASH_BANNER_EXTRA = "splash_banner_extra";
    private static final String ARGS_EXTRA = "args_extra";
    private static final String MENU_ID = "menuId";
    private static final String ORG_ID = "org_id";

    /**
     * Filled by ARouter.inject in onCreate; it stays null when no provider is registered, and the
     * tenant lookup is then skipped.
     */
    @Autowired
    IAppsProvider iAppsProvider;
    private ReactRootView mReactRootView;
    private String mStartComponent;
    private String mJSBundleFile;
    private boolean fromAsset;
    private ReactInstanceManager mReactInstanceManager;

    public static void startActivity(Activity activity, String jsBundleFile, String startComponent) {
        Intent intent = new Intent(activity, ReactNativeActivity.class);
        intent.putExtra(JS_BUNDLE_FILE, jsBundleFile);
        intent.putExtra(START_COMPONENT, startComponent);
        activity.startActivity(intent);
    }

    /**
     * The push extra is added only when non-null, so readIntent later reads null for it.
     */
    public static void startActivity(Context context, String jsBundleFile, String startComponent, String tenantId, String pushExtra) {
        Intent intent = new Intent(context, ReactNativeActivity.class);
        intent.putExtra(JS_BUNDLE_FILE, jsBundleFile);
        intent.putExtra(START_COMPONENT, startComponent);
        intent.putExtra(ORG_ID, tenantId);
        if (pushExtra != null) {
            intent.putExtra(PUSH_EXTRA, pushExtra);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before readIntent, because readIntent resolves the organization through
        // iAppsProvider.
        ARouter.getInstance().inject(this);
        readIntent(getIntent());
        // With either key extra missing or empty, the activity finishes without building a
        // manager, which is why every forwarding method below checks it for null.
        if (StringUtils.isEmpty(mJSBundleFile) || StringUtils.isEmpty(mStartComponent)) {
            finish();
        } else {
            setContentView(getReactRootView());
        }
    }

    private ReactRootView getReactRootView() {
        // Each call creates a new root view and manager, so this is called once per activity
        // instance from onCreate.
        mReactRootView = new ReactRootView(this);
        if (fromAsset) {
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(getApplication())
                    .setBundleAssetName(mJSBundleFile)
                    .addPackage(new MainReactPackage())
                    .addPackage(new MyReactNativePackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                    .build();
        } else {
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(getApplication())
                    .setJSBundleFile(mJSBundleFile)
                    .addPackage(new MainReactPackage())
                    .addPackage(new MyReactNativePackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                    .build();
        }
        // Passing null starts the component with no initial properties; launch data reaches JS
        // through the "rn_extra" config entry instead.
        mReactRootView.startReactApplication(mReactInstanceManager, mStartComponent, null);
        return mReactRootView;
    }

    private void readIntent(Intent intent) {
        mJSBundleFile = intent.getStringExtra(JS_BUNDLE_FILE);
        mStartComponent = intent.getStringExtra(START_COMPONENT);
        fromAsset = intent.getBooleanExtra(FROM_ASSET, false);
        String pushExtra = intent.getStringExtra(PUSH_EXTRA);
        String menuId = intent.getStringExtra(MENU_ID);
        String bannerExtra = intent.getStringExtra(SPLASH_BANNER_EXTRA);
        String argsExtra = intent.getStringExtra(ARGS_EXTRA);
        Organization org = null;
        // The organization is resolved from the menu id, else from the tenant id, when the
        // provider is present; otherwise it stays null.
        if (iAppsProvider != null) {
            if (menuId != null) {
                org = iAppsProvider.getTenantInfoByMenuId(menuId);
            } else if (intent.getStringExtra(ORG_ID) != null) {
                org = iAppsProvider.getTenantInfoByTenantId(intent.getStringExtra(ORG_ID));
            }
        }
        TenantUserInfo info = null;
        if (org != null) {
            ArrayList<TenantUserInfo> tenantUserInfos = (ArrayList<TenantUserInfo>) Hippius.getConfig("tenant_user_info");
            String tenantId = org.getOrganizationId();
            if (tenantId != null && tenantUserInfos != null) {
                // There is no break, so when several entries share the tenant id the last one
                // wins.
                for (TenantUserInfo info1 : tenantUserInfos) {
                    if (tenantId.equals(info1.getTenantId())) {
                        info = info1;
                    }
                }
            }
        }
        RNAppExtra appExtra = new RNAppExtra();
        appExtra.setPushExtra(pushExtra);
        appExtra.setArgsExtra(argsExtra);
        appExtra.setSplashBannerExtra(bannerExtra);
        appExtra.setOrganization(org);
        appExtra.setTenantUserInfo(info);
        // Stored under a single global key, so the most recently created instance's extra is the
        // one visible, and onDestroy of any instance clears it.
        Hippius.putConfig("rn_extra", appExtra);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        // The manager is told the host is gone, the root view is unmounted, and only then is the
        // manager destroyed.
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
        }
        Hippius.putConfig("rn_extra", null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React developer options dialog whenever a manager exists;
        // otherwise the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (mReactInstanceManager != null) {
                mReactInstanceManager.showDevOptionsDialog();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back presses go to React first, which may call invokeDefaultOnBackPressed to leave the
        // screen.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
