/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: the board. Shows the picture fitted and centred, draws the
 * items on it, hands touches to its touch detector, and saves the picture with its items at the
 * picture's own size.
 */
package cn.hzw.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleColor;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;
import cn.hzw.doodle.core.IDoodleShape;
import cn.hzw.doodle.core.IDoodleTouchDetector;

@SuppressLint("ViewConstructor")
public class DoodleView extends View implements IDoodle {

    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private final List<IDoodleItem> items = new ArrayList<>();
    private IDoodleItem drawingItem;
    private IDoodleTouchDetector touchDetector;
    private IDoodlePen pen = DoodlePen.BRUSH;
    private IDoodleShape shape = DoodleShape.HAND_WRITE;
    private IDoodleColor color = new DoodleColor(0xFFFF0000);
    private float size;
    private float scale = 1;
    private float transX;
    private float transY;
    private boolean ready;

    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        size = 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        transX = (w - bitmap.getWidth() * scale) / 2;
        transY = (h - bitmap.getHeight() * scale) / 2;
        if (!ready && w > 0 && h > 0) {
            ready = true;
            listener.onReady(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(transX, transY);
        canvas.scale(scale, scale);
        drawContent(canvas);
        canvas.restore();
    }

    private void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
        if (drawingItem != null) {
            drawingItem.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDetector != null) {
            return touchDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setDefaultTouchDetector(IDoodleTouchDetector touchDetector) {
        this.touchDetector = touchDetector;
    }

    /**
     * Touch x on the view to x on the picture.
     */
    public float toX(float touchX) {
        return (touchX - transX) / scale;
    }

    public float toY(float touchY) {
        return (touchY - transY) / scale;
    }

    /**
     * One dp of the screen in pixels of the picture.
     */
    @Override
    public float getUnitSize() {
        return getResources().getDisplayMetrics().density / scale;
    }

    void setDrawingItem(IDoodleItem item) {
        drawingItem = item;
        invalidate();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        this.pen = pen;
    }

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        this.shape = shape;
    }

    @Override
    public IDoodleShape getShape() {
        return shape;
    }

    @Override
    public void setSize(float paintSize) {
        size = paintSize;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setIsDrawableOutside(boolean isDrawableOutside) {
    }

    /**
     * This stub has no zoom, so the minimum and maximum scale are ignored here; Doodle's view
     * keeps its zoom between these bounds.
     */
    @Override
    public void setDoodleMinScale(float minScale) {
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
    }

    @Override
    public void addItem(IDoodleItem doodleItem) {
        items.add(doodleItem);
        invalidate();
    }

    @Override
    public boolean undo() {
        if (items.isEmpty()) {
            return false;
        }
        items.remove(items.size() - 1);
        invalidate();
        return true;
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void save() {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawContent(canvas);
        listener.onSaved(this, result, null);
    }
}
