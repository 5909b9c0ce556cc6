/*
 * Shows each saved search string as a clickable tag. A click sends the row position to the
 * OnItemClickListener, which has to look up the string in the same list. The adapter keeps the
 * list reference it was given, so later changes to that list appear once the adapter is notified.
 */
package com.zennomex.applicationsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.callback.OnItemClickListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    private static final String TAG = "SearchHistoryAdapter";

    private Context mContext;
    private ArrayList<String> mData;
    private OnItemClickListener onItemClickListener;

    public SearchHistoryAdapter(Context context, ArrayList<String> search_history) {
        mContext = context;
        mData = search_history;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.app_item_search_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position1) {
        // Final copy captured by the click listener below; the listener field is read at click
        // time, so setting it after binding still works.
        final int position = position1;
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTag.setText(mData.get(position));

        viewHolder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One tag per stored string; an empty history shows no rows.
        return mData.size();
    }

    /**
     * Holds the single tag view, found once per inflated row.
     */
    private final class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTag;

        public ViewHolder(View view) {
            super(view);
            tvTag = view.findViewById(R.id.tv_tag);
        }
    }

}
