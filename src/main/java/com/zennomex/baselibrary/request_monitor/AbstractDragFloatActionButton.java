/*
 * Base for a floating view that the user can drag around inside its parent, while a tap without
 * movement still counts as a click. A subclass supplies a layout id and binds the inflated views.
 * Touch handling is split in two: onInterceptTouchEvent lets child views receive taps until the
 * finger moves past the system touch slop, then takes over the gesture. onTouchEvent moves the
 * view by each step and clamps it to the parent's bounds. lastX, lastY and isDrag are shared by
 * both handlers for the current gesture and are reset on every ACTION_DOWN.
 */
package com.zennomex.baselibrary.request_monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮控件：子类给出布局并绑定其中的控件；在父布局内随手指移动，未移动时视为点击
 */
public abstract class AbstractDragFloatActionButton extends FrameLayout {

    /**
     * Raw screen coordinates of the last handled touch point, so each move uses only the step
     * since the previous event.
     */
    private float lastX;
    private float lastY;
    /**
     * True once the current gesture has moved past touchSlop; it decides whether ACTION_UP is a
     * click.
     */
    private boolean isDrag;
    /**
     * Distance in pixels, scaled to the screen density, that a finger may move before the gesture
     * counts as a drag.
     */
    private final int touchSlop;

    public AbstractDragFloatActionButton(Context context) {
        this(context, null);
    }

    public AbstractDragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractDragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // getLayoutId and renderView run inside this constructor, before the subclass's own field
        // initializers, so their implementations cannot rely on subclass fields.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        renderView(view);
    }

    public abstract int getLayoutId();

    public abstract void renderView(View view);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well because a child view may consume the down event, and then
                // onTouchEvent never sees it.
                lastX = event.getRawX();
                lastY = event.getRawY();
                isDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动超过阈值后由本控件处理拖动，子控件不再收到点击
                if (Math.abs(event.getRawX() - lastX) > touchSlop || Math.abs(event.getRawY() - lastY) > touchSlop) {
                    isDrag = true;
                    // Returning true makes the children receive ACTION_CANCEL and sends the rest
                    // of the gesture to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                isDrag = false;
                // Returning true on down is required to receive the following move and up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Movement within the slop is swallowed. Once dragging, every step moves the view,
                // even a small one.
                if (!isDrag && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                    return true;
                }
                isDrag = true;
                moveBy(dx, dy);
                // The reference point is reset after each move, so dx and dy are increments, not
                // the distance from the start of the gesture.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!isDrag) {
                    // Only an undragged gesture becomes a click, so dropping the view after a drag
                    // does not fire its click listener.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 移动控件，不超出父布局
     */
    private void moveBy(float dx, float dy) {
        float x = getX() + dx;
        float y = getY() + dy;
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            // Clamps to the range 0 to (parent size - view size). For example, with a parent 1080
            // wide and a view 200 wide, x = 950 becomes 880, and x = -30 becomes 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
