package com.zennomex.baselibrary.fragment;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Organization;

/**
 * Contract for a fragment that hosts shortcut apps: it gives the tenant and organization,
 * registers download listeners by list position, and switches an embedded web view between full
 * and small screen.
 */
public interface IShortCutAppFragment {

    String getTenantId();

    Organization getOrganization();

    void addShortCutAppDownloadListener(int position,Application application);

    void fullScreenWeb(int height);

    void smallScreenWeb();

    boolean isFullScreenWeb();

    /**
     * Empty default, so implementers may ignore the height report.
     */
    default void setScreenWebHeight(int screenHeight, int webHeight){}

    boolean onBackPressedSupport();
}
