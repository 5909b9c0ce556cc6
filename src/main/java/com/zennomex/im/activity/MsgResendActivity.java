/*
 * Lets the user forward one or more messages to existing conversations. The messages come from
 * intent extras, and a lone image with no local file is first resolved from the cache or
 * downloaded. init asks the presenter for the conversation list and the banned group IDs. When
 * both callbacks have arrived, onResult drops banned group conversations and fills the shared
 * list. A tap sends to the adapter's selection; the header's right button switches to multi-select
 * with an avatar strip of checked conversations; "new" hands the same messages to the contact
 * picker.
 */
package com.zennomex.im.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.SearchBar;
import com.zennomex.baselibrary.widget.banner.CommonDialog;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.ConListAdapter;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.presenter.MsgResendActPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息转发
 */
@Route(path = "/him/msgresend")
public class MsgResendActivity extends BaseResendActivity<MsgResendActPresenter, IMsgResendAct> implements IMsgResendAct {

    /**
     * List shared with ConListAdapter. It is always changed in place (clear/addAll, then
     * notifyDataSetChanged), so the adapter keeps seeing the same list instance.
     */
    private ArrayList<ConversationInfo> mData = new ArrayList<>();
    private ConListAdapter mAdapter;
    /**
     * Set once by readIntent before init runs; the send paths act only when it holds at least one
     * message.
     */
    private ArrayList<MessageType> messageTypes;//要转发的消息
    /**
     * This field and banGroupList stay null until their presenter callbacks arrive; onResult
     * treats both being non-null as the sign that both loads have finished.
     */
    private List<ConversationInfo> conversationInfos;
    private ArrayList<String> banGroupList;

