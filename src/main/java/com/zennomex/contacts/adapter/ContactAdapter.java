/*
 * Builds the main contacts screen as an expandable list whose groups come from a list of
 * ContactBean, each carrying a type code that picks its layout and its children. From the branches
 * below, type 1 groups list company units as children, type 2 groups list frequently used
 * contacts, type 0 groups have no children, and type 3 is a plain divider row. Group and child
 * rows keep a holder in the view tag and reset every optional element before filling it. Badge and
 * total counts come from the BadgeInfo set by the caller.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.BadgeInfo;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.bean.ContactOther;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.contacts.R;

import java.util.ArrayList;

/**
 * 描述:通讯录列表适配器
 */

public class ContactAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "ContactAdapter";
    private Context mContext;
    private ArrayList<ContactBean> mContactBeans;
    /**
     * Optional counts shown on two of the type 0 entries; while this is null, neither the badge
     * nor the total is shown.
     */
    private BadgeInfo mBadgeInfo;


    public ContactAdapter(Context context, ArrayList<ContactBean> contactBeans) {
        mContext = context;
        mContactBeans = contactBeans;
    }

    /**
     * 设置未读数和通讯录总人数
     */
    public void setBadgeInfo(BadgeInfo badgeInfo) {
        this.mBadgeInfo = badgeInfo;
    }


    @Override
    public int getGroupCount() {
        return mContactBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only types 1 and 2 have children; their counts are the sizes of the unit list and of the
        // frequently used contact list.
        if (mContactBeans.get(groupPosition).getType() == 0) {
            return 0;
        } else if (3 == mContactBeans.get(groupPosition).getType()) {
            return 0;
        } else if (1 == mContactBeans.get(groupPosition).getType()) {
            return mContactBeans.get(groupPosition).getContactCompany().getUnits().size();
        } else if (2 == mContactBeans.get(groupPosition).getType()) {
            return mContactBeans.get(groupPosition).getContactOften().getOftenContacts().size();
        }
        return -1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mContactBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for group types without children, matching the zero child count reported
        // for them.
        if (1 == mContactBeans.get(groupPosition).getType()) {
            return mContactBeans.get(groupPosition).getContactCompany().getUnits().get(childPosition);
        } else if (2 == mContactBeans.get(groupPosition).getType()) {
            return mContactBeans.get(groupPosition).getContactOften().getOftenContacts().get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id, for example group 2 child 5 gives 20005; ids stay
        // distinct while each group has fewer than 10000 children.
        return groupPosition * 10000 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions, so they are reported as not stable.
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        // Matches the four type codes 0 to 3 returned by getGroupType, which lets the list hand
        // back a recycled view only for a group of the same type.
        return 4;
    }

    @Override
    public int getChildTypeCount() {
        return 8;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The type code is also the view type, so it has to stay within 0 to 3.
        return mContactBeans.get(groupPosition).getType();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Divider rows have no holder; a recycled divider view is returned unchanged.
        if (getGroupType(groupPosition) == 3) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_item_divider, parent, false);
            }
            return convertView;
        }

        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_item_main_group, parent, false);

            holder.ivIcon = convertView.findViewById(R.id.iv_icon);
            holder.ivIconUrl = convertView.findViewById(R.id.iv_icon_url);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.ivToggle = convertView.findViewById(R.id.iv_toggle);
            holder.topBorder = convertView.findViewById(R.id.divider);
            holder.tvBadge = convertView.findViewById(R.id.tv_badge);
            holder.tvTip = convertView.findViewById(R.id.tv_tip);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();

        }
        // Badge and tip are hidden first because a recycled row may still show them from another
        // group.
        holder.tvBadge.setVisibility(View.GONE);
        holder.tvTip.setVisibility(View.GONE);
        if (getGroupType(groupPosition) == 1) {//公司
            holder.tvName.setText(mContactBeans.get(groupPosition).getContactCompany().getName());
            String logo = mContactBeans.get(groupPosition).getContactCompany().getLogo();
            // The logo URL is kept in a tag on the image view, so a recycled view already showing
            // this logo is not loaded again; loading runs only when the tag is empty or differs.
            Object tag = holder.ivIconUrl.getTag(R.id.id_url);
            if (tag == null || !tag.equals(logo)) {
                holder.ivIconUrl.setTag(R.id.id_url, logo);
                holder.ivIconUrl.setTag(R.id.glide_image_tag, groupPosition);
                ImageLoadUtils.loadImageWithOrgId(holder.ivIconUrl, logo, "public", null, R.drawable.base_company_default, groupPosition);
            }

            // Company groups show the remote logo view and hide the resource icon; the other group
            // types do the reverse.
            holder.ivIconUrl.setVisibility(View.VISIBLE);
            holder.ivIcon.setVisibility(View.GONE);
        } else if (getGroupType(groupPosition) == 0) {//其他
            holder.tvName.setText(mContactBeans.get(groupPosition).getContactOther().getTitle());
            holder.ivIcon.setImageResource(mContactBeans.get(groupPosition).getContactOther().getResIcon());

            holder.ivIconUrl.setVisibility(View.GONE);
            holder.ivIcon.setVisibility(View.VISIBLE);

            // Only the new-contact entry shows the badge, and only when the unread number is above
            // zero; only the my-contact entry shows the total user count.
            if ((ContactOther.CODE.CODE_NEW_OTHER_CONTACT == mContactBeans.get(groupPosition).getContactOther().getCode())) {
                if (mBadgeInfo != null && mBadgeInfo.getBadgeNum() > 0) {
                    holder.tvBadge.setVisibility(View.VISIBLE);
                    holder.tvBadge.setText(""+mBadgeInfo.getBadgeNum());
                }
            } else if ((ContactOther.CODE.CODE_MY_OTHER_CONTACT == mContactBeans.get(groupPosition).getContactOther().getCode())) {
                if (mBadgeInfo != null) {
                    holder.tvTip.setVisibility(View.VISIBLE);
                    String total = String.format(Utils.getString(R.string.base_total_num), mBadgeInfo.getUserNum());
                    holder.tvTip.setText(total);
                }


            }


        } else if (getGroupType(groupPosition) == 2) {//常用
            holder.tvName.setText(mContactBeans.get(groupPosition).getContactOften().getTitle());
            holder.ivIcon.setImageResource(mContactBeans.get(groupPosition).getContactOften().getResId());
            holder.ivIconUrl.setVisibility(View.GONE);
            holder.ivIcon.setVisibility(View.VISIBLE);
        }

        // The toggle arrow animates over 200 ms to -180 degrees when the group is expanded and
        // back to 0 when it is collapsed.
        if (isExpanded) {
            holder.ivToggle.animate().rotation(-180).setDuration(200);
        } else {
            holder.ivToggle.animate().rotation(0).setDuration(200);
        }

        // 其他分组的箭头固定旋转-90度
        if (getGroupType(groupPosition) == 0) {
            holder.ivToggle.animate().rotation(-90);
        }

        // 第一组及分隔项之后的分组不显示分割线
        if (groupPosition == 0 || getGroupType(groupPosition - 1) == 3) {
            // For groups [company, divider, other], group 2 takes this branch because group 1 has
            // type 3.
            holder.topBorder.setVisibility(View.GONE);
        } else {
            holder.topBorder.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_item_main_child, parent, false);

            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.ivIcon = convertView.findViewById(R.id.iv_icon);
            holder.ivRightArrow = convertView.findViewById(R.id.iv_right_arrow);
            holder.emptyView = convertView.findViewById(R.id.empty_view);
            holder.epView = convertView.findViewById(R.id.v_empty);
            // The alternative empty-state image is applied only when the view is first inflated,
            // not on each bind.
            if (GlobalConfigUtils.isEmptyStateConfigDefault() == false){
                holder.epView.setSrc(R.drawable.base_empty_contact_style1);
            }
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // All three views are made visible first because a recycled row may have hidden them while
        // showing the empty placeholder.
        holder.tvName.setVisibility(View.VISIBLE);
        holder.ivIcon.setVisibility(View.VISIBLE);
        holder.ivRightArrow.setVisibility(View.VISIBLE);
        if (getGroupType(groupPosition) == 1) {//公司
            // Each unit is cast to Dept, so every entry in the company unit list must be a Dept.
            ContactCompany.Dept unit = (ContactCompany.Dept) mContactBeans.get(groupPosition).
                    getContactCompany().getUnits().get(childPosition);
            holder.tvName.setText(unit.getName());
            ImageLoadUtils.loadImage(holder.ivIcon, null, null, unit.getResId());
            holder.ivRightArrow.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.GONE);
        } else if (getGroupType(groupPosition) == 2) {//常用
            OftenContact oftenContact = (OftenContact) mContactBeans.get(groupPosition).getContactOften().getOftenContacts().get(childPosition);
            String ownerId = oftenContact.getOwnerId();
            // An owner id of "empty" marks a placeholder entry, and the row then shows only the
            // empty view.
            if ("empty".equals(ownerId)) {
                holder.emptyView.setVisibility(View.VISIBLE);
                holder.tvName.setVisibility(View.GONE);
                holder.ivIcon.setVisibility(View.GONE);
                holder.ivRightArrow.setVisibility(View.GONE);
            } else {
                holder.emptyView.setVisibility(View.GONE);
                holder.tvName.setText(oftenContact.getNickName());
                // Real contacts show their nickname and avatar but, unlike unit rows, no right
                // arrow.
                holder.ivRightArrow.setVisibility(View.GONE);
                ImageLoadUtils.loadImage(holder.ivIcon, oftenContact.getImageUrl(), "public", R.drawable.base_default_icon);
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        //子条目是否可点击
        return true;
    }

    private final class GroupViewHolder {
        ImageView ivIcon;
        ImageView ivIconUrl;
        TextView tvName;
        ImageView ivToggle;
        View topBorder;
        TextView tvBadge;
        TextView tvTip;

    }

    private final class ChildViewHolder {
        TextView tvName;
        ImageView ivIcon;
        ImageView ivRightArrow;
        LinearLayout emptyView;
        EmptyView epView;
    }
}
