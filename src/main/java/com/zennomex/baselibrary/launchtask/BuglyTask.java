/*
 * Startup task that turns on Bugly crash reporting for the application context, using the
 * configured app id with the SDK's debug mode off.
 */
package com.zennomex.baselibrary.launchtask;

import com.zennomex.baselibrary.taskmanager.tool.task.Task;
import com.zennomex.baselibrary.utils.StringUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyTask extends Task {

    @Override
    public void run() {
        if (StringUtils.isEmpty("YOUR_BUGLY_APP_ID")) {
            return;
        }
        CrashReport.initCrashReport(mContext.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
