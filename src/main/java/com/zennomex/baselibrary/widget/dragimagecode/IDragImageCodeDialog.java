package com.zennomex.baselibrary.widget.dragimagecode;

import com.zennomex.baselibrary.bean.SliderImageInfo;

/**
 * Dragging the dialog box interface
 */
public interface IDragImageCodeDialog {
    /**
     * Get pictures and sliders
     */
    void onDragImageInfo(boolean isSuccess, SliderImageInfo info, String message);

    /**
     * Check drag results
     */
    void onCheckResult(boolean isSuccess,String msg);
}
