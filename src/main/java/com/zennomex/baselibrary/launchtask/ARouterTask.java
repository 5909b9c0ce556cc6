/*
 * Startup task that initialises ARouter with the application; mContext must be the
 * BaseApplication, or the cast throws ClassCastException.
 */
package com.zennomex.baselibrary.launchtask;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.BaseApplication;
import com.zennomex.baselibrary.taskmanager.tool.task.Task;

public class ARouterTask extends Task {
    @Override
    public void run() {
        ARouter.init((BaseApplication) mContext);
    }

    @Override
    public boolean needWait() {
        return true;
    }
}
