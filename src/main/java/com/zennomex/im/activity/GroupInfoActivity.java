/*
 * Shows one group chat's settings page and lets the user act on it, keyed by the group id passed
 * in the launch intent. At start it draws the avatar and name from HandIM's cached group info.
 * Full state, such as the switches, member row and owner-only rows, is drawn only when an
 * IMGroupInfo for the same id arrives on RxBus, and that object is also handed to the presenter.
 * Switch changes and other group actions go to HandIM or the presenter, which answers through the
 * IGroupInfoActivity callbacks. Changing the avatar runs a chain of request codes: pick,
 * permission, camera or album, clip, upload, then update the group info.
 */
package com.zennomex.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.ClipPictureActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.rxbus.GroupErrorMessage;
import com.zennomex.baselibrary.rxbus.RxBus;
import com.zennomex.baselibrary.utils.GetImagePath;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.ResultCallback;
import com.zennomex.im.presenter.GroupInfoActPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

public class GroupInfoActivity extends BaseActivity<GroupInfoActPresenter, IGroupInfoActivity>
        implements IGroupInfoActivity, SwitchView.OnStateChangedListener {

    /**
     * Simple class name for logging.
     */
    private static final String TAG = GroupInfoActivity.class.getSimpleName();

    /**
     * Intent extra key under which startActivity stores the group id and readIntent reads it back.
     */
    private static final String EXTRA_TARGET_ID = "extra_group_info";

    @BindView(R2.id.iv_image)
    ImageView ivImage;
    @BindView(R2.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R2.id.tv_group_number)
    TextView tvGroupNum;
    @BindView(R2.id.ll_group_member_container)
    LinearLayout llGroupMemberContainer;
    //退出/解散群组按钮
    @BindView(R2.id.tv_quit_group)
    TextView tvQuitGroup;
    @BindView(R2.id.rlt_banned)
    RelativeLayout rltBanned;
    //邀请按钮
    @BindView(R2.id.rlt_open_invite)
    RelativeLayout rltOpenInvite;
    //二维码邀请
    @BindView(R2.id.lyt_barcode)
    LinearLayout lytBarcode;
    //权限历史按钮
    @BindView(R2.id.rlt_permission_history)
    RelativeLayout rltPermissionHistory;
    //转让群主按钮
    @BindView(R2.id.rlt_re_group)
    RelativeLayout rltReGroup;
    @BindView(R2.id.switch_top)
    SwitchView switchTop;
    @BindView(R2.id.switch_no_disturb)
    SwitchView switchNoDisturb;
    @BindView(R2.id.switch_to_contact)
    SwitchView switchToContact;
    @BindView(R2.id.switch_open_invite)
    SwitchView switchOpenInvite;
    @BindView(R2.id.switch_permission_history)
    SwitchView switchPermissionHistory;

    //群组数据类
    private IMGroupInfo mIMGroupInfo;
    /**
     * Group id exactly as received in the intent. Unlike the id held in mIMGroupInfo after an
     * RxBus update, it is never rewritten, so it is the one matched against incoming events and
     * used for HandIM conversation calls.
     */
    private String mTargetId;

    /**
     * Request code for the camera intent; the other flows use the literals 4 (clip), 5 (album), 6
     * (rename), 7 (owner transfer) and 8 (QR code page), all routed in onActivityResult.
     */
    private final int TAKE_PHOTO_REQUEST_CODE = 3;

    /**
     * Created lazily on the first avatar tap and reused, so its item order must keep matching the
     * positions checked in onAvatarItemClick.
     */
    BottomSheetListDialog bottomSheetListAvatar;

    /**
     * Holds both RxBus subscriptions so onDestroy can drop them together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The caller's activity is used as context, and the group id travels only as the
     * EXTRA_TARGET_ID string extra.
     */
    public static void startActivity(Activity activity, String targetId) {
        Intent i = new Intent(activity, GroupInfoActivity.class);
        i.putExtra(EXTRA_TARGET_ID, targetId);
        activity.startActivity(i);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_activity_group_info;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Must be set before any avatar flow, because initHeadIconFile builds both the camera and
        // clip file paths from this directory.
        HEAD_ICON_DIC = Utils.getExternalCacheDir() + File.separator + "headIcon";
        // Group info updates from RxBus are delivered on the main thread because the handler
        // touches views.
        compositeDisposable.add(RxBus.get().register(IMGroupInfo.class, AndroidSchedulers.mainThread(), new Consumer<IMGroupInfo>() {
            @Override
            public void accept(IMGroupInfo imGroupInfo) throws Exception {
                // Three checks guard the update. The identity check skips the very object this
                // activity already holds, for example the one it reposts after a rename in
                // onActivityResult. The null check covers events that arrive before readIntent has
                // run. The id check drops other groups' updates.
                if (imGroupInfo != mIMGroupInfo && mTargetId != null && mTargetId.equals(imGroupInfo.getId()))
                    onIMGroupInfo(imGroupInfo, false);
            }
        }));
        // Error events for any group come in here; onGroupMsgError filters them by id.
        compositeDisposable.add(RxBus.get().register(GroupErrorMessage.class, AndroidSchedulers.mainThread(), new Consumer<GroupErrorMessage>() {
            @Override
            public void accept(GroupErrorMessage message) throws Exception {
                onGroupMsgError(message);
            }
        }));
        // readIntent has to run before init, because init loads the cache and the notification
        // status by mTargetId.
        readIntent();
        init();
    }

    /**
     * Does nothing until group info is known. The presenter's owner flag tells the bulletin list
     * whether the user may manage entries.
     */
    @OnClick(R2.id.ll_bullet)
    void onBulletClick(View view) {
        if (mIMGroupInfo != null) {
            BulletListActivity.startActivity(this, mIMGroupInfo.getId(),
                    getPresenter().isGroupOwner());
        }
    }

    @OnClick(R2.id.lyt_barcode)
    void onBarCodeClick(View view) {
        // The QR code page opens only while open invite is on; lytBarcode is hidden otherwise.
        if (mIMGroupInfo != null && mIMGroupInfo.isOpenInvite()) {
            // Only id, name, avatar, count and organization id are copied into a fresh object, so
            // the QR page never gets member lists or switch state. Request code 8 makes
            // onActivityResult refresh the group however that page ends.
            IMGroupInfo info = new IMGroupInfo();
            info.setId(mIMGroupInfo.getId());
            info.setName(mIMGroupInfo.getName());
            info.setAvatar(mIMGroupInfo.getAvatar());
            info.setCount(mIMGroupInfo.getCount());
            info.setOrganizationId(mIMGroupInfo.getOrganizationId());
            GroupQrCodeActivity.startActivity(this, info, 8);
        }
    }

    @OnClick(R2.id.lyt_search)
    void onSearchClick() {
        if (mIMGroupInfo != null)
            MsgSearchActivity.startActivity(this, mIMGroupInfo.getId(), 2);
    }

    @OnClick(R2.id.rlt_complaint)
    void doComplaint() {
        ComplaintActivity.startActivity(this, null, mIMGroupInfo, 2);
    }

    /**
     * Loading is dismissed for every error event, even one for another group, before the id filter
     * runs.
     */
    private void onGroupMsgError(GroupErrorMessage message) {
        dismissLoading();
        if (mTargetId == null || !mTargetId.equals(message.getGroupId()))
            return;
        // Only codes "501" and "502" close the page. They remove the local conversation and return
        // home, while any other code just shows its message.
        if ("501".equals(message.getCode()) || "502".equals(message.getCode())) {
            Toast(message.getMessage());
            HandIM.getInstance().removeConversation(2, mTargetId);
            toHomePage();
        } else {
            Toast(message.getMessage());
        }
    }

    /**
     * Waits 200 ms on the main looper before acting. It then removes the conversation again, calls
     * onNewMessageReceive with null, and routes to the home page with pageCode "message".
     */
    private void toHomePage() {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HandIM.getInstance().removeConversation(2, mTargetId);
                HandIM.getInstance().onNewMessageReceive(null);
                ARouter.getInstance().build("/home/homeactivity")
                        .withString("pageCode", "message")
                        .navigation(GroupInfoActivity.this);
            }
        },200);
    }

    /**
     * The avatar and name are drawn from any source. The rest, which sets mIMGroupInfo, hands it
     * to the presenter, sets the switches and dismisses loading, runs only for fresh data, not for
     * the cache path.
     */
    private void onIMGroupInfo(IMGroupInfo imGroupInfo, boolean fromCache) {
        ImageLoadUtils.loadImage(ivImage,
                imGroupInfo.getAvatar(),
                "hipsmsg",
                R.drawable.base_default_icon);
        tvGroupName.setText(imGroupInfo.getName());

        // For the cached object, loading stays on screen, and the switches and member row are left
        // alone until a fresh object or an error arrives.
        if (fromCache) {
            return;
        }
        if (imGroupInfo != null) {
            // Only objects from RxBus reach this point. Their id is replaced by Utils.en(id,
            // "hipsmsg") and stays in that form in mIMGroupInfo. The to-top and do-not-disturb
            // calls use mTargetId instead, while every other use passes it as stored. A cached
            // object kept by init() keeps its id as returned by getGroupInfo.
            imGroupInfo.setId(Utils.en(imGroupInfo.getId(), "hipsmsg"));
            mIMGroupInfo = imGroupInfo;
            dismissLoading();
            // The presenter gets the object before setView, because setView reads member lists,
            // the owner flag and the quit text from the presenter.
            getPresenter().setIMGroupInfo(mIMGroupInfo);
            setView(imGroupInfo);
            // Pin-to-top is stored as a string and counts as on only when it is exactly "Y".
            switchTop.setOpened("Y".equals(imGroupInfo.getToTop()));
            switchOpenInvite.setOpened(imGroupInfo.isOpenInvite());
            switchToContact.setOpened(imGroupInfo.isCollected());
            switchPermissionHistory.setOpened(imGroupInfo.getCanNewMemberFindHistory());
            lytBarcode.setVisibility(imGroupInfo.isOpenInvite() ? View.VISIBLE : View.GONE);
        }
    }

    private void setView(IMGroupInfo imGroupInfo) {
        // Fills the member-count format string with getCount, so the shown number is the group's
        // stored count, not the size of the avatar row.
        tvGroupNum.setText(String.format(Utils.getString(R.string.base_group_member_num), imGroupInfo.getCount()));
        onGroupUser();
        tvQuitGroup.setText(getPresenter().getQuitText());
        // The open-invite, history-permission, transfer-owner and banned rows are shown to the
        // group owner only.
        rltOpenInvite.setVisibility(getPresenter().isGroupOwner() ? View.VISIBLE : View.GONE);
        rltPermissionHistory.setVisibility(getPresenter().isGroupOwner() ? View.VISIBLE : View.GONE);
        rltReGroup.setVisibility(getPresenter().isGroupOwner() ? View.VISIBLE : View.GONE);
        rltBanned.setVisibility(getPresenter().isGroupOwner() ? View.VISIBLE : View.GONE);
    }

    private void readIntent() {
        mTargetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
    }

    /**
     * Loading appears at once. If HandIM has a cached copy, it is drawn right away and a refresh
     * is asked for; without one, the screen waits for an RxBus update.
     */
    private void init() {
        showLoading();
        mIMGroupInfo = HandIM.getInstance().getGroupInfo(mTargetId);
        if (mIMGroupInfo != null) {
            HandIM.getInstance().refreshGroupInfo(mTargetId);
            onIMGroupInfo(mIMGroupInfo, true);
        }
        // This activity is the listener for all five switches, and toggleToOn and toggleToOff tell
        // them apart by reference.
        switchTop.setOnStateChangedListener(this);
        switchNoDisturb.setOnStateChangedListener(this);
        switchToContact.setOnStateChangedListener(this);
        switchOpenInvite.setOnStateChangedListener(this);
        switchPermissionHistory.setOnStateChangedListener(this);
        // The do-not-disturb state comes from a separate lookup (type 2, as in the other group
        // calls). On error the switch just keeps its layout default.
        HandIM.getInstance().getNotificationStatus(mTargetId, 2, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(int requestCode, Boolean result) {
                switchNoDisturb.setOpened(result);
            }

            @Override
            public void onError(int requestCode, String errorString) {

            }
        });
    }

    @Override
    public void toggleToOn(SwitchView v) {
        if (mIMGroupInfo == null)
            return;
        if (v == switchTop) {
            HandIM.getInstance().updateToTopStatus(mTargetId,
                    2, true);
            v.setOpened(true);
        } else if (v == switchNoDisturb) {
            HandIM.getInstance().updateDNDStatus(mTargetId, 2, true);
            v.setOpened(true);
        } else if (v == switchToContact) {
            showLoading();
            getPresenter().saveToContact(mIMGroupInfo.getId());
        } else if (v == switchOpenInvite) {
            showLoading();
            getPresenter().openInvite(true);
        } else if (v == switchPermissionHistory) {
            showLoading();
            getPresenter().canNewMemberFindHistory(true);
        }
    }

    @Override
    public void toggleToOff(SwitchView v) {
        if (mIMGroupInfo == null)
            return;
        if (v == switchTop) {
            HandIM.getInstance().updateToTopStatus(mTargetId, 2, false);
            v.setOpened(false);
        } else if (v == switchNoDisturb) {
            HandIM.getInstance().updateDNDStatus(mTargetId, 2, false);
            v.setOpened(false);
        } else if (v == switchToContact) {
            showLoading();
            getPresenter().deleteFromContact(mIMGroupInfo.getId());
        } else if (v == switchOpenInvite) {
            showLoading();
            getPresenter().openInvite(false);
        } else if (v == switchPermissionHistory) {
            showLoading();
            getPresenter().canNewMemberFindHistory(false);
        }
    }

    @Override
    public void onCanNewFindHistory(boolean success, String response) {
        dismissLoading();
        if (success) {
            switchPermissionHistory.setOpened(!switchPermissionHistory.isOpened());
        } else {
            Toast(response);
        }
    }

    @Override
    public void onSaveToContact(boolean success, String response) {
        dismissLoading();
        if (success) {
            switchToContact.setOpened(true);
        } else {
            Toast(response);
        }
    }

    @Override
    public void onDeleteFromContact(boolean success, String response) {
        dismissLoading();
        if (success) {
            switchToContact.setOpened(false);
        } else {
            Toast(response);
        }
    }

    @Override
    public void onOpenInvite(boolean success, String response) {
        dismissLoading();
        if (success) {
            switchOpenInvite.setOpened(!switchOpenInvite.isOpened());
            lytBarcode.setVisibility(switchOpenInvite.isOpened() ? View.VISIBLE : View.GONE);
        } else {
            Toast(response);
        }
    }

    /**
     * 构建群组用户
     */
    private void onGroupUser() {
        // Removes the old views so the row can be rebuilt on every fresh update without stacking
        // duplicates.
        llGroupMemberContainer.removeAllViews();

        ArrayList<IMGroupInfo.User> users = getPresenter().getHomePageUsers();

        final boolean isGroupOwner = getPresenter().isGroupOwner();
        //添加成员头像
        for (final IMGroupInfo.User user : users) {
            addUserView(user, false, false);
        }
        //当邀请按钮打开时有邀请按钮(群主除外，群主永远有邀请按钮)
        if (getPresenter().isOpenInvite() || isGroupOwner) {
            addUserView(null, true, false);
        }
        //群主有移除按钮
        if (isGroupOwner) {
            addUserView(null, false, true);
        }
        //用空白占位填满5个头像位置
        int ghostCount = 5 - llGroupMemberContainer.getChildCount();
        for (int j = 0; j < ghostCount; j++) {
            addUserView(null, false, false);
        }
    }

    /**
     * Inflated without attaching so the layout params come from the container, then added once at
     * the end. With null user and both flags false it leaves a blank slot with no click handling.
     * The local tvGroupName hides the field of the same name.
     */
    private void addUserView(final IMGroupInfo.User user, boolean invite, boolean remove) {
        View view = LayoutInflater.from(
                GroupInfoActivity.this).inflate(R.layout.base_item_group_member, llGroupMemberContainer, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        TextView tvGroupName = (TextView) view.findViewById(R.id.tv_name);
        //当user不为空时表示展示用户，否则当invite为true时是显示邀请按钮，remove为true时是显示移除按钮，当都不为true是，显示幽灵按钮
        if (user != null) {//显示用户
            // Member avatars are loaded with the "public" tag, while the group avatar uses
            // "hipsmsg".
            ImageLoadUtils.loadImage(imageView, user.getImageUrl(), "public", R.drawable.base_default_icon);
            tvGroupName.setText(user.getName());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserClick(v, user);
                }
            });
            tvGroupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserClick(v, user);
                }
            });
        } else if (invite) {//邀请按钮
            imageView.setImageResource(R.drawable.him_group_invite);
            imageView.setColorFilter(Utils.getColor(R.color.global_system_color));
            tvGroupName.setText(Utils.getString(R.string.base_invite));
            tvGroupName.setTextColor(Utils.getColor(R.color.global_system_color));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInvite(v);
                }
            });
            tvGroupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInvite(v);
                }
            });
        } else if (remove) {//移除按钮
            imageView.setImageResource(R.drawable.him_grpup_remove);
            imageView.setColorFilter(Utils.getColor(R.color.global_system_color));
            tvGroupName.setText(Utils.getString(R.string.base_remove));
            tvGroupName.setTextColor(Utils.getColor(R.color.global_system_color));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRemove(v);
                }
            });
            tvGroupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRemove(v);
                }
            });
        }

        llGroupMemberContainer.addView(view);
    }

    /**
     * Opens group creation in invite mode (mode 1) for this group. Members the presenter marks
     * unselectable cannot be picked again.
     */
    private void onInvite(View v) {
        //邀请按钮跳转
        GroupCreateActivity.startActivity(GroupInfoActivity.this,
                getPresenter().getTenantId(),
                getPresenter().getUnSelectableList(),
                null, 1, mIMGroupInfo);
    }

    private void onRemove(View v) {
        //用户移除
        MemberRemoveActivity.startActivity(GroupInfoActivity.this, mTargetId);
    }

    /**
     * Offers two choices, camera and album, whose order fixes positions 0 and 1 in
     * onAvatarItemClick.
     */
    @OnClick(R2.id.iv_image)
    void onAvatarClick(View view) {
        if (bottomSheetListAvatar == null) {
            String[] items = {Utils.getString(R.string.base_take_picture), Utils.getString(R.string.base_from_album)};
            bottomSheetListAvatar = new BottomSheetListDialog(this, items, this::onAvatarItemClick);
        }
        bottomSheetListAvatar.show();
    }

    /** 头像文件存储根目录 */
    private String HEAD_ICON_DIC;
    /** 相机拍摄图片Uri */
    private Uri imageUri;
    /** 头像文件 */
    private File headIconFile = null;
    /** 剪切后的头像 */
    private File headClipFile = null;
    /**
     * Fixed file names, so each new photo or crop overwrites the previous one in HEAD_ICON_DIC.
     */
    private String headFileNameStr = "headIcon.jpg";
    private String clipFileNameStr = "clipIcon.jpg";
    private final String IMAGE_TYPE = "image/*";

    /**
     * Closes the sheet before starting the chosen flow, so the sheet does not stay open behind the
     * camera or album screen.
     */
    public void onAvatarItemClick(AdapterView<?> parent, View view, int position, long id) {
        bottomSheetListAvatar.dismiss();
        if (position == 0) {
            //拍照
            onTakePicture();
        } else if (position == 1) {
            //从相册选取
            onAlbum();
        }
    }

    /**
     * Camera and album ask for the same three permissions. Request code 1 or 2 tells
     * onRequestPermissionsResult which flow to resume once they are granted.
     */
    private void onTakePicture() {
        //无存储或相机权限则申请权限
        if (!hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            requestPermissions(1, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA});
        } else {
            openCamera();
        }
    }

    private void onAlbum() {
        //无存储或相机权限则申请权限
        if (!hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            requestPermissions(2, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA});
        } else {
            openAlbum();
        }
    }

    /**
     * headClipFile is created in the same step as headIconFile, so this lazy setup also covers the
     * later clip step. If external storage is not mounted, nothing happens and no message is
     * shown.
     */
    private void openCamera() {
        if (headIconFile == null) {
            initHeadIconFile();
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //版本判断
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                // Up to Android M a plain file Uri is handed to the camera. Newer versions need a
                // content Uri from the FileProvider registered under the package name plus
                // ".provider".
                imageUri = Uri.fromFile(headIconFile);
            } else {
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider",
                        headIconFile);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With EXTRA_OUTPUT set, the camera writes the full photo into headIconFile, which is
            // why the result handler reads that file rather than the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
        }
    }

    /**
     * The file setup runs here even though the album only returns a Uri, because clipPhotoBySelf
     * later needs headClipFile.
     */
    private void openAlbum() {
        //启动相册
        if (headIconFile == null) {
            initHeadIconFile();
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType(IMAGE_TYPE);
            startActivityForResult(intent, 5);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            clipPhotoBySelf(headIconFile.getAbsolutePath());
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            uploadImage();
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri originalUri = data.getData();
                // filePath starts as an empty string and GetImagePath may return null, so both are
                // checked before clipping. A Uri that cannot be resolved drops the selection
                // silently.
                String filePath = "";
                if (originalUri != null) {
                    filePath = GetImagePath.getPath(this, originalUri);
                }
                if (filePath != null && filePath.length() > 0) {
                    clipPhotoBySelf(filePath);
                }
            }
        } else if (requestCode == 6) {
            //update name
            if (resultCode == Activity.RESULT_OK) {
                // The new name is read back from HandIM's cache and applied to the held object. It
                // is redrawn through the cache path so only avatar and name change, then reposted
                // on RxBus. This activity's own subscriber skips that post because it is the same
                // object.
                IMGroupInfo groupInfo = HandIM.getInstance().getGroupInfo(mTargetId);
                if (mIMGroupInfo != null && groupInfo != null) {
                    mIMGroupInfo.setName(groupInfo.getName());
                    onIMGroupInfo(mIMGroupInfo, true);
                    RxBus.get().post(mIMGroupInfo);
                }
            }
        } else if (requestCode == 7) {
            //update owner
            if (resultCode == Activity.RESULT_OK && data.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false)) {
                showLoading();
                HandIM.getInstance().refreshGroupInfo(mTargetId);
            }
        } else if (requestCode == 8) {
            HandIM.getInstance().refreshGroupInfo(mTargetId);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // The loading started here stays on through the group info update and is cleared in
        // onUploadFile on failure or in onUpdateAvatarSuccess.
        showLoading();
        getPresenter().uploadFile(headClipFile.getAbsolutePath());
    }

    /**
     * 裁剪图片方法实现
     */
    protected void clipPhotoBySelf(String filePath) {
        // 调用自定义的图片剪裁页面
        Intent intent = new Intent(this, ClipPictureActivity.class);
        // 原图路径
        intent.putExtra("image_path_original", filePath);
        // 设置裁剪图片的存储路径
        intent.putExtra("image_path_after_crop", headClipFile.getAbsolutePath());
        startActivityForResult(intent, 4);
    }

    /**
     * 初始化头像文件(确保头像图片已经创建了)
     */
    private void initHeadIconFile() {
        // headIconFile first stands for the directory so it can be created, then is replaced by
        // the photo file inside it.
        headIconFile = new File(HEAD_ICON_DIC);
        if (!headIconFile.exists()) {
            headIconFile.mkdirs();
        }
        // 创建文件
        headIconFile = new File(HEAD_ICON_DIC, headFileNameStr);
        headClipFile = new File(HEAD_ICON_DIC, clipFileNameStr);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // hasPermissions is checked again on the full requested set, so the flow resumes only if
        // all three were granted. A partial grant does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限申请通过后继续拍照或选图
        if (requestCode == 1 && hasPermissions(permissions)) {
            openCamera();
        } else if (requestCode == 2 && hasPermissions(permissions)) {
            openAlbum();
        }
    }

    @Override
    public void onUploadFile(boolean success, String response) {
        if (success) {
            // On success the response is passed on to updateGroupInfo as the new avatar value, and
            // loading stays until onUpdateAvatarSuccess.
            getPresenter().updateGroupInfo(response);
        } else {
            dismissLoading();
            Toast(response);
        }
    }

    @Override
    public void onUpdateAvatarSuccess(boolean success, String response) {
        dismissLoading();
        if (success) {
            // The response is the new avatar. It is drawn at once, stored on the held object and
            // pushed to HandIM so cached copies match.
            ImageLoadUtils.loadImage(ivImage, response, "hipsmsg", R.drawable.base_default_icon);
            if (mIMGroupInfo != null) {
                mIMGroupInfo.setAvatar(response);
                HandIM.getInstance().updateGroupInfo(mIMGroupInfo);
            }
        } else
            Toast(response);
    }

    private void onUserClick(View v, IMGroupInfo.User user) {
        // Prefers the user id when present and falls back to the employee id. Both routes mark the
        // detail page as opened from IM.
        if (user.getUserId() != null)
            ARouter.getInstance().build("/contact/employeedetail")
                    .withString("userId", user.getUserId())
                    .withString("employeeName", user.getName())
                    .withBoolean("extra_from_im", true)
                    .navigation();
        else
            ARouter.getInstance().build("/contact/employeedetail")
                    .withString("employeeId", user.getEmployeeId())
                    .withString("employeeName", user.getName())
                    .withBoolean("extra_from_im", true)
                    .navigation();
    }

    @OnClick({R2.id.rlt_group_members})
    void onGroupMembers(View v) {
        GroupMemberListActivity.startActivity(GroupInfoActivity.this, mTargetId);
    }

    @OnClick({R2.id.rlt_quit})
    public void onRltQuit(View view) {
        showTipDialog();
    }

    @OnClick({R2.id.rlt_banned})
    void onBannedClick(View view) {
        BannedActivity.startActivity(this, mIMGroupInfo.getId());
    }

    private void showTipDialog() {
        String tip = getPresenter().isGroupOwner() ? Utils.getString(R.string.base_dismiss_group) : Utils.getString(R.string.base_quit_group_tip);
        new TipDialog.Builder()
                .setOkText(Utils.getString(R.string.base_ok))
                .setContent(tip)
                .setContentCenter()
                .setOkTextColor(Utils.getColor(R.color.global_system_color))
                .setOnOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before anything else. Clicks within 800 ms of the last
                        // accepted one, measured on elapsedRealtime, are dropped so dissolve or
                        // quit is not sent twice.
                        dialog.dismiss();
                        if (SystemClock.elapsedRealtime() - preClickTime > 800) {
                            preClickTime = SystemClock.elapsedRealtime();
                            if (getPresenter().isGroupOwner()) {
                                showLoading();
                                getPresenter().dissolveGroup();
                            } else {
                                showLoading();
                                getPresenter().quitGroup();
                            }
                        }
                    }
                })
                .setCancelText(Utils.getString(R.string.base_cancel))
                .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .build(this)
                .show();
    }

    /**
     * Time of the last accepted confirm click. The starting value of 0 lets the first click
     * through.
     */
    long preClickTime = 0;

    @OnClick({R2.id.rlt_re_group})
    public void onGroupTransferClick(View view) {
        // Request code 7 brings the transfer result back to onActivityResult, which refreshes the
        // group on success.
        GroupTransferActivity.startActivity(this, mIMGroupInfo.getId(), 7);
    }

    @OnClick({R2.id.tv_group_name})
    void onGroupNameClick(View v) {
        // Request code 6 makes onActivityResult reload the name from HandIM's cache after a
        // successful edit.
        ValueUpdateActivity.startActivityForResult(this, mIMGroupInfo.getId(), mIMGroupInfo.getName(), 6);
    }

    @Override
    public void onDismissGroup(boolean success, String response) {
        dismissLoading();
        if (success) {
            HandIM.getInstance().removeConversation(2, mTargetId);
            toHomePage();
        } else {
            Toast(response);
        }
    }

    @Override
    protected GroupInfoActPresenter createPresenter() {
        return new GroupInfoActPresenter();
    }

    /**
     * The activity serves as its own view interface, so presenter callbacks land on the methods
     * above.
     */
    @Override
    protected IGroupInfoActivity createView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The subscriptions are cleared before super.onDestroy so RxBus consumers stop touching
        // views of a destroyed page.
        if (compositeDisposable != null)
            compositeDisposable.clear();
        super.onDestroy();
    }
}
