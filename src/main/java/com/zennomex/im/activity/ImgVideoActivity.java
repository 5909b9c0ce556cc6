/*
 * Shows a conversation's media messages in a four-column grid and lets the user pick images to
 * forward or copy to external storage. startActivity packs the target id and conversation type
 * into the intent. onBindView reads them back, builds the adapter over mData and asks the
 * presenter for a page; each onImgList callback appends to mData, and load-more repeats the same
 * request. The header's right text toggles selection mode, updateSelected keeps the send count
 * current, and saving needs both storage permissions, with request code 1 linking the permission
 * result back to saveFiles.
 */
package com.zennomex.im.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.GlobalConfigUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.EmptyView;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.ImgVideoAdapter;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.presenter.ImageVideoActPresenter;
import com.zennomex.im.widget.ItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;

public class ImgVideoActivity extends BaseActivity<ImageVideoActPresenter, IImgVideoActivity> implements IImgVideoActivity {
    private static final String TAG = "ImgVideoActivity";
    /**
     * Resolved under the external storage root; the completion toast also shows this path.
     */
    private static final String HI_SAVE_FOLDER = "/HIPPIUS/hippius_image/";
    public static String EXTRA_TARGET_ID = "extra_target_id";
    public static String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";
    @BindView(R2.id.header_bar)
    HeaderBar headerBar;
    @BindView(R2.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.tv_send)
    TextView tvSend;
    @BindView(R2.id.rlt_bottom)
    RelativeLayout rltBottom;
    /**
     * Handed to the adapter in init and only ever appended to by onImgList, so loaded pages
     * accumulate and positions stay stable for onItemClick.
     */
    private ArrayList<MessageType> mData = new ArrayList<>();
    private ImgVideoAdapter mAdapter;
    private String mTargetId;
    private int mConversationType;

    public static void startActivity(Context from, String userId, int conversationType) {
        Intent intent = new Intent(from, ImgVideoActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, userId);
        intent.putExtra(EXTRA_CONVERSATION_TYPE, conversationType);
        from.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_img_video;
    }

    @Override
    protected ImageVideoActPresenter createPresenter() {
        return new ImageVideoActPresenter();
    }

    @Override
    protected IImgVideoActivity createView() {
        return this;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent(getIntent());
        init();
    }

    private void readIntent(Intent intent) {
        mTargetId = intent.getStringExtra(EXTRA_TARGET_ID);
        // Falls back to 1 when the extra is missing.
        mConversationType = intent.getIntExtra(EXTRA_CONVERSATION_TYPE, 1);
    }

