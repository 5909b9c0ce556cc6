/*
 * Lists employee search results in a RecyclerView with a checkbox per employee, and highlights the
 * current keyword in the name, nickname and unit path. A result whose employee id is the text
 * "load" is drawn as a load-more row instead. notifyDataSetChanged(String) stores the keyword and
 * redraws the list. Selection state is read from the IBaseSelectFragment given to setView, and
 * checkbox taps and row taps go to their separate listeners by position.
 */
package com.zennomex.baselibrary.contact.adpter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.contact.SelectStatus;
import com.zennomex.baselibrary.contact.fragment.IBaseSelectFragment;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

public class ContactSearchAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<ContactSearch.Employee> mData;
    private OnItemClickListener mOnItemClickListener;
    private final int TYPE_EMPLOYEE = 0;
    private final int TYPE_LOAD_MORE = 1;
    /**
     * Starts empty until notifyDataSetChanged(String) sets it.
     */
    private String keyword = "";
    private OnCheckClickListener onCheckClickListener;
    private IBaseSelectFragment iBaseSelectFragment;

    public ContactSearchAdapter(Context mContext, ArrayList<ContactSearch.Employee> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getItemViewType(int position) {
        // The "load" employee id marks the load-more entry; every other entry becomes an employee
        // row.
        if (mData.get(position).getEmployeeId().equals("load"))
            return TYPE_LOAD_MORE;
        else {
            return TYPE_EMPLOYEE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPLOYEE)
            return new SearchViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_con_search, parent, false));
        else
            return new LoadMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.base_item_load_more, parent, false));
    }

    /**
     * The keyword is stored before the refresh, so the rebind highlights the new term.
     */
    public void notifyDataSetChanged(String keyword) {
        this.keyword = keyword;
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_EMPLOYEE) {
            onBindEmpViewHolder(holder, position);
        }
        // Row taps, including taps on the load-more row, go to the item listener with the
        // position; they are ignored while no listener is set.
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private void onBindEmpViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContactSearch.Employee employee = mData.get(position);
        SearchViewHolder viewHolder = (SearchViewHolder) holder;
        // Name and employee number are combined as name(number) before highlighting. Each
        // highlighted string is parsed as HTML for display.
        String nameText = Utils.highlightedText(employee.getEmployeeName() + "(" + employee.getEmployeeNum() + ")", keyword, "#F96F68");
        viewHolder.tvName.setText(Html.fromHtml(nameText));
        String nickNameText = Utils.highlightedText(employee.getNickName(), keyword, "#F96F68");
        viewHolder.tvNickName.setText(Html.fromHtml(nickNameText));
        String deptText = Utils.highlightedText(employee.getUnitPath(), keyword, "#F96F68");
        viewHolder.tvDept.setText(Html.fromHtml(deptText));

        // The top border is hidden only on the first result.
        viewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        SelectStatus status = iBaseSelectFragment.getSelectStatus(employee.getUserId(), employee.getEmployeeId());
        // The enabled state is reset for recycled rows. Only SELECTED and UN_SELECTED leave the
        // box usable; other statuses show it unchecked and disabled.
        viewHolder.checkBox.setEnabled(true);
        if (status == SelectStatus.SELECTED) {
            viewHolder.checkBox.setChecked(true);
        } else if (status == SelectStatus.UN_SELECTED) {
            viewHolder.checkBox.setChecked(false);
        } else {
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setEnabled(false);
        }
        // The box has already toggled when this runs, so isChecked holds the new state. After
        // reporting it, the whole list is rebound so every row reads its status from the fragment
        // again.
        viewHolder.checkBox.setOnClickListener(view -> {
            boolean isChecked = viewHolder.checkBox.isChecked();
            onCheckClickListener.onCheckClick(position, isChecked);
            notifyDataSetChanged();
        });
        ImageLoadUtils.loadImage(viewHolder.ivHead, employee.getAvatar(), "public", R.drawable.base_default_icon);

    }

    /**
     * Set this before any checkbox is tapped, because the tap handler calls it without a check.
     */
    public void setOnCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }

    /**
     * Set this before employee rows bind, because each bind asks it for a selection status.
     */
    public void setView(IBaseSelectFragment iBaseSelectFragment) {
        this.iBaseSelectFragment = iBaseSelectFragment;
    }

    @Override
    public int getItemCount() {
        return mData.size();

    }

    private final class SearchViewHolder extends RecyclerView.ViewHolder {
        View borderTop;
        ImageView ivHead;
        TextView tvName, tvNickName, tvDept;
        CheckBox checkBox;

        public SearchViewHolder(View itemView) {
            super(itemView);
            borderTop = itemView.findViewById(R.id.border_top);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDept = itemView.findViewById(R.id.tv_dept);
            checkBox = itemView.findViewById(R.id.ckb);
        }
    }

    private final class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }
}