    /**
     * A single message under EXTRA_MESSAGE_TYPE takes priority over a list under
     * EXTRA_MESSAGE_TYPES.
     */
    public static String EXTRA_MESSAGE_TYPE = "extra_message_type";
    public static String EXTRA_MESSAGE_TYPES = "extra_message_types";
    private static final String TAG = "MsgResendActivity";
    @BindView(R2.id.rcv_list)
    RecyclerView rcyList;
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.search_bar)
    SearchBar searchBar;
    @BindView(R2.id.rlt_mul_search)
    LinearLayout lytMulSearch;
    @BindView(R2.id.lyt_out_container)
    LinearLayout lytOutContainer;
    @BindView(R2.id.lyt_header_container)
    LinearLayout lytHeaderContainer;
    @BindView(R2.id.hsv)
    HorizontalScrollView hsv;
    @BindView(R2.id.iv_search)
    ImageView ivSearch;

    /**
     * Only onSearch reacts. It feeds the same local filter as the edt_search text watcher.
     */
    private SearchBar.Callback callback = new SearchBar.Callback() {
        @Override
        public void onSearch(String str) {
            onSearchLocal(str);
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onClick() {

        }
    };

    public static void startActivity(Context context, MessageType messageType) {
        Intent intent = new Intent(context, MsgResendActivity.class);
        intent.putExtra(EXTRA_MESSAGE_TYPE, messageType);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, ArrayList<MessageType> messageTypes) {
        Intent intent = new Intent(context, MsgResendActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MESSAGE_TYPES, messageTypes);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_activity_msg_resend;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry even though the screen has search inputs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // readIntent must run before init, because init's checkLocalUri and every later send read
        // messageTypes.
        readIntent(getIntent());
        init();
    }

    /**
     * Resolves messageTypes in this order: single-message extra, then list extra, then one message
     * rebuilt from loose extras. Example: an intent with only "type"="image" and "path" becomes a
     * one-element list holding an HImageMessage whose local and thumb Uris both point at that
     * file.
     */
    private void readIntent(Intent intent) {
        MessageType messageType = intent.getParcelableExtra(EXTRA_MESSAGE_TYPE);
        if (messageType == null) {
            messageTypes = intent.getParcelableArrayListExtra(EXTRA_MESSAGE_TYPES);
        } else {
            messageTypes = new ArrayList<>();
            messageTypes.add(messageType);
            return;
        }
        if (messageTypes == null) {
            messageTypes = new ArrayList<>();
            MessageType imageMessage;
            // Any other "type", including none at all, builds a rich-text message.
            if ("image".equals(intent.getStringExtra("type"))) {
                imageMessage = getImageMessage(intent);
            } else {
                imageMessage = getRichTextMessage(intent);
            }
            if (imageMessage != null) {
                messageTypes.add(imageMessage);
            }
        }
    }

    /**
     * Setting the local Uri from the path makes checkLocalUri return early, so no download is
     * started for this message.
     */
    private HImageMessage getImageMessage(Intent intent) {
        String filePath = intent.getStringExtra("path");
        HImageMessage hImageMessage = new HImageMessage();
        hImageMessage.setLocalUri(Uri.fromFile(new File(filePath)));
        hImageMessage.setThumbUri(Uri.fromFile(new File(filePath)));
        return hImageMessage;
    }

    private HRichTextMessage getRichTextMessage(Intent intent) {
        String coverUrl = intent.getStringExtra("coverUrl");
        String msgUrl = intent.getStringExtra("msgUrl");
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String bucketName = intent.getStringExtra("bucketName");
        HRichTextMessage hRichTextMessage = new HRichTextMessage();
        hRichTextMessage.setCoverUrl(coverUrl);
        hRichTextMessage.setMsgUrl(msgUrl);
        hRichTextMessage.setTitle(title);
        hRichTextMessage.setSummary(summary);
        // The image URL reuses msgUrl, because no separate image extra is read.
        hRichTextMessage.setImageUrl(msgUrl);
        hRichTextMessage.setBucketName(bucketName);
        return hRichTextMessage;
    }

    /**
     * Acts only when there is exactly one message, it is an image, and it has no local Uri;
     * multi-message forwards are left untouched.
     */
    private void checkLocalUri() {
        if (messageTypes == null || messageTypes.size() != 1) {
            return;
        }
        MessageType messageType = messageTypes.get(0);

        if (!(messageType instanceof HImageMessage)) {
            return;
        }
        HImageMessage hImageMessage = (HImageMessage) messageType;
        if (hImageMessage.getLocalUri() != null) {
            return;
        }

        // Prefers the remote Uri and falls back to the thumbnail. downloadImage makes the same
        // choice, so the cache lookup and the download use the same URL.
        Uri uri = hImageMessage.getRemoteUri() != null ? hImageMessage.getRemoteUri() : hImageMessage.getThumbUri();
        File file = FileUtils.getCacheFile(uri.toString());
        if (file != null && file.exists()) {
            hImageMessage.setLocalUri(Uri.fromFile(file));
        } else {
            // Until a download completes, the local Uri points at the thumbnail, and the loading
            // indicator stays up.
            hImageMessage.setLocalUri(hImageMessage.getThumbUri());
            showLoading();
            // Downloads only when both storage permissions are held; otherwise it requests them
            // with code 1, and onRequestPermissionsResult starts the download once they are
            // granted.
            if (hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                downloadImage(hImageMessage);
            } else {
                requestPermissions(1, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

    }

    private void downloadImage(HImageMessage messageType) {
        Uri uri = messageType.getRemoteUri() != null ? messageType.getRemoteUri() : messageType.getThumbUri();
        RetrofitDownload2Client.getInstance().downloadFile(
                uri.toString(),
                Utils.getExternalCacheDir().getAbsolutePath(),
                new DownloadCallback() {
                    @Override
                    public void onPause(String url) {

                    }

                    @Override
                    public void onCompleted(String url, String path) {
                        dismissLoading();
                        messageType.setLocalUri(Uri.parse("file://" + path));
                    }

                    @Override
                    public void onError(String url, String errorCode) {
                        dismissLoading();

                    }

                    @Override
                    public void onProgress(String url, int progress) {

                    }
                }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 from checkLocalUri resumes the download, and only when every
        // requested permission is now held.
        if (requestCode != 1) {
            return;
        }
        if (!hasPermissions(permissions)) {
            return;
        }
        // Repeats checkLocalUri's single-image guard before downloading.
        if (messageTypes == null || messageTypes.size() != 1) {
            return;
        }
        MessageType messageType = messageTypes.get(0);
        if (!(messageType instanceof HImageMessage)) {
            return;
        }
        downloadImage(((HImageMessage) messageType));
    }

    @OnTextChanged(value = R2.id.edt_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChanged(Editable s) {
        onSearchLocal(s.toString());
    }

    @OnClick(R2.id.rlt_new)
    void onNewClick(View view) {
        // Passes the same messages on to the contact-selection screen.
        MsgResendContactActivity.startActivity(this, messageTypes);
    }

    private void init() {
        checkLocalUri();
        headerBar.setTvRightClickListener(v -> onTvRightClick(v));
        searchBar.setCallback(callback);

        mAdapter = new ConListAdapter(this, mData, this);
        mAdapter.setOnItemClickListener(position -> onItemClick(position));
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(mAdapter);

        // The loading indicator shown here is dismissed in onBanGroupList whether or not that call
        // succeeded. Both requests run independently and onResult joins them.
        showLoading();
        getPresenter().getBanGroupList();
        getPresenter().getConversationList();
    }

    /**
     * In multi-select mode taps return here without sending. Otherwise it sends to the adapter's
     * getSelectedList; the position itself is not used.
     */
    private void onItemClick(int position) {
        if (mAdapter.isSelectAble()) {
            return;
        }
        if (messageTypes == null || messageTypes.size() <= 0) {
            return;
        }
        showSendDialog(messageTypes, mAdapter.getSelectedList());
    }

    /**
     * An empty keyword restores the presenter's full list (getAll); anything else replaces mData
     * with the presenter's search results.
     */
    private void onSearchLocal(String keyword) {
        ArrayList<ConversationInfo> list;
        if (StringUtils.isEmpty(keyword)) {
            mData.clear();
            mData.addAll(getPresenter().getAll());
            mAdapter.notifyDataSetChanged();
            return;
        }
        list = getPresenter().search(keyword);
        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps one avatar view per checked conversation in lytHeaderContainer, tagged with the target
     * ID so unchecking can find it. The outer container's width is capped at dp_260.
     */
    @Override
    public void onCheck(ConversationInfo info, boolean isCheck) {
        if (!isCheck) {
            int len = lytHeaderContainer.getChildCount();
            for (int index = 0; index < len; index++) {
                View view = lytHeaderContainer.getChildAt(index);
                String targetId = (String) view.getTag();
                // Matches by tag and removes only the first matching avatar.
                if (info.getTargetId().equals(targetId)) {
                    lytHeaderContainer.removeView(view);
                    len -= 1;
                    // Recomputes the width from the remaining count. Unchecking one of four
                    // avatars gives len 3 and a width of min(dp_260, 3 × dp_46).
                    int width = Math.min(Utils.getDimen(R.dimen.dp_260), len * Utils.getDimen(R.dimen.dp_46));
                    lytOutContainer.getLayoutParams().width = width;
                    break;
                }
            }
            // The search icon is shown only while the strip is empty.
            ivSearch.setVisibility(lytHeaderContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.him_item_head, lytHeaderContainer, false);
            view.setTag(info.getTargetId());
            ImageView ivIcon = view.findViewById(R.id.iv_head);
            // Group conversations (type 2) load their icon with the "hipsmsg" argument; all others
            // use "public".
            if (info.getConversationType() == 2) {
                ImageLoadUtils.loadImage(ivIcon, info.getIconUrl(), "hipsmsg", R.drawable.base_default_icon);
            } else {
                ImageLoadUtils.loadImage(ivIcon, info.getIconUrl(), "public", R.drawable.base_default_icon);
            }
            lytHeaderContainer.addView(view);
            // Grows the current width by one dp_46 step, clamped at dp_260. Past that, the strip
            // scrolls inside hsv.
            int width = Math.min(lytOutContainer.getLayoutParams().width + Utils.getDimen(R.dimen.dp_46), Utils.getDimen(R.dimen.dp_260));
            lytOutContainer.getLayoutParams().width = width;
            // Posted so the scroll runs after this call returns and the new avatar has been added,
            // leaving the strip at its right end.
            new Handler().post(() -> hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT));
            ivSearch.setVisibility(lytHeaderContainer.getChildCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The button's label acts as the mode flag. A tap while the label is not the send text enters
     * multi-select: it sets the send label and swaps the search bar for lytMulSearch. Taps after
     * that send.
     */
    private void onTvRightClick(View view) {
        TextView tvRight = (TextView) view;
        if (Utils.getString(R.string.base_send).equals(tvRight.getText().toString())) //发送
        {
            // Sending needs 1 to 9 selected conversations. With 10 or more, a CommonDialog is
            // shown and nothing is sent.
            if (mAdapter.getSelectedList().size() == 0) {
                return;
            }
            if (mAdapter.getSelectedList().size() > 9) {
                CommonDialog.newInstance(this).show();
                return;
            }
            showSendDialog(messageTypes, mAdapter.getSelectedList());
        } else                                                                      //多发
        {
            tvRight.setText(Utils.getString(R.string.base_send));
            tvRight.setTextColor(Utils.getColor(R.color.main_color));
            mAdapter.setSelectAble(true);
            searchBar.setVisibility(View.GONE);
            lytMulSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected MsgResendActPresenter createPresenter() {
        return new MsgResendActPresenter();
    }

    @Override
    protected IMsgResendAct createView() {
        return this;
    }

    @Override
    public void onConversationList(boolean success, List<ConversationInfo> data) {
        // On failure conversationInfos stays null, so onResult never fills the list.
        if (success) {
            conversationInfos = data;
            onResult();
        }
    }

    @Override
    public void onBanGroupList(boolean success, ArrayList<String> data, String message) {
        dismissLoading();
        // On failure an empty ban list is used, so conversations still appear with nothing
        // filtered.
        if (success) {
            banGroupList = data;
        } else {
            banGroupList = new ArrayList<>();
        }
        onResult();
    }

    /**
     * Whichever of the two callbacks arrives second passes the null check and fills the list.
     * Removal happens in place on the list received from the presenter. Example: A (type 2, ID in
     * the ban list) and B (type 1, any ID) leaves only B appended to mData.
     */
    private void onResult() {
        if (conversationInfos == null || banGroupList == null) {
            return;
        }
        // 群聊会话（类型 2）若在禁止列表中则不展示
        for (Iterator<ConversationInfo> iter = conversationInfos.iterator(); iter.hasNext(); ) {
            ConversationInfo info = iter.next();
            if (info.getConversationType() == 2 && isBanGroup(info.getTargetId())) {
                iter.remove();
            }
        }
        mData.addAll(conversationInfos);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan of the ban list; a null target ID is never treated as banned.
     */
    private boolean isBanGroup(String targetId) {
        if (targetId == null) {
            return false;
        }
        for (String id : banGroupList) {
            if (targetId.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
