/*
 * Base fragment that creates and attaches the presenter-view pair, takes the layout as a resource
 * id or a ready View, binds ButterKnife and then calls onBindView. It also applies the immersion
 * status bar on each visibility, shows a delayed loading dialog, checks runtime permissions, and
 * detaches or releases everything on teardown.
 */
package com.zennomex.baselibrary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.ProgressDialog;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment<P extends BasePresenter<V>, V extends IBaseFragment> extends SupportFragment {
    private static final String TAG = "BaseFragment";

    /**
     * checkFirstIn returns true only on its first call for each instance.
     */
    private boolean isFirstIn = true;

    private View rootView;
    private Activity mActivity;
    private P presenter;
    private V view;
    private ProgressDialog progressDialog;
    private Handler progressHandler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host context to be an Activity; it is later used for the status bar view.
        mActivity = (Activity) context;
        hideSoftInput();
    }

    public boolean checkFirstIn() {
        boolean first = isFirstIn;
        isFirstIn = false;
        return first;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Presenter and view are created once per instance and reused across view recreation. The
        // presenter is attached here and detached in onDestroyView.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (view == null) {
            view = createView();
        }
        if (presenter != null && view != null) {
            presenter.attachView(view);
        }

        // setLayout is called once or twice here and must return an int layout id or a View. Any
        // other type, including null, throws.
        if (setLayout() instanceof Integer) {
            rootView = inflater.inflate((int) setLayout(), container, false);
        } else if (setLayout() instanceof View) {
            rootView = (View) setLayout();
        } else {
            throw new ClassCastException("setLayout() type must be int or view!");
        }
        ButterKnife.bind(this, rootView);

        // Called after ButterKnife binding, so bound fields are usable inside onBindView.
        onBindView(savedInstanceState);
        return rootView;
    }

    protected boolean hasPermissions(String... permissions) {
        // Below Android M, permissions are granted at install, so the result is true; an empty
        // argument list also gives true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Hippius.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A status bar view id of 0 means none is set.
        if (isImmersionBarEnabled() && setStatusBarView() != 0) {
            View statusBarView = view.findViewById(setStatusBarView());
            ImmersionBar.setStatusBarView(mActivity, statusBarView);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    public void initImmersionBar(){
        if (getContext() != null) {
            ImmersionBar.with(this).statusBarDarkFont(!Utils.isDarkModeStatus(getContext())).init();
        }
    }

    protected abstract Object setLayout();

    protected abstract void onBindView(Bundle savedInstanceState);

    protected View getRootView() {
        return rootView;
    }

    protected P getPresenter() {
        return presenter;
    }

    protected abstract P createPresenter();

    protected abstract V createView();

    protected void Toast(String message) {
        if (getContext() != null)
            Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper from showLoading's delayed post.
            progressDialog.show();
        }
    };

    protected void showLoading() {
        if (getActivity() == null) {
            return;
        }
        if (progressHandler == null) {
            progressHandler = new Handler(Looper.getMainLooper());
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        // The 200 ms delay keeps fast loads from flashing the dialog; dismissLoading removes every
        // pending post of the runnable.
        progressHandler.postDelayed(progressRunnable, 200);
    }

    protected void dismissLoading() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected int setStatusBarView() {
        return 0;
    }

    @Override
    public void hideSoftInput() {
        super.hideSoftInput();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a pending show and closes the dialog before the fragment is destroyed.
        dismissLoading();
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
