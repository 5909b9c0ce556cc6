/*
 * Shows complaint options as a list with one TextView per string. A tap on an option is reported
 * by its position to the listener set through setItemClickListener. The strings come straight from
 * the list passed to the constructor. A null list shows no rows.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.im.R;

import java.util.ArrayList;

public class ComplaintOptionsAdapter extends RecyclerView.Adapter<ComplaintOptionsAdapter.OptionViewHolder> {

    private ArrayList<String> mData;
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public ComplaintOptionsAdapter(Context mContext, ArrayList<String> mData) {
        this.mData = mData;
        this.mContext = mContext;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.him_item_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        holder.tvOption.setText(mData.get(position));
        // Taps go through the option TextView. The listener field is read at tap time, so a
        // listener set after binding still receives taps, and taps are ignored while it is null.
        holder.tvOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null mData.
        return mData == null ? 0 : mData.size();
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView tvOption;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOption = itemView.findViewById(R.id.tv_option);
        }
    }
}
