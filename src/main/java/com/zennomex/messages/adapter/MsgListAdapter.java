/*
 * Renders a chat-style message list in a RecyclerView, giving each message one of several row
 * layouts. getItemViewType maps each message's UI type, send type and sender to a view type.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder sends the row to a
 * per-type bind method that fills in text, relative times and images. Rich-text and link messages
 * show their first entry in the row header and add the remaining entries as inflated sub-rows in a
 * container. Taps and long presses on rows and sub-rows go to one optional
 * OnSubItemLongClickListener.
 */
package com.zennomex.messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.bean.MsgGroupInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.messages.R;

import java.util.ArrayList;

public class MsgListAdapter extends RecyclerView.Adapter {
    private static final String TAG = "MsgListAdapter";
    /**
     * Supplies the group icon shown beside received text messages (view type 2).
     */
    private MsgGroupInfo msgGroupInfo;
    private Context mContext;
    /**
     * The caller's own list, not a copy: getItemCount and every bind read it directly, so the
     * caller must notify the adapter after changing it.
     */
    private ArrayList<Message> mMessages;

    /**
     * Avatar URL for the current user, used on every sent-message row.
     */
    private String mImgHead;
    /**
     * Read once from SPConfig at construction, so a later change of the stored user id is not seen
     * by this adapter; getItemViewType compares it with each message's sender id.
     */
    private String mUserId;
    /**
     * Passed to ImageLoadUtils.loadImageWithOrgId for every cover and group-icon load.
     */
    private String tenantId;

    public MsgListAdapter(Context context,ArrayList<Message> messages, MsgGroupInfo msgGroupInfo,String tenantId) {
        this.msgGroupInfo=msgGroupInfo;
        this.mUserId = SPConfig.getString("sp_userid", "");
        mContext = context;
        mMessages = messages;
        // The avatar key includes mUserId, so mUserId must be assigned before this line.
        this.mImgHead = SPConfig.getString("sp_contact_user_head" + mUserId, "");
        this.tenantId=tenantId;
    }

    /**
     * Optional: every call site checks it for null, so when it is unset, taps are still consumed
     * but nothing is reported.
     */
    private OnSubItemLongClickListener onLongItemClickListener;

