/*
 * Supplies the rows of an organization picker list. Each row shows the corp name. The row whose
 * organization id matches the current organization also gets a check mark and system-color text.
 * The current id is captured once in the constructor, so a new selection needs a new adapter. The
 * data list is held by reference rather than copied.
 */
package com.zennomex.applicationsb.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.applicationsb.R;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.utils.Utils;

import java.util.ArrayList;

public class OrgPopupAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Organization> mData;
    /**
     * Stays null when no current organization is given; then no row is marked.
     */
    private String currentOrgId;

    public OrgPopupAdapter(Context context, ArrayList<Organization> data, Organization currentOrg) {
        mContext = context;
        mData = data;
        if (currentOrg != null) {
            currentOrgId = currentOrg.getOrganizationId();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and reused. The ViewHolder in the tag saves repeating the
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.app_item_popup_organization, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_org_name);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_org_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set color and check visibility, because a reused row may still carry the
        // other state.
        if (currentOrgId != null && currentOrgId.equals(mData.get(position).getOrganizationId())) {
            holder.tvName.setTextColor(Utils.getColor(R.color.global_system_color));
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setTextColor(Utils.getColorAttr(mContext, R.attr.global_content_text_color, false));
            holder.ivCheck.setVisibility(View.GONE);
        }
        holder.tvName.setText(mData.get(position).getCorpName());
        // Only end values are given, so a row already at rest with alpha 1 shows no visible
        // motion.
        holder.tvName.animate()
                .translationY(0)
                .alpha(1)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(350)
                .start();
        return convertView;
    }

    private final class ViewHolder {
        private TextView tvName;
        private ImageView ivCheck;
    }
}
