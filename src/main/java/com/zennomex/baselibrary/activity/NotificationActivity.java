/*
 * Opened with "menuId" and "pushExtra" extras, this screen shows no UI of its own. readIntent
 * copies the two extras into fields. needOpenApp passes them as one JSON object to
 * Hippius.putConfig under the key "need_open_app". The activity then routes to
 * "/home/homeactivity" with pageCode "message" and finishes.
 */
package com.zennomex.baselibrary.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity {
    private static final String TAG = "NotificationActivity";
    /**
     * Written by readIntent and read by needOpenApp, so readIntent has to run first.
     */
    private String menuId;
    private String pushExtra;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    @Override
    protected Object setLayout() {
        return null;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        needOpenApp();
        // The route is taken whether or not a menuId arrived; only the "need_open_app" entry
        // depends on it.
        ARouter.getInstance().build("/home/homeactivity").withString("pageCode", "message").navigation(this);
        finish();
    }

    /**
     * 存储menuId和pushExtra
     */
    private void needOpenApp() {
        // With no usable menuId nothing is recorded, even if pushExtra is set. A null pushExtra is
        // dropped by JSONObject.put, so that key is then absent from the stored object.
        if (!StringUtils.isEmpty(menuId)) {
            try {
                JSONObject object = new JSONObject();
                object.put("menuId", menuId);
                object.put("pushExtra", pushExtra);
                Hippius.putConfig("need_open_app", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void readIntent(Intent intent) {
        menuId = intent.getStringExtra("menuId");
        pushExtra = intent.getStringExtra("pushExtra");

    }
}
