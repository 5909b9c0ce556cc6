/*
 * Startup task that initialises the GreenDaoManager singleton; it overrides onlyInMainProcess,
 * runOnMainThread, needRunAsSoon and needWait to return true, more flags than any other task here.
 */
package com.zennomex.baselibrary.launchtask;

import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.taskmanager.tool.task.Task;

public class GreenDaoTask extends Task {

    @Override
    public void run() {
        GreenDaoManager.getInstance().init();
    }

    @Override
    public boolean onlyInMainProcess() {
        return true;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public boolean needRunAsSoon() {
        return true;
    }

    @Override
    public boolean needWait() {
        return true;
    }
}
