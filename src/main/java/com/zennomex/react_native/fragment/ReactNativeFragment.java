/*
 * Hosts a React Native screen inside a fragment. The JS bundle asset name and the start component
 * come from the fragment arguments. When both are non-empty, a ReactRootView backed by a new
 * ReactInstanceManager is added to the layout container. Pause, resume and destroy of the fragment
 * are forwarded to that manager, and back presses go to React first, falling back to the activity
 * through invokeDefaultOnBackPressed. When either argument is empty, no manager is created and
 * every lifecycle hook skips its React calls.
 */
package com.zennomex.react_native.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.fragment.BaseAppFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.react_native.bridge.MyReactNativePackage;
import com.px.react_native.R;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * create ReactNative界面 Fragment
 */

@Route(path = "/reactnative/reactnativefragment")
public class ReactNativeFragment extends BaseAppFragment implements DefaultHardwareBackBtnHandler {

    /**
     * Argument keys: callers must put the bundle asset name and the component name under exactly
     * these keys.
     */
    private static final String JS_BUNDLE_FILE = "js_bundle_file";
    private static final String START_COMPONENT = "start_component";

    private String mJSBundleFile;
    private String mStartComponent;
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected Object setLayout() {
        return R.layout.frag_react_native;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseFragment createView() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readArguments();
        FrameLayout frameLayout = (FrameLayout) getRootView().findViewById(R.id.ll_container);
        // Both values are required; with either one missing, the container stays empty and
        // mReactInstanceManager stays null.
        if (!StringUtils.isEmpty(mJSBundleFile) && !StringUtils.isEmpty(mStartComponent)) {
            frameLayout.addView(getReactRootView());
        }
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String menuName) {
        return null;
    }

    /**
     * Builds a new instance manager on each call and starts the named component with no initial
     * props. The manager loads the bundle from the app assets with developer support off and
     * starts in the RESUMED state.
     */
    private ReactRootView getReactRootView() {
        mReactRootView = new ReactRootView(getContext());
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getActivity().getApplication())
                .setBundleAssetName(mJSBundleFile)
                .addPackage(new MainReactPackage())
                .addPackage(new MyReactNativePackage()) //注册自定义模块
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        mReactRootView.startReactApplication(mReactInstanceManager, mStartComponent, null);
        return mReactRootView;
    }

    /**
     * 读取参数
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        mJSBundleFile = bundle.getString(JS_BUNDLE_FILE);
        mStartComponent = bundle.getString(START_COMPONENT);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // Passing this registers the fragment as the fallback that React calls when JavaScript
            // does not consume a back press.
            mReactInstanceManager.onHostResume(getActivity(), this);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mReactInstanceManager != null) {
            // The press is always reported as handled here; whether the screen closes is decided
            // later through invokeDefaultOnBackPressed.
            mReactInstanceManager.onBackPressed();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order is host destroy, then unmounting the root view, then destroying the
        // manager itself.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
        }
    }

    /**
     * React calls this when JavaScript leaves a back press unhandled; it passes the press to the
     * hosting activity, which must be a SupportActivity.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        ((SupportActivity) getActivity()).onBackPressedSupport();
    }
}
