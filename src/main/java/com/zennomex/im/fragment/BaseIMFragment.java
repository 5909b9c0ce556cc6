/*
 * Gives IM fragments shared lifecycle work: the status bar is set up whenever the fragment becomes
 * visible and released in onDestroy, and whatever getPresenter returns is detached when the view
 * goes.
 */
package com.zennomex.im.fragment;

import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.fragment.IBaseFragment;
import com.zennomex.baselibrary.utils.Utils;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the IM fragments that make their own view, presenter and layout in onCreateView: the
 * status bar on each showing, the permission check, the toast, and the presenter let go with the
 * view.
 */
public abstract class BaseIMFragment<P extends BasePresenter<V>, V extends IBaseFragment> extends SupportFragment {

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Set up again on each showing, since another fragment may have changed the status bar in
        // the meantime.
        initImmersionBar();
    }

    public void initImmersionBar() {
        // Skipped while detached, when getContext is null.
        if (getContext() != null) {
            ImmersionBar.with(this).statusBarDarkFont(!Utils.isDarkModeStatus(getContext())).init();
        }
    }

    protected boolean hasPermissions(String... permissions) {
        // Below API 23, permissions are granted at install; otherwise the first missing one
        // returns false, and an empty list returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Hippius.getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the application context, so the toast doesn't hold the fragment; it shows nothing once
     * the fragment is detached.
     */
    protected void Toast(String message) {
        if (getContext() != null)
            Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    protected abstract P createPresenter();

    protected abstract V createView();

    /**
     * Returns null here, so no presenter is detached unless a subclass overrides this.
     */
    protected P getPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getPresenter() != null) {
            getPresenter().detachView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}
