/*
 * Shows a list of CardInfo entries, each with a title, an optional drag handle and an operation
 * icon whose image follows the card's status. The constructor keeps the caller's list reference
 * rather than a copy, and every bind and count reads it live, so callers change that list and then
 * notify the adapter. Taps on the icon are reported by list position through OnItemClickListener.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.bean.CardInfo;

import java.util.ArrayList;

/**
 * Description：展示卡片管理列表的Adapter
 * <br>
 */
public class CardManageAdapter extends RecyclerView.Adapter{
    private static final String TAG = "CardManageAdapter";

    private Context mContext;
    protected ArrayList<CardInfo> mCardInfos;
    /**
     * When false, the drag handle is GONE on every row.
     */
    private boolean moveAble;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public CardManageAdapter(Context context, ArrayList<CardInfo> cardInfos, boolean moveAble){
        mContext = context;
        mCardInfos = cardInfos;
        this.moveAble = moveAble;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.app_item_card_manage, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        cardViewHolder.tvTitle.setText(mCardInfos.get(position).getName());
        cardViewHolder.ivMove.setVisibility(moveAble ? View.VISIBLE : View.GONE);
        // UNABLE shows the disabled delete icon, SELECT shows the delete icon and UNSELECT shows
        // the add icon. Any other status sets no image, so the view keeps its previous one.
        if (mCardInfos.get(position).getStatus() == CardInfo.STATUS.UNABLE){
            cardViewHolder.ivOp.setImageResource(R.drawable.app_ic_delete_16_disable);
        } else if (mCardInfos.get(position).getStatus() == CardInfo.STATUS.SELECT){
            cardViewHolder.ivOp.setImageResource(R.drawable.app_ic_delete_16);
        } else if (mCardInfos.get(position).getStatus() == CardInfo.STATUS.UNSELECT){
            cardViewHolder.ivOp.setImageResource(R.drawable.app_ic_add_16);
        }
        // The listener is read at click time, so setting it after binding still takes effect. A
        // null listener makes the tap do nothing.
        cardViewHolder.ivOp.setOnClickListener(view -> {
            if (mOnItemClickListener != null)
                mOnItemClickListener.onOpClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return mCardInfos.size();
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        AppCompatImageView ivOp;
        AppCompatImageView ivMove;

        public CardViewHolder(View itemView) {
            super(itemView);
            ivOp = itemView.findViewById(R.id.iv_op);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivMove = itemView.findViewById(R.id.iv_move);
        }
    }

    /**
     * Receives the position the row had when it was bound, for the row whose operation icon was
     * tapped.
     */
    public interface OnItemClickListener{
        void onOpClick(int position);
    }
}
