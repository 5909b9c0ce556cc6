/*
 * Shows a paged history of one conversation around an anchor time, loaded through the presenter
 * and added to a list adapter as each result arrives in onMessageTypes. init sends one query from
 * anchorTime + 1: downward when the caller picked a date, upward otherwise. After that,
 * pull-to-refresh asks for older messages before the first item, and load-more asks for newer ones
 * after the last. Long-pressing a text, image or voice message offers copy or forward. Tapping an
 * image opens a pager over every image in the list, and tapping a file downloads it once through a
 * redirect URL before opening it. Profile updates arrive over RxBus until onDestroy clears the
 * subscription.
 */
package com.zennomex.im.activity;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.OpenFileUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.manager.AudioPlayManager;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.SimpleUserInfo;
import com.zennomex.im.presenter.MsgRecordActPresenter;
import com.zennomex.im.widget.adapter.MessageListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MsgRecordActivity extends BaseActivity<MsgRecordActPresenter, IMsgRecordAct> implements IMsgRecordAct {
    /**
     * Intent extra keys that startActivity writes and readIntent reads back, so both sides must
     * use these same constants.
     */
    public static String EXTRA_ANCHOR_TIME = "extra_anchor_time";
    public static String EXTRA_TARGET_ID = "extra_target_id";
    public static String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";
    public static String EXTRA_DATE_SELECT = "extra_date_select";
    @BindView(R2.id.him_list)
    ListView mList;
    @BindView(R2.id.refresh)
    SmartRefreshLayout refreshLayout;
    private MessageListAdapter mListAdapter;

    /**
     * Timestamp the first query starts from; it is 0 when the extra is missing.
     */
    private long anchorTime;
    private String targetId;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Defaults to 1 when the extra is missing; only the value 2 changes behaviour, in init.
     */
    private int conversationType;
    private ProgressDialog progressDialog;
    /**
     * True when the screen was opened from a date pick. It sets the first query's direction and
     * the scroll position after the first downward page.
     */
    private boolean dateSelect;

    public static void startActivity(Context context, String targetId, int conversationType, long anchorTime, boolean dateSelect) {
        Intent intent = new Intent(context, MsgRecordActivity.class);
        intent.putExtra(EXTRA_ANCHOR_TIME, anchorTime);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_CONVERSATION_TYPE, conversationType);
        intent.putExtra(EXTRA_DATE_SELECT, dateSelect);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_msg_record;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run before init, because init builds the first query from targetId,
        // conversationType, anchorTime and dateSelect.
        readIntent(getIntent());
        // Updates are delivered on the main thread, so the adapter can be touched directly. The
        // subscription is held in compositeDisposable until onDestroy.
        compositeDisposable.add(RxBus.get().register(SimpleUserInfo.class, AndroidSchedulers.mainThread(),
                simpleUserInfo -> {
                    onNewUserInfo(simpleUserInfo);
                }));
        init();
    }

    private void onNewUserInfo(SimpleUserInfo simpleUserInfo) {
        // Register runs before init creates the adapter, so an update may find mListAdapter still
        // null and is then dropped.
        if (mListAdapter != null) {
            mListAdapter.onNewUserInfo(simpleUserInfo);
        }
    }


    private void init() {

        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);


        mList.requestDisallowInterceptTouchEvent(true);
        mListAdapter = new MessageListAdapter(this);
        mListAdapter.setOnImageClickListener(this::onImageClick);
        mListAdapter.setOnFileClickListener(this::onFileClick);
        mListAdapter.setOnItemHandlerListener(onItemHandlerListener);
        mList.setAdapter(mListAdapter);

        // The loading indicator stays up until the first onMessageTypes call dismisses it, whether
        // or not that query succeeded.
        showLoading();

        // Both branches query from anchorTime + 1 and differ only in direction: DOWN after a date
        // pick, UP otherwise.
        if (dateSelect) {
            getPresenter().getHistoryContext(targetId, conversationType,
                    (anchorTime + 1), Direction.DOWN.name());
        } else {
            getPresenter().getHistoryContext(targetId, conversationType,
                    (anchorTime + 1), Direction.UP.name());
        }


        // 2 = group conversation
        if (conversationType == 2) {
            IMGroupInfo groupInfo = HandIM.getInstance().getGroupInfo(targetId);
            mListAdapter.setGroupInfo(groupInfo);
        }


    }

    /**
     * Text messages get copy and forward, while voice and image messages get only forward; other
     * types show no menu. The chosen index is mapped back to its label through items, so the array
     * order must match the dialog.
     */
    private void onItemLongClick2(int position, MessageType messageType, View view) {
        if (messageType instanceof HVoiceMessage || messageType instanceof HImageMessage
                || messageType instanceof HTextMessage) {
            String[] items;
            if (messageType instanceof HTextMessage) {
                items = new String[]{Utils.getString(R.string.base_copy),
                        Utils.getString(R.string.base_forward)};
            } else {
                items = new String[]{Utils.getString(R.string.base_forward)};
            }
            OptionsPopupDialog.newInstance(this, items).setOptionsPopupDialogListener(
                    (optionId) -> {
                        onOptionsItemClick(items[optionId], messageType);
                    }).show();
        }
    }

    /**
     * Dispatches on the option's label by comparing it with the same string resources used to
     * build the menu. The cast to HTextMessage holds because copy is offered only for text.
     */
    private void onOptionsItemClick(String text, MessageType messageType) {
        if (text.equals(Utils.getString(R.string.base_copy))) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(((HTextMessage) messageType).getText());
            Toast.makeText(this, getString(R.string.base_has_copy), Toast.LENGTH_SHORT).show();
            return;
        }

        if (text.equals(Utils.getString(R.string.base_forward))) {
            MsgResendActivity.startActivity(this, messageType);
        }

    }

    /**
     * Converts the adapter position into an index within the image-only list, matching by message
     * id. For example, with items [text, image A, text, image B], tapping B (position 3) builds
     * [A, B] and opens the pager at 1.
     */
    private void onImageClick(int position) {
        List<MessageType> messageTypeList = mListAdapter.getData();
        MessageType item = messageTypeList.get(position);
        ArrayList<HImageMessage> imageMessages = new ArrayList<>();
        for (MessageType messageType : messageTypeList) {
            if (messageType instanceof HImageMessage) {
                imageMessages.add((HImageMessage) messageType);
                if (messageType.getMessageId().equals(item.getMessageId())) {
                    position = imageMessages.size() - 1;
                }
            }
        }

        PicturePagerActivity.startActivity(this, position, imageMessages, true);
    }


    private void onFileClick(int position) {
        // The cast assumes file clicks come only from HFileMessage items.
        HFileMessage fileMessage = (HFileMessage) mListAdapter.getItem(position);
        open(fileMessage.getUrl());
    }

    private void open(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        String baseUrl = Constants.BASE_URL;
        // Adds a slash only when it is missing, so the base and the "hfle" path always join with
        // exactly one slash.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        String preview = baseUrl + "hfle/v1/files/redirect-url?bucketName=";
        url = preview.concat("hipsimfile").concat("&access_token=").concat(Hippius.getAccessToken()).concat("&url=").concat(url);

        // The full redirect URL, access token included, is the cache key. On a hit the local copy
        // opens at once. On a miss the file is downloaded into the external cache dir and the
        // mapping is recorded, so later taps skip the download.
        String localPath = FileUtils.getLocalPath(url);
        if (localPath == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgress(0);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();
            RetrofitDownload2Client.getInstance().downloadFile(
                    url, Utils.getExternalCacheDir()
                            .getAbsolutePath(), new DownloadCallback() {
                        @Override
                        public void onProgress(String path, int percent) {
                            // Percent values from the callback drive the horizontal bar.
                            progressDialog.setProgress(percent);
                        }

                        @Override
                        public void onCompleted(String path, String localPath) {
                            progressDialog.dismiss();
                            OpenFileUtil.openFileByPath(MsgRecordActivity.this, localPath);
                            FileUtils.addLocalPath(path, localPath);
                        }

                        @Override
                        public void onError(String path, String msg) {
                            // After a failed download the dialog is closed, nothing is opened and
                            // no mapping is stored.
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onPause(String path) {

                        }

                    });
            return;
        }
        OpenFileUtil.openFileByPath(this, localPath);
    }

    private void readIntent(Intent intent) {
        anchorTime = intent.getLongExtra(EXTRA_ANCHOR_TIME, 0);
        targetId = intent.getStringExtra(EXTRA_TARGET_ID);
        conversationType = intent.getIntExtra(EXTRA_CONVERSATION_TYPE, 1);
        dateSelect = intent.getBooleanExtra(EXTRA_DATE_SELECT, false);
    }

    /**
     * Stays true until the first onMessageTypes call finishes, success or not. It gates the
     * one-time follow-up fetch and the date-pick scroll position.
     */
    private boolean first = true;

    private MessageListAdapter.OnItemHandlerListener onItemHandlerListener = new MessageListAdapter.OnItemHandlerListener() {
        @Override
        public void onPortraitViewClick(int position, MessageType data, String targetId, View view) {

        }

        @Override
        public void onReceiptViewClick(int position, MessageType data, View view) {

        }

        @Override
        public void onWarningViewClick(int position, MessageType data, View view) {

        }

        @Override
        public void onItemLongClick(int position, MessageType data, View view) {
            // An image without a local uri takes one from the cached copy of its remote uri; if
            // there is no cached copy, the long press is ignored. A voice message without a local
            // file shows a wait notice instead of the menu.
            if (data instanceof HImageMessage) {
                HImageMessage imageMessage = (HImageMessage) data;
                if (imageMessage.getLocalUri() == null) {
                    File file = FileUtils.getCacheFile(imageMessage.getRemoteUri().toString());
                    if (file == null) {
                        return;
                    }
                    imageMessage.setLocalUri(Uri.fromFile(file));
                }
            } else if (data instanceof HVoiceMessage) {
                HVoiceMessage voiceMessage = (HVoiceMessage) data;
                if (voiceMessage.getLocalUri() == null) {
                    Toast(Utils.getString(R.string.base_wait_please));
                    return;
                }
            }
            onItemLongClick2(position, data, view);
        }
    };

    public enum Direction {
        UP, DOWN

    }

    public void onRefresh(RefreshLayout refreshLayout) {
        // Asks for messages older than the first item's send time. With an empty list, no query is
        // sent.
        if (mListAdapter.getCount() > 0)
            getPresenter().getHistoryContext(targetId, conversationType,
                    mListAdapter.getItem(0).getSendTime(), Direction.UP.name());
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for messages newer than the last item's send time, under the same empty-list rule
        // as onRefresh.
        if (mListAdapter.getCount() > 0)
            getPresenter().getHistoryContext(targetId, conversationType,
                    mListAdapter.getItem(mListAdapter.getCount() - 1).getSendTime(), Direction.DOWN.name());

    }

    @Override
    public void onMessageTypes(boolean success, String direction, ArrayList<MessageType> messageTypes, String msg) {
        dismissLoading();
        if (success) {
            int pos;
            if (Direction.UP.name().equals(direction)) {
                mListAdapter.addCollection(messageTypes, 0);
                pos = messageTypes.size();
                // Few older messages on the first load: also fetch the newer ones
                if (first) {
                    // Fewer than 10 results means the first upward page was short. For example, 4
                    // results trigger one DOWN query from the newest loaded send time. Its reply
                    // arrives with first already false, so it never chains further.
                    if (messageTypes.size() < 10 && mListAdapter.getCount() > 0) {
                        // Needs at least one item, so nothing is fetched while the list is still
                        // empty.
                        getPresenter().getHistoryContext(targetId,
                                conversationType, mListAdapter.getItem(mListAdapter.getCount() - 1).getSendTime(), Direction.DOWN.name());
                    }
                }
            } else {
                mListAdapter.addCollection(messageTypes);

                // On the first date-pick page the first visible row is kept, so the picked date
                // stays at the top. Later downward pages move the selection one row further.
                if (first && dateSelect) {
                    pos = mList.getFirstVisiblePosition();
                } else {
                    pos = mList.getFirstVisiblePosition() + 1;
                }

            }
            mListAdapter.notifyDataSetChanged();
            mList.setSelection(pos);
        }
        // Cleared after every response, failures included, so the follow-up fetch happens at most
        // once.
        first = false;
        // Both spinners are finished because the handler cannot tell which gesture started the
        // query.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected MsgRecordActPresenter createPresenter() {
        return new MsgRecordActPresenter();
    }

    @Override
    protected IMsgRecordAct createView() {
        return this;
    }

    @Override
    public void onVoiceMessage(HVoiceMessage voiceMessage) {
        // Called by the presenter with an updated voice message; the list is redrawn after the
        // adapter's replace.
        mListAdapter.replace(voiceMessage);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any audio still playing and clears the RxBus subscription, so no updates reach the
        // destroyed screen.
        AudioPlayManager.getInstance().stopPlay();
        compositeDisposable.clear();
    }
}
