/*
 * Full-screen image pager for chat pictures with paging through conversation history and a
 * long-press save or QR-scan menu. Opened with one image message, it asks HandIM for older (FRONT)
 * and newer (BEHIND) image messages around it. The first reply builds the pages with the opened
 * image included, and later replies add pages at the front or back. Opened with a ready list
 * (fromRemote), it shows that list at the given position. Conversation type and target id stay
 * unset in that case, so no history is ever requested. mCurrentIndex tracks the shown page and is
 * shared by the paging, loading and long-press code.
 */
package com.zennomex.im.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.zxing.client.android.QRCodeUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.decode.IQRCodeProcessor;
import com.zennomex.baselibrary.decode.QRCodeFactory;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.OptionsPopupDialog;
import com.zennomex.baselibrary.widget.photoview.PhotoViewAttacher;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.ResultCallback;
import com.zennomex.im.adapter.ImageAdapter;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.model.HistoryDirection;
import com.zennomex.im.model.ImageInfo;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.plugin.HackyViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PicturePagerActivity extends BaseActivity {
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_IMG_LIST = "extra_img_list";
    public static final String EXTRA_IMAGE_MESSAGE = "extra_image_message";
    public static final String EXTRA_FROM_REMOTE = "extra_from_remote";

    @BindView(R2.id.him_view_pager)
    HackyViewPager mViewPager;
    private ImageAdapter mImageAdapter;
    private HImageMessage mHImageMessage;
    /**
     * -1 and null mark "no conversation", which makes getConversationImageUris return without a
     * request.
     */
    private int mConversationType = -1;
    private String mTargetId = null;
    private int mCurrentIndex;
    private String mQrCode;
    private boolean fromRemote;
    private ArrayList<HImageMessage> data = new ArrayList<HImageMessage>();
    private OptionsPopupDialog optionsPopupDialog;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            mCurrentIndex = position;
            // Reaching the last page asks for newer images after it, and reaching the first page
            // asks for older ones before it, so history loads as the user pages toward an end.
            if (position == mImageAdapter.getCount() - 1) {
                getConversationImageUris(mImageAdapter.getItem(position).getMessageId(), HistoryDirection.BEHIND);
            } else if (position == 0) {
                getConversationImageUris(mImageAdapter.getItem(position).getMessageId(), HistoryDirection.FRONT);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    public static void startActivity(Context context, HImageMessage message) {
        Intent intent = new Intent(context, PicturePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_MESSAGE, message);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int position, ArrayList<HImageMessage> list, boolean fromRemote) {
        Intent intent = new Intent(context, PicturePagerActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putParcelableArrayListExtra(EXTRA_IMG_LIST, list);
        intent.putExtra(EXTRA_FROM_REMOTE, fromRemote);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_photo;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Sets light status-bar icons, suited to a dark photo background.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        readIntent(getIntent());
        init();
    }

    private void init() {
        mImageAdapter = new ImageAdapter();
        mImageAdapter.setOnPhotoTapListener(tapListener);
        mImageAdapter.setOnLongClickListener(onLongClickListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // The first-time flag lets the first history reply build the pager around the opened
        // image. The two requests below race, and whichever answers first sees the flag still set.
        mImageAdapter.setFirstTime(true);
        if (!fromRemote) {
            getConversationImageUris(mHImageMessage.getMessageId(), HistoryDirection.FRONT);
            getConversationImageUris(mHImageMessage.getMessageId(), HistoryDirection.BEHIND);
        } else {
            initData();
        }
    }

    private void initData() {
        ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
        // data comes from the intent list. Items without a thumbnail are skipped, and a local copy
        // of an image is preferred over its remote address.
        for (MessageType message : data) {
            HImageMessage imageMessage = (HImageMessage) message;
            Uri remoteUri;
            if (imageMessage.getLocalUri() == null) {
                remoteUri = imageMessage.getRemoteUri();
            } else {
                remoteUri = imageMessage.getLocalUri();
            }
            if (imageMessage.getThumbUri() == null || imageMessage == null) {
                continue;
            }
            list.add(new ImageInfo(imageMessage.getMessageId(), imageMessage.getThumbUri(), remoteUri));
        }
        mImageAdapter.addData(list, true);
        mViewPager.setAdapter(mImageAdapter);
        // The adapter is set before the position, since setCurrentItem on an empty pager has no
        // page to select.
        mViewPager.setCurrentItem(mCurrentIndex);
    }

    /**
     * 根据消息Id和方向获取历史消息集合
     *
     * @param messageId 消息id
     * @param direction 方向
     */
    private void getConversationImageUris(String messageId, final int direction) {
        // Only a pager opened from a single message has a conversation, so this returns at once
        // for fromRemote lists.
        if (mConversationType < 0 || mTargetId == null) {
            return;
        }
        HandIM.getImgHistoryMessages(mConversationType, mTargetId, messageId, direction, new ResultCallback<List<MessageType>>() {
            @Override
            public void onSuccess(int errorCode, List<MessageType> o) {
                if (o != null && o.size() >= 0) {
                    onImgList(o, direction);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    private void onImgList(List<MessageType> o, int direction) {
        ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
        if (direction == HistoryDirection.FRONT) {
            // FRONT replies are reversed so that, after the loop, the list appears to run oldest
            // to newest ahead of the current pages.
            Collections.reverse(o);
        }
        for (MessageType message : o) {
            HImageMessage imageMessage = (HImageMessage) message;
            Uri remoteUri;
            if (imageMessage.getLocalUri() == null) {
                remoteUri = imageMessage.getRemoteUri();
            } else {
                remoteUri = imageMessage.getLocalUri();
            }
            if (imageMessage.getThumbUri() == null || imageMessage == null) {
                continue;
            }
            list.add(new ImageInfo(imageMessage.getMessageId(), imageMessage.getThumbUri(), remoteUri));
        }
        // First reply: the opened image is added after the older images or before the newer ones,
        // and the adapter is attached. For example, a FRONT reply with 3 images gives 4 pages with
        // the opened image at index 3.
        if (mImageAdapter.isFirstTime()) {
            Uri remoteUri;
            if (mHImageMessage.getLocalUri() == null) {
                remoteUri = mHImageMessage.getRemoteUri();
            } else {
                remoteUri = mHImageMessage.getLocalUri();
            }
            ImageInfo info = new ImageInfo(mHImageMessage.getMessageId(), mHImageMessage.getThumbUri(), remoteUri);
            if (direction == HistoryDirection.FRONT) {
                list.add(info);
            } else {
                list.add(0, info);
            }

            mImageAdapter.addData(list, direction == HistoryDirection.FRONT);
            mViewPager.setAdapter(mImageAdapter);
            mImageAdapter.setFirstTime(false);
            if (direction == HistoryDirection.FRONT) {
                // Without removing the listener, selecting the last page would fire onPageSelected
                // and request BEHIND history before the other first request has answered.
                mViewPager.removeOnPageChangeListener(pageChangeListener);
                mViewPager.setCurrentItem(list.size() - 1);
                mViewPager.addOnPageChangeListener(pageChangeListener);
                mCurrentIndex = list.size() - 1;
            }
        } else if (list.size() > 0) {
            mImageAdapter.addData(list, direction == HistoryDirection.FRONT);
            mImageAdapter.notifyDataSetChanged();
            if (direction == HistoryDirection.FRONT) {
                // Prepended pages push the shown page right by their count. For example, if 5
                // older images are added while page 0 is shown, that image is now at index 5.
                mViewPager.setCurrentItem(list.size());
                mCurrentIndex = list.size();
            }
        }
    }

    private void showSaveDialog(final File file, boolean showQrCode) {
        // One option, save, plus a scan option only when a QR code was found. The listener's which
        // is the index into this array.
        final String[] types = new String[showQrCode ? 2 : 1];
        types[0] = HandIM.getString(R.string.him_save_picture);
        if (showQrCode)
            types[1] = HandIM.getString(R.string.him_scan_qrcode);

        optionsPopupDialog = OptionsPopupDialog.newInstance(this, types).setOptionsPopupDialogListener(which -> {
            if (which == 0) {
                // Saves a copy under a fixed folder on external storage, named by the current
                // millisecond time. The media scan makes the copy visible to gallery apps.
                File appDir = Environment.getExternalStorageDirectory();
                File pictureDir = new File(appDir, "/HIPPIUS/hippius_image/");
                if (!pictureDir.exists()) {
                    pictureDir.mkdirs();
                }
                String filename = System.currentTimeMillis() + ".jpg";
                FileUtils.copyFile(file, pictureDir.getPath() + File.separator, filename);
                MediaScannerConnection.scanFile(PicturePagerActivity.this, new String[]
                                {pictureDir.getPath() + File.separator + filename},
                        null, null);
                Toast.makeText(this, String.format(getString(R.string.him_save_picture_at),
                        pictureDir.getPath() + File.separator + filename), Toast.LENGTH_SHORT).show();
            } else if (which == 1) {
                // mQrCode was set by onQRCodeResult before this two-option dialog was built. If no
                // processor matches the text, the choice does nothing.
                IQRCodeProcessor processor = QRCodeFactory.getQRCodeProcessor(mQrCode);
                if (processor != null) {
                    processor.process(this, mQrCode);
                }
            }
        });
        optionsPopupDialog.show();
    }

    private PhotoViewAttacher.OnPhotoTapListener tapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            // A tap on the photo behaves like pressing back.
            onBackPressedSupport();
        }

        @Override
        public void onOutsidePhotoTap() {}
    };

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Reads the image on the page tracked by mCurrentIndex. Returning true in every branch
            // marks the long press as consumed.
            ImageInfo imageInfo = mImageAdapter.getImageInfo(mCurrentIndex);
            if (imageInfo == null) return true;
            Uri uri = imageInfo.getLargeImageUri();
            File file;
            // A URI not starting with http is read as a local file path. Otherwise the downloaded
            // copy is looked up in the file cache, which may be absent.
            if (!uri.toString().startsWith("http")) {
                file = new File(uri.getPath());
            } else {
                file = FileUtils.getCacheFile(uri.toString());
            }
            if (file != null && file.exists()) {
                Bitmap decoded;
                try {
                    decoded = BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (OutOfMemoryError e) {
                    decoded = null;
                }
                Bitmap bitmap = decoded;
                if (bitmap != null) {
                    File finalFile = file;
                    // QR decoding runs on an IO thread and its result comes back on the main
                    // thread. The one-option dialog below is shown right away and may be replaced
                    // once a code is found.
                    Observable.create((ObservableOnSubscribe<String>) emitter -> emitter.onNext(QRCodeUtil.syncDecodeQRCode(bitmap)))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> onQRCodeResult(s, finalFile), throwable -> onQRCodeError(throwable));
                }
                showSaveDialog(file, false);
            } else {
                Toast("file not exist");
            }
            return true;
        }

        private void onQRCodeResult(String s, File file) {
            // Empty text means no QR code was found, and the save-only dialog stays open.
            if (StringUtils.isEmpty(s)) return;
            mQrCode = s;
            if (optionsPopupDialog != null) {
                // Closes the save-only dialog before opening the one with the scan option, so only
                // one dialog is shown.
                optionsPopupDialog.dismiss();
            }
            showSaveDialog(file, true);
        }

        private void onQRCodeError(Throwable throwable) {
        }
    };

    private void readIntent(Intent intent) {
        fromRemote = intent.getBooleanExtra(EXTRA_FROM_REMOTE, false);
        // A list extra carries its own start position. A single-message extra instead provides the
        // conversation type and target id that history loading needs.
        if (fromRemote) {
            mCurrentIndex = intent.getIntExtra(EXTRA_POSITION, 0);
            data = intent.getParcelableArrayListExtra(EXTRA_IMG_LIST);
        } else {
            mHImageMessage = intent.getParcelableExtra(EXTRA_IMAGE_MESSAGE);
            if (mHImageMessage != null) {
                mConversationType = mHImageMessage.getConversationType();
                mTargetId = mHImageMessage.getTargetId();
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter and no view contract, since this screen loads data through HandIM
        // directly.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
