/*
 * Renders a rich-text link message as a card that reuses the file-message layout, with the size
 * text view carrying the summary. bindView loads the cover image from a bucket it picks from the
 * message, and a click opens the message URL in WebActivity with the title.
 */
package com.zennomex.im.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.im.R;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.model.ProviderTag;
import com.zennomex.webview.WebActivity;

@ProviderTag(messageType = HRichTextMessage.class)
public class RichTextMessageItemProvider extends MessageProvider<HRichTextMessage> {

    private static final String TAG = "RichTextMessageItemProv";

    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.him_item_file_message, group, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);

        viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        viewHolder.tvSummary = (TextView) view.findViewById(R.id.tv_size);
        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void bindView(View view, HRichTextMessage message) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Starts from the default bucket, which a non-empty bucket name on the message then
        // replaces.
        String fileName = "hipsmsg";
        if (message != null && !StringUtils.isEmpty(message.getBucketName())) {
            fileName = message.getBucketName();
        }
        // A present cover URL overrides the message's own bucket name. For example, a URL ending
        // in ?bucketName=abc yields "abc", and one without that parameter yields "hipsmsg" even if
        // the message set its own bucket.
        if (message != null && !StringUtils.isEmpty(message.getCoverUrl())) {
            String bucketName = Uri.parse(message.getCoverUrl()).getQueryParameter("bucketName");
            // the cover URL decides the bucket, falling back to the default one
            fileName = bucketName != null ? bucketName : "hipsmsg";
        }
        ImageLoadUtils.loadImage(viewHolder.ivIcon, message.getCoverUrl(), fileName, 0);
        viewHolder.tvSummary.setText(message.getSummary());
        viewHolder.tvTitle.setText(message.getTitle());
    }

    @Override
    public void onItemClick(View view, int position, HRichTextMessage data) {
        super.onItemClick(view, position, data);
        // The row's context is cast to Activity, so these rows must be inflated from an Activity
        // context.
        WebActivity.startActivity((Activity) view.getContext(), data.getMsgUrl(), true, data.getTitle(), null, null);
    }


    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvSummary;
    }
}
