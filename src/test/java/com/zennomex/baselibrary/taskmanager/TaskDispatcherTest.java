/*
 * Runs three tasks through a TaskDispatcher to check ordering. Second depends on First and is
 * marked needWait, First sleeps before it records, and OnMain runs on the main thread. The shared
 * ran list records the order in which each run() finishes, and the test checks it once after
 * start() and again after await().
 */
package com.zennomex.baselibrary.taskmanager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.zennomex.baselibrary.taskmanager.tool.task.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskDispatcherTest {
    /**
     * The list is static so the task classes can reach it, and copy-on-write because worker
     * threads add to it while the test thread reads it.
     */
    static final List<String> ran = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // It is cleared before each test, because a static list would otherwise keep entries from
        // an earlier test.
        ran.clear();
        TaskDispatcher.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void dependenciesRunFirstAndAwaitWaitsForWaitingTasks() {
        TaskDispatcher dispatcher = TaskDispatcher.createInstance();
        // added before the task it depends on, and slow: await() must still see both done
        dispatcher.addTask(new Second()).addTask(new First()).addTask(new OnMain());
        dispatcher.start();
        assertEquals("main thread task runs inside start()", Collections.singletonList("main"), ran);
        dispatcher.await();
        // "second" follows "first" even though Second was added first and First sleeps 300 ms.
        // This holds because Second depends on First and needWait makes await() block until it is
        // done.
        assertEquals(List.of("main", "first", "second"), ran);
    }

    public static class First extends Task {
        @Override
        public void run() {
            try {
                // The sleep makes First finish well after start() returns, so the first assertion
                // sees only "main".
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ran.add("first");
        }
    }

    public static class Second extends Task {
        @Override
        public void run() {
            ran.add("second");
        }

        @Override
        public List<Class<? extends Task>> dependsOn() {
            return Collections.singletonList(First.class);
        }

        @Override
        public boolean needWait() {
            return true;
        }
    }

    public static class OnMain extends Task {
        @Override
        public void run() {
            ran.add("main");
        }

        @Override
        public boolean runOnMainThread() {
            return true;
        }
    }
}
