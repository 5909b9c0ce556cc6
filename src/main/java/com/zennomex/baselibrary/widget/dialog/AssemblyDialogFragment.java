/*
 * Shows a dialog whose body is a child fragment chosen from a HippiusConfig.Function page type.
 * The page can be a routed native fragment, an online or packaged-asset web page, or a React
 * Native screen. The Builder collects the function and an index, and newInstance packs them into
 * the arguments together with the base window settings. setView reads them back before binding
 * flWeb, and onViewCreated then picks the child and adds it into that container. An unknown type
 * or an unresolved route ends in an ErrorFragment.
 */
package com.zennomex.baselibrary.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.fragment.BaseFragment;
import com.zennomex.baselibrary.fragment.ErrorFragment;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.webview.WebViewFragment;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Each ISupportFragment method here returns null or false or does nothing, so callers of that
 * interface get no delegate, animator or visibility tracking from this dialog.
 */
public class AssemblyDialogFragment extends BaseDialogFragment implements ISupportFragment {
    /**
     * Filled by the generated binding during setView; this is the container that receives the
     * child page.
     */
    @BindView(R2.id.fl_web)
    FrameLayout flWeb;

    /**
     * Read from the FUNCTION argument; while it is null, onViewCreated adds no child.
     */
    private HippiusConfig.Function mFunction;
    /**
     * Child page chosen in onViewCreated; it stays null until then.
     */
    private BaseFragment fragment;

    /**
     * Read from the INDEX argument and 0 when absent; it becomes the leading folder of React
     * Native bundle paths and offline asset paths.
     */
    private int index;

    public AssemblyDialogFragment() {
    }

    @Override
    protected View setView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the dialog attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.base_dialog_web, container, false);

        // Arguments are read here, before onViewCreated runs, because that method depends on
        // mFunction and index.
        initData();
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Without arguments nothing is read, so mFunction stays null and index stays 0.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFunction = bundle.getParcelable("FUNCTION");
            index = bundle.getInt("INDEX");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mFunction == null) {
            return;
        }
        // After recreation the child fragment manager restores the earlier child into fl_web, and
        // adding another would stack a second page on top.
        if (getChildFragmentManager().findFragmentById(R.id.fl_web) != null) {
            return;
        }
        if ("native".equals(mFunction.getPageType())) {
            // A missing extra gives an empty route, which getFragmentByRoute turns into an
            // ErrorFragment.
            fragment = getFragmentByRoute(mFunction.getExtra() != null ? mFunction.getExtra().getRoutePath() : "");
        } else if ("online".equals(mFunction.getPageType())) {
            fragment = WebViewFragment.newInstance(mFunction.getExtra().getOnlineUrl(), true);
            ((WebViewFragment) fragment).setMenuInfo(mFunction.getPageCode(), mFunction.getParams().getDisplayName());
        } else if ("rn".equals(mFunction.getPageType())) {
            // When ARouter yields no fragment for this path, the else branch below falls back to
            // an ErrorFragment.
            BaseFragment reactNativeFragment = (BaseFragment) ARouter.getInstance().build("/reactnative/reactnativefragment").navigation();
            Bundle rnBundle = new Bundle();
            // With index 3 and resource path main.bundle, the bundle file becomes 3/main.bundle.
            rnBundle.putString("js_bundle_file", index + "/" + mFunction.getExtra().getResourceAndroidPath());
            rnBundle.putString("start_component", mFunction.getExtra().getResourceAndroidName());
            if (reactNativeFragment != null) {
                reactNativeFragment.setArguments(rnBundle);
                fragment = reactNativeFragment;
            } else {
                fragment = ErrorFragment.newInstance();
            }
        } else if ("offline".equals(mFunction.getPageType())) {
            fragment = WebViewFragment.newInstance("file:///android_asset/" + index + "/" + mFunction.getExtra().getResourcePath(), true);
            ((WebViewFragment) fragment).setMenuInfo(mFunction.getPageCode(), mFunction.getParams().getDisplayName());
        }
        // If the page type matches none of the branches, an ErrorFragment is added here.
        if (fragment == null) {
            fragment = ErrorFragment.newInstance();
        }
        // commit schedules the add asynchronously, so the child is not attached yet when this
        // method returns.
        getChildFragmentManager().beginTransaction().add(R.id.fl_web, fragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Starts from the base bundle holding gravity, animation and height, then adds FUNCTION and
     * INDEX under the same keys that initData reads.
     */
    public static AssemblyDialogFragment newInstance(Builder builder) {
        AssemblyDialogFragment dialog = new AssemblyDialogFragment();
        dialog.setCancelable(true);
        Bundle bundle = getArgumentBundle(builder);
        bundle.putParcelable("FUNCTION", builder.function);
        bundle.putInt("INDEX", builder.index);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * An empty route, or one for which ARouter returns null, yields an ErrorFragment, so the
     * result is never null.
     */
    public BaseFragment getFragmentByRoute(String route) {
        BaseFragment fragment = null;

        if (!StringUtils.isEmpty(route)) {
            fragment = (BaseFragment) ARouter.getInstance().build(route).navigation();
        }
        if (fragment == null) fragment = ErrorFragment.newInstance();
        return fragment;
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return null;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return null;
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return null;
    }

    @Override
    public boolean isSupportVisible() {
        return false;
    }

    @Override
    public void onSupportVisible() {

    }

    @Override
    public void onSupportInvisible() {

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {

    }

    @Override
    public void onNewBundle(Bundle args) {

    }

    @Override
    public void putNewBundle(Bundle newBundle) {

    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {

    }

    @Override
    public void post(Runnable runnable) {

    }

    @Override
    public void enqueueAction(Runnable runnable) {
    }

    /**
     * Adds the function and index to the base builder; build passes the builder itself to
     * newInstance, so the window settings and the page data end up in one argument bundle.
     */
    public static class Builder extends BaseDialogFragment.Builder<Builder, AssemblyDialogFragment> {
        private HippiusConfig.Function function;
        private int index;

        public Builder() {
        }

        public Builder setFunction(HippiusConfig.Function function) {
            this.function = function;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        @Override
        public AssemblyDialogFragment build() {
            return newInstance(this);
        }
    }
}
