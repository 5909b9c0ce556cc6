/*
 * Shows a RecyclerView list of already chosen entries, where each row is a divider, an
 * organisational unit or an employee, depending on which of the entry's unit and employee fields
 * are set. getItemViewType classifies the row, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. The IBaseSelectFragment passed to the constructor is asked about each
 * employee to decide whether its delete icon appears. Delete taps go, with the row position, to
 * the listener set through setOnItemClickListener.
 */
package com.zennomex.baselibrary.contact.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ContactHasAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<UnitEmployee> mData;
    private final int TYPE_DIVIDER = 0, TYPE_UNIT = 1, TYPE_EMPLOYEE = 2;
    private IBaseSelectFragment iBaseSelectFragment;

    public ContactHasAdapter(Context mContext, ArrayList<UnitEmployee> mData, IBaseSelectFragment iBaseSelectFragment) {
        this.mContext = mContext;
        this.mData = mData;
        this.iBaseSelectFragment = iBaseSelectFragment;
    }

    @Override
    public int getItemViewType(int position) {
        UnitEmployee unitEmployee = mData.get(position);
        // An entry with neither unit nor employee set is only a visual divider.
        if (unitEmployee.getUnit() == null && unitEmployee.getEmployee() == null) {
            return TYPE_DIVIDER;
        } else if (unitEmployee.getUnit() != null) {
            return TYPE_UNIT;
        } else {
            return TYPE_EMPLOYEE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DIVIDER)
            return new DividerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_divider, parent, false));
        if (viewType == TYPE_EMPLOYEE) {
            return new EmployeeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_has_employee, parent, false));
        }
        if (viewType == TYPE_UNIT)
            return new UnitViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_has_unit, parent, false));
        // Not reached, because getItemViewType only yields the three types above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_EMPLOYEE) {
            onBindEmployee(holder, position);
        } else if (getItemViewType(position) == TYPE_UNIT) {
            onBindUnit(holder, position);
        }
        // Unit and employee holders both extend HasViewHolder, so divider rows get no delete
        // handler. The handler reports the position bound here, and taps do nothing while no
        // listener is set.
        if (holder instanceof HasViewHolder) {
            ((HasViewHolder) holder).ivDelete.setOnClickListener(view -> {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            });
        }

    }

    private OnItemClickListener onItemClickListener;

    /**
     * Register this before rows are tapped; until then delete taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    private void onBindEmployee(RecyclerView.ViewHolder holder, int position) {
        final EmployeeViewHolder viewHolder = (EmployeeViewHolder) holder;
        final UnitInfo.Employee mEmployee = mData.get(position).getEmployee();
        viewHolder.tvName.setText(mEmployee.getName());
        ImageLoadUtils.loadImage(viewHolder.ivAvatar, mEmployee.getAvatar(), "public", R.drawable.base_default_icon);
        // The top separator is hidden on the first row and on any row directly after a divider.
        // For example, with a divider at position 2, the employee at position 3 shows no
        // separator.
        if (position == 0 || getItemViewType(position - 1) == TYPE_DIVIDER) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        // Entries the fragment reports as DEFAULT_SELECTED cannot be removed here, so their delete
        // icon is hidden. Every other status shows it, and the call runs on each bind so a
        // recycled holder is always reset.
        if (iBaseSelectFragment.getSelectStatus(mEmployee.getUserId(), mEmployee.getEmployeeId()) == SelectStatus.DEFAULT_SELECTED) {
            viewHolder.ivDelete.setVisibility(View.GONE);
        } else {
            viewHolder.ivDelete.setVisibility(View.VISIBLE);
        }

    }

    private void onBindUnit(RecyclerView.ViewHolder holder, int position) {
        final UnitViewHolder viewHolder = (UnitViewHolder) holder;
        ContactMain.Unit unit = mData.get(position).getUnit();
        // The label is the unit name with its staff total in brackets; for example, the name Sales
        // with 12 staff gives Sales(12).
        viewHolder.tvUnit.setText(unit.getUnitName() + "(" + unit.getTotalStaffNumber() + ")");
        // Unlike employee rows, a unit row keeps its separator after a divider and hides it only
        // at position 0.
        if (position == 0)
            viewHolder.divider.setVisibility(View.GONE);
        else
            viewHolder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Shared base that gives unit and employee rows the ivDelete view wired in onBindViewHolder;
     * each subclass looks that view up in its own constructor.
     */
    private class HasViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDelete;

        public HasViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);

        }
    }

    private final class EmployeeViewHolder extends HasViewHolder {
        TextView tvName;
        ImageView ivAvatar;
        View divider;

        public EmployeeViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivAvatar = itemView.findViewById(R.id.iv_icon);
            divider = itemView.findViewById(R.id.divider);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    private final class UnitViewHolder extends HasViewHolder {

        TextView tvUnit;
        View divider;

        public UnitViewHolder(View itemView) {
            super(itemView);
            tvUnit = itemView.findViewById(R.id.tv_name);
            divider = itemView.findViewById(R.id.divider);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
