/*
 * Renders a flat search result list where each SearchModel's type is also its RecyclerView view
 * type, and that type picks one of three layouts: divider, section title or a shared result row.
 * Result rows for contacts, groups, chat records and channels fill a name, an optional subtitle
 * and an icon. The name is highlighted with the keyword from setKeyword. Every row except dividers
 * reports taps by adapter position.
 */
package com.zennomex.messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.messages.R;

import java.util.ArrayList;

/**
 * 搜索结果列表，按 SearchModel 的类型显示：0 分隔，1 标题（点击看该类全部），2 员工，3 群组，4 聊天记录，5 频道；
 * 名称中的关键字高亮
 */
public class MsgSearchListAdapter extends RecyclerView.Adapter<MsgSearchListAdapter.SearchViewHolder> {
    private Context mContext;
    private ArrayList<SearchModel> mData;
    private OnItemClickListener onItemClickListener;
    private String keyword;

    public MsgSearchListAdapter(Context context, ArrayList<SearchModel> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the keyword. Rows already bound keep the old highlight until they are bound
     * again, so the caller has to notify after changing it.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Dividers and titles get their own layouts. Every other type, including unknown ones,
        // uses the result row layout, whose holder fields the result branch below relies on.
        int layout = viewType == SearchModel.SearchType.TYPE_DIVIDER ? R.layout.msg_item_search_divider
                : viewType == SearchModel.SearchType.TYPE_TITLE ? R.layout.msg_item_search_title : R.layout.msg_item_search;
        return new SearchViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        SearchModel model = mData.get(position);
        String name = null;
        String sub = null;
        String icon = null;
        switch (model.getType()) {
            case SearchModel.SearchType.TYPE_DIVIDER:
                // Dividers return before the click listener is set, so they never report taps.
                return;
            case SearchModel.SearchType.TYPE_TITLE:
                // Titles show plain text with no highlight and leave the icon and subtitle
                // untouched.
                holder.tvTitle.setText(model.getTitle());
                break;
            case SearchModel.SearchType.TYPE_CONTACT:
                name = model.getEmployee().getEmployeeName();
                sub = model.getEmployee().getUnitPath();
                icon = model.getEmployee().getAvatar();
                break;
            case SearchModel.SearchType.TYPE_GROUP:
                name = model.getGroupSearch().getName();
                break;
            case 4:
                name = model.getMsgSearch().getName();
                // Fills in the count by replacing every literal %d in the resource text; for a
                // count of 3, each %d becomes 3.
                sub = Utils.getString(R.string.msg_search_record_count).replace("%d", String.valueOf(model.getMsgSearch().getCount()));
                break;
            // Type 5 and any type not matched above are read as a message group, so such a model
            // must carry a MsgGroupInfo.
            default:
                name = model.getMsgGroupInfo().getGroupName();
                icon = model.getMsgGroupInfo().getGroupIconUrl();
                break;
        }
        if (model.getType() != SearchModel.SearchType.TYPE_TITLE) {
            holder.tvTitle.setText(Utils.highlightedSpanned(name, keyword, Utils.getColor(R.color.global_system_color)));
            holder.tvSub.setText(sub);
            // A null subtitle, as for groups and channels, hides the line so a recycled row does
            // not show an earlier subtitle. An empty string would still be shown.
            holder.tvSub.setVisibility(sub == null ? View.GONE : View.VISIBLE);
            ImageLoadUtils.loadImage(holder.ivIcon, icon, R.drawable.base_default_icon);
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvSub;

        SearchViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSub = view.findViewById(R.id.tv_sub_title);
        }
    }
}
