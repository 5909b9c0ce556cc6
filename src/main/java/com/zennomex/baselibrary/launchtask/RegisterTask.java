/*
 * Startup task that registers the application's own activityLifecycleCallbacks field for activity
 * lifecycle events; mContext must be the BaseApplication.
 */
package com.zennomex.baselibrary.launchtask;

import com.zennomex.baselibrary.BaseApplication;
import com.zennomex.baselibrary.taskmanager.tool.task.Task;

public class RegisterTask extends Task {
    @Override
    public void run() {
        BaseApplication application = (BaseApplication) mContext;
        application.registerActivityLifecycleCallbacks(application.activityLifecycleCallbacks);
    }

    @Override
    public boolean onlyInMainProcess() {
        return true;
    }
}
