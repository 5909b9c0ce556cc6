/*
 * Callback for loads of organisation files: it reports a failure, or the decoded bitmap.
 */
package com.zennomex.baselibrary.utils;

import android.graphics.Bitmap;

public interface ImageLoaderListener{
     boolean onException(Exception e);

     boolean onResourceReady(Bitmap resource);
}
