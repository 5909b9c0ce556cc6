/*
 * Shows a two-pane filter dialog. The left list holds groups, the right list holds the items of
 * whichever group is highlighted, and a header checkbox shows whether every visible item is
 * checked. setGroups copies the groups into mGroups and the first group's items into mItems, and
 * the adapters built in init hold these same lists, so later changes only need a notify call.
 * Tapping a group refills mItems with that group's items, and tapping an item flips the checked
 * flag on the shared Item object. On OK, the checked items are copied into new Group objects and
 * passed to the listener, then the dialog closes.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.R2;
import com.zennomex.baselibrary.contact.adpter.OnItemClickListener;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.dialog.BaseDialogFragment;

import java.util.ArrayList;

public class FilterDialog extends BaseDialogFragment {
    @BindView(R2.id.ckb)
    CheckBox ckb;
    @BindView(R2.id.rcv_group)
    RecyclerView rcvGroup;
    @BindView(R2.id.rcv_items)
    RecyclerView rcvItems;

    private OnFilterSelectedListener mFilterSelectedListener;
    private ItemAdapter mItemAdapter;
    private GroupAdapter mGroupAdapter;
    /**
     * This list is also the backing list of GroupAdapter. It must stay the same instance, because
     * the adapter keeps this reference rather than a copy.
     */
    private ArrayList<Group> mGroups = new ArrayList<>();
    /**
     * Holds the same Item objects as the highlighted group, not copies, so checking one here also
     * changes it inside mGroups.
     */
    private ArrayList<Item> mItems = new ArrayList<>();

    public static FilterDialog newInstance() {
        FilterDialog filterDialog = new FilterDialog();
        Bundle bundle = new Bundle();
        bundle.putFloat("mHeight", 0.5F);
        filterDialog.setArguments(bundle);
        return filterDialog;
    }

    @Override
    protected View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog_filter, container,false);
        // Binding must come before init, because init reads rcvGroup, rcvItems and ckb.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @OnClick(R2.id.ckb)
    void onAllCheck(View view) {
        // Applies only to mItems, which holds the highlighted group's items; items in other groups
        // keep their state.
        boolean checked = ckb.isChecked();
        for (Item item : mItems) {
            item.setChecked(checked);
        }
        mItemAdapter.notifyDataSetChanged();
    }

    @OnClick(R2.id.tv_cancel)
    void onCancelClick(View view) {
        this.dismiss();
    }

    @OnClick(R2.id.tv_reset)
    void onResetClick(View view) {
        ckb.setChecked(false);
        // Unlike the select-all box, reset clears the items of every group. The visible list is
        // cleared too, because mItems shares these objects.
        for (Group group : mGroups) {
            if (group.getItems() != null) {
                for (Item item:group.getItems()
                ) {
                    item.setChecked(false);

                }
            }
        }
        mItemAdapter.notifyDataSetChanged();
        // With a non-empty list every item is now unchecked, so the box stays unchecked. With an
        // empty list the box becomes checked again, because updateAllCheckStatus treats no items
        // as all checked.
        updateAllCheckStatus();
    }

    /**
     * 确定选择
     */
    public interface OnFilterSelectedListener {
        /**
         * Receives only the groups that had at least one checked item, and each group holds fresh
         * copies of those items.
         */
        void onSelected(ArrayList<Group> groups);
    }

    public void setFilterSelectedListener(OnFilterSelectedListener listener) {
        this.mFilterSelectedListener = listener;
    }

    @OnClick(R2.id.tv_ok)
    void onOKClick(View view) {
        if (mFilterSelectedListener != null) {
            // The selection is built before the dialog is dismissed; with no listener set, the
            // dialog just closes.
            mFilterSelectedListener.onSelected(getSelectedList());
        }
        this.dismiss();
    }

    /**
     * Builds a result detached from the dialog's state. For group A (a1 checked, a2 not) and group
     * B (nothing checked), the list holds one new Group A whose items are a copy of a1 only. B is
     * left out because getSelectedItems returns null for it.
     */
    private ArrayList<Group> getSelectedList() {
        ArrayList<Group> list = new ArrayList<>();
        for (Group group : mGroups) {
            //得出某个group的所有checked过的item
            ArrayList<Item> selectedItems = getSelectedItems(group);
            if (selectedItems != null) {
                Group newGroup = new Group();
                newGroup.setGroupId(group.getGroupId());
                newGroup.setGroupName(group.getGroupName());
                newGroup.setItems(selectedItems);
                list.add(newGroup);
            }
        }
        return list;
    }

    /**
     * Returns null rather than an empty list when no item is checked, and the caller tests for
     * null to skip the group. The copies carry only id and name, so their checked flag starts
     * false.
     */
    private ArrayList<Item> getSelectedItems(Group group) {
        ArrayList<Item> items = null;
        for (Item item : group.getItems()) {
            if (item.isChecked()) {
                if (items == null) {
                    items = new ArrayList<>();
                }
                items.add(new Item(item.itemId, item.itemName));
            }
        }
        return items;
    }

    private void init() {
        // The adapters wrap mGroups and mItems directly, so groups passed to setGroups before the
        // view existed appear here without further calls.
        mGroupAdapter = new GroupAdapter(getContext(), mGroups);
        rcvGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvGroup.setAdapter(mGroupAdapter);

        mItemAdapter = new ItemAdapter(getContext(), mItems);
        rcvItems.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvItems.setAdapter(mItemAdapter);

        // This runs after GroupAdapter has moved its highlight. It refills the right list from the
        // tapped group and recomputes the header box for that group.
        mGroupAdapter.setOnItemClickListener(position -> {
            mItems.clear();
            mItems.addAll(mGroups.get(position).getItems());
            updateAllCheckStatus();
            mItemAdapter.notifyDataSetChanged();
        });
        // Runs after the lists are set up, so the header box matches whatever setGroups loaded
        // earlier.
        updateAllCheckStatus();

    }

    /**
     * Can be called before or after the view is built: the lists are filled either way, and the
     * adapters are notified only once init has created both of them. An empty list is ignored, and
     * repeated calls append to mGroups and mItems instead of replacing them.
     */
    public void setGroups(ArrayList<Group> groups) {
        if (groups.size()==0){
            return;
        }
        mGroups.addAll(groups);
        // Preloads the first group's items because GroupAdapter starts with position 0
        // highlighted.
        mItems.addAll(groups.get(0).getItems());
        if (mGroupAdapter!=null&&mItemAdapter!=null) {
            mGroupAdapter.notifyDataSetChanged();
            mItemAdapter.notifyDataSetChanged();
            updateAllCheckStatus();
        }
    }

    /**
     * Stops at the first unchecked item, so items checked, checked, unchecked leave the box
     * unchecked.
     */
    private void updateAllCheckStatus() {
        boolean allCkecked = true;
        for (Item item : mItems) {
            if (!item.isChecked()) {
                allCkecked = false;
                break;
            }
        }
        ckb.setChecked(allCkecked);
    }

    /**
     * Highlights one group at a time using theme colours and reports each tap by its position.
     */
    public static class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {
        private Context mContext;
        /**
         * item的选择状态
         */
        private int selectPosition = 0;
        private ArrayList<Group> mGroups = new ArrayList<>();
        private OnItemClickListener mOnItemClickListener;

        public GroupAdapter(Context context, ArrayList<Group> groups) {
            this.mContext = context;
            this.mGroups = groups;
        }

        public void setOnItemClickListener(
                OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupViewHolder(LayoutInflater
                    .from(mContext).inflate(
                            R.layout.base_dialog_filter_group, parent, false));
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            //赋值
            final Group group = mGroups.get(position);
            holder.tvTitle.setText(group.getGroupName());

            // The selected row uses the second background colour and the title text colour; every
            // other row uses the global background colour and the prompt text colour.
            if (selectPosition == position) {
                holder.itemView.setBackgroundColor(Utils.getColorAttr(mContext,R.attr.second_bg_color, false));
                holder.tvTitle.setTextColor(Utils.getColorAttr(mContext,R.attr.global_title_text_color, false));
            } else {
                holder.itemView.setBackgroundColor(Utils.getColorAttr(mContext,R.attr.global_background_color, false));
                holder.tvTitle.setTextColor(Utils.getColorAttr(mContext,R.attr.global_prompt_text_color, false));
            }
            // position is captured when the row is bound. notifyDataSetChanged rebinds every row,
            // which clears the old highlight and sets fresh listeners.
            holder.itemView.setOnClickListener(view -> {
                selectPosition = position;
                notifyDataSetChanged();

                if (mOnItemClickListener!=null) {
                    mOnItemClickListener.onItemClick(position);
                }

            });
        }

        @Override
        public int getItemCount() {
            return mGroups.size();
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        public GroupViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_group_title);
        }
    }

    /**
     * Declared non-static so that a row click can refresh the dialog's header checkbox through
     * FilterDialog.this.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private Context mContext;
        private ArrayList<Item> mItems = new ArrayList<>();

        public ItemAdapter(Context context, ArrayList<Item> items) {
            this.mContext = context;
            this.mItems = items;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.base_dialog_filter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            //赋值
            final Item item = mItems.get(position);
            holder.tvTitle.setText(item.getItemName());
            setView(holder, item);

            holder.itemView.setOnClickListener(view -> {
                // Toggles the shared Item and restyles only this row, without notifying the
                // adapter.
                item.setChecked(!item.checked);
                setView(holder, item);

                FilterDialog.this.updateAllCheckStatus();
            });
        }

        /**
         * Keeps the text colour and the row checkbox in step with the item's checked flag. Both
         * branches set every property, so a recycled holder shows no stale state.
         */
        private void setView(ItemViewHolder holder, Item item) {
            if (item.checked) {
                holder.tvTitle.setTextColor(Utils.getColor(R.color.global_system_color));
                holder.checkBox.setChecked(true);
            } else {
                holder.tvTitle.setTextColor(Utils.getColorAttr(mContext,R.attr.global_prompt_text_color, false));
                holder.checkBox.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView tvTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            checkBox = itemView.findViewById(R.id.ckb);
        }
    }

    /**
     * 筛选组
     */
    public static class Group {
        private String groupId;
        private String groupName;
        // 各个类型的item
        private ArrayList<Item> items;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public ArrayList<Item> getItems() {
            // Never returns null. A group without items yields a new empty list that is not
            // stored, so adding to that list does not change the group.
            return items == null ? new ArrayList<>() : items;
        }

        public void setItems(ArrayList<Item> items) {
            this.items = items;
        }

    }

    /**
     * 筛选item
     */
    public static class Item {
        private String itemId;
        private String itemName;
        /**
         * Defaults to false, so new items start unchecked.
         */
        private boolean checked;

        public Item(String itemId, String itemName) {
            this.itemId = itemId;
            this.itemName = itemName;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

}
