/*
 * Implemented by the host; each call takes one Application and returns a yes-or-no answer for that
 * app.
 */
package com.zennomex.applicationsb.callback;

import com.zennomex.baselibrary.bean.Application;

/**
 * 应用列表询问宿主页面：应用是否需要更新、是否为新应用
 */
public interface IApp {
    boolean needUpdate(Application application);

    boolean isNewApp(Application application);
}
