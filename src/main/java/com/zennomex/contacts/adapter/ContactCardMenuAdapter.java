package com.zennomex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.BadgeInfo;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactOther;
import com.zennomex.contacts.R;
import com.zennomex.contacts.widget.RecyclerViewItemClickListener;

import java.util.ArrayList;

/**
 * Menu of "other" contact entries; only the new-contact entry shows a red dot when there are
 * unread requests.
 */
public class ContactCardMenuAdapter extends RecyclerView.Adapter<ContactCardMenuAdapter.MenuViewHolder> {
    private Context mContext;
    private ArrayList<ContactBean> friendMenuBeans;
    private RecyclerViewItemClickListener<ContactBean> itemClickListener;
    private BadgeInfo mBadgeInfo;
    /**
     * Leaves the list and context null; the item count is then 0.
     */
    public ContactCardMenuAdapter() {
    }

    public ContactCardMenuAdapter(ArrayList<ContactBean> friendMenuBeans, Context context) {
        this.friendMenuBeans = friendMenuBeans;
        this.mContext = context;
    }

    public void setItemClickListener(RecyclerViewItemClickListener<ContactBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setBadgeInfo(BadgeInfo badgeInfo) {
        mBadgeInfo = badgeInfo;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_item_card_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {

        holder.ivIcon.setImageResource(friendMenuBeans.get(position).getContactOther().getResIcon());
        holder.tvContent.setText(friendMenuBeans.get(position).getContactOther().getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(friendMenuBeans.get(position));
                }
            }
        });

        // The dot is only updated for the new-contact entry; other rows keep whatever visibility
        // their recycled holder or layout gives them.
        if ((ContactOther.CODE.CODE_NEW_OTHER_CONTACT == friendMenuBeans.get(position).getContactOther().getCode())) {
            // A dot appears only for a positive count; null badge info hides it.
            if (mBadgeInfo != null && mBadgeInfo.getBadgeNum() > 0) {
                holder.point.setVisibility(View.VISIBLE);
            } else {
                holder.point.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty.
        return friendMenuBeans == null ? 0 : friendMenuBeans.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView ivIcon;
        public TextView tvContent;
        public View point;

        public MenuViewHolder(View itemView) {
            super(itemView);
            ivIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_icon);
            tvContent = (TextView) itemView.findViewById(R.id.iv_content);
            point = itemView.findViewById(R.id.iv_point);
        }
    }
}
