/*
 * Startup task that initialises the Umeng common SDK for phone devices and then turns its logging
 * off.
 */
package com.zennomex.baselibrary.launchtask;

import com.zennomex.baselibrary.taskmanager.tool.task.Task;
import com.zennomex.baselibrary.utils.StringUtils;
import com.umeng.commonsdk.UMConfigure;

public class UMengTask extends Task {
    @Override
    public void run() {
        // The arguments are the app key, the channel name umeng, the device type and an empty push
        // secret; init must come before the logging switch below.
        UMConfigure.init(mContext, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
    }

    private static String[] getWechatConfig() {
        if (!StringUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
            return new String[]{"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET"};
        } else if (!StringUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
            return new String[]{"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET"};
        } else {
            return new String[]{"", ""};
        }
    }

    private static String[] getQQConfig() {
        if (!StringUtils.isEmpty("YOUR_QQ_APP_ID")) {
            return new String[]{"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"};
        } else if (!StringUtils.isEmpty("YOUR_QQ_APP_ID")) {
            return new String[]{"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"};
        } else {
            return new String[]{"", ""};
        }
    }

    @Override
    public boolean onlyInMainProcess() {
        return true;
    }
}
