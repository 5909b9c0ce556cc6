/*
 * Shows a list of Message items as rows with a cover image, title and date, plus a footer row for
 * any message whose id is "bottom". getItemViewType picks the footer (0) or a message row (1), and
 * the footer binds nothing. For message rows, getCoverUrl and getContent pick the image and the
 * text from the first URL or rich-text sub-message according to the UI type, and drawAnnex shows
 * or hides the attachment icon. notifyDataSetChanged(String) stores a search keyword that later
 * binds use to highlight matching text in red.
 */
package com.zennomex.messages.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.messages.R;

import java.util.ArrayList;

public class ChannelMsgListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<Message> mData;
    private OnItemClickListener onItemClickListener;
    /**
     * Search term for highlighting; null turns highlighting off, and a value stays in effect for
     * every later bind until it is replaced.
     */
    private String keyword;

    public ChannelMsgListAdapter(Context context, ArrayList<Message> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The keyword is set before the full refresh, so every row that is rebound sees the new value.
     */
    public void notifyDataSetChanged(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A message with id "bottom" stands for the "no more" footer
        if("bottom".equals(mData.get(position).getMessageId())){
            return 0;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0){
            return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_channel_no_more, parent, false));
        }
        return new MsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_channel_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == 0){
            return;
        }
        MsgViewHolder msgViewHolder = (MsgViewHolder) holder;
        Message message = mData.get(position);
        // The image is reset to the default first because holders are reused, and a message
        // without a cover URL would otherwise keep the previous row's picture.
        msgViewHolder.ivImage.setImageResource(R.drawable.base_default_icon);
        String coverUrl = getCoverUrl(message);
        if (coverUrl != null) {
            ImageLoadUtils.loadImage(msgViewHolder.ivImage, coverUrl, "hipsmsg", 0);
        }
        msgViewHolder.tvDate.setText(message.getCreationDate());

        // UI type 2 shows its own title, falling back to the content when the title is empty, and
        // is never highlighted; all other types show the text from getContent.
        if (2 == message.getUIType()) {
            msgViewHolder.tvTitle.setText(StringUtils.isEmpty(message.getTitle()) ? message.getContent() : message.getTitle());
        } else {
            // Highlighting needs both a keyword and text; getContent is called again inside and
            // returns the same value for the same message.
            if (keyword != null && getContent(message) != null) {
                Spannable spannable = Utils.highlightedSpanned(getContent(message), keyword, Utils.getColor(R.color.red2));
                msgViewHolder.tvTitle.setText(spannable);
            } else {
                msgViewHolder.tvTitle.setText(getContent(message));
            }

        }
        // The divider under a row is hidden only on the last row of the list.
        msgViewHolder.viewBottom.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        // Runs on every bind, so a reused holder never keeps an attachment icon that belonged to a
        // different message.
        drawAnnex(msgViewHolder.ivAnnex, message);
    }

    /**
     * Returns null for UI type 2 and for any type other than 3 and 4. Type 4 takes the cover of
     * the first URL sub-message and type 3 the cover of the first rich-text sub-message; a null or
     * empty list also gives null, so the default icon set before this call stays.
     */
    private String getCoverUrl(Message message) {
        String coverUrl = null;
        if (message.getUIType() == 2) {
            return null;
        } else if (message.getUIType() == 4) {
            if (message.getUrlMsgs() != null && message.getUrlMsgs().size() > 0) {
                coverUrl = message.getUrlMsgs().get(0).getCoverUrl();
            }
        } else if (message.getUIType() == 3) {
            if (message.getRtMsgs() != null && message.getRtMsgs().size() > 0) {
                coverUrl = message.getRtMsgs().get(0).getCoverUrl();
            }
        }
        return coverUrl;
    }

    /**
     * Mirrors getCoverUrl for types 3 and 4 but returns the first sub-message's title, and type 7
     * uses the message's own title; every other case gives null, which is set as the row text.
     */
    private String getContent(Message message) {
        String content = null;
        if (message.getUIType() == 2) {
            return null;
        } else if (message.getUIType() == 4) {
            if (message.getUrlMsgs() != null && message.getUrlMsgs().size() > 0) {
                content = message.getUrlMsgs().get(0).getTitle();
            }
        } else if (message.getUIType() == 3) {
            if (message.getRtMsgs() != null && message.getRtMsgs().size() > 0) {
                content = message.getRtMsgs().get(0).getTitle();
            }
        } else if (message.getUIType() == 7) {
            content = message.getTitle();
        }
        return content;
    }

    /**
     * The attachment icon appears only for UI type 3 when its first rich-text sub-message reports
     * a file; every other case hides it.
     */
    private void drawAnnex(ImageView view, Message message) {
        if (message.getUIType() == 3) {
            if (message.getRtMsgs() != null && message.getRtMsgs().size() > 0) {
                view.setVisibility(message.getRtMsgs().get(0).isHasFile() ? View.VISIBLE : View.GONE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private final class MsgViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvDate;
        private ImageView ivImage;
        private ImageView ivAnnex;
        private View viewBottom;

        public MsgViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDate = view.findViewById(R.id.tv_time);
            ivImage = view.findViewById(R.id.iv_image);
            ivAnnex = view.findViewById(R.id.iv_annex);
            viewBottom = view.findViewById(R.id.view_bottom);
        }
    }

    private final class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View view) {
            super(view);
        }
    }
}
