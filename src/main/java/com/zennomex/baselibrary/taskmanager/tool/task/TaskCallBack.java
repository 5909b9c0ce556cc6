/*
 * Single no-argument callback, the type that ITask.setTaskCallBack accepts.
 */
package com.zennomex.baselibrary.taskmanager.tool.task;

/**
 * 任务回调接口
 */
public interface TaskCallBack {
    void call();
}
