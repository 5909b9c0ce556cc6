/*
 * Shows one tag group's title and its tags as a wrapping Flexbox list that ends with an input cell
 * for adding a tag. setTagGroup copies the group's tags into mItems and appends an empty Tag,
 * which the adapter treats as the input cell because both its id and name are empty. Typing a new
 * name and releasing Enter inserts it before that cell, adds it to the group's own list, and
 * reports the group through onAddTag. The edit and delete buttons only forward to the listener.
 * The input cell exists only after setTagGroup, so tagGroup is set whenever the add path runs.
 */
package com.zennomex.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.TagView;

import java.util.ArrayList;

public class TagGroupView extends RelativeLayout {

    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.rcv_tag_list)
    RecyclerView rcvTagList;
    /**
     * The adapter holds this same list, so changes here show up once the adapter is notified.
     */
    private ArrayList<TagGroup.Tag> mItems = new ArrayList<>();
    private TagAdapter mAdapter;
    private View contentView;
    private OnTagChangeListener mOnTagChangeListener;
    private TagGroup tagGroup;

    public TagGroupView(Context context) {
        this(context, null);
    }

    public TagGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentView = LayoutInflater.from(context).inflate(R.layout.contact_item_tag_group, this);
        // Binding must follow inflation, because it looks up tvTitle and rcvTagList in the
        // inflated content.
        ButterKnife.bind(this, contentView);
        init();
    }

    private void init() {

        mAdapter = new TagAdapter(getContext(), mItems);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvTagList.setLayoutManager(layoutManager);
        rcvTagList.setAdapter(mAdapter);

    }

    public void setOnTagChangeListener(OnTagChangeListener listener) {
        mOnTagChangeListener = listener;
    }

    /**
     * Makes an exact, case-sensitive comparison against the group's own list, which gets every tag
     * added here, so new tags count too.
     */
    private boolean isExist(String name) {
        for (TagGroup.Tag tag : tagGroup.getTagList()) {
            if (name.equals(tag.getTagName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * mItems is not cleared first, so a second call appends the new tags and another input cell
     * after the existing items.
     */
    public void setTagGroup(TagGroup tagGroup) {
        this.tagGroup = tagGroup;
        tvTitle.setText(tagGroup.getGroupName());
        mItems.addAll(tagGroup.getTagList());
        mItems.add(new TagGroup.Tag());
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R2.id.ll_edit)
    void onEditClick(View view) {
        if (mOnTagChangeListener != null) {
            mOnTagChangeListener.onEditClick();
        }
    }

    @OnClick(R2.id.ll_delete)
    void onDeleteClick(View view) {
        if (mOnTagChangeListener != null) {
            mOnTagChangeListener.onDeleteClick();
        }
    }


    private class TagAdapter extends RecyclerView.Adapter {

        private Context mContext;
        private final int TYPE_EDIT = 0;
        private final int TYPE_TAG = 1;
        private ArrayList<TagGroup.Tag> mTags;

        public TagAdapter(Context context, ArrayList<TagGroup.Tag> list) {
            mContext = context;
            mTags = list;
        }

        @Override
        public int getItemViewType(int position) {
            TagGroup.Tag tag = mTags.get(position);
            // Only a tag with both id and name empty becomes the input cell; a tag with an id but
            // no name still renders as a tag.
            return StringUtils.isEmpty(tag.getTagId()) && StringUtils.isEmpty(tag.getTagName()) ? TYPE_EDIT : TYPE_TAG;
        }

        @Override
        public int getItemCount() {
            return mTags.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TAG) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.contact_item_tag, parent, false);
                TagViewHolder holder = new TagViewHolder(view);
                return holder;
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.contact_item_tag_edit, parent, false);
                EditViewHolder holder = new EditViewHolder(view);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (getItemViewType(i) == TYPE_TAG) {
                TagViewHolder holder = (TagViewHolder) viewHolder;
                TagGroup.Tag tag = mTags.get(i);
                holder.tvTag.setText(tag.getTagName());
                if (tagGroup != null) {
                    holder.tvTag.setMainColor(tagGroup.getGroupColor());
                }
                // Every tag is drawn in the selected state, colored with the group's color when a
                // group is set.
                holder.tvTag.setSelected(true);
            } else {
                EditViewHolder holder = (EditViewHolder) viewHolder;
                // The key listener is set again on each bind, replacing the one from the holder's
                // previous binding.
                holder.editText.setOnKeyListener((v, keyCode, event) -> {
                    // Acts only on the Enter key's release and consumes it. Other keys and Enter's
                    // press return false and go on to the default handling.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        String tagName = holder.editText.getText().toString();
                        // The field is cleared before validation, so an empty or duplicate name
                        // simply disappears without being added.
                        holder.editText.setText("");
                        // Empty input is ignored, since an empty tag would render as another
                        // input cell.
                        if (!StringUtils.isEmpty(tagName) && !isExist(tagName)) {
                            TagGroup.Tag tag = new TagGroup.Tag();
                            tag.setTagName(tagName);
                            // Inserts before the trailing input cell. For example, with three tags
                            // and the input cell (size 4), the new tag goes to index 3 and the
                            // input cell moves to 4.
                            mItems.add(mItems.size() - 1, tag);
                            notifyDataSetChanged2();
                            // Adding to the group's list as well lets isExist reject this name
                            // next time and gives onAddTag the updated group.
                            tagGroup.getTagList().add(tag);
                            if (mOnTagChangeListener != null) {
                                mOnTagChangeListener.onAddTag(tagGroup);
                            }
                        }
                        return true;
                    }
                    return false;
                });
            }
        }

        /**
         * Refreshes everything, then posts a focus request to the last item, the input cell, so
         * that it runs after the new layout. If no child sits at that index, the exception is
         * swallowed and focus stays unchanged.
         */
        public void notifyDataSetChanged2() {
            this.notifyDataSetChanged();
            rcvTagList.post(() -> {
                try {
                    rcvTagList.getChildAt(mItems.size() - 1).requestFocus();
                } catch (Exception e) {
                }
            });
        }
    }

    private static class TagViewHolder extends RecyclerView.ViewHolder {
        TagView tvTag;

        public TagViewHolder(View view) {
            super(view);
            tvTag = view.findViewById(R.id.tv_tag);
        }
    }

    private static class EditViewHolder extends RecyclerView.ViewHolder {
        EditText editText;

        public EditViewHolder(View view) {
            super(view);
            editText = view.findViewById(R.id.edt);
        }
    }


    /**
     * onAddTag receives the whole group, with the new tag already appended to its tag list.
     */
    public interface OnTagChangeListener {
        void onEditClick();

        void onDeleteClick();

        void onAddTag(TagGroup tagGroup);
    }
}
