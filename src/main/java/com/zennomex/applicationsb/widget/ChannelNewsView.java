/*
 * Shows a card with the newest channel messages and opens a message when it is tapped. updateData
 * asks ChannelNewsVPresenter for the latest messages of a corp id. The presenter was given this
 * view as its IChannelNewsView, and the answer arrives in onChannelLatestNews. That method stores
 * the list in mMessages and hides the card on failure or an empty list; otherwise it fills one
 * compact line, or up to two rows in the large size. The click listeners read mMessages, so a tap
 * always acts on the list delivered last.
 */
package com.zennomex.applicationsb.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.applicationsb.R;
import com.zennomex.applicationsb.presenter.ChannelNewsVPresenter;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.PointView2;

import java.util.ArrayList;

public class ChannelNewsView extends RelativeLayout implements IChannelNewsView{

    private static final String TAG = "ChannelNewsView";
    private View view;
    private Context mContext;
    private TextView tvContentTitle;
    private RelativeLayout rltContainerMin;
    private RelativeLayout rltContainer;
    private RelativeLayout rltMsg1;
    private PointView2 vPoint1;
    private TextView tvContent1;
    private TextView tvTime1;
    private RelativeLayout rltMsg2;
    private PointView2 vPoint2;
    private TextView tvContent2;
    private TextView tvTime2;
    /**
     * Holds the list from the last onChannelLatestNews and is null before that. The click
     * listeners and the setVisibility override both read it.
     */
    private ArrayList<Message> mMessages;
    private String tenantId;
    private ChannelNewsVPresenter mChannelViewsVPresenter;
    private IChannelNewsClickListener openApplicationListener;
    /**
     * Read once from SPConfig in the constructor. getItemViewType compares it with each message's
     * sender id.
     */
    private String mUserId;
    /**
     * initConfig sets this to SIZE_SMALL and nothing in this class changes it, so rendering takes
     * the compact single-line path.
     */
    private LayoutConfig mLayoutConfig;

    public void setOpenApplicationListener(IChannelNewsClickListener openApplicationListener) {
        this.openApplicationListener = openApplicationListener;
    }
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public ChannelNewsView(Context context) {
        this(context, null);
    }

    public ChannelNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Must run before the listeners are wired, because goMessageDetail calls messageProvider
        // for every message that is not type 7.
        ARouter.getInstance().inject(this);
        // With this card as root, the layout is attached to the card and the call returns the card
        // itself, so the lookups below search its children.
        view = LayoutInflater.from(context).inflate(R.layout.app_card_channel_news, this);
        rltContainerMin = view.findViewById(R.id.rlt_container_min);
        rltContainer = view.findViewById(R.id.rlt_container);
        rltMsg1 = view.findViewById(R.id.rlt_msg_1);
        vPoint1 = view.findViewById(R.id.v_point);
        tvContent1 = view.findViewById(R.id.tv_content);
        tvTime1 = view.findViewById(R.id.tv_time);
        rltMsg2 = view.findViewById(R.id.rlt_msg_2);
        vPoint2 = view.findViewById(R.id.v_point_2);
        tvContent2 = view.findViewById(R.id.tv_content_2);
        tvTime2 = view.findViewById(R.id.tv_time_2);
        tvContentTitle = view.findViewById(R.id.tv_content_title);

