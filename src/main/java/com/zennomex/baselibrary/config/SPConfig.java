/*
 * Static helpers over one private SharedPreferences file named "config". Each setter opens its own
 * editor and calls apply, so the value is visible to readers at once while the disk write happens
 * in the background. Each getter passes the caller's default straight through.
 */
package com.zennomex.baselibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SPConfig {
    /**
     * This runs once, when the class is first used. Without a prior Hippius.init the context is
     * null, class initialisation fails, and SPConfig stays unusable for the rest of the process.
     */
    private static final SharedPreferences PREFERENCES =
            Hippius.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE);

    public static SharedPreferences getPreferences() {
        return PREFERENCES;
    }

    public static void putString(String key, String value) {
        // apply gives no result and reports no failed write. Consecutive calls make separate
        // edits, not one batch.
        getPreferences().edit()
                .putString(key, value)
                .apply();
    }

    public static void putInt(String key, int value) {
        getPreferences().edit()
                .putInt(key, value)
                .apply();
    }

    public static void putStringSet(String key, Set<String> values) {
        getPreferences().edit()
                .putStringSet(key, values)
                .apply();
    }

    public static void putLong(String key, long value) {
        getPreferences().edit()
                .putLong(key, value)
                .apply();
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit()
                .putBoolean(key, value)
                .apply();
    }

    public static void removeKey(String key) {
        getPreferences().edit()
                .remove(key)
                .apply();
    }

    public static void getString(String access_token) {
    }

    public static String getString(String key, String appDefault) {
        return getPreferences().getString(key, appDefault);
    }

    /**
     * The set returned by SharedPreferences must not be modified; copy it before changing it.
     */
    public static Set<String> getStringSet(String key, Set<String> value) {
        return getPreferences().getStringSet(key, value);
    }

    /**
     * These getters throw ClassCastException if the key was stored with a different type.
     */
    public static int getInt(String key, int appDefault) {
        return getPreferences().getInt(key, appDefault);
    }

    public static long getLong(String key, long appDefault) {
        return getPreferences().getLong(key, appDefault);
    }

    public static boolean getBoolean(String key, boolean appDefault) {
        return getPreferences().getBoolean(key, appDefault);
    }

    /**
     * This removes every key in the file, including access_token. The in-memory Configurator copy
     * is untouched, so Hippius.getAccessToken still returns it until clearAccessToken runs.
     */
    public static void clearAll() {
        getPreferences().edit().clear().apply();
    }
}
