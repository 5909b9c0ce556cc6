/*
 * Lists saved messages from channels and from several instant-messaging sources in one
 * RecyclerView. getItemViewType maps each CollectionMessage's belong and messageType strings onto
 * one of eight integer codes, and onBindViewHolder hands each code to a matching bind method.
 * Every row uses the same layout and holder, which contain four alternative content containers;
 * each bind method shows one container and hides the other three, so a reused holder never shows
 * the container of a different kind. All kinds also fill a name and a relative send time, and taps
 * and long presses are reported by position to one OnLongItemClickListener.
 */
package com.zennomex.messages.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.baselibrary.dto.CollectionMessage;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.emoticon.AndroidEmoji;
import com.zennomex.messages.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionListAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType; they only choose the bind method, since
     * onCreateViewHolder ignores the view type.
     */
    public static final int CHANNEL_TEXT = 0;
    public static final int CHANNEL_RT = 1;
    public static final int CHANNEL_URL = 2;
    public static final int IM_TEXT = 3;
    public static final int IM_VOICE = 4;
    public static final int IM_IMAGE = 5;
    public static final int IM_FILE = 6;
    public static final int IM_URL = 7;

    private Context mContext;
    private ArrayList<CollectionMessage> mMessages;
    /**
     * Receives both taps and long presses; while it is null, taps do nothing and long presses are
     * not consumed.
     */
    private OnLongItemClickListener onLongItemClickListener;

    public CollectionListAdapter(Context mContext, ArrayList<CollectionMessage> messages) {
        this.mContext = mContext;
        this.mMessages = messages;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }

    /**
     * For belong CHANNEL, the message types TEXT, RT and URL map to the channel codes; for RC, NE
     * and HIM, a null type counts as a file and TxtMsg, VcMsg, ImgMsg, FileMsg and ImgTextMsg map
     * to the IM codes. The comparisons are exact and case-sensitive. Anything unmatched falls
     * through to the RecyclerView default of 0, which equals CHANNEL_TEXT, so such rows bind as
     * channel text showing the title.
     */
    @Override
    public int getItemViewType(int position) {
        CollectionMessage collectionMessage = mMessages.get(position);
        if (collectionMessage.getBelong().equals("CHANNEL")) {
            if (collectionMessage.getMessageType().equals("TEXT")) {
                return CHANNEL_TEXT;
            } else if (collectionMessage.getMessageType().equals("RT")) {
                return CHANNEL_RT;
            } else if (collectionMessage.getMessageType().equals("URL")) {
                return CHANNEL_URL;
            }
        } else if (collectionMessage.getBelong().equals("RC")
                || collectionMessage.getBelong().equals("NE")
                || collectionMessage.getBelong().equals("HIM")) {
            // Checked before the equals calls below so that a null type is not dereferenced.
            if (collectionMessage.getMessageType() == null) {
                return IM_FILE;
            } else if (collectionMessage.getMessageType().equals("TxtMsg")) {
                return IM_TEXT;
            } else if (collectionMessage.getMessageType().equals("VcMsg")) {
                return IM_VOICE;
            } else if (collectionMessage.getMessageType().equals("ImgMsg")) {
                return IM_IMAGE;
            } else if (collectionMessage.getMessageType().equals("FileMsg")) {
                return IM_FILE;
            } else if (collectionMessage.getMessageType().equals("ImgTextMsg")) {
                return IM_URL;
            }
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every kind; the bind methods switch between its containers instead of
        // inflating different views.
        return new CollectionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.msg_item_collection_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Channel RT and URL messages share the rich-text binder, while IM URL messages have their
        // own binder, which reads UrlContent.
        if (getItemViewType(position) == CHANNEL_TEXT || getItemViewType(position) == IM_TEXT) {
            onBindTextViewHolder((CollectionViewHolder) holder, position);
        } else if (getItemViewType(position) == CHANNEL_RT || getItemViewType(position) == CHANNEL_URL) {
            onBindRTViewHolder((CollectionViewHolder) holder, position);
        } else if (getItemViewType(position) == IM_FILE) {
            onBindFileViewHolder((CollectionViewHolder) holder, position);
        } else if (getItemViewType(position) == IM_VOICE) {
            onBindVoiceViewHolder((CollectionViewHolder) holder, position);
        } else if (getItemViewType(position) == IM_IMAGE) {
            onBindImageViewHolder((CollectionViewHolder) holder, position);
        } else if (getItemViewType(position) == IM_URL) {
            onBindUrlViewHolder((CollectionViewHolder) holder, position);
        }
        // Both listeners capture the position of this bind and report it to the same listener
        // object.
        holder.itemView.setOnClickListener(view -> {
            if (onLongItemClickListener != null) {
                onLongItemClickListener.onItemClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            if (onLongItemClickListener != null) {
                onLongItemClickListener.onItemLongClick(position);
                return true;
            }
            // Without a listener the long press is left unconsumed.
            return false;
        });

    }

    /**
     * File rows use container 0, with an icon chosen from the file name, the name as title and the
     * converted size as subtitle. When fileContent is null those three views are not updated, but
     * the name and time are always set.
     */
    private void onBindFileViewHolder(CollectionViewHolder collectionViewHolder, final int position) {
        CollectionMessage collectionMessage = mMessages.get(position);
        collectionViewHolder.rltContainer2.setVisibility(View.GONE);
        collectionViewHolder.rltContainer1.setVisibility(View.GONE);
        collectionViewHolder.rltContainer0.setVisibility(View.VISIBLE);
        collectionViewHolder.rltContainer3.setVisibility(View.GONE);
        CollectionMessage.FileContent fileContent = collectionMessage.getFileContent();
        if (fileContent != null) {
            int fileIcon = Utils.getFileIconByFileName(fileContent.getName());
            collectionViewHolder.ivIcon0.setImageResource(fileIcon);
            collectionViewHolder.tvTitle0.setText(fileContent.getName());
            collectionViewHolder.tvSubTitle0.setText(Utils.convertFileSize(fileContent.getSize()));
        }

        collectionViewHolder.tvName.setText(collectionMessage.getUserName());
        collectionViewHolder.tvTime.setText(Utils.getTimeRecentDescribe(collectionMessage.getSendTimeStamp()));
    }

    /**
     * IM URL rows also use container 0 and fill it from UrlContent with the cover image (default
     * icon as placeholder), the title and the summary.
     */
    private void onBindUrlViewHolder(CollectionViewHolder collectionViewHolder, final int position) {
        CollectionMessage collectionMessage = mMessages.get(position);
        collectionViewHolder.rltContainer2.setVisibility(View.GONE);
        collectionViewHolder.rltContainer1.setVisibility(View.GONE);
        collectionViewHolder.rltContainer0.setVisibility(View.VISIBLE);
        collectionViewHolder.rltContainer3.setVisibility(View.GONE);
        CollectionMessage.UrlContent urlContent = collectionMessage.getUrlContent();
        if (urlContent != null) {
            ImageLoadUtils.loadImage(collectionViewHolder.ivIcon0, urlContent.getCoverUrl(), "hipsmsg", R.drawable.base_default_icon);
            collectionViewHolder.tvTitle0.setText(urlContent.getTitle());
            collectionViewHolder.tvSubTitle0.setText(urlContent.getSummary());
        }

        collectionViewHolder.tvName.setText(collectionMessage.getUserName());
        collectionViewHolder.tvTime.setText(Utils.getTimeRecentDescribe(collectionMessage.getSendTimeStamp()));
    }

    /**
     * Voice rows use container 3 and show only the duration text, plus the name and time.
     */
    private void onBindVoiceViewHolder(CollectionViewHolder collectionViewHolder, final int position) {
        CollectionMessage collectionMessage = mMessages.get(position);
        collectionViewHolder.rltContainer2.setVisibility(View.GONE);
        collectionViewHolder.rltContainer1.setVisibility(View.GONE);
        collectionViewHolder.rltContainer0.setVisibility(View.GONE);
        collectionViewHolder.rltContainer3.setVisibility(View.VISIBLE);
        CollectionMessage.VoiceContent voiceContent = collectionMessage.getVoiceContent();
        if (voiceContent != null) {
            // Duration shown as mm:ss
            int minutes = voiceContent.getDuration() / 60;
            // The duration is treated as whole seconds: 125 gives minutes 2 and seconds 5, each
            // padded with a zero below 10, so the text is "02:05". Minutes are not capped, so 6000
            // gives "100:00".
            int seconds = voiceContent.getDuration() % 60;
            String text = "";
            if (minutes < 10) {
                text += "0" + minutes + ":";
            } else {
                text += minutes + ":";
            }
            if (seconds < 10) {
                text += "0" + seconds;
            } else {
                text += seconds + "";
            }
            collectionViewHolder.tvVoiceTime.setText(text);
        }

        collectionViewHolder.tvName.setText(collectionMessage.getUserName());
        collectionViewHolder.tvTime.setText(Utils.getTimeRecentDescribe(collectionMessage.getSendTimeStamp()));
    }

    /**
     * Image rows use container 1 and load the picture from ImageContent's URL into the large image
     * view.
     */
    private void onBindImageViewHolder(CollectionViewHolder collectionViewHolder, final int position) {
        CollectionMessage collectionMessage = mMessages.get(position);
        collectionViewHolder.rltContainer2.setVisibility(View.GONE);
        collectionViewHolder.rltContainer1.setVisibility(View.VISIBLE);
        collectionViewHolder.rltContainer0.setVisibility(View.GONE);
        collectionViewHolder.rltContainer3.setVisibility(View.GONE);
        CollectionMessage.ImageContent imageContent = collectionMessage.getImageContent();
        if (imageContent != null) {
            ImageLoadUtils.loadImage(collectionViewHolder.ivImage1, imageContent.getUrl(), 0);
        }

        collectionViewHolder.tvName.setText(collectionMessage.getUserName());
        collectionViewHolder.tvTime.setText(Utils.getTimeRecentDescribe(collectionMessage.getSendTimeStamp()));
    }

    /**
     * Text rows use container 2 for both channel and IM text; channel text shows the title and IM
     * text shows the message content.
     */
    private void onBindTextViewHolder(CollectionViewHolder collectionViewHolder, final int position) {
        collectionViewHolder.rltContainer2.setVisibility(View.VISIBLE);
        collectionViewHolder.rltContainer1.setVisibility(View.GONE);
        collectionViewHolder.rltContainer0.setVisibility(View.GONE);
        collectionViewHolder.rltContainer3.setVisibility(View.GONE);

        CollectionMessage collectionMessage = mMessages.get(position);
        if (getItemViewType(position) == CHANNEL_TEXT) {
            collectionViewHolder.tvText2.setText(collectionMessage.getTitle());
        } else if (getItemViewType(position) == IM_TEXT) {
            String content = "";
            // HIM content is parsed as a JSON object whose textContent field holds the text; if
            // parsing fails, the stack trace is printed and the row shows empty text. RC and NE
            // content is used as it is.
            if ("HIM".equals(collectionMessage.getBelong())) {
                try {
                    JSONObject json = new JSONObject(collectionMessage.getImMessageContent());
                    content = json.optString("textContent", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                content = collectionMessage.getImMessageContent();
            }

            // SpannableStringBuilder copies the text into an editable builder, which is passed to
            // AndroidEmoji.ensure before it is set on the view.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            AndroidEmoji.ensure(spannableStringBuilder);
            collectionViewHolder.tvText2.setText(spannableStringBuilder);
        }

        // Channel text is labelled with the group name and IM text with the sender's user name.
        if ("CHANNEL".equals(collectionMessage.getBelong())) {
            collectionViewHolder.tvName.setText(collectionMessage.getGroupName());
        } else {
            collectionViewHolder.tvName.setText(collectionMessage.getUserName());
        }

        collectionViewHolder.tvTime.setText(Utils.getTimeRecentDescribe(collectionMessage.getSendTimeStamp()));
    }

    /**
     * Channel rich-text and URL rows use container 0 with the cover image, the title and the
     * message URL as subtitle, and they are always labelled with the group name.
     */
    private void onBindRTViewHolder(CollectionViewHolder collectionViewHolder, final int position) {
        collectionViewHolder.rltContainer2.setVisibility(View.GONE);
        collectionViewHolder.rltContainer1.setVisibility(View.GONE);
        collectionViewHolder.rltContainer0.setVisibility(View.VISIBLE);
        collectionViewHolder.rltContainer3.setVisibility(View.GONE);

        CollectionMessage collectionMessage = mMessages.get(position);
        ImageLoadUtils.loadImage(collectionViewHolder.ivIcon0, collectionMessage.getCoverUrl(), "hipsmsg", R.drawable.base_default_icon);
        collectionViewHolder.tvTitle0.setText(collectionMessage.getTitle());
        collectionViewHolder.tvSubTitle0.setText(collectionMessage.getMsgUrl());
        collectionViewHolder.tvName.setText(collectionMessage.getGroupName());
        collectionViewHolder.tvTime.setText(Utils.getTimeRecentDescribe(collectionMessage.getSendTimeStamp()));
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * Looks up the views of all four containers once, so any bind method can use any of them on a
     * reused holder.
     */
    private final class CollectionViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rltContainer0;
        private RelativeLayout rltContainer1;
        private RelativeLayout rltContainer2;
        private RelativeLayout rltContainer3;
        private TextView tvName;
        private TextView tvTime;
        private ImageView ivIcon0;
        private TextView tvTitle0;
        private TextView tvSubTitle0;
        private ImageView ivImage1;
        private TextView tvText2;
        private TextView tvVoiceTime;

        public CollectionViewHolder(View view) {
            super(view);
            rltContainer0 = view.findViewById(R.id.rlt_container_0);
            rltContainer1 = view.findViewById(R.id.rlt_container_1);
            rltContainer2 = view.findViewById(R.id.rlt_container_2);
            rltContainer3 = view.findViewById(R.id.rlt_container_3);
            tvName = view.findViewById(R.id.tv_name);
            tvTime = view.findViewById(R.id.tv_time);
            ivIcon0 = view.findViewById(R.id.iv_icon);
            tvTitle0 = view.findViewById(R.id.tv_title);
            tvSubTitle0 = view.findViewById(R.id.tv_sub_title);
            ivImage1 = view.findViewById(R.id.iv_image);
            tvText2 = view.findViewById(R.id.tv_text);
            tvVoiceTime = view.findViewById(R.id.tv_voice_time);
        }
    }
}
