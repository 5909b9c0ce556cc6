/*
 * Renders a file message row in the chat list. It shows the file's name, its formatted size and an
 * icon chosen from the lower-cased name. It then switches between a progress bar, a blank
 * placeholder and a not-downloaded label, based on direction, progress, send status, URL and local
 * path. newView inflates the row and caches its child views in a ViewHolder tag, which bindView
 * reads back on every bind, so newView must run first for a given view. newView also stores the
 * context that onItemClick later uses to open a downloaded file.
 */
package com.zennomex.im.widget.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennomex.baselibrary.utils.OpenFileUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.ProviderTag;

@ProviderTag(messageType = HFileMessage.class)
public class FileMessageItemProvider extends MessageProvider<HFileMessage> {

    /**
     * Set by newView and read by onItemClick. It holds the context of the most recent inflation
     * and is shared by every row this provider builds.
     */
    private Context mContext;

    @Override
    public View newView(Context context, ViewGroup group) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.him_item_file_message, group, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
        viewHolder.tvSize = (TextView) view.findViewById(R.id.tv_size);
        viewHolder.emptyView = view.findViewById(R.id.v_empty);
        viewHolder.tvUnDownload = (TextView) view.findViewById(R.id.tv_un_download);
        // The holder is stored as the view's tag so bindView can skip repeated findViewById
        // lookups when the row is reused.
        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void bindView(View view, HFileMessage message) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        String name = message.getName();
        viewHolder.tvTitle.setText(message.getName());
        viewHolder.tvSize.setText(Utils.convertFileSize(message.getSize()));

        // The icon lookup uses a lower-cased copy, so "Report.PDF" and "report.pdf" map to the
        // same icon while the title keeps the original case. A null name falls back to the
        // unknown-file drawable.
        if (name != null) {
            name = name.toLowerCase();
            viewHolder.ivIcon.setImageResource(Utils.getFileIconByFileName(name));
        } else {
            viewHolder.ivIcon.setImageResource(R.drawable.base_unknown);
        }

        // Outgoing messages always hide the not-downloaded label.
        if (message.getMessageDirection() == MessageType.MessageDirection.SEND) {
            viewHolder.tvUnDownload.setVisibility(View.GONE);
            // The progress bar shows only while an upload is still under way: progress below 100,
            // not failed, and no URL assigned yet. For example, progress 40 with no URL shows the
            // bar at 40, while a failed send or one that has a URL shows the placeholder instead.
            if (message.getProgress() != 100 &&
                    message.getSendStatus() != MessageType.SentStatus.FAIL &&
                    message.getUrl() == null
            ) {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setProgress(message.getProgress());
                viewHolder.emptyView.setVisibility(View.GONE);
            } else {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // An incoming file with no local copy and progress below 100 is either untouched or
            // mid-download. At progress 0 it shows the placeholder plus the not-downloaded label;
            // otherwise it shows the bar at that progress. A local path or progress 100 counts as
            // downloaded, so only the placeholder shows.
            if (message.getProgress() != 100 && message.getLocalPath() == null) {
                if (message.getProgress() == 0) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.emptyView.setVisibility(View.VISIBLE);
                    viewHolder.tvUnDownload.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progressBar.setProgress(message.getProgress());
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.emptyView.setVisibility(View.GONE);
                    viewHolder.tvUnDownload.setVisibility(View.GONE);
                }
            } else {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.emptyView.setVisibility(View.VISIBLE);
                viewHolder.tvUnDownload.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, HFileMessage data) {
        super.onItemClick(view, position, data);
        // A file with a remote URL but no local copy is downloaded. Once a local path exists, the
        // file is opened with the context saved by newView. With neither, the click does nothing
        // beyond the base behaviour.
        if (data.getUrl() != null && data.getLocalPath() == null) {
            HandIM.getInstance().downloadFile(data);
        } else if (data.getLocalPath() != null) {
            OpenFileUtil.openFileByPath(mContext, data.getLocalPath());
        }
    }

    private static class ViewHolder {
        ImageView ivIcon;
        View emptyView;
        ProgressBar progressBar;
        TextView tvTitle;
        TextView tvUnDownload;
        TextView tvSize;
    }
}
