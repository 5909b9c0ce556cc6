/*
 * Shows an employee's properties as a list in which each EmployeeProperty type picks the row. Type
 * 1 is a plain divider, 2 and 3 use the common layout, and other types use the standard property
 * layout. Borders are derived from the neighbouring rows' types, getHeight totals a fixed height
 * per row, and every tap reports its position to one listener.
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

import com.zennomex.baselibrary.bean.EmployeeProperty;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;

import java.util.ArrayList;

public class EmployeeInfoAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<EmployeeProperty> mEmployeeProperties;
    private OnItemClickListener mOnItemClickListener;

    public EmployeeInfoAdapter(Context context, ArrayList<EmployeeProperty> mEmployeeProperties) {
        this.mContext = context;
        this.mEmployeeProperties = mEmployeeProperties;
    }

    /**
     * Sums a fixed height per row: dp_10 for type 1 dividers and dp_50 for anything else. Types 0,
     * 1 and 2 give dp_50 + dp_10 + dp_50, and an empty list gives 0.
     */
    public int getHeight() {
        int height = 0;
        for (EmployeeProperty property : mEmployeeProperties) {
            height += property.getType() == 1 ? Utils.getDimen(R.dimen.dp_10) : Utils.getDimen(R.dimen.dp_50);
        }
        return height;
    }

    @Override
    public int getItemViewType(int position) {
        return mEmployeeProperties.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        if (position == 1) {
            return new DividerViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.contact_item_divider, viewGroup, false));
        } else if (position == 2 || position == 3) {
            return new PropertyViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.contact_item_tenant_user_common, viewGroup, false));
        } else {
            return new PropertyViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.contact_item_tenant_user, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Only types 0, 2 and 3 are filled in; dividers have nothing to bind, and any other type
        // keeps its inflated layout as is.
        if (getItemViewType(position) != 0 && getItemViewType(position) != 3 && getItemViewType(position) != 2) {
            return;
        }
        PropertyViewHolder propertyViewHolder = (PropertyViewHolder) viewHolder;
        // The bottom border shows only on the last row. The top border is hidden on row 0 and
        // directly under a divider, e.g. types 0, 0, 1, 0 show a top border only on row 1.
        propertyViewHolder.borderBottom.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
        propertyViewHolder.borderTop.setVisibility(position == 0 || getItemViewType(position - 1) == 1 ? View.GONE : View.VISIBLE);

        propertyViewHolder.tvPropertyKey.setText(mEmployeeProperties.get(position).getPropertyKey());
        propertyViewHolder.tvPropertyValue.setText(mEmployeeProperties.get(position).getPropertyValue());
        if (getItemViewType(position) == 3 || getItemViewType(position) == 2) {
            propertyViewHolder.ivRightArrow.setVisibility(View.VISIBLE);
        } else {
            propertyViewHolder.ivRightArrow.setVisibility(View.GONE);
        }
        if (isRightIconEnable(position)) {
            propertyViewHolder.ivRightArrow.setVisibility(View.VISIBLE);
        } else {
            propertyViewHolder.ivRightArrow.setVisibility(View.GONE);
        }
        // Rows flagged by isTipFlag show their value in the prompt color, and all others use the
        // title color.
        propertyViewHolder.tvPropertyValue.setTextColor(mEmployeeProperties.get(position).isTipFlag() ?
                Utils.getColorAttr(mContext, R.attr.global_prompt_text_color, false) :
                Utils.getColorAttr(mContext, R.attr.global_title_text_color, false));
        propertyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });

    }

    /**
     * The arrow shows for types 2 and 3 and for a type 0 row whose key is unit; every other row
     * hides it.
     */
    private boolean isRightIconEnable(int position) {
        if (getItemViewType(position) == 0 && "unit".equals(mEmployeeProperties.get(position).getKey())) {
            return true;
        }
        return getItemViewType(position) == 3 || getItemViewType(position) == 2;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mEmployeeProperties.size();
    }

    private class PropertyViewHolder extends RecyclerView.ViewHolder {

        View borderTop, borderBottom;
        TextView tvPropertyKey, tvPropertyValue;
        ImageView ivRightArrow;

        public PropertyViewHolder(@NonNull View itemView) {
            super(itemView);
            borderTop = itemView.findViewById(R.id.border_top);
            tvPropertyKey = itemView.findViewById(R.id.tv_property_key);
            tvPropertyValue = itemView.findViewById(R.id.tv_property_value);
            ivRightArrow = itemView.findViewById(R.id.iv_right_arrow);
            borderBottom = itemView.findViewById(R.id.border_bottom);
        }


    }


    /**
     * Divider rows have no views to fill, so this holder only wraps its inflated layout.
     */
    private class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
