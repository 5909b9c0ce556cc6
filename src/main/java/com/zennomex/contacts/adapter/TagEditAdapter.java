/*
 * Shows tags in an editing layout, each drawn as a selected chip in one colour shared by all rows
 * and set through setColor. Tapping a row's delete view reports that row's position through the
 * listener. The adapter itself never changes the list.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.widget.TagView;
import com.zennomex.contacts.R;

import java.util.ArrayList;

public class TagEditAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private ArrayList<TagGroup.Tag> mTags;
    private int mColor;
    private OnItemClickListener mOnItemClickListener;

    public TagEditAdapter(Context context, ArrayList<TagGroup.Tag> tags){
        mContext=context;
        mTags=tags;
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep the old colour until
     * they are rebound. Until this is called, mColor is 0.
     */
    public void setColor(int color){
        mColor=color;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener=onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EditViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_tag_delete,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EditViewHolder editViewHolder = (EditViewHolder) holder;
        TagGroup.Tag tag = mTags.get(position);
        editViewHolder.tvTag.setMainColor(mColor);
        // Every chip gets the selected look, whatever the tag's own selection flag says.
        editViewHolder.tvTag.setSelected(true);
        editViewHolder.tvTag.setText(tag.getTagName());

        // Only the delete view reacts to taps, not the whole row, and it reports the position
        // captured at bind time.
        editViewHolder.vDelete.setOnClickListener((view)->{
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }

    private static class EditViewHolder extends RecyclerView.ViewHolder{

        TagView tvTag;
        View vDelete;

        public EditViewHolder(View itemView) {
            super(itemView);
            tvTag=itemView.findViewById(R.id.tv_tag);
            vDelete=itemView.findViewById(R.id.v_faker_delete);
        }
    }

}
