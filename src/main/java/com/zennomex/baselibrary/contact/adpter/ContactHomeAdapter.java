/*
 * Feeds an ExpandableListView from a list of ContactBean groups, and each group's getType value
 * decides how it is drawn. Type 0 is a single titled entry with its own icon, type 1 is a company
 * whose units become children, type 2 is a list of frequent contacts shown with checkboxes, and
 * type 3 is a plain divider. Group and child views are recycled through holder objects stored as
 * view tags. Checkbox states come from the IBaseSelectFragment given to setView, and checkbox taps
 * go to the OnExpandCheckClickListener. Both must be set before a type 2 group's children are
 * drawn.
 */
package com.zennomex.baselibrary.contact.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.contact.fragment.IBaseSelectFragment;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import java.util.ArrayList;

public class ContactHomeAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * The group list is rendered as given; the adapter reads it but never changes it.
     */
    private ArrayList<ContactBean> mContactBeans;
    private OnExpandCheckClickListener mOnExCheckClickListener;
    private IBaseSelectFragment iBaseSelectFragment;

    public ContactHomeAdapter(Context mContext, ArrayList<ContactBean> mContactBeans) {
        this.mContext = mContext;
        this.mContactBeans = mContactBeans;
    }


    @Override
    public int getGroupCount() {
        return mContactBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Types 0 and 3 have no children. Type 1 has one child per company unit, and type 2 has
        // one per frequent contact.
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
        // Only types 1 and 2 have children; any other group type yields null.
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
        // Packs both positions into one id; for example, group 2, child 5 gives 20005. Ids stay
        // distinct only while every group has fewer than 10000 children.
        return groupPosition * 10000 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions, so they are not promised to stay the same after the data
        // changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Divider groups (type 3) use their own layout and no holder. Views are recycled per group
        // type, so this view is only handed back for another type-3 group.
        if (getGroupType(groupPosition) == 3) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.base_item_divider, parent, false);
            }
            return convertView;
        }

        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.base_item_main_group, parent, false);
            groupViewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            groupViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            groupViewHolder.ivToggle = (ImageView) convertView.findViewById(R.id.iv_toggle);
            groupViewHolder.topBorder = convertView.findViewById(R.id.divider);
            groupViewHolder.bottomBorder = convertView.findViewById(R.id.divider_bottom);
            convertView.setTag(groupViewHolder);

        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // A type 1 group shows the company name and logo, with a default company drawable as
        // placeholder. Types 0 and 2 take a title and a drawable resource from their own
        // sub-objects.
        if (getGroupType(groupPosition) == 1) {
            groupViewHolder.tvName.setText(mContactBeans.get(groupPosition).getContactCompany().getName());
            ImageLoadUtils.loadImage(groupViewHolder.ivIcon, mContactBeans.get(groupPosition).getContactCompany().getLogo(), "public", R.drawable.base_company_default);
        } else if (getGroupType(groupPosition) == 0) {
            groupViewHolder.tvName.setText(mContactBeans.get(groupPosition).getContactOther().getTitle());
            groupViewHolder.ivIcon.setImageResource(mContactBeans.get(groupPosition).getContactOther().getResIcon());
        } else if (getGroupType(groupPosition) == 2) {
            groupViewHolder.tvName.setText(mContactBeans.get(groupPosition).getContactOften().getTitle());
            groupViewHolder.ivIcon.setImageResource(mContactBeans.get(groupPosition).getContactOften().getResId());
        }
        // Only the frequent-contacts group draws a bottom border. The visibility is set on every
        // bind, which clears the border from recycled views.
        groupViewHolder.bottomBorder.setVisibility(getGroupType(groupPosition) == 2 ? View.VISIBLE : View.GONE);
        // The toggle arrow turns to -180 degrees when the group is expanded and back to 0 when it
        // is collapsed, over 200 ms.
        if (isExpanded) {
            groupViewHolder.ivToggle.animate().rotation(-180).setDuration(200);
        } else {
            groupViewHolder.ivToggle.animate().rotation(0).setDuration(200);
        }
        // Type 0 entries then have their arrow turned to -90 degrees, whatever their expansion
        // state.
        if (getGroupType(groupPosition) == 0)
            groupViewHolder.ivToggle.animate().rotation(-90);
        // The top border is hidden on the first group and on any group directly after a type-3
        // divider.
        if (groupPosition == 0 || getGroupType(groupPosition - 1) == 3) {
            groupViewHolder.topBorder.setVisibility(View.GONE);
        } else {
            groupViewHolder.topBorder.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public int getGroupTypeCount() {
        // Matches the four getType values (0 to 3) returned by getGroupType, so each type recycles
        // only its own views.
        return 4;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return mContactBeans.get(groupPosition).getType();
    }

    @Override
    public int getChildTypeCount() {
        return 8;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.base_item_main_child, parent, false);
            childViewHolder.tvName = convertView.findViewById(R.id.tv_name);
            childViewHolder.ivIcon = convertView.findViewById(R.id.iv_icon);
            childViewHolder.ivRightArrow = convertView.findViewById(R.id.iv_right_arrow);
            childViewHolder.checkBox = convertView.findViewById(R.id.ckb);
            childViewHolder.divider = convertView.findViewById(R.id.divider);
            childViewHolder.divider60 = convertView.findViewById(R.id.divider_60);
            childViewHolder.dividerBottom = convertView.findViewById(R.id.divider_bottom);
            convertView.setTag(childViewHolder);

        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Both child kinds share one layout, so each branch sets every visibility itself. This
        // clears state left over from a recycled row of the other kind.
        if (getGroupType(groupPosition) == 1) {
            ContactCompany.Dept dept = (ContactCompany.Dept) mContactBeans.get(groupPosition).getContactCompany().getUnits().get(childPosition);
            childViewHolder.tvName.setText(dept.getName());
            // No URL is given here; only the department's own drawable resource is passed.
            ImageLoadUtils.loadImage(childViewHolder.ivIcon, null, "public", dept.getResId());
            childViewHolder.ivRightArrow.setVisibility(View.VISIBLE);
            childViewHolder.checkBox.setVisibility(View.GONE);
            childViewHolder.divider.setVisibility(View.GONE);
            childViewHolder.divider60.setVisibility(View.VISIBLE);
            childViewHolder.dividerBottom.setVisibility(View.GONE);
        } else if (getGroupType(groupPosition) == 2) {
            // In the frequent list, the top line shows on every child except the first, and the
            // bottom line only on the last. For example, with 4 children the bottom line shows at
            // childPosition 3.
            childViewHolder.divider.setVisibility(childPosition == 0 ? View.GONE : View.VISIBLE);
            childViewHolder.checkBox.setVisibility(View.VISIBLE);
            childViewHolder.divider60.setVisibility(View.GONE);
            childViewHolder.dividerBottom.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.VISIBLE : View.GONE);
            OftenContact oftenContact = (OftenContact) mContactBeans.get(groupPosition).getContactOften().getOftenContacts().get(childPosition);
            childViewHolder.tvName.setText(oftenContact.getNickName());
            childViewHolder.ivRightArrow.setVisibility(View.GONE);
            ImageLoadUtils.loadImage(childViewHolder.ivIcon, oftenContact.getImageUrl(), "public", R.drawable.base_default_icon);

            SelectStatus status = iBaseSelectFragment.getSelectStatus(oftenContact.getUserId(), oftenContact.getEmployeeId());
            // The checkbox is re-enabled first, because a recycled one may have been disabled.
            // SELECTED shows it checked and UN_SELECTED shows it unchecked. Any other status
            // (UN_SELECTABLE or DEFAULT_SELECTED) shows it unchecked and disabled.
            childViewHolder.checkBox.setEnabled(true);
            if (status == SelectStatus.SELECTED) {
                childViewHolder.checkBox.setChecked(true);
            } else if (status == SelectStatus.UN_SELECTED) {
                childViewHolder.checkBox.setChecked(false);
            } else {
                childViewHolder.checkBox.setChecked(false);
                childViewHolder.checkBox.setEnabled(false);
            }
            // Android toggles a CheckBox before its click listener runs, so isChecked holds the
            // new state. That state is reported with the group and child positions, and the list
            // is not refreshed here.
            childViewHolder.checkBox.setOnClickListener(view -> {
                boolean isChecked = childViewHolder.checkBox.isChecked();
                mOnExCheckClickListener.onCheckClick(groupPosition, childPosition, isChecked);
            });
        }
        return convertView;
    }

    /**
     * Supplies the fragment that is asked for each frequent contact's selection status; it is
     * needed before type 2 children are bound.
     */
    public void setView(IBaseSelectFragment iBaseSelectFragment) {
        this.iBaseSelectFragment = iBaseSelectFragment;
    }

    public void setOnExCheckClickListener(OnExpandCheckClickListener onExCheckClickListener) {
        mOnExCheckClickListener = onExCheckClickListener;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks, including department rows that show a right arrow.
        return true;
    }

    private final class GroupViewHolder {
        ImageView ivIcon, ivToggle;
        View topBorder, bottomBorder;
        TextView tvName;
    }

    private final class ChildViewHolder {
        TextView tvName;
        ImageView ivIcon, ivRightArrow;
        CheckBox checkBox;
        View divider, divider60, dividerBottom;
    }
}
