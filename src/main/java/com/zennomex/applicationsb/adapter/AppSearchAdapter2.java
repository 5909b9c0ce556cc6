/*
 * Shows a sectioned search list in which each Application's menu type selects a divider, a section
 * title or an application row. getItemViewType decides which layout onCreateViewHolder inflates
 * and which bind path onBindViewHolder takes. It also looks at the next item so an application row
 * can choose its bottom border. Title and application rows pass their bind-time position to an
 * optional click listener. Icons load with an organization id that AppCenter looks up from the
 * menu id.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.applicationsb.AppCenter;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.callback.OnItemClickListener;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import java.util.ArrayList;

public class AppSearchAdapter2 extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<Application> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the value 0, distinct from the two public types, and is compared only inside this
     * adapter.
     */
    private final int TYPE_DIVIDER = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_APPLICATION = 2;

    public AppSearchAdapter2(Context context, ArrayList<Application> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // The constant string is the receiver of equals, so a null menu type is safe. Any type
        // other than the two strings, null included, becomes an application row.
        if ("application_divider".equals(mData.get(position).getMenuType())) {
            return TYPE_DIVIDER;
        } else if ("application_title".equals(mData.get(position).getMenuType())) {
            return TYPE_TITLE;
        } else {
            return TYPE_APPLICATION;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so each position gets a holder of the class that
        // onBindViewHolder casts to.
        if (viewType == TYPE_DIVIDER) {
            return new DividerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_search_item_divider, parent, false));
        } else if (viewType == TYPE_TITLE) {
            return new TitleViewHolder((LayoutInflater.from(mContext).inflate(R.layout.app_search_item_title, parent, false)));
        } else {
            return new AppViewHolder((LayoutInflater.from(mContext).inflate(R.layout.app_search_item_app, parent, false)));
        }
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {

        DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        View borderBottom;
        View borderBottomFull;

        AppViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            borderBottom = itemView.findViewById(R.id.border_bottom);
            borderBottomFull = itemView.findViewById(R.id.border_bottom_full);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Divider rows match neither branch because they have no content to bind.
        if (getItemViewType(position) == TYPE_APPLICATION) {
            onBindAppViewHolder((AppViewHolder) holder, position);
        } else if (getItemViewType(position) == TYPE_TITLE) {
            onBindTitleViewHolder((TitleViewHolder) holder, position);
        }
    }

    private void onBindTitleViewHolder(TitleViewHolder holder, int position) {
        holder.tvTitle.setText(mData.get(position).getMenuName());
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    private void onBindAppViewHolder(AppViewHolder holder, int position) {
        // Stores the row position on the icon view under glide_image_tag, and passes the same
        // position to loadImageWithOrgId.
        holder.ivIcon.setTag(R.id.glide_image_tag, position);
        // The tenant id is looked up again on every bind of this row.
        String organizationId = AppCenter.getInstance().getTenantIdByMenuId(mData.get(position).getMenuId());
        ImageLoadUtils.loadImageWithOrgId(holder.ivIcon, mData.get(position).getMenuIcon(), "hippius-submenu", organizationId, R.drawable.app_default_app_icon, position);
        holder.tvName.setText(mData.get(position).getMenuName());
        // The last item gets the full-width border, an item just before a divider gets no border,
        // and any other item gets the regular one. For [title, app, app, divider, app], index 1
        // gets regular, index 2 gets none and index 4 gets full. Both borders are set each time
        // because holders are recycled.
        if (position == mData.size() - 1) {
            holder.borderBottom.setVisibility(View.GONE);
            holder.borderBottomFull.setVisibility(View.VISIBLE);
        } else if (getItemViewType(position + 1) == TYPE_DIVIDER) {
            holder.borderBottom.setVisibility(View.GONE);
            holder.borderBottomFull.setVisibility(View.GONE);
        } else {
            holder.borderBottomFull.setVisibility(View.GONE);
            holder.borderBottom.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes divider and title rows, not only applications.
        return mData.size();
    }
}
