// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves: an image to share (url,
// local file or bitmap), with an optional thumbnail; asBitmap() loads it (a url over the network).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class UMImage {
    private final String source;
    private Bitmap bitmap;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, File file) {
        this.source = file.getAbsolutePath();
    }

    public UMImage(Context context, int drawableRes) {
        this(context, BitmapFactory.decodeResource(context.getResources(), drawableRes));
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = null;
        this.bitmap = bitmap;
    }

    public String getSource() {
        return source;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumb() {
        return thumb;
    }

    public Bitmap asBitmap() {
        if (bitmap == null && source != null) {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                try (InputStream is = new URL(source).openStream()) {
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                bitmap = BitmapFactory.decodeFile(source);
            }
        }
        return bitmap;
    }
}
