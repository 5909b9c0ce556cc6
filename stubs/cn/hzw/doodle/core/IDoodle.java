/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: the drawing board: current pen, shape, size and colour, the
 * items drawn on the picture, undo and save.
 */
package cn.hzw.doodle.core;

import android.graphics.Bitmap;

public interface IDoodle {

    Bitmap getBitmap();

    float getUnitSize();

    void setPen(IDoodlePen pen);

    IDoodlePen getPen();

    void setShape(IDoodleShape shape);

    IDoodleShape getShape();

    void setSize(float paintSize);

    float getSize();

    void setColor(IDoodleColor color);

    IDoodleColor getColor();

    void setIsDrawableOutside(boolean isDrawableOutside);

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    void addItem(IDoodleItem doodleItem);

    /**
     * Removes the item added last.
     */
    boolean undo();

    void refresh();

    /**
     * Draws the items onto a copy of the picture and hands it to the listener's onSaved.
     */
    void save();
}
