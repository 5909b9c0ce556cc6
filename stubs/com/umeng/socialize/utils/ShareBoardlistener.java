// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves: a tap on the share board
// (a platform, or null for a button the app added).
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia);
}
