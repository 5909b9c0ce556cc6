/*
 * Shows Application entries as search-result rows, running each name through Html.fromHtml and,
 * when a search key is set, through Utils.highlightedText with the global system color. In edit
 * mode each row shows either an add or a remove control, chosen by the entry's menu id in a shared
 * map that setCommonApps seeds. The add and remove clicks update that map and swap the two
 * controls in place, with no rebind. notifyDataSetChanged(String) stores the key before the
 * refresh, so every rebound row uses the new key.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.callback.OnItemClickListener;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Map;

public class AppSearchAdapter extends RecyclerView.Adapter {
    public static int OPERATION_ADD = 1;
    public static int OPERATION_REMOVE = 2;
    private Context mContext;
    private ArrayList<Application> mApplications;
    /**
     * Keyed by menu id. A remove writes false rather than deleting the key, and isCommonApp treats
     * a missing key the same as false.
     */
    private Map<String, Boolean> mCommonAppMap = new ArrayMap<>();
    private String mKey;
    private OnItemClickListener onItemClickListener;
    private boolean editAble;


    public AppSearchAdapter(Context mContext,
                            ArrayList<Application> mApplications) {
        this.mContext = mContext;
        this.mApplications = mApplications;
    }

    /**
     * Only puts true entries and never clears the map, so a second call merges with the first. It
     * does not refresh the list, so rows already on screen keep their controls until they are
     * rebound.
     */
    public void setCommonApps(ArrayList<Application> commonApps) {
        for (Application application : commonApps) {
            mCommonAppMap.put(application.getMenuId(), true);
        }
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
    }


    /**
     * A null key leaves names without highlighting. The color passed for highlighting comes from
     * getColorString.
     */
    public void notifyDataSetChanged(String key) {
        mKey = key;
        super.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_item_app_search, parent, false);
        AppSearchAdapter.ViewHolder viewHolder = new AppSearchAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String appName = mApplications.get(position).getMenuName();
        // Html.fromHtml runs below whether or not a key is set, so names are always parsed as
        // HTML.
        if (mKey != null) {
            appName = Utils.highlightedText(appName, mKey, getColorString(R.color.global_system_color));
        }
        viewHolder.tvName.setText(Html.fromHtml(appName));
        ImageLoadUtils.loadImage(viewHolder.ivIcon, mApplications.get(position).getMenuIcon(), "hippius-submenu", R.drawable.app_default_app_icon);
        // When editAble is false both controls are hidden, so a recycled row never keeps them.
        if (editAble && isCommonApp(mApplications.get(position))) {
            viewHolder.tvAdd.setVisibility(View.GONE);
            viewHolder.tvRemove.setVisibility(View.VISIBLE);
        } else {
            if (editAble) {
                viewHolder.tvAdd.setVisibility(View.VISIBLE);
                viewHolder.tvRemove.setVisibility(View.GONE);
            } else {
                viewHolder.tvAdd.setVisibility(View.GONE);
                viewHolder.tvRemove.setVisibility(View.GONE);
            }

        }
        // Each listener captures the position at bind time and passes it to the callback.
        viewHolder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        viewHolder.tvAdd.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                // The map and the controls change only when a listener is set. Without one, the
                // add and remove clicks do nothing.
                onItemClickListener.onOperationClick(position, OPERATION_ADD);
                mCommonAppMap.put(mApplications.get(position).getMenuId(), true);
                viewHolder.tvAdd.setVisibility(View.GONE);
                viewHolder.tvRemove.setVisibility(View.VISIBLE);

            }
        });
        viewHolder.tvRemove.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onOperationClick(position, OPERATION_REMOVE);
                // Storing false instead of removing the key gives the same result in isCommonApp,
                // so the row later rebinds with the add control.
                mCommonAppMap.put(mApplications.get(position).getMenuId(), false);
                viewHolder.tvAdd.setVisibility(View.VISIBLE);
                viewHolder.tvRemove.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Unboxes safely: a menu id that was never put in the map counts as not common.
     */
    private boolean isCommonApp(Application application) {
        Boolean isCommon = mCommonAppMap.get(application.getMenuId());
        return isCommon == null ? false : isCommon;
    }

    @Override
    public int getItemCount() {
        return mApplications.size();
    }

    /**
     * Builds a lowercase "#rrggbb" string from the color's red, green and blue channels and drops
     * alpha. For example, channels 255, 128 and 0 give "#ff8000".
     */
    private String getColorString(int res) {
        StringBuffer sb = new StringBuffer();
        int color = Utils.getColor(res);
        sb.append("#").append(String.format("%02x", Color.red(color)))
                .append(String.format("%02x", Color.green(color)))
                .append(String.format("%02x", Color.blue(color)));
        return sb.toString();
    }
    /**
     * Looks up the icon, name, add and remove views once per inflated row, so onBindViewHolder
     * only sets their content and visibility.
     */
    private final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvAdd, tvRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAdd = itemView.findViewById(R.id.tv_add);
            tvRemove = itemView.findViewById(R.id.tv_remove);
        }
    }

}
