package com.zennomex.im.emoticon;

import android.content.Context;
import android.view.View;

/**
 * A page of the emoticon board.
 */
public interface IEmoticonTab {

    /**
     * The page's view, made when the board is first shown.
     */
    View obtainTabPager(Context context);
}
