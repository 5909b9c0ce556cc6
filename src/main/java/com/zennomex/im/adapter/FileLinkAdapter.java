/*
 * Shows search results for file and link messages, with year header rows mixed in, all in one row
 * layout. onBindViewHolder chooses a branch by the entry's object name. File and URL entries parse
 * their JSON content into a title, a subtitle and an icon. Entries named YEAR hide the message
 * container and show a year label built from the entry's id. The JSON field names depend on the
 * entry's platform: HIM, RC, or any other. notifyDataSetChanged(String) stores a keyword, and file
 * names are highlighted with it on the next bind.
 */
package com.zennomex.im.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.model.SearchMessage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FileLinkAdapter extends RecyclerView.Adapter {
    private static final String TAG = "FileLinkAdapter";
    private ArrayList<SearchMessage> mData;
    public Context mContext;
    private String keyword;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FileLinkAdapter(Context context, ArrayList<SearchMessage> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    /**
     * Passing null turns highlighting off; the keyword stays in effect for all later binds until
     * it is replaced.
     */
    public void notifyDataSetChanged(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.him_item_link_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchMessage searchMessage = mData.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        // Both views are reset first because a recycled row may last have shown the other kind of
        // entry.
        viewHolder.tvYear.setVisibility(View.GONE);
        viewHolder.rltContainer.setVisibility(View.VISIBLE);
        // An entry whose object name matches none of the branches leaves the title, subtitle and
        // icon as they were.
        if (SearchMessage.Type.FileMsg.equals(searchMessage.getObjectName())
                || SearchMessage.Type.FileMsg_HIM.equals(searchMessage.getObjectName())) {
            onBindFileViewHolder(viewHolder, searchMessage);
        } else if (SearchMessage.Type.UrlMsg.equals(searchMessage.getObjectName())
                || SearchMessage.Type.UrlMsg_HIM.equals(searchMessage.getObjectName())) {
            onBindUrlViewHolder(viewHolder, searchMessage);
        } else if ("YEAR".equals(searchMessage.getObjectName())) {
            viewHolder.tvYear.setVisibility(View.VISIBLE);
            // The year text is the entry's id, inserted into the him_no_year format string.
            viewHolder.tvYear.setText(String.format(Utils.getString(R.string.him_no_year), searchMessage.getId()));
            viewHolder.rltContainer.setVisibility(View.GONE);
        }
        // Avatar, name, time and the click listener are set for every entry kind, year rows
        // included; 0 is passed as the placeholder resource.
        ImageLoadUtils.loadImage(viewHolder.ivImage, searchMessage.getImageUrl(), "public", 0);
        viewHolder.tvName.setText(searchMessage.getRealName());
        viewHolder.tvTime.setText(Utils.getTimeRecentDescribe(searchMessage.getImTimeStamp()));
        viewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(position);
        });
    }

    private void onBindFileViewHolder(ViewHolder viewHolder, SearchMessage searchMessage) {
        try {
            JSONObject jsonObject = new JSONObject(searchMessage.getContent());
            String name;
            long size;
            // HIM content reads optional fields with defaults (empty name, size 0). Any other
            // platform reads name and size, and a missing key throws JSONException.
            if ("HIM".equals(searchMessage.getPlatform())) {
                name = jsonObject.optString("fileName", "");
                size = jsonObject.optLong("fileSize", 0);
            } else {
                name = jsonObject.getString("name");
                size = jsonObject.getLong("size");
            }
            // A non-null keyword is highlighted in the name through Utils.highlightedSpanned in
            // the red2 color; a null keyword shows the plain name.
            if (keyword != null) {
                Spannable spannable = Utils.highlightedSpanned(name, keyword, Utils.getColor(R.color.red2));
                viewHolder.tvTitle.setText(spannable);
            } else {
                viewHolder.tvTitle.setText(name);
            }
            // The type icon is chosen from the file name, and the size text comes from the number
            // read above, converted by Utils.convertFileSize.
            viewHolder.ivIcon.setImageResource(Utils.getFileIconByFileName(name));
            viewHolder.tvSubTitle.setText(Utils.convertFileSize(size));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onBindUrlViewHolder(ViewHolder viewHolder, SearchMessage searchMessage) {
        try {
            JSONObject jsonObject = new JSONObject(searchMessage.getContent());
            String thumbUrl;
            String title;
            String subTitle;
            // HIM reads title, content and imgUrl with empty defaults; RC reads imageUri, title
            // and content; any other platform reads coverUrl, title and summary. In the last two
            // cases a missing key throws.
            if ("HIM".equals(searchMessage.getPlatform())) {
                title = jsonObject.optString("title", "");
                subTitle = jsonObject.optString("content", "");
                thumbUrl = jsonObject.optString("imgUrl", "");
            } else if ("RC".equals(searchMessage.getPlatform())) {
                thumbUrl = jsonObject.getString("imageUri");
                title = jsonObject.getString("title");
                subTitle = jsonObject.getString("content");
            } else {
                thumbUrl = jsonObject.getString("coverUrl");
                title = jsonObject.getString("title");
                subTitle = jsonObject.getString("summary");
            }
            // The thumbnail goes into ivIcon, the same view that file rows use for their type
            // icon, and loads with the hipsmsg argument.
            ImageLoadUtils.loadImage(viewHolder.ivIcon, thumbUrl, "hipsmsg", 0);
            viewHolder.tvTitle.setText(title);
            viewHolder.tvSubTitle.setText(subTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds both the year label and the message container of the shared row layout, so one holder
     * type serves every entry kind.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rltContainer;
        TextView tvYear;
        ImageView ivImage;
        TextView tvName;
        TextView tvTime;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvSubTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rltContainer = itemView.findViewById(R.id.rlt_container);
            tvYear = itemView.findViewById(R.id.tv_year);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
        }
    }
}
