/*
 * Produces a context whose resources resolve in a given locale. wrap changes three things: the
 * process default locale, the configuration of the passed context's resources, and a new
 * configuration context, which it returns wrapped in this class.
 */
package com.zennomex.baselibrary;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 按指定语言包装 Context，使资源按该语言加载
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context context, Locale locale) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        // This changes the JVM-wide default, so locale-sensitive formatting anywhere in the
        // process follows it.
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        // 同时更新现有资源，使已创建的 Activity 也使用该语言
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        // The caller gets the wrapper around the new configuration context, not the context it
        // passed in.
        return new MyContextWrapper(context.createConfigurationContext(configuration));
    }
}
