/*
 * Base for tasks whose runOnMainThread is fixed to answer true.
 */
package com.zennomex.baselibrary.taskmanager.tool.task;

/**
 * 主线程任务
 */
public abstract class MainTask extends Task {
    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
