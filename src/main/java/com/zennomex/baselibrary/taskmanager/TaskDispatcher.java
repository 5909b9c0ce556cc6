/*
 * Runs a set of startup tasks in dependency order. init stores the context and whether this is the
 * main process, and it must run before createInstance. Each dispatcher collects tasks through
 * addTask. start, which is called on the UI thread, sorts the tasks topologically, sends pool
 * tasks to their executors and then runs main-thread tasks in order. Each task blocks in
 * waitToSatisfy until its dependencies call satisfy. markTaskDone is where a finished or skipped
 * task releases its dependents and counts down the latch that await waits on.
 */
package com.zennomex.baselibrary.taskmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.zennomex.baselibrary.taskmanager.tool.task.Task;
import com.zennomex.baselibrary.taskmanager.tool.utils.DispatcherLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 启动器：按依赖关系排序任务，主线程任务同步执行，其余任务放入线程池，
 * needWait 的任务由 await() 等待完成。
 */
public class TaskDispatcher {
    /**
     * Upper bound for await, in milliseconds (10 seconds).
     */
    private static final int WAIT_TIME = 10000;
    private static Context sContext;
    private static boolean sIsMainProcess;
    /**
     * volatile so that a createInstance call on another thread sees the flag set by init.
     */
    private static volatile boolean sHasInit;
    /**
     * Default executor for tasks, shared by all dispatchers. A cached pool starts a new thread
     * whenever none is idle.
     */
    private static final ExecutorService sIoExecutor = Executors.newCachedThreadPool();

    private final List<Task> mAllTasks = new ArrayList<>();
    /**
     * Parallel to mAllTasks and used to ask whether a dependency class was added at all. A
     * dependency that was never added is treated as already met.
     */
    private final List<Class<? extends Task>> mClsAllTasks = new ArrayList<>();
    private final List<Task> mNeedWaitTasks = new ArrayList<>();
    /**
     * Created in start. Before start, await returns immediately.
     */
    private CountDownLatch mCountDownLatch;

    private TaskDispatcher() {
    }

    public static void init(Context context) {
        // A null context is ignored, so sHasInit stays false and createInstance keeps throwing.
        if (context != null) {
            sContext = context;
            sHasInit = true;
            sIsMainProcess = isMainProcess(context);
        }
    }

    /**
     * 注意：每次获取的都是新对象
     */
    public static TaskDispatcher createInstance() {
        if (!sHasInit) {
            throw new RuntimeException("must call TaskDispatcher.init first");
        }
        return new TaskDispatcher();
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isMainProcess() {
        return sIsMainProcess;
    }

    public static ExecutorService ioExecutor() {
        return sIoExecutor;
    }

    public TaskDispatcher addTask(Task task) {
        if (task != null) {
            mAllTasks.add(task);
            mClsAllTasks.add(task.getClass());
            // This is decided at add time, so the latch size set in start matches the number of
            // tasks counted down in markTaskDone.
            if (ifNeedWait(task)) {
                mNeedWaitTasks.add(task);
            }
        }
        return this;
    }

    private boolean ifNeedWait(Task task) {
        // Main-thread tasks are excluded because start runs them synchronously, so they have
        // already finished when start returns.
        return !task.runOnMainThread() && task.needWait();
    }

    public void start() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("must be called from UiThread");
        }
        List<Task> sorted = sort();
        // The count equals the needWait pool tasks. For example, with three such tasks, await
        // returns after the third markTaskDone or after WAIT_TIME.
        mCountDownLatch = new CountDownLatch(mNeedWaitTasks.size());
        List<Task> mainThreadTasks = new ArrayList<>();
        for (Task task : sorted) {
            // 未加入的依赖视为已完成
            if (task.dependsOn() != null) {
                for (Class<? extends Task> cls : task.dependsOn()) {
                    if (!mClsAllTasks.contains(cls)) {
                        // A dependency that is absent from this dispatcher would never call
                        // satisfy, so it is released here up front.
                        task.satisfy();
                    }
                }
            }
            if (task.onlyInMainProcess() && !sIsMainProcess) {
                // Skipped tasks still go through markTaskDone, so their dependents are not left
                // waiting forever.
                markTaskDone(task);
            } else if (task.runOnMainThread()) {
                mainThreadTasks.add(task);
            } else {
                // runTask runs on the pool thread, where it first blocks until the task's
                // dependencies are met.
                task.runOn().execute(() -> runTask(task));
            }
        }
        // 主线程任务在异步任务分发之后依次执行
        for (Task task : mainThreadTasks) {
            // A main-thread task whose dependency is a pool task blocks the UI thread inside
            // runTask until that dependency finishes.
            runTask(task);
        }
    }

    private void runTask(Task task) {
        task.waitToSatisfy();
        if (!task.runOnMainThread()) {
            // Thread priority is only changed on pool threads, so the UI thread keeps its own
            // priority.
            Process.setThreadPriority(task.priority());
        }
        DispatcherLog.i(task.getClass().getSimpleName() + " begin run");
        try {
            task.run();
            if (task.getTailRunnable() != null) {
                task.getTailRunnable().run();
            }
        } finally {
            // Runs even if run throws, so dependents and await are released. The exception still
            // propagates to the caller or pool thread.
            markTaskDone(task);
        }
    }

    private void markTaskDone(Task task) {
        // 通知依赖此任务的任务
        for (Task other : mAllTasks) {
            List<Class<? extends Task>> depends = other.dependsOn();
            if (depends != null && depends.contains(task.getClass())) {
                other.satisfy();
            }
        }
        if (ifNeedWait(task)) {
            mCountDownLatch.countDown();
        }
    }

    /**
     * 等待所有 needWait 的任务执行完毕
     */
    public void await() {
        try {
            if (mCountDownLatch != null) {
                // The boolean result is ignored. After a timeout the caller simply continues while
                // slower tasks keep running.
                mCountDownLatch.await(WAIT_TIME, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 拓扑排序：依赖的任务在前，needRunAsSoon 的任务尽量靠前
     */
    private List<Task> sort() {
        List<Task> result = new ArrayList<>();
        List<Task> pending = new ArrayList<>(mAllTasks);
        // List.sort is stable, so needRunAsSoon tasks move to the front and the rest keep their
        // order. For example, with A, then B (depends on A, needRunAsSoon), then C, pending is B,
        // A, C. B is not ready, so A is taken first, and the result is A, B, C.
        pending.sort((a, b) -> Boolean.compare(b.needRunAsSoon(), a.needRunAsSoon()));
        while (!pending.isEmpty()) {
            Task next = null;
            for (Task task : pending) {
                if (dependsMet(task, result)) {
                    next = task;
                    break;
                }
            }
            // No pending task has all of its added dependencies in result, which means a cycle.
            // The name reported is that of the first pending task.
            if (next == null) {
                throw new IllegalStateException("circular or missing task dependency: " + pending.get(0).getClass().getSimpleName());
            }
            pending.remove(next);
            result.add(next);
        }
        return result;
    }

    private boolean dependsMet(Task task, List<Task> done) {
        List<Class<? extends Task>> depends = task.dependsOn();
        if (depends == null) {
            return true;
        }
        for (Class<? extends Task> cls : depends) {
            boolean found = false;
            for (Task t : done) {
                found |= t.getClass() == cls;
            }
            // A missing dependency only blocks the task if that class was actually added to this
            // dispatcher.
            if (!found && mClsAllTasks.contains(cls)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos == null) {
            // If the running processes cannot be read, this is assumed to be the main process.
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid) {
                // The main process is the one whose process name equals the package name.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
