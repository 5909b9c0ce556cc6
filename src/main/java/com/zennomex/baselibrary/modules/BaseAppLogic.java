/*
 * Base for module logic objects. setApplication stores the BaseApplication in mApplication for
 * subclasses, and every lifecycle hook does nothing unless a subclass overrides it.
 */
package com.zennomex.baselibrary.modules;

import com.zennomex.baselibrary.BaseApplication;

/**
 * 模块逻辑基类：BaseApplication 按类名加载，并把生命周期分发给各模块
 */
public class BaseAppLogic {
    protected BaseApplication mApplication;

    public BaseAppLogic() {
    }

    public void setApplication(BaseApplication application) {
        mApplication = application;
    }

    public void onCreate() {
    }

    public void onTerminate() {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onConfigurationChanged() {
    }
}
