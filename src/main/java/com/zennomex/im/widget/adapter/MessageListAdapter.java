/*
 * Binds a list of chat messages to rows of one item layout, placing each message left, right or
 * centered by its direction and its provider tag. bindView asks HIMContext for the message's
 * provider, which inflates and fills the content area, then sets portraits, names, send progress,
 * failure icon, read receipts and the time header around it. Sender profiles are cached in
 * userInfoMap, fetched from HandIM on a miss and replaced by onNewUserInfo. A selection mode,
 * switched by updateSelectStatus, shows checkboxes whose state is kept in selectedList. The
 * replace methods update messages in place by object or by message id, and clicks go to the
 * listeners set by the three setters.
 */
package com.zennomex.im.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HDateUtils;
import com.zennomex.im.HIMContext;
import com.zennomex.im.HIMUtils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.ProviderTag;
import com.zennomex.im.model.SimpleUserInfo;
import com.zennomex.im.widget.ProviderContainerView;
import com.zennomex.im.widget.provider.MessageProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageListAdapter extends BaseAdapter<MessageType> {

    private static final String TAG = "MessageListAdapter";

    /**
     * Caches the row's child views so bindView can reuse them without another lookup; newView
     * stores one in each row's tag.
     */
    protected class ViewHolder {
        ImageView leftIconView;
        ImageView rightIconView;
        TextView nameView;
        TextView time;
        TextView sentStatus;
        ProviderContainerView contentView;
        ViewGroup layout;
        ProgressBar progressBar;
        ImageView warning;
        TextView readReceipt;
        TextView readReceiptRequest;
        TextView readReceiptStatus;
        CheckBox message_check;
        RelativeLayout layoutItem;
    }

    private boolean timeGone = false;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemHandlerListener onItemHandlerListener;
    private OnImageClickListener onImageClickListener;
    private OnFileClickListener onFileClickListener;
    /**
     * Cache of sender profiles keyed by user id, filled lazily by getUserInfo and overwritten by
     * onNewUserInfo.
     */
    private Map<String, SimpleUserInfo> userInfoMap = new ArrayMap<>();
    private String groupId;
    /**
     * True when the group has an organization id; getUserInfo then passes groupId to HandIM,
     * otherwise null.
     */
    private boolean inner;
    /**
     * Member count of the group, used by bindView to work out how many members have not read a
     * sent message.
     */
    private int groupCount;

    public List<MessageType> getData() {
        return mList;
    }


    /**
     * A null group is ignored, so the previous group id, inner flag and count stay in effect.
     */
    public void setGroupInfo(IMGroupInfo group) {
        if (group != null) {
            this.groupId = group.getId();
            this.inner = group.getOrganizationId() != null;
            this.groupCount = group.getCount();
        }
    }

    /**
     * Leaving selection mode drops every selection; the refresh rebinds all rows so their
     * checkboxes appear or disappear.
     */
    public void updateSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
        if (!selectStatus) {
            selectedList.clear();
        }
        notifyDataSetChanged();
    }

    public void addSelected(int position) {
        selectedList.add(mList.get(position));
    }

    /**
     * Returns the first message whose message id or uid matches. Within each item the message id
     * is tested first, and a null argument disables that test; with both null the result is null.
     */
    public MessageType getMessageType(String messageId, String uid) {
        for (MessageType messageType : mList) {
            if (messageId != null && messageId.equals(messageType.getMessageId())) {
                return messageType;
            }
            if (uid != null && uid.equals(messageType.getUid())) {
                return messageType;
            }
        }
        return null;
    }

    public interface OnItemHandlerListener {
        void onWarningViewClick(int position, MessageType data, View view);
        void onPortraitViewClick(int position, MessageType data, String name, View view);
        void onReceiptViewClick(int position, MessageType data, View view);
        void onItemLongClick(int position, MessageType data, View view);
    }


    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    public interface OnFileClickListener {
        void onFileClick(int position);
    }

    public MessageListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever messages are inserted or removed.
        return position;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        // Every row comes from the same layout; which side, portrait and status views show is
        // decided entirely in bindView.
        View view = mInflater.inflate(R.layout.him_item_message, null);
        ViewHolder holder = new ViewHolder();
        holder.leftIconView = (ImageView) findViewById(view, R.id.him_left);
        holder.rightIconView = (ImageView) findViewById(view, R.id.him_right);
        holder.nameView = (TextView) findViewById(view, R.id.him_title);
        holder.contentView = (ProviderContainerView) findViewById(view, R.id.him_content);
        holder.layout = (ViewGroup) findViewById(view, R.id.him_layout);
        holder.progressBar = (ProgressBar) findViewById(view, R.id.him_progress);
        holder.warning = (ImageView) findViewById(view, R.id.him_warning);
        holder.readReceipt = (TextView) findViewById(view, R.id.him_read_receipt);
        holder.readReceiptRequest = (TextView) findViewById(view, R.id.him_read_receipt_request);
        holder.readReceiptStatus = (TextView) findViewById(view, R.id.him_read_receipt_status);
        holder.message_check = (CheckBox) findViewById(view, R.id.message_check);
        holder.time = (TextView) findViewById(view, R.id.him_time);
        holder.sentStatus = (TextView) findViewById(view, R.id.him_sent_status);
        holder.layoutItem = (RelativeLayout) findViewById(view, R.id.him_layout_item_message);
        if (holder.time.getVisibility() == View.GONE) {
            timeGone = true;
        } else {
            timeGone = false;
        }
        // bindView reads this holder back from the tag and does nothing for a view that lacks it.
        view.setTag(holder);
        return view;
    }

    private boolean selectStatus = false;

    private ArrayList<MessageType> selectedList = new ArrayList<>();

    /**
     * Compares by object identity, so a message object swapped in by replaceBody is not selected
     * even if the old one was.
     */
    private boolean isSelected(MessageType bean) {
        for (MessageType messageType : selectedList) {
            if (bean == messageType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands back a copy and empties the selection, so a second call without new selections returns
     * an empty list.
     */
    public ArrayList<MessageType> getSelectedList() {
        ArrayList<MessageType> list = new ArrayList<>();
        list.addAll(selectedList);
        selectedList.clear();
        return list;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void bindView(final View view, final int position, final MessageType data) {
        // Rows are recycled, so every view shown in either branch below has its visibility set
        // explicitly to clear state left from a previous message.
        if (data == null) return;
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            return;
        }
        // A message class with no registered provider leaves the recycled row as it was.
        final MessageProvider messageTemplate = HIMContext.getInstance().getMessageTemplate(data.getClass());
        if (messageTemplate == null)
            return;
        final ProviderTag messageProviderTag = HIMContext.getInstance().getMessageProviderTag(data.getClass());
        View contentView = viewHolder.contentView.inflate(messageTemplate);
        messageTemplate.bindView(contentView, data);
        // A hidden message collapses the whole item and removes its padding so it takes no space;
        // a visible one gets 8 dp horizontal and 6 dp vertical padding.
        if (messageProviderTag.hide()) {
            viewHolder.contentView.setVisibility(View.GONE);
            viewHolder.time.setVisibility(View.GONE);
            viewHolder.nameView.setVisibility(View.GONE);
            viewHolder.leftIconView.setVisibility(View.GONE);
            viewHolder.rightIconView.setVisibility(View.GONE);
            viewHolder.layoutItem.setVisibility(View.GONE);
            viewHolder.layoutItem.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.contentView.setVisibility(View.VISIBLE);
            viewHolder.layoutItem.setVisibility(View.VISIBLE);
            viewHolder.layoutItem.setPadding(HIMUtils.dp2px(mContext, 8.0F), HIMUtils.dp2px(mContext, 6.0F), HIMUtils.dp2px(mContext, 8.0F), HIMUtils.dp2px(mContext, 6.0F));
        }
        // Sent messages use the right portrait; the checkbox only appears in selection mode and
        // only for messages whose provider shows portraits.
        if (data.getMessageDirection() == MessageType.MessageDirection.SEND) {
            if (messageProviderTag.showPortrait()) {
                viewHolder.rightIconView.setVisibility(View.VISIBLE);
                viewHolder.leftIconView.setVisibility(View.GONE);
                viewHolder.message_check.setVisibility(selectStatus ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.message_check.setVisibility(View.GONE);
                viewHolder.leftIconView.setVisibility(View.GONE);
                viewHolder.rightIconView.setVisibility(View.GONE);
            }
            // The fetched profile is written back into the message, so listeners later receive its
            // sender name and image URL.
            final SimpleUserInfo rightInfo = getUserInfo(data.getSenderId());
            if (rightInfo != null) {
                ImageLoadUtils.loadImage(viewHolder.rightIconView, rightInfo.getImageUrl(), "public", R.drawable.base_default_icon);
                data.setSenderName(rightInfo.getName());
                data.setImageUrl(rightInfo.getImageUrl());
            }
            // Providers that ask for horizontal centering get a centered, transparent container
            // instead of a right-aligned one.
            if (!messageProviderTag.centerInHorizontal()) {
                setGravity(viewHolder.layout, Gravity.RIGHT);
                viewHolder.contentView.containerViewRight();
                viewHolder.nameView.setGravity(Gravity.RIGHT);
            } else {
                setGravity(viewHolder.layout, Gravity.CENTER);
                viewHolder.contentView.containerViewCenter();
                viewHolder.nameView.setGravity(Gravity.CENTER_HORIZONTAL);
                viewHolder.contentView.setBackgroundColor(Color.TRANSPARENT);
            }
            // The sender's own name is never shown on sent messages.
            viewHolder.nameView.setVisibility(View.GONE);
            // Sending shows the spinner only if the provider allows it, failure shows the warning
            // icon, and only sent messages get a read receipt.
            if (data.getSendStatus() == MessageType.SentStatus.SENDING) {
                if (messageProviderTag.showProgress()) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
                viewHolder.warning.setVisibility(View.GONE);
                viewHolder.readReceipt.setVisibility(View.GONE);
            } else if (data.getSendStatus() == MessageType.SentStatus.FAIL) {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.warning.setVisibility(View.VISIBLE);
                viewHolder.readReceipt.setVisibility(View.GONE);
            } else if (data.getSendStatus() == MessageType.SentStatus.SENT) {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.warning.setVisibility(View.GONE);
                // A null read flag hides the receipt; true shows the gray read text and false the
                // unread text in the main color.
                if (data.getRead() != null && data.getRead()) {
                    viewHolder.readReceipt.setVisibility(View.VISIBLE);
                    viewHolder.readReceipt.setTextColor(Utils.getColor(R.color.gray_9b));
                    viewHolder.readReceipt.setText(Utils.getString(R.string.base_read));
                } else if (data.getRead() != null) {
                    viewHolder.readReceipt.setVisibility(View.VISIBLE);
                    viewHolder.readReceipt.setTextColor(Utils.getColor(R.color.main_color));
                    viewHolder.readReceipt.setText(Utils.getString(R.string.base_un_read));
                } else {
                    viewHolder.readReceipt.setVisibility(View.GONE);
                }
                // When a receipt was requested, the count of unread members replaces the plain
                // read text. Example: groupCount 5 and readNum 2 give 5 - 1 - 2 = 2, shown in the
                // main color; readNum 4 gives 0, shown as read in gray.
                if (data.isNeedReceipt()) {
                    viewHolder.readReceipt.setVisibility(View.VISIBLE);
                    if ((this.groupCount - 1 - data.getReadNum()) > 0) {
                        viewHolder.readReceipt.setTextColor(Utils.getColor(R.color.main_color));
                        viewHolder.readReceipt.setText(String.format(Utils.getString(R.string.him_read_receipt_status), (this.groupCount - 1 - data.getReadNum())));
                    } else {
                        viewHolder.readReceipt.setTextColor(Utils.getColor(R.color.gray_9b));
                        viewHolder.readReceipt.setText(Utils.getString(R.string.base_read));
                    }
                }
            } else {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.warning.setVisibility(View.GONE);
                viewHolder.readReceipt.setVisibility(View.GONE);
            }

            // The click handlers capture this bind's position and message; rebinding the row
            // replaces them.
            viewHolder.warning.setOnClickListener(v -> {
                if (onItemHandlerListener != null) {
                    onItemHandlerListener.onWarningViewClick(position, data, v);
                }
            });
            viewHolder.rightIconView.setOnClickListener(v -> {
                if (onItemHandlerListener != null) {
                    // A sender without a cached profile is reported with an empty name.
                    String userName = rightInfo == null ? "" : rightInfo.getName();
                    onItemHandlerListener.onPortraitViewClick(position, data, userName, v);
                }
            });
            viewHolder.readReceipt.setOnClickListener(v -> {
                // Receipt clicks are only forwarded for conversation type 2.
                if (data.getConversationType() == 2) {
                    if (onItemHandlerListener != null) {
                        onItemHandlerListener.onReceiptViewClick(position, data, v);
                    }
                }
            });

        } else {
            // Received messages mirror the sent case with the left portrait, and the name view is
            // hidden when no portrait is shown.
            if (messageProviderTag.showPortrait()) {
                viewHolder.rightIconView.setVisibility(View.GONE);
                viewHolder.leftIconView.setVisibility(View.VISIBLE);
                viewHolder.message_check.setVisibility(selectStatus ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.message_check.setVisibility(View.GONE);
                viewHolder.leftIconView.setVisibility(View.GONE);
                viewHolder.rightIconView.setVisibility(View.GONE);
                viewHolder.nameView.setVisibility(View.GONE);
            }
            final SimpleUserInfo leftInfo = getUserInfo(data.getSenderId());
            if (leftInfo != null) {
                ImageLoadUtils.loadImage(viewHolder.leftIconView, leftInfo.getImageUrl(), "public", R.drawable.base_default_icon);
                // The sender's name is shown above the message only for conversation type 2 with
                // portraits on.
                if (data.getConversationType() == 2 && messageProviderTag.showPortrait()) {
                    viewHolder.nameView.setText(leftInfo.getName());
                    viewHolder.nameView.setVisibility(View.VISIBLE);
                }
                data.setSenderName(leftInfo.getName());
                data.setImageUrl(leftInfo.getImageUrl());
            }
            //设置左侧气泡
            if (!messageProviderTag.centerInHorizontal()) {
                setGravity(viewHolder.layout, Gravity.LEFT);
                viewHolder.contentView.containerViewLeft();
                viewHolder.nameView.setGravity(Gravity.LEFT);
            } else {
                setGravity(viewHolder.layout, Gravity.CENTER);
                viewHolder.contentView.containerViewCenter();
                viewHolder.nameView.setGravity(Gravity.CENTER_HORIZONTAL);
                viewHolder.contentView.setBackgroundColor(Color.TRANSPARENT);
            }
            // Received messages never show progress, failure or any receipt view.
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.warning.setVisibility(View.GONE);
            viewHolder.readReceipt.setVisibility(View.GONE);
            viewHolder.readReceiptRequest.setVisibility(View.GONE);
            viewHolder.readReceiptStatus.setVisibility(View.GONE);
            // Repeats the name rule from above so a recycled row that showed a name hides it when
            // the condition fails.
            if (leftInfo != null && data.getConversationType() == 2 && messageProviderTag.showPortrait()) {
                viewHolder.nameView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.nameView.setVisibility(View.GONE);
            }
            viewHolder.leftIconView.setOnClickListener(v -> {
                if (onItemHandlerListener != null) {
                    String userName = leftInfo == null ? "" : leftInfo.getName();
                    onItemHandlerListener.onPortraitViewClick(position, data, userName, v);
                }
            });
        }
        // The time header is shown on the first row, and on later rows only when
        // HDateUtils.isShowChatTime reports that this message and the one before it are far enough
        // apart, with 3 * 60 (180) as the threshold.
        if (messageProviderTag.hide()) {
            viewHolder.time.setVisibility(View.GONE);
        } else {
            String time = HDateUtils.getConversationFormatDate(data.getSendTime(), contentView.getContext());
            viewHolder.time.setText(time);
            if (position == 0) {
                viewHolder.time.setVisibility(View.VISIBLE);
            } else {
                MessageType pre = getItem(position - 1);
                if (HDateUtils.isShowChatTime(data.getSendTime(), pre.getSendTime(), 3 * 60)) {
                    viewHolder.time.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.time.setVisibility(View.GONE);
                }
            }
            // An empty or null formatted time hides the header even when the gap rule asked for
            // it.
            if (time == null || time.length() == 0) {
                viewHolder.time.setVisibility(View.GONE);
            }
        }

        if (contentView != null) {
            contentView.setOnClickListener(v -> {
                // Images and files go to their own listeners when set; otherwise, or when that
                // listener is null, the click falls through to the provider's onItemClick.
                if (data instanceof HImageMessage) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(position);
                        return;
                    }
                }
                if (data instanceof HFileMessage){
                    if (onFileClickListener != null){
                        onFileClickListener.onFileClick(position);
                        return;
                    }
                }
                MessageProvider tm = HIMContext.getInstance().getMessageTemplate(data.getClass());
                if (tm != null) {
                    tm.onItemClick(contentView, position, data);
                }
            });
            contentView.setOnLongClickListener(v -> {
                if (onItemHandlerListener != null) {
                    onItemHandlerListener.onItemLongClick(position, data, contentView);
                }
                // Returning true consumes the long press so it does not also fire the click
                // handler.
                return true;
            });

        }

        // The checkbox state is restored from selectedList on every bind because rows are
        // recycled, and each click toggles the message in or out of the selection.
        viewHolder.message_check.setChecked(isSelected(data));
        viewHolder.message_check.setOnClickListener(v -> {
            if (isSelected(data)) {
                selectedList.remove(data);
            } else {
                selectedList.add(data);
            }
        });
    }

    /**
     * Marks every message sent at or before the given time as read; a time of zero or less marks
     * nothing but still refreshes the list.
     */
    public void setMessageRead(long time, String senderId) {
        if (time > 0) {
            for (MessageType data : mList) {
                if (data.getSendTime() <= time) {
                    data.setRead(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Assumes the view's parent is a FrameLayout, since its layout params are cast to
     * FrameLayout.LayoutParams and changed in place.
     */
    private void setGravity(View view, int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.gravity = gravity;
    }

    /**
     * An existing match found by findPosition takes the new message's content in place; otherwise
     * the message is appended.
     */
    public void replace(final MessageType entity) {
        int position = findPosition(entity);
        if (position >= 0) {
            MessageType data = getItem(position);
            data.setMessage(entity);
        } else {
            add(entity);
        }
    }

    /**
     * When the matching item is a file message only its progress is copied; other kinds copy the
     * whole message. No match appends the entity.
     */
    public void replaceById(final MessageType entity) {
        int position = findPositionByMsgId(entity.getMessageId());
        if (position >= 0) {
            if (getItem(position) instanceof HFileMessage){
                ((HFileMessage) getItem(position)).setProgress(((HFileMessage) entity).getProgress());
            } else {
                getItem(position).setMessage(entity);
            }
        } else {
            add(entity);
        }
    }

    /**
     * Linear scan in list order returning the first index with an equal message id, or -1.
     */
    private int findPositionByMsgId(String messageId){
        for(int i =0;i<mList.size();i++){
            if (mList.get(i).getMessageId().equals(messageId)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Swaps the stored object itself at the same index; nothing happens when no id matches, and
     * the adapter is not refreshed here.
     */
    public void replaceBody(final MessageType entity) {
        int position = findPositionByMsgId(entity.getMessageId());
        if (position >= 0) {
            mList.remove(position);
            mList.add(position, entity);
        }
    }

    /**
     * Looks in the cache first and asks HandIM only on a miss, scoping the lookup to the group
     * only for inner groups. A null user id yields no profile.
     */
    private SimpleUserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        SimpleUserInfo info = userInfoMap.get(userId);
        if (info == null) {
            info = HandIM.getInstance().getUserInfo(userId, inner ? groupId : null);
            userInfoMap.put(userId, info);
        }
        return info;
    }

    /**
     * Keys the profile by user id, falling back to employee id when the user id is null, then
     * rebinds all rows so portraits and names pick it up.
     */
    public void onNewUserInfo(SimpleUserInfo info) {
        String userId = info.getUserId() == null ? info.getEmployeeId() : info.getUserId();
        userInfoMap.put(userId, info);
        notifyDataSetChanged();
    }

    public void setOnItemHandlerListener(OnItemHandlerListener onItemHandlerListener) {
        this.onItemHandlerListener = onItemHandlerListener;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void setOnFileClickListener(OnFileClickListener onFileClickListener) {
        this.onFileClickListener = onFileClickListener;
    }

}
