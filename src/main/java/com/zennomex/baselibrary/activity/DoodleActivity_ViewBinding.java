/*
 * Connects DoodleActivity's annotated fields to views from the inflated layout. The constructor
 * looks up each view by id in the source tree, casts it to the field's type and assigns it to the
 * target. It also attaches debounced click listeners on the colour and size buttons that forward
 * to the activity's handlers. unbind undoes all of this: it clears the target and every field,
 * then detaches the two listeners. Construction needs the layout already set, because every lookup
 * is required.
 */
package com.zennomex.baselibrary.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.widget.ColorSelector;
import com.zennomex.baselibrary.widget.ColorView;
import com.zennomex.baselibrary.widget.SizeSelector;
import com.zennomex.baselibrary.widget.SizeView;

public class DoodleActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private DoodleActivity target;

    /**
     * Kept so unbind can remove their click listeners.
     */
    private View btnColorSelectorView;
    private View btnSizeSelectorView;

    /**
     * Searches the whole window from its decor view.
     */
    public DoodleActivity_ViewBinding(DoodleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DoodleActivity_ViewBinding(final DoodleActivity target, View source) {
        this.target = target;

        // A required lookup fails with an exception naming the field when the id is absent.
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.flt_container, "field 'mFrameLayout'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_color_selector, "field 'btnColorView' and method 'onColorSelectorClick'");
        target.btnColorView = Utils.castView(view, R.id.btn_color_selector, "field 'btnColorView'", ColorView.class);
        btnColorSelectorView = view;
        // Drops repeat clicks that arrive before the previous one has been handled, then calls the
        // activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onColorSelectorClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_size_selector, "field 'btnSizeView' and method 'onSizeSelectorClick'");
        target.btnSizeView = Utils.castView(view, R.id.btn_size_selector, "field 'btnSizeView'", SizeView.class);
        btnSizeSelectorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSizeSelectorClick(clicked);
            }
        });
        target.vBar1 = Utils.findRequiredView(source, R.id.v_bar1, "field 'vBar1'");
        target.vBar2 = Utils.findRequiredView(source, R.id.v_bar2, "field 'vBar2'");
        target.colorSelector = Utils.findRequiredViewAsType(source, R.id.color_selector, "field 'colorSelector'", ColorSelector.class);
        target.sizeSelector = Utils.findRequiredViewAsType(source, R.id.size_selector, "field 'sizeSelector'", SizeSelector.class);
        target.llSelectorContainer = Utils.findRequiredViewAsType(source, R.id.ll_selector_container, "field 'llSelectorContainer'", LinearLayout.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.ivRectangular = Utils.findRequiredViewAsType(source, R.id.iv_rectangular, "field 'ivRectangular'", ImageView.class);
        target.ivDoodle = Utils.findRequiredViewAsType(source, R.id.iv_doodle, "field 'ivDoodle'", ImageView.class);
        target.ivMosaic = Utils.findRequiredViewAsType(source, R.id.iv_mosaic, "field 'ivMosaic'", ImageView.class);
        target.ivText = Utils.findRequiredViewAsType(source, R.id.iv_abc, "field 'ivText'", ImageView.class);
        target.ivCrop = Utils.findRequiredViewAsType(source, R.id.iv_crop, "field 'ivCrop'", ImageView.class);
    }

    @Override
    public void unbind() {
        DoodleActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFrameLayout = null;
        target.btnColorView = null;
        target.btnSizeView = null;
        target.vBar1 = null;
        target.vBar2 = null;
        target.colorSelector = null;
        target.sizeSelector = null;
        target.llSelectorContainer = null;
        target.ivArrow = null;
        target.ivRectangular = null;
        target.ivDoodle = null;
        target.ivMosaic = null;
        target.ivText = null;
        target.ivCrop = null;


        // Detaches the listeners so the buttons no longer reference the activity.
        btnColorSelectorView.setOnClickListener(null);
        btnColorSelectorView = null;
        btnSizeSelectorView.setOnClickListener(null);
        btnSizeSelectorView = null;
    }
}
