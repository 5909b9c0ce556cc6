/*
 * Stand-in for Doodle (cn.hzw.doodle:doodle), which no registry serves: what a touch does on the board. With the brush or mosaic pen
 * a scroll draws a stroke of the board's shape; with the text pen a tap asks the selection
 * listener to create a text at that point.
 */
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;

public class DoodleOnTouchGestureListener {

    private final DoodleView doodle;
    private final ISelectionListener selectionListener;
    private DoodlePath currentPath;
    private IDoodleSelectableItem selectedItem;
    private boolean supportScaleItem = true;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        this.doodle = doodle;
        this.selectionListener = selectionListener;
    }

    void onScrollBegin(float touchX, float touchY) {
        if (doodle.getPen() == DoodlePen.TEXT) {
            return;
        }
        currentPath = new DoodlePath(doodle, doodle.toX(touchX), doodle.toY(touchY));
        doodle.setDrawingItem(currentPath);
    }

    void onScroll(float touchX, float touchY) {
        if (currentPath != null) {
            currentPath.lineTo(doodle.toX(touchX), doodle.toY(touchY));
            doodle.refresh();
        }
    }

    void onScrollEnd() {
        if (currentPath != null) {
            doodle.setDrawingItem(null);
            doodle.addItem(currentPath);
            currentPath = null;
        }
    }

    void onSingleTapUp(float touchX, float touchY) {
        if (doodle.getPen() == DoodlePen.TEXT && selectionListener != null) {
            selectionListener.onCreateSelectableItem(doodle, doodle.toX(touchX), doodle.toY(touchY));
        }
    }

    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = selectedItem;
        selectedItem = item;
        if (selectionListener != null) {
            if (old != null && old != item) {
                selectionListener.onSelectedItem(doodle, old, false);
            }
            if (item != null) {
                selectionListener.onSelectedItem(doodle, item, true);
            }
        }
    }

    /**
     * The flag is stored, but nothing in this stub reads it, so a selected item is never scaled;
     * in Doodle this flag lets a pinch scale the selected item.
     */
    public void setSupportScaleItem(boolean supportScaleItem) {
        this.supportScaleItem = supportScaleItem;
    }

    public interface ISelectionListener {

        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }
}
