/*
 * Renders a mixed list of organisational units and employees as selectable rows, each with a
 * checkbox. The row type is chosen per entry: an entry whose unit is set gets the unit layout, and
 * any other entry gets the employee layout. While binding, each row asks the IBaseSelectFragment
 * given to setView for its current selection state. Checkbox taps go with the row position to the
 * OnCheckClickListener. Taps elsewhere on the row go to the optional OnItemClickListener.
 */
package com.zennomex.baselibrary.contact.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.contact.fragment.IBaseSelectFragment;
import com.zennomex.baselibrary.utils.ImageLoadUtils;

import java.util.ArrayList;

public class UnitEmpSelectAdapter extends RecyclerView.Adapter {
    private static final String  TAG = "UnitEmpSelectAdapter";
    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final       int TYPE_UNIT     = 0;
    private final       int TYPE_EMPLOYEE = 1;
    private Context                          mContext;
    /**
     * The list is held by reference and getItemCount reads its size directly, so callers that
     * change it must notify the adapter.
     */
    private ArrayList<UnitEmployee>          mUnitEmployees;
    private OnItemClickListener              mOnItemClickListener;
    private OnCheckClickListener             mCheckClickListener;
    private IBaseSelectFragment iBaseSelectFragment;

    public UnitEmpSelectAdapter(Context context, ArrayList<UnitEmployee> unitEmployees) {
        mContext = context;
        mUnitEmployees = unitEmployees;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the unit field is tested, so an entry with both a unit and an employee shows as a
        // unit row.
        if (mUnitEmployees.get(position).getUnit() != null)
            return TYPE_UNIT;
        else
            return TYPE_EMPLOYEE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_UNIT) {
            return new UnitViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_unit, parent, false));
        } else {
            return new EmployeeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_staff, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same entry, so the cast below matches the holder that
        // onCreateViewHolder built for this position.
        int itemViewType = getItemViewType(position);

        if (itemViewType == TYPE_UNIT) {
            ContactMain.Unit unit = mUnitEmployees.get(position).getUnit();
            UnitViewHolder viewHolder = (UnitViewHolder) holder;
            viewHolder.tvName.setText(unit.getUnitName());
            // The top divider is hidden only on the first row: position 0 has none, and position 1
            // onwards shows it.
            viewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // The staff count becomes text by string concatenation, so 12 is shown as "12".
            viewHolder.tvNum.setText(mUnitEmployees.get(position).getUnit().getTotalStaffNumber() + "");
            // The click listener runs after the checkbox has toggled itself, so isChecked gives
            // the new state, which is passed on with this row's position.
            viewHolder.checkBox.setOnClickListener(v -> {
                boolean checked = viewHolder.checkBox.isChecked();
                mCheckClickListener.onCheckClick(position, checked);
            });

            // Holders are recycled, so the enabled and checked states are set afresh on every bind
            // instead of being carried over from an earlier row.
            viewHolder.checkBox.setEnabled(true);
            // The check state comes from the selection host, keyed by unit id, not from anything
            // stored in the holder.
            if (iBaseSelectFragment.isUnitSelected(unit.getUnitId())) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }

            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
        } else {
            UnitInfo.Employee employee = mUnitEmployees.get(position).getEmployee();
            EmployeeViewHolder viewHolder = (EmployeeViewHolder) holder;
            viewHolder.tvName.setText(employee.getName());
            viewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // icon
            ImageLoadUtils.loadImage(viewHolder.ivIcon, employee.getAvatar(), "public", R.drawable.base_default_icon);
            viewHolder.checkBox.setOnClickListener(v -> {
                boolean checked = viewHolder.checkBox.isChecked();
                mCheckClickListener.onCheckClick(position, checked);
            });
            // Employee selection is looked up by both the user id and the employee id.
            SelectStatus userSelectedStatus = iBaseSelectFragment.getSelectStatus(
                    employee.getUserId(), employee.getEmployeeId());
            viewHolder.checkBox.setEnabled(true);
            // A primary-position flag of exactly 0 shows the secondary-position label; null or any
            // other value hides it.
            if (employee.getPrimaryPositionFlag() != null && employee.getPrimaryPositionFlag() == 0) {
                viewHolder.tvSecPosition.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvSecPosition.setVisibility(View.GONE);
            }
            if (userSelectedStatus == SelectStatus.SELECTED) {
                viewHolder.checkBox.setChecked(true);
            } else if (userSelectedStatus == SelectStatus.UN_SELECTED) {
                viewHolder.checkBox.setChecked(false);
            } else {
                // Any status other than SELECTED or UN_SELECTED gives an unchecked, disabled box
                // that the user cannot toggle.
                viewHolder.checkBox.setChecked(false);
                viewHolder.checkBox.setEnabled(false);

            }
            // The inactive label is hidden when the active flag is null or 1, and shown for any
            // other value, such as 0.
            viewHolder.tvUnActiveFlag.setVisibility(employee.getActiveFlag() == null || employee.getActiveFlag() == 1 ? View.GONE : View.VISIBLE);
        }

        // Set for both row types; the position reported is the one this row had when it was bound.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Must be called before the first bind, because onBindViewHolder calls this object for every
     * row without a null check.
     */
    public void setView(IBaseSelectFragment iBaseSelectFragment) {
        this.iBaseSelectFragment = iBaseSelectFragment;
    }

    public void setOnCheckClickListener(OnCheckClickListener checkClickListener) {
        mCheckClickListener = checkClickListener;
    }

    @Override
    public int getItemCount() {
        return mUnitEmployees.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the unit row's views once per holder so that rebinding only sets values.
     */
    private final class UnitViewHolder extends RecyclerView.ViewHolder {
        View     borderTop;
        TextView tvName;
        TextView tvNum;
        CheckBox checkBox;

        public UnitViewHolder(View itemView) {
            super(itemView);
            borderTop = itemView.findViewById(R.id.divider);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNum = itemView.findViewById(R.id.tv_num);
            checkBox = itemView.findViewById(R.id.ckb);
        }
    }

    /**
     * Looks up the employee row's views once per holder, including the secondary-position and
     * inactive labels toggled during binding.
     */
    private final class EmployeeViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        View      borderTop;
        TextView  tvName;
        TextView  tvNum;
        CheckBox  checkBox;
        TextView  tvSecPosition;
        TextView  tvUnActiveFlag;

        public EmployeeViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            borderTop = itemView.findViewById(R.id.divider);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNum = itemView.findViewById(R.id.tv_num);
            checkBox = itemView.findViewById(R.id.ckb);
            tvSecPosition = itemView.findViewById(R.id.tv_sec_position);
            tvUnActiveFlag = itemView.findViewById(R.id.tv_un_active);
        }
    }
}
