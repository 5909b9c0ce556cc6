/*
 * Extends ApplicationAdapter with drag-and-drop reordering through IItemTouchAdapter and
 * rearranges the inherited mApplications list in place as items are dragged. While a drag lasts,
 * the dragged item is scaled to 1.2 times its size and the inherited isSelected flag is set. Both
 * are reset when the item is released.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.communication.IAppsProvider;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Description：常用应用的RecyclerView的Adapter，在{@link ApplicationAdapter}基础上支持拖动排序
 * <br>
 */
public class CommonAppAdapter extends ApplicationAdapter implements IItemTouchAdapter {
    public CommonAppAdapter(Context context, ArrayList<Application> applications, IAppsProvider apps) {
        super(context, applications, apps);
    }

    public boolean isMoveEnable(RecyclerView.ViewHolder source) {
        int fromPosition = source.getAdapterPosition();
        // An item whose top flag is the string "1" reports that it cannot move. A null flag counts
        // as movable.
        return !"1".equals(mApplications.get(fromPosition).getTopFlag());
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder source, int fromPosition, int toPosition) {
        if (fromPosition < mApplications.size() && toPosition < mApplications.size()){
            Collections.swap(mApplications,fromPosition,toPosition);
            notifyItemMoved(fromPosition,toPosition);
            // Rebinds every row from the lower position to the end of the list. For example,
            // moving from 3 to 1 in six items rebinds 6 − 1 = 5 rows starting at 1.
            notifyItemRangeChanged(Math.min(fromPosition,toPosition),mApplications.size()-Math.min(fromPosition,toPosition));
        }
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.2f);
        viewHolder.itemView.setScaleY(1.2f);
        isSelected = true;
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
        isSelected = false;
    }
}
