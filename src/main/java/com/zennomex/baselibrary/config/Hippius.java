/*
 * A static facade over configuration. It keeps the application context from init and forwards
 * config reads and writes to Configurator. The access token is kept both in memory and in
 * SharedPreferences through SPConfig, and reads fall back to preferences when memory has none.
 * init must run before SPConfig is first used, because SPConfig's static initializer asks this
 * class for the context.
 */
package com.zennomex.baselibrary.config;

import android.app.Activity;
import android.content.Context;

import com.zennomex.baselibrary.BaseApplication;

public final class Hippius {
    private static Context mContext = null;

    public static void init(Context context){
        // The application context is kept rather than the passed context, so the stored reference
        // does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Config info
     *
     * @param key Key
     * @param value Value
     */
    public static void putConfig(String key, Object value){
        Configurator.getInstance().putConfig(key, value);
    }

    /**
     * Get Config info
     *
     * @param key key
     * @param <T> Type
     * @return Value
     */
    public static <T> T getConfig(String key) {
        return Configurator.getInstance().getConfig(key);
    }

    /**
     * Save access-token
     *
     * @param aToken access token
     */
    public static void setAccessToken(String aToken) {
        Configurator.getInstance().putConfig("access_token", aToken);
        SPConfig.putString("access_token", aToken);
    }

    public static void clearAccessToken(){
        // Null is written to both stores; in SharedPreferences, putString with null removes the
        // key, so getAccessToken then returns null.
        Configurator.getInstance().putConfig("access_token", null);
        SPConfig.putString("access_token", null);
    }

    public static String getAccessToken(){
        String accessToken = Configurator.getInstance().getConfig("access_token");
        // After a process restart the in-memory map is empty, so the token comes from preferences.
        // It is not copied back into memory, so each such read goes to preferences until
        // setAccessToken runs.
        if (accessToken == null) {
            accessToken = SPConfig.getString("access_token", null);
        }
        return accessToken;
    }

    public static Context getApplicationContext(){
        if (mContext != null){
            return mContext;
        }else{
            return null;
        }
    }

    public static Activity getCurrentActivity() {
        // The context from init must be a BaseApplication: before init this throws
        // NullPointerException, and with another application type it throws ClassCastException.
        return ((BaseApplication) mContext).getCurrentActivity();
    }
}
