package com.zennomex.baselibrary.taskmanager.tool.task;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * 任务接口
 */
public interface ITask {

    /**
     * 任务执行部分
     */
    void run();

    /**
     * 是否加入到等待列表，等待其他任务执行完毕后，再执行
     * true：是
     */
    boolean needWait();

    /**
     * 依赖的任务
     */
    List<Class<? extends Task>> dependsOn();

    /**
     * 返回当前任务的优先级
     */
    int priority();

    /**
     * 任务在哪个线程池中执行
     */
    Executor runOn();

    /**
     * 该任务是否只在主进程中运行
     */
    boolean onlyInMainProcess();

    /**
     * 任务是否在主线程中运行
     */
    boolean runOnMainThread();

    /**
     * 是否需要执行回调接口
     */
    boolean needCall();

    /**
     * 设置回调接口
     */
    void setTaskCallBack(TaskCallBack taskCallBack);

    /**
     * 任务的尾部Runnable
     */
    Runnable getTailRunnable();
}
