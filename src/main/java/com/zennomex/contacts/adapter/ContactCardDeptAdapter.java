/*
 * Lists a company's departments in a RecyclerView, with each row showing the name and a local icon
 * resource. A click hands the department at that row to the listener set through
 * setItemClickListener; without a listener, clicks do nothing. The no-argument constructor leaves
 * the list null, so the adapter then reports no rows.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.widget.RoundAngleImageView;
import com.zennomex.contacts.R;
import com.zennomex.contacts.widget.RecyclerViewItemClickListener;

import java.util.ArrayList;

public class ContactCardDeptAdapter extends RecyclerView.Adapter<ContactCardDeptAdapter.DeptViewHolder>{
    private Context mContext;
    private ArrayList<ContactCompany.Dept> depts;
    private RecyclerViewItemClickListener<ContactCompany.Dept> itemClickListener;
    /**
     * Leaves the list and context unset; getItemCount then reports zero rows.
     */
    public ContactCardDeptAdapter(){}
    public ContactCardDeptAdapter(ArrayList<ContactCompany.Dept> depts,Context mContext){
        this.depts = depts;
        this.mContext = mContext;
    }

    public void setItemClickListener(RecyclerViewItemClickListener<ContactCompany.Dept> itemClickListener){
        this.itemClickListener = itemClickListener;

    }


    @Override
    public DeptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.contact_item_card_dept,parent,false);
        return new DeptViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeptViewHolder holder, final int position) {
        holder.tvDeptName.setText(depts.get(position).getName());
        // The icon comes from a resource id only, with no URL passed.
        ImageLoadUtils.loadImage(holder.ivIcon, null, null, depts.get(position).getResId());
        // The listener is attached on every bind and captures the bound position, so it reports
        // the department at that index of the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(depts.get(position));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return depts == null ? 0 : depts.size();
    }

    static class DeptViewHolder extends RecyclerView.ViewHolder{
        public TextView tvDeptName;
        public RoundAngleImageView ivIcon;

        public DeptViewHolder(View itemView) {
            super(itemView);
            ivIcon = (RoundAngleImageView) itemView.findViewById(R.id.iv_icon);
            tvDeptName = (TextView) itemView.findViewById(R.id.tv_name);

        }
    }
}