    private void init() {
        mAdapter = new ImgVideoAdapter(this, mData, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // The grid has 4 spans; any view type other than 0 takes one span, so four such cells fill
        // a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = mAdapter.getItemViewType(position);
                // view type 0 spans the whole row
                return itemType == 0 ? 4 : 1;
            }
        });
        rcvList.addItemDecoration(new ItemDecoration(Utils.getDimen(R.dimen.dp_4)));
        rcvList.setLayoutManager(gridLayoutManager);
        rcvList.setAdapter(mAdapter);
        // Only load-more is enabled, and it calls getImgList with the same target and type; the
        // activity passes no page position of its own.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // Paired with dismissLoading in onImgList, which runs on success and on failure.
        showLoading();
        getPresenter().getImgList(mTargetId, mConversationType);
        mAdapter.setOnItemClickListener(this::onItemClick);
        headerBar.setTvRightClickListener(this::onRightClick);
        if (!GlobalConfigUtils.isEmptyStateConfigDefault()) {
            emptyView.setSrc(R.drawable.base_no_search_result_style1);
        }
    }

    /**
     * Flips selection mode and rebinds every item so each cell redraws its selection state. The
     * bottom bar slides to translationY 0 (shown) in selection mode and back down by dp_50 when
     * leaving it.
     */
    private void onRightClick(View view) {
        mAdapter.setSelectAble(!mAdapter.isSelectAble());
        mAdapter.notifyDataSetChanged();
        headerBar.setTvRightText(mAdapter.isSelectAble() ? Utils.getString(R.string.base_cancel) : Utils.getString(R.string.base_picprev_select));
        rltBottom.animate().translationY(mAdapter.isSelectAble() ? 0 : Utils.getDimen(R.dimen.dp_50)).start();
    }

    /**
     * Opens the pager with only the image messages, so the adapter position is remapped into that
     * filtered list by matching message ids. Example: mData = [non-image, imgA, non-image, imgB];
     * tapping imgB at pos 3 gives msgs = [imgA, imgB] and pos = 1.
     */
    private void onItemClick(int pos) {
        MessageType msg = mData.get(pos);
        ArrayList<HImageMessage> msgs = new ArrayList<>();
        for (MessageType message : mData) {
            if (message instanceof HImageMessage) {
                msgs.add((HImageMessage) message);
                if (message.getMessageId().equals(msg.getMessageId())) {
                    pos = msgs.size() - 1;
                }
            }
        }

        PicturePagerActivity.startActivity(this, pos, msgs, true);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        getPresenter().getImgList(mTargetId, mConversationType);
    }

    /**
     * Does nothing with an empty selection; otherwise saves at once if both storage permissions
     * are held, or requests them with code 1 and lets onRequestPermissionsResult resume.
     */
    @OnClick(R2.id.tv_save_to_local)
    void saveToLocal(View view) {
        if (mAdapter.getSelectedList().size() == 0) {
            return;
        }
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            saveFiles();
        } else {
            requestPermissions(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    /**
     * Forwards only selected image messages. Each one's local URI is set to the cache file derived
     * from its remote URI string, which changes the selected message objects themselves. If no
     * image is selected, no screen opens.
     */
    @OnClick(R2.id.tv_send)
    void send(View view) {
        if (mAdapter.getSelectedList().size() == 0) {
            return;
        }
        ArrayList<MessageType> msgList = new ArrayList<>();
        for (MessageType message : mAdapter.getSelectedList()) {
            if (message instanceof HImageMessage) {
                HImageMessage imageMessage = (HImageMessage) message;
                imageMessage.setLocalUri(Uri.fromFile(FileUtils.getCacheFile(imageMessage.getRemoteUri().toString())));
                msgList.add(message);
            }
        }
        if (msgList.size() > 0) {
            MsgResendActivity.startActivity(this, msgList);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request made in saveToLocal; the permissions are checked again because the
        // user may have denied them.
        if (requestCode == 1 && hasPermissions(permissions)) {
            saveFiles();
        }
    }

    /**
     * 保存文件
     */
    private void saveFiles() {
        // Built with Observable.create and no scheduler, so the loop runs on the thread that calls
        // subscribe. Only images whose cache file exists are copied and emitted; others are
        // skipped. onComplete then shows the toast whatever the count.
        Observable.create((ObservableOnSubscribe<MessageType>) emitter -> {
            ImgVideoAdapter adapter = mAdapter;
            for (MessageType message : adapter.getSelectedList()) {
                if (message instanceof HImageMessage) {
                    File cacheFile = FileUtils.getCacheFile(((HImageMessage) message).getRemoteUri().toString());
                    if (cacheFile.exists()) {
                        saveFile(cacheFile, message);
                        emitter.onNext(message);
                    }
                }
            }
            emitter.onComplete();
        }).subscribe(this::onSave, this::onError, this::onComplete);
    }

    private void onComplete() {
        Toast(String.format(Utils.getString(R.string.him_save_picture_at), HI_SAVE_FOLDER));
    }

    private void onError(Throwable e) {

    }

    private void onSave(Object message) {

    }

    /**
     * Creates the target folder if it is missing and names the copy after the message id plus
     * ".jpg", so saving the same message again reuses that name. The scan request lets the system
     * media index pick up the new file.
     */
    private void saveFile(File src, MessageType message) {
        if (!(message instanceof HImageMessage)) {
            return;
        }

        File file = Environment.getExternalStorageDirectory();
        File files = new File(file, HI_SAVE_FOLDER);
        if (!files.exists()) {//如果文件夹不存在
            files.mkdirs();//创建文件夹
        }

        //下面对图片名字进行处理
        String fileName = message.getMessageId() + ".jpg";
        FileUtils.copyFile(src, files.getPath() + File.separator, fileName);
        //最后通知图库更新
        MediaScannerConnection.scanFile(this, new String[]{files.getPath() + File.separator + fileName}, null, null);
    }

    /**
     * Always stops the loading indicator and the load-more spinner. A failed load leaves the
     * current data in place, and the empty view appears only when nothing has been loaded at all.
     */
    @Override
    public void onImgList(boolean isSuccess, ArrayList<MessageType> list, String msg) {
        dismissLoading();
        refreshLayout.finishLoadMore();
        if (isSuccess) {
            mData.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        emptyView.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateSelected() {
        // Label becomes the send text followed by the count, e.g. 3 selected gives "<send>(3)".
        int selectedSize = mAdapter.getSelectedList().size();
        tvSend.setText(Utils.getString(R.string.base_send) + "(" + selectedSize + ")");
    }
}