        // The presenter receives this view as its callback target for onChannelLatestNews.
        mChannelViewsVPresenter = new ChannelNewsVPresenter(this);
        mUserId = SPConfig.getString("sp_userid", "");
        initConfig();
        initListener();
    }

    private void initConfig() {
        mLayoutConfig = new LayoutConfig(LayoutConfig.SIZE_SMALL);
    }


    private void initListener() {
        rltContainerMin.setOnClickListener(goMessageDetailByMinLayout);
        rltMsg1.setOnClickListener(goMessageDetailByMsg1Layout);
        rltMsg2.setOnClickListener(goMessageDetailByMsg2Layout);
    }

    /**
     * In the compact layout the only line shown stands for the first message.
     */
    private final View.OnClickListener goMessageDetailByMinLayout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMessages != null && mMessages.size() > 0) {
                goMessageDetail(mMessages.get(0));
            }
        }
    };

    private final View.OnClickListener goMessageDetailByMsg1Layout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMessages != null && mMessages.size() > 0) {
                goMessageDetail(mMessages.get(0));
            }
        }
    };

    /**
     * Row 2 maps to the second message, so it needs at least two messages in the list.
     */
    private final View.OnClickListener goMessageDetailByMsg2Layout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMessages != null && mMessages.size() > 1) {
                goMessageDetail(mMessages.get(1));
            }
        }
    };

    /**
     * Checks the raw getUIType rather than getItemViewType, so only type 7 goes to the listener.
     * Every other message, including those remapped to 6 or 8, opens through messageProvider with
     * the tenant id from setTenantId.
     */
    private void goMessageDetail(Message message) {
        if (message.getUIType() == 7) {
            // menu messages carry an encoded menu id that opens the application directly
            String menuCode = message.getSubmenuId();
            String menuId = Utils.de(menuCode, "hipsmsg");
            // If no listener is set or the decoded id is empty, the tap does nothing.
            if (openApplicationListener != null && !StringUtils.isEmpty(menuId)) {
                openApplicationListener.openApplicationByMenuId(menuId);
            }
        } else {
            messageProvider.goChannelMessageDetail(mContext, message, tenantId);
        }
    }

    /**
     * Only starts the request; the view changes later, when onChannelLatestNews is called.
     */
    public void updateData(String corpId) {
        mChannelViewsVPresenter.getLatestChannelMessage(corpId);
    }

    @Override
    public void onChannelLatestNews(boolean state, ArrayList<Message> messages, String code, String error) {
        // Stored before the branch so that the setVisibility override below checks the new list,
        // not the old one.
        mMessages = messages;
        if (state && messages.size() > 0) {
            setVisibility(VISIBLE);
            setMessage1(messages);
            // A second row is filled only in the large size.
            if (mLayoutConfig.size == LayoutConfig.SIZE_LARGE) {
                setMessage2(messages);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Refuses VISIBLE while there is no message, so callers cannot reveal an empty card. GONE and
     * INVISIBLE always pass through.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            if (mMessages != null && mMessages.size() > 0) {
                super.setVisibility(visibility);
            }
        } else {
            super.setVisibility(visibility);
        }
    }

    /**
     * The small size shows one title line without a group name, time or dot. Other sizes show row
     * 1 with a group-name prefix, the time and a read dot.
     */
    private void setMessage1(ArrayList<Message> messages) {
        if (mLayoutConfig.size == LayoutConfig.SIZE_SMALL) {
            rltContainer.setVisibility(GONE);
            rltContainerMin.setVisibility(VISIBLE);
            String content = getContent(messages.get(0), false);
            // An empty result leaves whatever text the view held before.
            if (!StringUtils.isEmpty(content)) {
                // Only the first full-width bar is tinted. For example, in "Team｜Hello" the bar is
                // at index 4, so the span covers 4 to 5.
                if (content.contains("｜")) {
                    SpannableString spannableString = new SpannableString(content);
                    ForegroundColorSpan span = new ForegroundColorSpan(Utils.getColor(R.color.global_separator_color));
                    spannableString.setSpan(span, content.indexOf("｜"), content.indexOf("｜") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContentTitle.setText(spannableString);
                } else {
                    tvContentTitle.setText(content);
                }
            }
        } else {
            rltContainer.setVisibility(VISIBLE);
            rltContainerMin.setVisibility(GONE);
            Message message = messages.get(0);
            rltMsg1.setVisibility(VISIBLE);
            String content = getContent(message, true);
            if (!StringUtils.isEmpty(content)) {
                if (content.contains("｜")) {
                    SpannableString spannableString = new SpannableString(content);
                    ForegroundColorSpan span = new ForegroundColorSpan(Utils.getColor(R.color.global_separator_color));
                    spannableString.setSpan(span, content.indexOf("｜"), content.indexOf("｜") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent1.setText(spannableString);
                } else {
                    tvContent1.setText(content);
                }
            }
            tvTime1.setText(getTime(message));
            // The dot is gray once the message is read and red7 while it is unread.
            vPoint1.setPointColor(message.isRead() ? Utils.getColor(R.color.icon_gray) : Utils.getColor(R.color.red7));
        }
    }


    private void setMessage2(ArrayList<Message> messages) {
        // With fewer than two messages, row 2 is hidden instead of keeping stale text.
        if (messages.size() > 1) {
            Message message = messages.get(1);
            rltMsg2.setVisibility(VISIBLE);
            String content = getContent(message, true);
            if (!StringUtils.isEmpty(content)) {
                if (content.contains("｜")) {
                    SpannableString spannableString = new SpannableString(content);
                    ForegroundColorSpan span = new ForegroundColorSpan(Utils.getColor(R.color.global_separator_color));
                    spannableString.setSpan(span, content.indexOf("｜"), content.indexOf("｜") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent2.setText(spannableString);
                } else {
                    tvContent2.setText(content);
                }
            }
            tvTime2.setText(getTime(message));
            vPoint2.setPointColor(message.isRead() ? Utils.getColor(R.color.icon_gray) : Utils.getColor(R.color.red7));
        } else {
            rltMsg2.setVisibility(GONE);
        }
    }

    /**
     * Picks the text field by the remapped type from getItemViewType. With showGroupName it
     * prefixes the group name and a bar, which the callers then tint.
     */
    private String getContent(Message message, boolean showGroupName) {
        String msg = "";
        int type = getItemViewType(message);
        if (type == 2) {
            msg = message.getContent();
        } else if (type == 3) {
            msg = message.getTitle();
            // The first rich-text item's title replaces the message title. The preview and
            // keep-secret prefixes are added in that order, so when both apply the keep-secret
            // text ends up first.
            if (message.getRtMsgs() != null && message.getRtMsgs().size() > 0) {
                msg = message.getRtMsgs().get(0).getTitle();
                if (!StringUtils.isEmpty(msg)) {
                    if (message.isPreview()) {
                        msg = Utils.getString(R.string.base_preview) + msg;
                    }
                    if ("NONE".equals(message.getShareTo())) {
                        msg = Utils.getString(R.string.base_keep_secret) + msg;
                    }
                }
            }
        } else if (type == 4) {
            msg = message.getTitle();
            if (message.getUrlMsgs() != null && message.getUrlMsgs().size() > 0) {
                msg = message.getUrlMsgs().get(0).getTitle();
            }
        } else if (type == 6) {
            msg = message.getSummary();
        } else if (type == 7 || type == 8) {
            msg = message.getTitle();
        }  else {
            if (!StringUtils.isEmpty(message.getTitle())) {
                msg = message.getTitle();
            } else if (!StringUtils.isEmpty(message.getSummary())) {
                msg = message.getSummary();
            } else if (!StringUtils.isEmpty(message.getContent())) {
                msg = message.getContent();
            }
        }
        // For example, group "Sales" and text "Q3" give "Sales｜Q3". With no group name, the text
        // is returned unchanged.
        if (showGroupName) {
            if (StringUtils.isEmpty(message.getGroupName())) {
                return msg;
            } else {
                msg = message.getGroupName() + "｜" + msg;
                return msg;
            }
        }
        return msg;
    }

    private String getTime(Message message) {
        String time = "";
        // The creation date is passed together with the pattern it is expected in, yyyy-MM-dd
        // HH:mm:ss.
        time = Utils.getTimeRecentDescribe(message.getCreationDate(), "yyyy-MM-dd HH:mm:ss");
        return time;
    }

    /**
     * Only type 2 is remapped. UM messages sent by the current user become 6, which getContent
     * shows by summary. DM messages become 8, shown by title. Every other type passes through
     * unchanged.
     */
    public int getItemViewType(Message message) {
        int type = message.getUIType();
        if (type == 2) {
            if (Message.MessageSendType.UM.equals(message.getMessageSendType()) && mUserId.equals(message.getSenderId())) {
                type = 6;
            } else if (Message.MessageSendType.DM.equals(message.getMessageSendType())) {
                type = 8;
            } else {
                type = 2;
            }
        }
        return type;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The presenter is flagged as destroyed before the superclass detaches the view.
        mChannelViewsVPresenter.setDestroy(true);
        super.onDetachedFromWindow();
    }

    /**
     * Left package-private so the injector in this package can assign it.
     */
    @Autowired
    IMessageProvider messageProvider;

    /**
     * Implemented by the host to open an application when a type-7 message is tapped.
     */
    public interface IChannelNewsClickListener {
        void openApplicationByMenuId(String menuId);
    }

    /**
     * Carries the card size. size takes one of the SIZE_ constants.
     */
    public static class LayoutConfig {
        public static final int SIZE_SMALL = 0;
        public static final int SIZE_MID = 1;
        public static final int SIZE_LARGE = 2;

        public static final String SMALL = "small";
        public static final String MEDIUM = "medium";
        public static final String LARGE = "large";
        public int size;

        public LayoutConfig(int size) {
            this.size = size;
        }

    }
}
