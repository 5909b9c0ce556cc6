// Stand-in for the UMeng share SDK's share board settings (com.umeng.socialize), which no registry serves:
// the look of the SDK's own share board, which this stand-in does not show.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_CIRCULAR = 1;

    private int menuItemBackgroundShape;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
        return this;
    }
}
