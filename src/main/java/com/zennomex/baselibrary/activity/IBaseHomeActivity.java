/*
 * Contract for a home screen with a bottom tab bar. It shows or hides the bar, and sets badge
 * counts by tab position or action string. It also switches theme, routes results to a fragment,
 * and notifies registered listeners when the current tenant changes.
 */
package com.zennomex.baselibrary.activity;

import androidx.fragment.app.Fragment;

public interface IBaseHomeActivity extends IBaseActivity {

    /**
     * 打开底部导航栏
     */
    void setTabBarVisible(boolean isTabBarShow);

    /**
     * 设置底部导航栏角标
     *
     * @param count
     */
    void setBadgeViewCount(int position, int count);

    void setBadgeViewCount(String action, int count);

    void updateAppTheme(String theme);

    /**
     * 结果回传
     *
     * @param sourceFragment
     */
    void requestResult(int requestCode, Fragment sourceFragment);

    void addTenantChangeListener(OnTenantChangeListener listener);

    void removeTenantChangeListener(OnTenantChangeListener listener);

    void setCurrentTenant(String tenant, String tenantName);

    /**
     * Receives the new tenant identifier together with the previous one.
     */
    interface OnTenantChangeListener{
        void onTenantChange(String newTenant, String preTenant);
    }
}
