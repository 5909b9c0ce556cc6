/*
 * Shows country calling codes grouped under initial headers, flattened into one list of header
 * rows (type 0) and country rows (type 1). setData rebuilds that list from grouped beans and fills
 * two public maps between each header name and its adapter position. onBindViewHolder fills the
 * rows, hides the divider on the last country of a group and reports country row clicks to the
 * listener.
 */
package com.zennomex.baselibrary.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.CodeBean;
import com.zennomex.baselibrary.bean.CodeBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeRecyclerViewAdapter extends RecyclerView.Adapter<CodeRecyclerViewAdapter.CodeViewHolder> {
    /**
     * Flattened rows in display order; getItemViewType reads each row's type from here.
     */
    public List<CodeBean> mData = new ArrayList<>();
    /**
     * Maps each header name to its adapter position; the next map holds the inverse.
     */
    public Map<String, Integer> mPosition = new HashMap<>();
    public Map<Integer, String> mPositionReverse = new HashMap<>();
    Context mContext;
    OnItemClickListener mListener;


    public CodeRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public CodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                // Only types 0 and 1 occur, since setData creates no others.
                view = LayoutInflater.from(mContext).inflate(R.layout.base_itemtype_one, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.base_itemtype_two, parent, false);
                break;
            default:
                throw new RuntimeException("ViewType Error");
        }
        return new CodeViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(CodeViewHolder holder, final int position) {
        switch (holder.type) {
            case 0:
                // A header named # shows the hot_code string instead of its name.
                if (mData.get(position).getName().equals("#")) {
                    holder.mDes.setText(mContext.getString(R.string.hot_code));
                } else {
                    holder.mDes.setText(mData.get(position).getName());
                }

                break;
            case 1:
                holder.mName.setText(mData.get(position).getName());
                holder.mCode.setText(mData.get(position).getValue());
                if (mData.get(position).isLast()) {
                    holder.divideLine.setVisibility(View.INVISIBLE);
                } else {
                    holder.divideLine.setVisibility(View.VISIBLE);
                }
                // The position is captured at bind time, and a listener must be set before a
                // country row is clicked.
                holder.itemView.setOnClickListener(v -> mListener.onItemClick(holder.itemView, position));
                break;
            default:
                throw new RuntimeException("ViewType Error");
        }

    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Example: groups A with two countries and B with one give rows [A, a1, a2, B, b1], with a2
     * and b1 marked last and mPosition {A=0, B=3}. It does not call notifyDataSetChanged itself,
     * and an empty list leaves everything cleared.
     */
    public void setData(List<CodeBeans> data) {
        mData.clear();
        mPosition.clear();
        mPositionReverse.clear();
        for (CodeBeans codeBeans : data) {
            CodeBean code = new CodeBean();
            code.setName(codeBeans.getInitial());
            code.setType(0);
            code.setValue("");
            code.setInitialLetter(codeBeans.getInitial());
            mData.add(code);
            List<CodeBeans.ArrayBean> list = codeBeans.getArray();
            for (int i = 0; i < list.size(); i++) {
                CodeBeans.ArrayBean arrayBean = list.get(i);
                CodeBean code1 = new CodeBean();
                code1.setName(arrayBean.getCountryName());
                code1.setValue(arrayBean.getTelephoneCode());
                code1.setType(1);
                code1.setInitialLetter(codeBeans.getInitial());
                // Only the final country of each group is marked, which hides its divider.
                if (i == list.size() - 1) {
                    code1.setLast(true);
                }
                mData.add(code1);
            }

            // Rescans all rows after each group; existing keys are skipped, so a repeated initial
            // keeps its first header position.
            int position = 0;
            for (CodeBean entity : mData) {
                //不包含key
                if (!mPosition.containsKey(entity.getName()) && entity.getType() == 0) {
                    mPosition.put(entity.getName(), position);
                    mPositionReverse.put(position, entity.getName());
                }
                position++;
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class CodeViewHolder extends RecyclerView.ViewHolder {
        View divideLine;
        /**
         * Fixed at creation; onBindViewHolder uses it to pick which views to fill.
         */
        int type;
        TextView mDes;
        TextView mName;
        TextView mCode;

        public CodeViewHolder(View root, int viewType) {
            super(root);
            type = viewType;
            // Only the views for this row type are looked up; the others stay null.
            switch (type) {
                case 0:
                    mDes = root.findViewById(R.id.tv_des);
                    break;
                case 1:
                    mCode = root.findViewById(R.id.tv_code);
                    mName = root.findViewById(R.id.tv_name);
                    divideLine = root.findViewById(R.id.view_divide);
                    break;
            }
        }
    }
}
