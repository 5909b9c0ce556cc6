/*
 * Startup task that calls the static no-argument CallHelper.init by reflection; if that class or
 * method is absent or throws, the error is printed and startup continues.
 */
package com.zennomex.baselibrary.launchtask;

import com.zennomex.baselibrary.taskmanager.tool.task.Task;

import java.lang.reflect.Method;

public class CallDetectionTask extends Task {
    @Override
    public void run() {
        try {
            Method method = Class.forName("com.zennomex.contact.call.helper.CallHelper")
                    .getDeclaredMethod("init");
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
