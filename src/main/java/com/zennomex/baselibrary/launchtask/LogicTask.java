/*
 * Startup task that adds two app-logic classes to the application by fully qualified name and then
 * calls onLogicCreate on it.
 */
package com.zennomex.baselibrary.launchtask;

import com.zennomex.baselibrary.BaseApplication;
import com.zennomex.baselibrary.taskmanager.tool.task.Task;

public class LogicTask extends Task {
    @Override
    public void run() {
        BaseApplication application = (BaseApplication) mContext;
        // initLogic runs first, so both names are already added when onLogicCreate is called.
        initLogic(application);
        application.onLogicCreate();
    }

    private void initLogic(BaseApplication application) {
        application.addInstance("com.zennomex.messages.MessageAppLogic");
        application.addInstance("com.zennomex.react_native.ReactNativeAppLogic");
    }

    @Override
    public boolean needWait() {
        return true;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