    public void setOnLongItemClickListener(OnSubItemLongClickListener onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // UI type 2 is split further. For example, uiType 2 with send type UM and a sender id
        // equal to mUserId gives 6 (right bubble). Send type DM gives 8 (common card), whoever the
        // sender is. UM from another sender stays 2 (left bubble). Any other uiType is returned
        // unchanged.
        int uiType = mMessages.get(position).getUIType();
        Message message = mMessages.get(position);
        if (uiType == 2) {
            if (Message.MessageSendType.UM.equals(message.getMessageSendType()) &&  mUserId.equals(message.getSenderId())){
                return 6;
            }
            else if(Message.MessageSendType.DM.equals(message.getMessageSendType())){
                return 8;
            }else {
                return uiType;
            }
        } else {
            return uiType;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 3 and 4 share one layout. Types 7, 8 and any value not listed here fall through to
        // the common card layout. Type 1 gets a holder with no bound views.
        if (viewType == 1) {
            return new NewMsgBelowHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_new_msg_tip, parent, false));
        } else if (viewType == 3 || viewType == 4) {
            return new RichTextMsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_richtext_msg, parent, false));
        } else if (viewType == 5) {
            return new GrayViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_gray, parent, false));
        } else if (viewType == 6) {
            return new SenderTextMsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_right_bubble, parent, false));
        } else if (viewType == 2) {
            return new ReceiverTextMsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_left_bubble, parent, false));
        } else {
            return new CommonMsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_message, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItemViewType is evaluated again for each comparison. Type 1 and any unlisted type
        // skip data binding and only get the click listeners below.
        if (getItemViewType(position) == 2) {
            onReceiverMsgViewHolder(holder, position);
        } else if (getItemViewType(position) == 3) {
            onRichTextMsgBindViewHolder(holder, position);
        } else if (getItemViewType(position) == 4) {
            onUrlMsgBindViewHolder(holder, position);
        } else if (getItemViewType(position) == 5) {
            onGrayBindViewHolder(holder, position);
        } else if (getItemViewType(position) == 6) {
            onSenderMsgViewHolder(holder, position);
        } else if (getItemViewType(position) == 7 ||getItemViewType(position) == 8) {
            onCommonMsgBindViewHolder(holder, position);
        }
        // Setting listeners on every bind replaces those from an earlier bind of a recycled
        // holder. Each callback receives the position passed to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLongItemClickListener != null){
                    onLongItemClickListener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so the plain click callback does not
                // also fire.
                return true;
            }
        });
    }

    /**
     * 普通消息
     */
    private void onCommonMsgBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Message message = mMessages.get(position);
        CommonMsgViewHolder viewHolder = (CommonMsgViewHolder) holder;
        // Utils parses the creation date with this pattern and turns it into a relative-time
        // description; every bind method formats times the same way.
        String timeRecentDescribe = Utils.getTimeRecentDescribe(message.getCreationDate(), "yyyy-MM-dd HH:mm:ss");
        viewHolder.tvTime.setText(timeRecentDescribe);
        viewHolder.tvContent.setText(message.getSummary());
        viewHolder.tvTitle.setText(message.getTitle());
        // An empty action description falls back to the base_deal_now string, so the button always
        // shows some label.
        if(!StringUtils.isEmpty(message.getActionDesc())){
            viewHolder.tvDeal.setText(message.getActionDesc());
        }else {
            viewHolder.tvDeal.setText(Utils.getString(R.string.base_deal_now));
        }
    }

    /**
     * 富文本消息
     */
    private void onRichTextMsgBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Message message = mMessages.get(position);
        RichTextMsgViewHolder richTextMsgViewHolder = (RichTextMsgViewHolder) holder;
        String timeRecentDescribe = Utils.getTimeRecentDescribe(message.getCreationDate(), "yyyy-MM-dd HH:mm:ss");
        richTextMsgViewHolder.tvTime.setText(timeRecentDescribe);
        richTextMsgViewHolder.tvTitle.setText(message.getTitle());
        // Holders are recycled, so the container must be cleared here; otherwise sub-rows from a
        // previously bound message would pile up under this one.
        richTextMsgViewHolder.llContainer.removeAllViews();
        // With no entries, only the time and message title are set, and the container stays empty.
        if (message.getRtMsgs() != null && message.getRtMsgs().size() > 0) {
            ArrayList<Message.RichTextMsg> rtMsgs = message.getRtMsgs();
            // The first entry fills the header cover, title, summary and attachment icon. Entries
            // from index 1 onward become sub-rows.
            Message.RichTextMsg rtMsgsBean = rtMsgs.get(0);
            ImageLoadUtils.loadImageWithOrgId(richTextMsgViewHolder.ivCover, rtMsgsBean.getCoverUrl(), "hipsmsg",tenantId, 0);
            String title = rtMsgsBean.getTitle();
            if (!StringUtils.isEmpty(title)) {
                // Both prefixes are prepended, the keep-secret one last. So a preview message
                // shared to NONE with title T shows the keep-secret text, then the preview text,
                // then T. An empty first-entry title leaves the message title set above.
                if(message.isPreview()){
                    title= Utils.getString(R.string.base_preview)+title;
                }
                if("NONE".equals(message.getShareTo())) {
                    title= Utils.getString(R.string.base_keep_secret)+title;
                }
                richTextMsgViewHolder.tvTitle.setText(title);
            }
            richTextMsgViewHolder.tvSummary.setText(rtMsgsBean.getSummary());
            richTextMsgViewHolder.ivAnnex.setVisibility(rtMsgsBean.isHasFile()? View.VISIBLE:View.GONE);
            onSubRichTextBindViewHolder(richTextMsgViewHolder, position);
        }
    }

    /**
     * 链接消息
     */
    private void onUrlMsgBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Message message = mMessages.get(position);
        RichTextMsgViewHolder richTextMsgViewHolder = (RichTextMsgViewHolder) holder;
        String timeRecentDescribe = Utils.getTimeRecentDescribe(message.getCreationDate(), "yyyy-MM-dd HH:mm:ss");
        richTextMsgViewHolder.tvTime.setText(timeRecentDescribe);
        richTextMsgViewHolder.tvTitle.setText(message.getTitle());
        // Cleared for the same recycling reason as in the rich-text bind.
        richTextMsgViewHolder.llContainer.removeAllViews();
        if (message.getUrlMsgs() != null && message.getUrlMsgs().size() > 0) {
            Message.UrlMsg urlMsg = message.getUrlMsgs().get(0);
            // Link rows reuse the rich-text holder but never touch ivAnnex and add no title
            // prefixes.
            ImageLoadUtils.loadImageWithOrgId(richTextMsgViewHolder.ivCover, urlMsg.getCoverUrl(), "hipsmsg",tenantId,  0);
            String title = urlMsg.getTitle();
            if (!StringUtils.isEmpty(title)) {
                richTextMsgViewHolder.tvTitle.setText(title);
            }
            richTextMsgViewHolder.tvSummary.setText(urlMsg.getSummary());
            onSubUrlMsgBindViewHolder(richTextMsgViewHolder, position);
        }
    }

    /**
     * Precondition: getRtMsgs is non-null and non-empty, which the only caller checks before
     * calling.
     */
    private void onSubRichTextBindViewHolder(RichTextMsgViewHolder holder, int position) {
        Message message = mMessages.get(position);
        ArrayList<Message.RichTextMsg> rtMsgs = message.getRtMsgs();
        // Starts at 1 because entry 0 is already shown in the header, so a single entry adds
        // nothing. Since i is never 0 here, the top divider is visible on every added sub-row.
        for (int i = 1; i < rtMsgs.size(); i++) {
            Message.RichTextMsg richTextMsg = rtMsgs.get(i);
            // Inflating against itemView with attachToRoot false gives the sub-row layout params
            // from that parent without attaching it. The view is then added to llContainer.
            View view = LayoutInflater.from(mContext).inflate(R.layout.msg_item_sub_richtext_msg, (ViewGroup) holder.itemView, false);
            View viewTop = view.findViewById(R.id.view_top);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            ImageView ivCover = view.findViewById(R.id.iv_image);
            ImageView ivAnnex = view.findViewById(R.id.msg_list_iv_annex);
            viewTop.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            tvTitle.setText(richTextMsg.getTitle());
            ImageLoadUtils.loadImageWithOrgId(ivCover, richTextMsg.getCoverUrl(), "hipsmsg",tenantId, 0);
            ivAnnex.setVisibility(richTextMsg.isHasFile()? View.VISIBLE:View.GONE);
            holder.llContainer.addView(view);
            // Copied to an effectively final local so the lambdas can capture it. Callbacks
            // receive the row position and the entry's index in getRtMsgs, which is always 1 or
            // more. The header entry is not a sub-row, so taps on it reach onItemClick through
            // itemView instead.
            int finalI = i;
            view.setOnClickListener(v -> {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.onChildClickListener(position, finalI);
                }
            });
            view.setOnLongClickListener(v -> {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.onChildLongClickListener(position, finalI);
                }
                return true;
            });
        }

    }

    /**
     * Mirrors onSubRichTextBindViewHolder for link entries, without the attachment icon. The
     * caller guarantees getUrlMsgs is non-null and non-empty, and loop index 0 is again skipped
     * because the header shows it.
     */
    private void onSubUrlMsgBindViewHolder(RichTextMsgViewHolder holder, int position) {
        Message message = mMessages.get(position);
        ArrayList<Message.UrlMsg> urlMsgs = message.getUrlMsgs();
        for (int i = 1; i < urlMsgs.size(); i++) {
            Message.UrlMsg urlMsg = urlMsgs.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.msg_item_sub_richtext_msg, (ViewGroup) holder.itemView, false);
            View viewTop = view.findViewById(R.id.view_top);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            ImageView ivCover = view.findViewById(R.id.iv_image);
            viewTop.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            tvTitle.setText(urlMsg.getTitle());
            ImageLoadUtils.loadImageWithOrgId(ivCover, urlMsg.getCoverUrl(), "hipsmsg",tenantId,  0);
            holder.llContainer.addView(view);
            int finalI = i;
            view.setOnClickListener(v -> {
                if (onLongItemClickListener != null) {
                    // The child index passed here is an index into getUrlMsgs, starting at 1.
                    onLongItemClickListener.onChildClickListener(position, finalI);
                }
            });
            view.setOnLongClickListener(v -> {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.onChildLongClickListener(position, finalI);
                }
                return true;
            });
        }
    }

    /**
     * 灰色通知
     */
    private void onGrayBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the time is bound; tvGray is never written by this adapter.
        GrayViewHolder grayViewHolder = (GrayViewHolder) holder;
        String timeRecentDescribe = Utils.getTimeRecentDescribe(mMessages.get(position).getCreationDate(), "yyyy-MM-dd HH:mm:ss");
        grayViewHolder.tvTime.setText(timeRecentDescribe);
    }

    /**
     * 发送文字消息
     */
    private void onSenderMsgViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SenderTextMsgViewHolder textViewHolder = (SenderTextMsgViewHolder) holder;
        Message message = mMessages.get(position);
        // Sent rows show the summary, while received rows show getContent.
        textViewHolder.tvContent.setText(message.getSummary());
        String timeRecentDescribe = Utils.getTimeRecentDescribe(message.getCreationDate(), "yyyy-MM-dd HH:mm:ss");
        textViewHolder.tvTime.setText(timeRecentDescribe);
        // The avatar is always the current user's, from mImgHead, with base_default_icon as the
        // placeholder.
        ImageLoadUtils.loadImage(textViewHolder.ivImg, mImgHead, "public", R.drawable.base_default_icon);
    }

    /**
     * 接收文字消息
     */
    private void onReceiverMsgViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReceiverTextMsgViewHolder textViewHolder = (ReceiverTextMsgViewHolder) holder;
        Message message = mMessages.get(position);
        textViewHolder.tvContent.setText(message.getContent());
        String timeRecentDescribe = Utils.getTimeRecentDescribe(message.getCreationDate(), "yyyy-MM-dd HH:mm:ss");
        textViewHolder.tvTime.setText(timeRecentDescribe);

        // Received rows show the group's icon from msgGroupInfo, not a per-sender avatar.
        ImageLoadUtils.loadImageWithOrgId(textViewHolder.ivImg, msgGroupInfo.getGroupIconUrl(), "hipsmsg",tenantId, R.drawable.base_default_icon);
    }

    @Override
    public int getItemCount() {
        // Counts every message, including tip and gray rows, so positions match indexes into
        // mMessages one to one.
        return mMessages.size();
    }

    /**
     * Holder for type 1, the new-message tip row. It holds no views and binds nothing.
     */
    private class NewMsgBelowHolder extends RecyclerView.ViewHolder {

        public NewMsgBelowHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared by types 3 and 4. ivAnnex is only updated for type 3, and llContainer receives the
     * inflated sub-rows.
     */
    private class RichTextMsgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTitle;
        TextView tvSummary;
        ImageView ivCover;
        LinearLayout llContainer;
        ImageView ivAnnex;
        public RichTextMsgViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSummary = itemView.findViewById(R.id.tv_summary);
            ivCover = itemView.findViewById(R.id.iv_cover);
            llContainer = itemView.findViewById(R.id.ll_container);
            ivAnnex = itemView.findViewById(R.id.msg_rich_iv_annex);
        }
    }

    /**
     * Used for types 7 and 8 and any type without its own layout.
     */
    private class CommonMsgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTitle;
        TextView tvContent;
        RelativeLayout rltDeal;
        TextView tvDeal;

        public CommonMsgViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            rltDeal = itemView.findViewById(R.id.rlt_deal);
            tvDeal = itemView.findViewById(R.id.tv_deal);
        }
    }

    /**
     * Holder for type 5 rows.
     */
    private class GrayViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvGray;

        public GrayViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvGray = (TextView) itemView.findViewById(R.id.tv_gray);
        }
    }

    /**
     * Holder for type 6, messages sent by the current user.
     */
    private class SenderTextMsgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        ImageView ivImg;
        TextView tvContent;

        public SenderTextMsgViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holder for type 2, received text messages.
     */
    private class ReceiverTextMsgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        ImageView ivImg;
        TextView tvContent;

        public ReceiverTextMsgViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime =  itemView.findViewById(R.id.tv_time);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
