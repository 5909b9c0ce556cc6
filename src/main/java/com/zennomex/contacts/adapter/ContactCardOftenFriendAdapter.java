/*
 * Shows up to ten frequently used contacts in a RecyclerView, each with an avatar and a nickname.
 * Slots whose owner id is "empty" are placeholders drawn with an add icon. Click and long-click
 * pass the contact at the bound position to optional listeners set by the caller; without them,
 * clicks are ignored and long clicks stay unconsumed.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.widget.RoundAngleImageView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.widget.RecyclerViewItemClickListener;
import com.zennomex.contacts.widget.RecyclerViewItemLongClickListener;

import java.util.ArrayList;

public class ContactCardOftenFriendAdapter extends RecyclerView.Adapter<ContactCardOftenFriendAdapter.OftenFriendViewHolder> {
    private Context mContext;
    private ArrayList<OftenContact> oftenContact;
    private RecyclerViewItemClickListener<OftenContact> itemClickListener;
    private RecyclerViewItemLongClickListener<OftenContact> itemLongClickListener;

    public ContactCardOftenFriendAdapter() {
    }

    /**
     * Only the reference to the list is stored, so later changes the caller makes to it show up
     * after the adapter is notified.
     */
    public ContactCardOftenFriendAdapter(ArrayList<OftenContact> oftenContact, Context context) {
        this.oftenContact = oftenContact;
        mContext = context;
    }

    public void setItemClickListener(RecyclerViewItemClickListener<OftenContact> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(RecyclerViewItemLongClickListener<OftenContact> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public OftenFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_item_card_often_friend, parent, false);
        return new OftenFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OftenFriendViewHolder holder, final int position) {

        // The nickname is set for placeholder slots as well, so their label comes from the
        // placeholder entry itself.
        holder.tvFriendName.setText(oftenContact.get(position).getNickName());
        if ("empty".equals(oftenContact.get(position).getOwnerId())) {
            //空位显示默认加号图标
            ImageLoadUtils.loadImage(holder.rivFriendIcon, null, null, R.drawable.contact_add);
        } else {
            // Real contacts load their image URL and fall back to the default avatar resource.
            ImageLoadUtils.loadImage(holder.rivFriendIcon, oftenContact.get(position).getImageUrl(), "public", R.drawable.base_default_icon);
        }
        // Listeners are set again on every bind because the holder may be reused for another
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(oftenContact.get(position));
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(oftenContact.get(position));
                    return true;
                }
                // Without a long-click listener, returning false leaves the long click unconsumed,
                // so the view's ordinary click handling may still run afterwards.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows; otherwise the count is capped, so 15 contacts show 10 rows
        // and 7 contacts show all 7. Only the first ten entries are ever bound.
        if (oftenContact == null) {
            return 0;
        } else {
            if (oftenContact.size() > 10) {
                return 10;
            } else {
                return oftenContact.size();
            }

        }
    }

    static class OftenFriendViewHolder extends RecyclerView.ViewHolder {
        public RoundAngleImageView rivFriendIcon;
        public TextView tvFriendName;
        public OftenFriendViewHolder(View itemView) {
            super(itemView);
            rivFriendIcon = (RoundAngleImageView) itemView.findViewById(R.id.riv_friend_icon);
            tvFriendName = (TextView) itemView.findViewById(R.id.tv_friend_name);
        }
    }
}
