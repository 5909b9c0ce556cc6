/*
 * Base activity for the library's screens: it applies a light or dark theme, optionally blocks
 * screenshots, builds a presenter and view from subclass factories and attaches them, then sets
 * the layout, configures the immersive status bar, binds views with ButterKnife and hands off to
 * onBindView. Subclasses supply the layout, presenter, view and binding step, and can override the
 * theme, status bar handling and status bar view. It also provides a delayed loading dialog,
 * toasts, permission checks and soft-input helpers, and on destroy it dismisses the dialog,
 * detaches the presenter and releases the immersion bar.
 */
package com.zennomex.baselibrary.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.ProgressDialog;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 基类Activity
 */

public abstract class BaseActivity<P extends BasePresenter<V>, V extends IBaseActivity> extends SupportActivity {

    private final static String TAG = "BaseActivity";

    private P presenter;
    private V view;

    private Handler progressHandler;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that views inflated afterwards use it.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);

        //初始化是否可以截屏开关
        String forbidScreenShot = SPConfig.getString("sp_forbid_screen_shot", "");
        // Only the stored value "Y" adds FLAG_SECURE; an empty value or any other value leaves
        // screenshots allowed.
        if ("".equals(forbidScreenShot)) {
        } else if ("Y".equals(forbidScreenShot)) {
            //禁止截屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // The factories run only while the fields are still null, and a null from either one skips
        // attachView, as BrowsePictureActivity does by returning null from both.
        if (presenter == null) {
            presenter = createPresenter();
        }

        if (view == null) {
            view = createView();
        }

        if (presenter != null && view != null) {
            presenter.attachView(view);
        }

        // setLayout may return a layout resource id (an Integer) or a ready View; any other type
        // leaves the content view unset. Each check calls setLayout again, so it should return the
        // same kind of value on every call.
        if (setLayout() instanceof Integer) {
            setContentView((int) this.setLayout());
        } else if (setLayout() instanceof View) {
            setContentView((View) this.setLayout());
        }
        //配置沉浸式标题栏
        initImmersionBar();
        // The view from setStatusBarView is passed to ImmersionBar only when immersion is enabled
        // and the id is non-zero; the default id of 0 means there is none.
        if (isImmersionBarEnabled() && setStatusBarView() != 0) {
            ImmersionBar.setStatusBarView(this, findViewById(setStatusBarView()));
        }
        // Binding runs after setContentView so ButterKnife can find the annotated views, and
        // onBindView runs last so subclasses see the bound fields.
        ButterKnife.bind(BaseActivity.this);
        onBindView(savedInstanceState);
    }

    /**
     * 配置主题
     *
     * @return
     */
    protected int getThemeStyle() {
        if (Utils.isDarkModeStatus(this)) {
            return R.style.main_theme_dark;
        }
        return R.style.main_theme_light;
    }

    /**
     * 配置沉浸式标题栏
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(!Utils.isDarkModeStatus(this))
                .init();
    }

    /**
     * This runnable is shared by showLoading and dismissLoading so that removeCallbacks can cancel
     * a show that is still pending.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progressDialog.show();
        }
    };

    /**
     * The dialog appears only if dismissLoading is not called within 200 ms, so quick operations
     * never flash a dialog. The handler and dialog are created on first use and then reused.
     */
    protected void showLoading() {
        if (progressHandler == null) {
            progressHandler = new Handler(getMainLooper());
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressHandler.postDelayed(progressRunnable, 200);
    }

    protected boolean isLoading() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }
        return false;
    }

    /**
     * Removing the pending runnable first keeps a delayed show from popping the dialog up after
     * dismissal.
     */
    protected void dismissLoading() {
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 设置布局
     *
     * @return 布局文件join
     */
    protected abstract Object setLayout();

    /**
     * 创建presenter
     *
     * @return presenter
     */
    protected abstract P createPresenter();

    /**
     * 创建view
     *
     * @return 创建
     */
    protected abstract V createView();

    protected P getPresenter() {
        return presenter;
    }

    /**
     * 绑定视图
     *
     * @param savedInstanceState recreate
     */
    protected abstract void onBindView(Bundle savedInstanceState);

    /**
     * 是否使用沉浸式状态栏，默认true
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected void Toast(String string) {
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
    }

    protected void ToastLong(String string) {
        Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG).show();
    }

    /**
     * Below API 23 permissions are granted at install time, so this returns true. Otherwise it
     * returns false at the first permission not granted, and true for an empty list.
     */
    protected boolean hasPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(Hippius.getApplicationContext(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void requestPermissions(int requestCode, String... permissions) {
        requestPermissions(permissions, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from staying attached to a window
        // that is being torn down.
        dismissLoading();
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        ImmersionBar.with(this).destroy();
    }

    /**
     * 水平动画
     *
     * @return
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    /**
     * 显示SoftInput
     *
     * @param view
     */
    protected void showSoftInput(final View view) {
        SupportHelper.showSoftInput(view);
    }

    /**
     * 隐藏SoftInput
     *
     * @param view
     */
    protected void hideSoftInput(final View view) {
        SupportHelper.hideSoftInput(view);
    }



    /**
     * 得到显示statusBar的View,依据isImmersionBarEnabled()
     *
     * @return id
     */
    protected int setStatusBarView() {
        return 0;
    }

    /**
     * 切换tab布局
     *
     * @param show
     */
    public void showTabLayout(boolean show) {
    }
}
