/*
 * Shows the messages bundled inside a combined multi-message as a list. onBindView reads the
 * stored user id and the HMultiMessage from the intent. Then init marks each message as sent or
 * received, points image thumbnails at their remote uri and hands the list to a
 * MessageListAdapter. Tapping a file opens a local copy if one is recorded; otherwise the file is
 * downloaded behind a progress dialog and then opened. Tapping an image opens a pager over the
 * image messages alone.
 */
package com.zennomex.im.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownload2Client;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.OpenFileUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.widget.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultiMsgActivity extends BaseActivity {
    private final static String TAG = MultiMsgActivity.class.getSimpleName();
    public final static String EXTRA_MULTI_MESSAGE = "extra_multi_message";
    @BindView(R2.id.him_list) ListView listView;
    private MessageListAdapter mListAdapter;
    private HMultiMessage hMultiMessage;
    private String mUserId;
    private ProgressDialog progressDialog;
    /**
     * The cast requires the item at the tapped position to be an HFileMessage.
     */
    private MessageListAdapter.OnFileClickListener onFileClickListener =
            position -> open(((HFileMessage) mListAdapter.getItem(position)).getUrl());


    public static void startActivity(Context context, HMultiMessage hMultiMessage) {
        Intent intent = new Intent(context, MultiMsgActivity.class);
        intent.putExtra(EXTRA_MULTI_MESSAGE, hMultiMessage);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_multi_msg;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Read before init, because decorate compares each sender id against it.
        mUserId = SPConfig.getString("sp_userid", "");
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        hMultiMessage = intent.getParcelableExtra(EXTRA_MULTI_MESSAGE);
    }

    private void init() {
        ArrayList<MessageType> collection = hMultiMessage.getMessageTypes();
        // Runs before the adapter receives the collection, so rows are drawn with their direction
        // and thumbnails already set.
        decorate(collection);
        mListAdapter = new MessageListAdapter(this);
        mListAdapter.addCollection(collection);
        mListAdapter.setOnFileClickListener(onFileClickListener);
        listView.setAdapter(mListAdapter);
        mListAdapter.setOnImageClickListener(this::onImageClick);
    }

    private void open(String url) {
        // Null or empty urls are ignored.
        if (StringUtils.isEmpty(url)) return;
        String baseUrls = Constants.BASE_URL;
        // Ensures the base ends in a slash so the path after it joins cleanly; a base ending in
        // .com becomes .com/ before hfle/... is added.
        if (!baseUrls.endsWith("/")) {
            baseUrls += "/";
        }
        // Builds a redirect request that carries the bucket name, the current access token and the
        // file's url as query parameters. The full string is also the key for the local-copy
        // lookup.
        String fileBaseUrl = baseUrls
                .concat("hfle/v1/files/redirect-url?bucketName=")
                .concat("hipsimfile")
                .concat("&access_token=")
                .concat(Hippius.getAccessToken())
                .concat("&url=")
                .concat(url);
        String localPath = FileUtils.getLocalPath(fileBaseUrl);
        // A recorded local path opens straight away and skips the download.
        if (localPath != null) {
            OpenFileUtil.openFileByPath(MultiMsgActivity.this, localPath);
            return;
        }
        //创建ProgressDialog
        progressDialog = new ProgressDialog(this);
        //设置进度条风格，风格为长形，有刻度的
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.show();//显示
        // Saves the file in the external cache directory, while the callback moves the dialog's
        // bar up from 0 as progress arrives.
        RetrofitDownload2Client.getInstance().downloadFile(fileBaseUrl, Utils.getExternalCacheDir().getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onProgress(String downloadUrl, int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onCompleted(String downloadUrl, String localFilePath) {
                //下载成功
                progressDialog.dismiss();
                // After opening, the path is recorded under the download url so a later tap on the
                // same url opens the file without downloading it again.
                OpenFileUtil.openFileByPath(MultiMsgActivity.this, localFilePath);
                FileUtils.addLocalPath(downloadUrl, localFilePath);
            }

            // A failed download only dismisses the dialog; nothing is opened or recorded.
            @Override
            public void onError(String downloadUrl, String messages) {
                //下载失败
                progressDialog.dismiss();
            }

            @Override
            public void onPause(String downloadUrl) {
                //暂停
            }
        });
    }

    /**
     * Turns the tapped position in the full list into its index among image messages only, matched
     * by the tapped message itself, for the picture pager.
     */
    private void onImageClick(int pos) {
        // For rows [text, image A, text, image B], tapping position 3 builds images [A, B] and
        // passes index 1. If the tapped row is not an image, pos keeps its full-list value.
        List<MessageType> messageTypes = mListAdapter.getData();
        MessageType messageType = messageTypes.get(pos);
        ArrayList<HImageMessage> images = new ArrayList<>();
        for (MessageType type : messageTypes) {
            if (type instanceof HImageMessage) {
                images.add(((HImageMessage) type));
                // The tapped message is matched by reference, so images with no uid still match.
                if (type == messageType) {
                    pos = images.size() - 1;
                }
            }
        }
        PicturePagerActivity.startActivity(this, pos, images, true);
    }

    /**
     * 设置归属者
     *
     * @param data 需要设置的数据
     */
    private void decorate(ArrayList<MessageType> data) {
        for (MessageType message : data) {
            // A null sender id does not equal the user id, so such a message is marked as
            // received.
            if (mUserId.equals(message.getSenderId())) {
                message.setMessageDirection(MessageType.MessageDirection.SEND);
            } else {
                message.setMessageDirection(MessageType.MessageDirection.RECEIVE);
            }
            // Each image's thumbnail uri is replaced with its remote uri before the adapter draws
            // it.
            if (message instanceof HImageMessage) {
                ((HImageMessage) message).setThumbUri(((HImageMessage) message).getRemoteUri());
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
