/*
 * Shows group members in a RecyclerView as one flat list in which letter header rows and user rows
 * are mixed, and each row's kind comes from isLetter(). The caller supplies the list and the mode
 * flags, and can also set the owner id, the users that may not be picked, and a search keyword
 * that highlights matching names on the next refresh. A checkbox tap adds the user to
 * selectUserList or removes it, then reports the position to the OnItemClick listener. That list
 * belongs to the adapter and is read back through getSelectedUserList and getSelectedSize.
 * getLetterPosition lets an index bar jump to a header row.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;

import java.util.ArrayList;

public class GroupMembersAdapter extends RecyclerView.Adapter {
    private final int TYPE_LETTER = 0;
    private final int TYPE_USER = 1;

    private Context mContext;
    /**
     * Holds the caller's own list object, not a copy, so changes the caller makes show up after a
     * notify call.
     */
    private ArrayList<IMGroupInfo.User> mUsers;// 所有的用户，包括了字母和用户名称
    private boolean mSingleDelete; // 单个删除
    private boolean mSelect; //有没有选中组件
    /**
     * Membership is tested with contains and remove, so selection depends on how IMGroupInfo.User
     * defines equals.
     */
    private ArrayList<IMGroupInfo.User> selectUserList = new ArrayList<>();//选中的用户集合

    private OnItemClick mOnItemClickListener;

    private String mOwnerId; //群主id
    private ArrayList<IMGroupInfo.User> unSelectAbleList; //不可以选中的user的集合

    private boolean mUnActiveSelectable; //未激活的账号是否可被选择添加

    /**
     * A null or empty keyword means names are shown plain, without highlighting.
     */
    private String keyword; //搜索关键字

    public GroupMembersAdapter(Context context, ArrayList<IMGroupInfo.User> users, boolean delete, boolean select, boolean unActiveSelectable) {
        mContext = context;
        mUsers = users;
        mSingleDelete = delete;
        mSelect = select;
        mUnActiveSelectable = unActiveSelectable;
    }

    /**
     * 有关键字搜索的时候通知刷新
     */
    public void notifyDataSetChanged(String keyword) {
        // The keyword is stored before the refresh so that every user row bound during this pass
        // highlights against it.
        this.keyword = keyword;
        super.notifyDataSetChanged();
    }

    public void setUnSelectAbleList(ArrayList<IMGroupInfo.User> list) {
        unSelectAbleList = list;
    }

    public void setOwnerId(String id) {
        mOwnerId = id;
    }

    /**
     * Only changes the flags and does not refresh, so the caller must notify the adapter for
     * visible rows to change.
     */
    public void updateArgs(boolean delete, boolean select) {
        mSelect = select;
        mSingleDelete = delete;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows and user rows share one list, so the row type is decided per position from
        // the item itself.
        if (mUsers.get(position).isLetter()) {
            return TYPE_LETTER;
        } else {
            return TYPE_USER;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LETTER) {
            return new LetterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.him_item_letter, parent, false));
        } else {
            return new UserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.him_item_group_member, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_LETTER) {
            onBindLetterViewHolder(holder, position);
        } else if (getItemViewType(position) == TYPE_USER) {
            onBindUserViewHolder(holder, position);
        }
    }

    private void onBindLetterViewHolder(RecyclerView.ViewHolder holder, int position) {
        LetterViewHolder h = (LetterViewHolder) holder;
        IMGroupInfo.User user = mUsers.get(position);
        h.tvLetter.setText(user.getLetter());
    }

    private void onBindUserViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder h = (UserViewHolder) holder;
        IMGroupInfo.User user = mUsers.get(position);

        // The user's avatar is loaded, with the default icon as placeholder, before the name and
        // the flags are set.
        ImageLoadUtils.loadImage(h.ivIcon, user.getImageUrl(), "public", R.drawable.base_default_icon);
        if (!StringUtils.isEmpty(keyword)) {
            Spannable spanned = Utils.highlightedSpanned(user.getName(), keyword, Utils.getColor(R.color.red2));
            h.tvName.setText(spanned);
        } else {
            h.tvName.setText(user.getName());
        }

        //加群主标志
        h.tvOwnerFlag.setVisibility(isOwner(user.getUserId()) ? View.VISIBLE : View.GONE);

        // The top spacer depends on the row above: in [A header, Alice, Amy], Alice follows the
        // header and gets vTop, while Amy follows a user and gets vTop2.
        if (position > 0 && getItemViewType(position - 1) == TYPE_LETTER) {
            h.vTop.setVisibility(View.VISIBLE);
            h.vTop2.setVisibility(View.GONE);
        } else {
            //不显示item之间的间隙
            h.vTop.setVisibility(View.GONE);
            //正常的间隙
            h.vTop2.setVisibility(View.VISIBLE);
        }

        // The size check comes first, so the type of position + 1 is never read past the end; the
        // last row overall and any user right before a header show vBottom.
        if (position == mUsers.size() - 1 || getItemViewType(position + 1) == TYPE_LETTER) {
            h.vBottom.setVisibility(View.VISIBLE);
        } else {
            h.vBottom.setVisibility(View.GONE);
        }
        // The owner never gets a delete icon, even in single-delete mode.
        h.ivDelete.setVisibility(mSingleDelete && !isOwner(user.getUserId()) ? View.VISIBLE : View.GONE);
        h.checkBox.setVisibility(mSelect ? View.VISIBLE : View.GONE);

        // An activeFlag of null counts as active, the same as 1; any other value marks the account
        // inactive here and in the label below.
        h.checkBox.setEnabled(isSelectedAble(user.getUserId(), user.getEmployeeId(), user.getActiveFlag() == null || user.getActiveFlag() == 1));

        // The checked state is reapplied on every bind because view holders are reused for other
        // users.
        h.checkBox.setChecked(isSelected(user));
        h.tvUnActive.setVisibility(user.getActiveFlag() == null || user.getActiveFlag() == 1 ? View.GONE : View.VISIBLE);

        h.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }

        });

        h.ivDelete.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemDelete(position);
            }
        });

        // The selection list is updated only when a listener is set, and the listener then
        // receives the position.
        h.checkBox.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                if (isSelected(user)) {
                    selectUserList.remove(user);
                } else {
                    selectUserList.add(user);
                }
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Inactive users are refused unless mUnActiveSelectable is set; otherwise a user is refused
     * when either its user id or its employee id matches an entry in unSelectAbleList, and a null
     * list allows everyone.
     */
    private boolean isSelectedAble(String id, String employeeNumber, boolean active) {
        if (!mUnActiveSelectable && !active) {
            return false;
        }
        if (unSelectAbleList == null) {
            return true;
        }

        for (IMGroupInfo.User user : unSelectAbleList) {
            if (id != null && id.equals(user.getUserId())) {
                return false;
            }

            if (employeeNumber != null && employeeNumber.equals(user.getEmployeeId())) {
                return false;
            }
        }

        return true;
    }

    private boolean isOwner(String userId) {
        // The incoming id is first passed through Utils.de with a fixed key, so mOwnerId must be
        // stored in the same form as that result.
        userId = Utils.de(userId, "hipspfm");
        return mOwnerId != null && mOwnerId.equals(userId);
    }

    private boolean isSelected(IMGroupInfo.User user) {
        return selectUserList.contains(user);
    }

    /**
     * Returns the adapter's live list, not a copy, so a change made by the caller also changes
     * which checkboxes show as checked.
     */
    public ArrayList<IMGroupInfo.User> getSelectedUserList() {
        return selectUserList;
    }

    public int getSelectedSize() {
        return selectUserList.size();
    }

    public void setOnItemClickListener(OnItemClick listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    /**
     * Returns the index of the first header whose letter starts with key, or -1 if there is none;
     * for example, key "B" with headers A and B returns the index of the B header.
     */
    public int getLetterPosition(String key) {
        for (int i = 0; i < mUsers.size(); i++) {
            IMGroupInfo.User user = mUsers.get(i);
            if (user.isLetter() && user.getLetter().startsWith(key)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Holds the views of one member row, including the spacers used to group the rows under each
     * header.
     */
    private final class UserViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        ImageView ivIcon;
        ImageView ivDelete;// 删除图标
        TextView tvName;// 昵称
        View vTop;
        View vTop2;
        View vBottom;
        TextView tvOwnerFlag;//群主
        TextView tvUnActive;

        public UserViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.ckb);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
            ivDelete = view.findViewById(R.id.iv_delete);
            vTop = view.findViewById(R.id.v_top);
            vTop2 = view.findViewById(R.id.v_top_2);
            vBottom = view.findViewById(R.id.v_bottom);
            tvOwnerFlag = view.findViewById(R.id.tv_owner_flag);
            tvUnActive = view.findViewById(R.id.tv_un_active);
        }
    }

    private final class LetterViewHolder extends RecyclerView.ViewHolder {
        TextView tvLetter;// 字母标题

        public LetterViewHolder(View view) {
            super(view);
            tvLetter = view.findViewById(R.id.tv_letter);
        }
    }

    /**
     * Both callbacks receive only the adapter position, so the receiver looks the user up in its
     * own list.
     */
    public interface OnItemClick {
        void onItemClick(int position);

        void onItemDelete(int position);
    }
}
