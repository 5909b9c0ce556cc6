/*
 * Renders a mixed contact search result list in a RecyclerView. Each EmployeeUnit row's getType()
 * picks both the layout and the bind routine: 0 is an employee, 1 a unit, 2 a section title, 3 a
 * load-more row, 5 an external contact, and any other value a gray divider. After changing the
 * list, the caller calls notifyDataSetChanged(String) so the stored keyword is highlighted in
 * names and paths on the next bind. Taps and long presses on every row, dividers included, go to a
 * single listener by position.
 */
package com.zennomex.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.ContactSearch;
import com.zennomex.baselibrary.bean.EmployeeUnit;
import com.zennomex.baselibrary.bean.ExternalContact;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.TagView;
import com.zennomex.contacts.R;

import java.util.ArrayList;

public class ContactSearchAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ContactSearchAdapter";
    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so edits to it show once a notify call
     * runs.
     */
    private ArrayList<EmployeeUnit> mData;
    /**
     * Receives both the tap and the long press of every row; while it is null taps are ignored,
     * though long presses are still consumed.
     */
    private OnItemLongClickListener onItemClickListener;
    /**
     * Search text passed to every highlight call; it starts as an empty string and changes only
     * through notifyDataSetChanged(String).
     */
    private String keyword = "";

    public ContactSearchAdapter(Context context, ArrayList<EmployeeUnit> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * The row's own type code doubles as the RecyclerView view type, so onCreateViewHolder
     * receives it in its position parameter.
     */
    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }


    /**
     * The position parameter holds the view type from getItemViewType; 4 or any other unlisted
     * value falls through to the divider layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        if (position == 0) {
            return new SearchViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.contact_item_search, viewGroup, false));
        } else if (position == 1) {
            return new UnitViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.contact_item_search_unit, viewGroup, false));
        } else if (position == 5) {
            return new ExternalViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.contact_item_search_external, viewGroup, false));
        } else if (position == 2) {
            return new TitleViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.contact_item_search_title, viewGroup, false));
        } else if (position == 3) {
            return new LoadMoreViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.contact_item_load_more, viewGroup, false));
        }
        return new DividerViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.contact_item_gray_divider, viewGroup, false));
    }

    /**
     * The keyword is stored before the full refresh so the rows rebound by it highlight the new
     * query rather than the previous one.
     */
    public void notifyDataSetChanged(String keyword) {
        this.keyword = keyword;
        super.notifyDataSetChanged();
    }

    /**
     * Dispatches on the row type; unlisted types such as dividers bind no content but still get
     * both click handlers.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == 0) {
            onBindEmpViewHolder(viewHolder, position);
        } else if (getItemViewType(position) == 1) {
            onBindUnitViewHolder(viewHolder, position);
        } else if (getItemViewType(position) == 5) {
            onBindExternalViewHolder(viewHolder, position);
        } else if (getItemViewType(position) == 2) {
            onBindTitleViewHolder(viewHolder, position);
        } else if (getItemViewType(position) == 3) {
            onBindLoadMoreViewHolder(viewHolder, position);
        }
        viewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        viewHolder.itemView.setOnLongClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(position);
            }
            // Returning true consumes the long press, so no ordinary click is delivered for the
            // same gesture.
            return true;
        });
    }

    /**
     * The first line is the name followed by the number in parentheses, e.g. name A and number 7
     * give "A(7)". The keyword is highlighted there, in the real name and in the unit path.
     */
    private void onBindEmpViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ContactSearch.Employee employee = mData.get(position).getEmployee();
        SearchViewHolder searchViewHolder = (SearchViewHolder) viewHolder;
        Spannable spannable = Utils.highlightedSpanned(employee.getEmployeeName()
                + "(" + employee.getEmployeeNum() + ")", keyword, Color.parseColor("#F96F68"));
        searchViewHolder.tvName.setText(spannable);
        Spannable realName = Utils.highlightedSpanned(employee.getRealName(), keyword, Color.parseColor("#F96F68"));
        searchViewHolder.tvNickName.setText(realName);
        Spannable unitPath = Utils.highlightedSpanned(employee.getUnitPath(), keyword, Color.parseColor("#F96F68"));
        searchViewHolder.tvDept.setText(unitPath);
        // The top border is hidden only for the row at list position 0, not for the first employee
        // under each title.
        searchViewHolder.borderTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ImageLoadUtils.loadImage(searchViewHolder.ivHead, employee.getAvatar(), "public", R.drawable.base_default_icon);
    }

    /**
     * Unit rows highlight the keyword in both the unit name and its full path.
     */
    private void onBindUnitViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ContactSearch.Unit unit = mData.get(position).getUnit();
        UnitViewHolder unitViewHolder = (UnitViewHolder) viewHolder;
        Spannable spanUnitName = Utils.highlightedSpanned(unit.getUnitName(), keyword, Color.parseColor("#F96F68"));
        unitViewHolder.tvDeptName.setText(spanUnitName);
        Spannable spanUnitPath = Utils.highlightedSpanned(unit.getUnitPath(), keyword, Color.parseColor("#F96F68"));
        unitViewHolder.tvDeptPath.setText(spanUnitPath);
    }

    private void onBindTitleViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        EmployeeUnit.Title title = mData.get(position).getTitle();
        TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
        // Section titles are shown as given, without keyword highlighting; only the count goes
        // through the base_num_search_result format string.
        titleViewHolder.tvTitle.setText(title.getTitle());
        titleViewHolder.tvNum.setText(String.format(Utils.getString(R.string.base_num_search_result), title.getNum()));
    }

    /**
     * Shows the remark when it is non-empty and the user name otherwise, e.g. an empty remark with
     * user name B shows B. Only that name is highlighted; the company line stays plain.
     */
    private void onBindExternalViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ExternalContact externalContact = mData.get(position).getExternalContact();
        ExternalViewHolder externalViewHolder = (ExternalViewHolder) viewHolder;
        ImageLoadUtils.loadImage(externalViewHolder.ivAvatar, externalContact.getImageUrl(), R.drawable.base_default_icon);
        Spannable spanName = Utils.highlightedSpanned(StringUtils.isEmpty(externalContact.getRemarks()) ?
                externalContact.getUserName() : externalContact.getRemarks(), keyword, Color.parseColor("#F96F68"));
        externalViewHolder.tvName.setText(spanName);
        externalViewHolder.tvCompany.setText(externalContact.getTenantName());
        updateTags(externalViewHolder.llTagContainer, externalContact.getTags());
    }

    /**
     * Rebuilds the tag row from scratch for each bind; tags must be non-null, and an empty list
     * leaves the container empty.
     */
    private void updateTags(LinearLayout tagContainerLayout, ArrayList<TagGroup.Tag> tags) {
        // Recycled holders still carry the previous contact's tags, so clearing first keeps tags
        // from piling up across binds.
        tagContainerLayout.removeAllViews();
        TagView tagView;
        for (TagGroup.Tag tag : tags) {
            // Each tag gets its own TagView and layout params, with a 5dp start margin and 8dp by
            // 4dp padding, and is marked selected and tinted with its group color.
            tagView = new TagView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tagView.setTextSize(14);
            tagView.setGravity(Gravity.CENTER);
            tagView.setText(tag.getTagName());
            tagView.setMainColor(tag.getGroupColor());
            tagView.setSelected(true);
            layoutParams.setMarginStart(Utils.getDimen(R.dimen.dp_5));
            tagView.setPadding(Utils.getDimen(R.dimen.dp_8), Utils.getDimen(R.dimen.dp_4),
                    Utils.getDimen(R.dimen.dp_8), Utils.getDimen(R.dimen.dp_4));
            tagContainerLayout.addView(tagView, layoutParams);
        }
    }

    /**
     * The load-more row's own type names the section it expands: 0 is contacts, 1 departments and
     * 5 external friends. Any other value leaves the text as it was.
     */
    private void onBindLoadMoreViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        EmployeeUnit.LoadMore loadMore = mData.get(position).getLoadMore();
        LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) viewHolder;
        if (loadMore.getType() == 0)
            loadMoreViewHolder.tvText.setText(Utils.getString(R.string.base_search_more_contact));
        else if (loadMore.getType() == 1)
            loadMoreViewHolder.tvText.setText(Utils.getString(R.string.base_search_more_dept));
        else if (loadMore.getType() == 5)
            loadMoreViewHolder.tvText.setText(Utils.getString(R.string.base_search_more_friend));
    }

    /**
     * Registers the one listener used for both taps and long presses; passing null stops both
     * callbacks.
     */
    public void setOnItemClickListener(OnItemLongClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Employee row views: tvName shows the name with its number, and tvNickName shows the real
     * name.
     */
    private final class SearchViewHolder extends RecyclerView.ViewHolder {
        View borderTop;
        ImageView ivHead;
        TextView tvNickName;
        TextView tvName;
        TextView tvDept;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            borderTop = itemView.findViewById(R.id.border_top);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDept = itemView.findViewById(R.id.tv_dept);
        }
    }

    /**
     * tvDeptPath is read from the tv_dept id and shows the highlighted unit path.
     */
    private final class UnitViewHolder extends RecyclerView.ViewHolder {
        TextView tvDeptName;
        TextView tvDeptPath;

        public UnitViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDeptName = itemView.findViewById(R.id.tv_dept_name);
            tvDeptPath = itemView.findViewById(R.id.tv_dept);
        }
    }

    /**
     * External contact row; its tags are added to llTagContainer at bind time.
     */
    private final class ExternalViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvCompany;
        LinearLayout llTagContainer;
        View vBottomBorder;

        public ExternalViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCompany = itemView.findViewById(R.id.tv_company);
            llTagContainer = itemView.findViewById(R.id.ll_tag_container);
            vBottomBorder = itemView.findViewById(R.id.v_bottom_border);
        }
    }

    /**
     * tvNum is bound to the tv_des view and shows the formatted result count.
     */
    private final class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvNum;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvNum = itemView.findViewById(R.id.tv_des);
        }
    }

    private final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_load_text);
        }
    }

    /**
     * Divider rows have no views to fill, so this holder only wraps the inflated layout.
     */
    private final class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
