/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: a brush or mosaic stroke: free hand, an arrow or a hollow
 * rectangle from the start to the end point.
 */
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleShape;

public class DoodlePath implements IDoodleItem {

    private final IDoodleShape shape;
    private final IDoodleColor color;
    private final float size;
    private final Path path = new Path();
    private final float startX;
    private final float startY;
    private float endX;
    private float endY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoodlePath(IDoodle doodle, float x, float y) {
        shape = doodle.getShape();
        color = doodle.getColor().copy();
        size = doodle.getSize();
        startX = endX = x;
        startY = endY = y;
        path.moveTo(x, y);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(size);
    }

    public void lineTo(float x, float y) {
        path.quadTo(endX, endY, (x + endX) / 2, (y + endY) / 2);
        endX = x;
        endY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        color.config(this, paint);
        if (shape == DoodleShape.ARROW) {
            canvas.drawLine(startX, startY, endX, endY, paint);
            double angle = Math.atan2(endY - startY, endX - startX);
            float head = Math.max(size * 3, 12);
            for (double side : new double[]{Math.PI * 5 / 6, -Math.PI * 5 / 6}) {
                canvas.drawLine(endX, endY, (float) (endX + head * Math.cos(angle + side)),
                        (float) (endY + head * Math.sin(angle + side)), paint);
            }
        } else if (shape == DoodleShape.HOLLOW_RECT) {
            canvas.drawRect(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX), Math.max(startY, endY), paint);
        } else {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * The picture of the board made coarse: blocks of level x level pixels.
     */
    public static DoodleColor getMosaicColor(IDoodle doodle, int level) {
        Bitmap bitmap = doodle.getBitmap();
        int width = Math.max(1, bitmap.getWidth() / level);
        int height = Math.max(1, bitmap.getHeight() / level);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap mosaic = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
        return new DoodleColor(mosaic);
    }
}
