/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: a text placed on the picture.
 */
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleText implements IDoodleSelectableItem {

    private String text;
    private final float size;
    private final IDoodleColor color;
    private final float x;
    private final float y;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        this.text = text;
        this.size = size;
        this.color = color;
        this.x = x;
        this.y = y;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void draw(Canvas canvas) {
        color.config(this, paint);
        paint.setTextSize(size);
        canvas.drawText(text, x, y, paint);
    }
}
