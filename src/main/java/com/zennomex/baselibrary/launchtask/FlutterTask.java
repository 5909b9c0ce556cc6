/*
 * Startup task that pre-creates a Flutter engine for every function whose page type is flutter in
 * the asset config hippius_config.json. The static getHippiusConfig reads and parses that config.
 * FlutterHelper.createNewEngine is reached by reflection, so no engines are made when that class
 * is absent.
 */
package com.zennomex.baselibrary.launchtask;

import android.content.Context;

import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.HippiusConfig;
import com.zennomex.baselibrary.taskmanager.tool.task.Task;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class FlutterTask extends Task {

    @Override
    public void run() {
        // Every failure, from a missing config file to a null function list or a reflection error,
        // is silently swallowed and ends the loop at that entry.
        try {
            HippiusConfig hippiusConfig = getHippiusConfig(mContext);
            ArrayList<HippiusConfig.Function> functions = hippiusConfig.getFunctions();
            int size = functions.size();
            for (int i = 0; i < size; i++) {
                HippiusConfig.Function function = functions.get(i);
                if ("flutter".equals(function.getPageType())) {
                    String route = function.getExtra().getFlutterRoute();
                    Method method = Class.forName("com.zennomex.module.flutter.code.engine.FlutterHelper")
                            .getMethod("createNewEngine", Context.class, String.class, String.class);
                    // The engine id uses the entry's index in the whole list, not its index among
                    // flutter entries; a flutter page third in the list gets tab_2.
                    method.invoke(null, mContext, route, "tab_" + i);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Lines are joined without separators. Gson returns null for an empty file, which the rename
     * step below checks for.
     */
    public static HippiusConfig getHippiusConfig(Context mContext) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();
        InputStream is = mContext.getAssets().open("hippius_config.json");
        BufferedReader bf = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = bf.readLine()) != null) {
            stringBuilder.append(line);
        }
        String configString = stringBuilder.toString();
        is.close();
        bf.close();

        HippiusConfig hippiusConfig = new Gson().fromJson(configString, HippiusConfig.class);
        if (hippiusConfig != null && hippiusConfig.getFunctions() != null) {
            for (HippiusConfig.Function function : hippiusConfig.getFunctions()) {
                // The page code SimpleApplication is rewritten to app on every load, so callers
                // only ever see app.
                if ("SimpleApplication".equals(function.getPageCode())) {
                    function.setPageCode("app");
                }
            }
        }
        return hippiusConfig;
    }

    @Override
    public boolean needWait() {
        return true;
    }

    @Override
    public boolean onlyInMainProcess() {
        return true;
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
