/*
 * Lists tags under group titles, with taps letting at most one tag per group stay selected. The
 * flat list mixes two row kinds: a Tag with an empty id and an empty name is a group title, and
 * any other Tag is a chip coloured by its group. Tapping a chip clears the other tags of its group
 * through resetGroupTag, toggles the tapped one and redraws the whole list.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.TagView;
import com.zennomex.contacts.R;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private ArrayList<TagGroup.Tag> mTags;

    private int TYPE_GROUP=0;
    private int TYPE_TAG_ITEM=1;

    public TagAdapter(Context context, ArrayList<TagGroup.Tag> tags){
        mContext=context;
        mTags=tags;
    }

    @Override
    public int getItemViewType(int position) {
        TagGroup.Tag tag=mTags.get(position);
        // A row counts as a title only when both the tag id and the tag name are empty; a tag with
        // a name but no id is still a tag row.
        if(StringUtils.isEmpty(tag.getTagId())
            &&StringUtils.isEmpty(tag.getTagName())){
            return TYPE_GROUP;
        }else{
            return TYPE_TAG_ITEM;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==TYPE_GROUP){
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_tag_title,parent,false));
        }else{
            return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_tag,parent,false));
        }
    }

    private static class TagViewHolder extends RecyclerView.ViewHolder{

        TagView tvTag;

        public TagViewHolder(View itemView) {
            super(itemView);
            tvTag=itemView.findViewById(R.id.tv_tag);
        }
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder{

        TextView tvTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle=itemView.findViewById(R.id.tv_title);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TagGroup.Tag tag = mTags.get(position);
        if (getItemViewType(position) == TYPE_GROUP) {
            TitleViewHolder titleViewHolder= (TitleViewHolder) holder;
            titleViewHolder.tvTitle.setText(tag.getGroupName());
        }else if(getItemViewType(position) == TYPE_TAG_ITEM){
            TagViewHolder tagViewHolder=(TagViewHolder)holder;
            tagViewHolder.tvTag.setText(tag.getTagName());
            tagViewHolder.tvTag.setMainColor(tag.getGroupColor());
            // Selection lives on the model as an int flag, where 1 means selected; the chip only
            // mirrors it.
            tagViewHolder.tvTag.setSelected(tag.getIsSelected()==1);
            tagViewHolder.tvTag.setOnClickListener((view)->{
                // Order matters here: the chip's isSelected still shows the state from before the
                // tap, because the reset changes only the models. Tapping a selected A clears A
                // and then writes 0, so the group ends up with nothing selected. Tapping an
                // unselected B clears A and then writes 1 to B.
                resetGroupTag(tag.getGroupId());
                tag.setIsSelected(tagViewHolder.tvTag.isSelected()?0:1);
                // Refreshes the whole list, because the reset can change any row in the group, not
                // just this one.
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Sets isSelected to 0 on every tag row whose group id equals the given id. Title rows are
     * skipped because their tag id is empty, and a null id clears nothing.
     */
    private void resetGroupTag(String tagId){
        for(TagGroup.Tag tag:mTags){
            if(tagId!=null&&tagId.equals(tag.getGroupId())&&!StringUtils.isEmpty(tag.getTagId())){
                tag.setIsSelected(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }
}
