/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: gets the touch events of the doodle view.
 */
package cn.hzw.doodle.core;

import android.view.MotionEvent;

public interface IDoodleTouchDetector {

    boolean onTouchEvent(MotionEvent event);
}
