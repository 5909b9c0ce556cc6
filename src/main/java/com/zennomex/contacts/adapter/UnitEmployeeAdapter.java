/*
 * Shows the contents of a unit as one list that mixes sub-units and employees. Each UnitEmployee
 * wraps one of the two: a non-null unit makes it a unit row, and otherwise it is an employee row.
 * Unit rows show a name and a staff count. Employee rows show a name, an avatar and two status
 * labels. Every row reports its position on tap through the listener.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.contacts.R;

import java.util.ArrayList;

public class UnitEmployeeAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private ArrayList<UnitEmployee> mUnitEmployees;
    /**
     * These constants are returned by getItemViewType and checked in onCreateViewHolder to pick
     * the layout.
     */
    private final int TYPE_UNIT=0;
    private final int TYPE_EMPLOYEE=1;
    private OnItemClickListener mOnItemClickListener;

    public UnitEmployeeAdapter(Context context, ArrayList<UnitEmployee> unitEmployees){
        mContext=context;
        mUnitEmployees=unitEmployees;
    }

    @Override
    public int getItemViewType(int position) {
        // A wrapper that carries both a unit and an employee is treated as a unit.
        return mUnitEmployees.get(position).getUnit()!=null?TYPE_UNIT:TYPE_EMPLOYEE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==TYPE_UNIT){
            return new UnitViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_unit,parent,false));
        }else{
            return new EmployeeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_staff,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_UNIT) {
            ContactMain.Unit unit=mUnitEmployees.get(position).getUnit();
            UnitViewHolder unitViewHolder = (UnitViewHolder) holder;
            unitViewHolder.tvName.setText(unit.getUnitName());
            // Only the first row in the list, whether unit or employee, hides its top divider.
            unitViewHolder.borderTop.setVisibility(position==0?View.GONE:View.VISIBLE);
            // The count is turned into a String so setText shows it as text. Passed as an int,
            // setText would treat it as a string resource id.
            unitViewHolder.tvNum.setText(""+ mUnitEmployees.get(position).getUnit().getTotalStaffNumber());
        }else{
            UnitInfo.Employee employee=mUnitEmployees.get(position).getEmployee();
            EmployeeViewHolder employeeViewHolder = (EmployeeViewHolder) holder;
            employeeViewHolder.tvName.setText(employee.getName());
            employeeViewHolder.borderTop.setVisibility(position==0?View.GONE:View.VISIBLE);
            ImageLoadUtils.loadImage(employeeViewHolder.ivIcon,employee.getAvatar(),"public",R.drawable.base_default_icon);
            // The null check must come first, because comparing the boxed flag with 0 unboxes it
            // and would throw on null. A flag of 0 shows the secondary-position label, while null
            // or any other value hides it.
            if(employee.getPrimaryPositionFlag()!=null&&employee.getPrimaryPositionFlag()==0){
                employeeViewHolder.tvSecPosition.setVisibility(View.VISIBLE);
            }else{
                employeeViewHolder.tvSecPosition.setVisibility(View.GONE);
            }
            // The inactive label shows for any non-null activeFlag other than 1, for example 0. A
            // missing flag is treated as active and hides the label.
            employeeViewHolder.tvUnActiveFlag.setVisibility(employee.getActiveFlag()!=null&&employee.getActiveFlag()!=1?View.VISIBLE:View.GONE);
        }
        // Units and employees share one listener, so the position alone does not say which kind
        // was tapped; the item at that position does.
        holder.itemView.setOnClickListener((view)->{
            if(mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUnitEmployees.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Both holders find their top border under R.id.divider in their own layouts.
     */
    private static final class UnitViewHolder extends RecyclerView.ViewHolder{

        View borderTop;
        TextView tvName,tvNum;

        public UnitViewHolder(View itemView) {
            super(itemView);
            borderTop =itemView.findViewById(R.id.divider);
            tvName =itemView.findViewById(R.id.tv_name);
            tvNum =itemView.findViewById(R.id.tv_num);
        }
    }

    private static final class EmployeeViewHolder extends RecyclerView.ViewHolder{

        View borderTop;
        ImageView ivIcon;
        TextView tvName,tvNum,tvSecPosition,tvUnActiveFlag;

        public EmployeeViewHolder(View itemView) {
            super(itemView);
            ivIcon =itemView.findViewById(R.id.iv_icon);
            borderTop =itemView.findViewById(R.id.divider);
            tvName =itemView.findViewById(R.id.tv_name);
            tvNum =itemView.findViewById(R.id.tv_num);
            tvSecPosition=itemView.findViewById(R.id.tv_sec_position);
            tvUnActiveFlag=itemView.findViewById(R.id.tv_un_active);
        }
    }
}
