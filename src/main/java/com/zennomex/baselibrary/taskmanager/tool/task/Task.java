/*
 * Base for startup tasks run by TaskDispatcher, with the defaults: background priority, the
 * dispatcher's shared pool, no dependencies, no waiting, and main process only. A count of pending
 * dependencies is set at construction from dependsOn. The dispatcher counts it down with satisfy,
 * and runTask blocks on it through waitToSatisfy. Tasks must be created after TaskDispatcher.init,
 * because the context and process flag are copied when the task is constructed.
 */
package com.zennomex.baselibrary.taskmanager.tool.task;

import android.content.Context;
import android.os.Process;

import com.zennomex.baselibrary.taskmanager.TaskDispatcher;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * 启动任务基类
 */
public abstract class Task implements ITask {
    protected Context mContext = TaskDispatcher.getContext();
    protected boolean mIsMainProcess = TaskDispatcher.isMainProcess();
    // 依赖的任务每完成一个减一，为零时本任务才开始执行
    private CountDownLatch mDepends = new CountDownLatch(dependsOn() == null ? 0 : dependsOn().size());

    /**
     * 等待依赖的任务执行完毕
     */
    public void waitToSatisfy() {
        try {
            // With no dependencies the count is zero and this returns at once.
            mDepends.await();
        } catch (InterruptedException e) {
            // An interruption ends the wait early with the flag restored, and the task then runs
            // anyway.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 一个依赖的任务执行完毕
     */
    public void satisfy() {
        // Calls made after the count has reached zero have no effect.
        mDepends.countDown();
    }

    /**
     * 是否需要尽快执行，排在其他任务之前
     */
    public boolean needRunAsSoon() {
        return false;
    }

    @Override
    public int priority() {
        return Process.THREAD_PRIORITY_BACKGROUND;
    }

    @Override
    public Executor runOn() {
        return TaskDispatcher.ioExecutor();
    }

    @Override
    public boolean needWait() {
        return false;
    }

    @Override
    public List<Class<? extends Task>> dependsOn() {
        return null;
    }

    @Override
    public boolean onlyInMainProcess() {
        // With this default, a task in a non-main process is marked done without running.
        return true;
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public Runnable getTailRunnable() {
        return null;
    }

    @Override
    public void setTaskCallBack(TaskCallBack callBack) {
    }

    @Override
    public boolean needCall() {
        return false;
    }
}
