/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: told when the board is ready and when a picture was saved.
 */
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {

    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    void onReady(IDoodle doodle);
}
