/*
 * Collects each module's tabs under a tag and, on bindView, stacks their pages in a vertical
 * LinearLayout added to the given parent. Until then, getVisibility reports GONE and setVisibility
 * does nothing.
 */
package com.zennomex.im.emoticon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The emoticon board under the input bar: the pages of every module's tabs, one under another,
 * made when the board is first bound to the extension.
 */
public class EmoticonTabAdapter {

    /**
     * The order in which tags are first put sets the page order; putting an existing tag again
     * replaces its list but keeps its place.
     */
    private final LinkedHashMap<String, List<IEmoticonTab>> mTabs = new LinkedHashMap<>();
    private LinearLayout mContainer;

    /**
     * The tabs of one module, under its tag.
     */
    public void initTabs(List<IEmoticonTab> tabs, String tag) {
        if (tabs != null) {
            // A copy, so later changes to the caller's list don't reach the board; a null list is
            // skipped.
            mTabs.put(tag, new ArrayList<>(tabs));
        }
    }

    public boolean isInitialized() {
        return mContainer != null;
    }

    /**
     * Each call makes a new container, so tabs added after binding appear only on a later bind.
     */
    public void bindView(ViewGroup viewGroup) {
        mContainer = new LinearLayout(viewGroup.getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        for (List<IEmoticonTab> tabs : mTabs.values()) {
            for (IEmoticonTab tab : tabs) {
                mContainer.addView(tab.obtainTabPager(viewGroup.getContext()));
            }
        }
        viewGroup.addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getVisibility() {
        return mContainer == null ? View.GONE : mContainer.getVisibility();
    }

    public void setVisibility(int visibility) {
        if (mContainer != null) {
            mContainer.setVisibility(visibility);
        }
    }
}
