/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: one drawn item, in the coordinates of the picture.
 */
package cn.hzw.doodle.core;

import android.graphics.Canvas;

public interface IDoodleItem {

    void draw(Canvas canvas);
}
