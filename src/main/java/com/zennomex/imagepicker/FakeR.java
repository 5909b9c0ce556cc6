/*
 * Looks up resource ids by type and name at run time in the app's own package; getIdentifier
 * returns 0 when nothing matches. getId takes the type first, while getIdentifier takes the name
 * first.
 */
package com.zennomex.imagepicker;

import android.content.Context;

/**
 * 按类型和名称在运行时查资源 id(代替模块里的 R)
 */
public class FakeR {
    private final Context context;
    private final String packageName;

    public FakeR(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }

    public int getId(String type, String name) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
