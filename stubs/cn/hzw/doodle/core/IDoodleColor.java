/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: the colour (or pattern) of an item.
 */
package cn.hzw.doodle.core;

import android.graphics.Paint;

public interface IDoodleColor {

    /**
     * Sets the colour or pattern on the paint that draws an item.
     */
    void config(IDoodleItem item, Paint paint);

    IDoodleColor copy();
}
