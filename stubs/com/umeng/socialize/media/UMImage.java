// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves: an image to share (url, local file or drawable).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final String source;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, File file) {
        this.source = file.getAbsolutePath();
    }

    public UMImage(Context context, int drawableRes) {
        this.source = "res:" + drawableRes;
    }

    public String getSource() {
        return source;
    }
}
