/*
 * Shows one full-width bar at the top of the anchor's window that names a permission and says why
 * it is needed, and removes it again. Both methods share the single PopupWindow in the static
 * field, so at most one bar is tracked at a time. showPopWindows always calls dismiss first, so a
 * second call replaces the bar instead of stacking another. Callers must call dismiss once the
 * system request returns, or the bar stays up.
 */
package com.zennomex.baselibrary.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * While the system asks for a permission, a bar at the top of the screen tells the user which
 * permission is asked and what for; dismiss() takes it away once the request is answered.
 */
public class FullPermissionCheckerPopupWindow {

    /**
     * The bar currently on screen, or null; showPopWindows sets it and dismiss clears it.
     */
    private static PopupWindow popupWindow;

    public static void showPopWindows(View anchor, String permissionName, String desc) {
        dismiss();
        LinearLayout layout = new LinearLayout(anchor.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // 16 dp turned into whole pixels by truncation, e.g. 42 px at density 2.625.
        int padding = (int) (16 * anchor.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView tvName = new TextView(anchor.getContext());
        tvName.setText(permissionName);
        tvName.setTextColor(Color.BLACK);
        tvName.setTextSize(16);
        TextView tvDesc = new TextView(anchor.getContext());
        tvDesc.setText(desc);
        tvDesc.setTextColor(Color.DKGRAY);
        layout.addView(tvName);
        layout.addView(tvDesc);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Showing against the root view with TOP gravity and zero offsets pins the bar to the top
        // edge, whatever view was passed as anchor.
        popupWindow.showAtLocation(anchor.getRootView(), Gravity.TOP, 0, 0);
    }

    public static void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
