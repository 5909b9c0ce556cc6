/*
 * Shows a complaint form. It displays the person (conversation type 1) or the group (type 2) being
 * reported, the chosen reason, a start time that defaults to the current minute, a description
 * field and a four-column grid of attached images. Images come from a bottom sheet that leads to
 * the camera or the gallery. Each path checks permissions, then calls startActivityForResult.
 * onActivityResult turns the result into a file path, and Luban compresses the file before it is
 * inserted at the front of imageList. The last entry of imageList is an add-image placeholder.
 * Submitting shows loading for 1.5 seconds, then toasts a confirmation and closes the screen.
 */
package com.zennomex.im.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.activity.BaseAppActivity;
import com.zennomex.baselibrary.bean.AppMaintenanceList;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.utils.GetImagePath;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.baselibrary.widget.RoundAngleImageView;
import com.zennomex.baselibrary.widget.datepicker.CustomDatePicker;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.adapter.ChooseImageAdapter;
import com.zennomex.im.presenter.ComplaintActPresenter;
import com.zennomex.im.widget.ItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ComplaintDetailActivity extends BaseAppActivity<ComplaintActPresenter, IComplaintActivity> implements IComplaintActivity, ChooseImageAdapter.ChooseImageEvent {

    @BindView(R2.id.rl_complaint_person)
    RelativeLayout rlComplaintPerson;

    @BindView(R2.id.tv_complaint_person_title)
    TextView tvPersonTitle;

    @BindView(R2.id.riv_person_avatar)
    RoundAngleImageView rivPersonAvatar;

    @BindView(R2.id.tv_person_name)
    TextView tvPersonName;

    @BindView(R2.id.rl_complaint_group)
    RelativeLayout rlComplaintGroup;

    @BindView(R2.id.tv_complaint_group_title)
    TextView tvGroupTitle;

    @BindView(R2.id.riv_group_avatar)
    RoundAngleImageView rivGroupAvatar;

    @BindView(R2.id.tv_group_name)
    TextView tvGroupName;

    @BindView(R2.id.tv_reason)
    TextView tvReason;

    @BindView(R2.id.edt_description)
    EditText edtDescription;

    @BindView(R2.id.tv_start_time)
    TextView tvStartTime;

    @BindView(R2.id.rv_images)
    RecyclerView rvImages;

    private static final String EXTRA_EMPLOYEE = "extra_employee";
    private static final String EXTRA_GROUP_INFO = "extra_group_id";
    private static final String EXTRA_CONVERSATION_TYPE = "extra_conversation_type";
    private static final String EXTRA_REASON = "extra_reason";
    private UnitInfo.Employee mEmployee;
    private IMGroupInfo mIMGroupInfo;
    /**
     * Holds -1 when the intent has no type extra. In that case initView makes neither the person
     * section nor the group section visible.
     */
    private int conversationType;
    private String reason;

    private ChooseImageAdapter adapter;
    /**
     * Holds image file paths followed by TYPE_IMAGE_ADD. New images go in at index 0, so the
     * placeholder always stays last.
     */
    private ArrayList<String> imageList;
    private static final String TYPE_IMAGE_ADD = "add_image";

    BottomSheetListDialog bottomSheetImagePick;

    /**
     * The creation time in "yyyy-MM-dd HH:mm" format. It is the text shown at first, the date
     * picker's latest allowed value, and the value the picker opens on.
     */
    private String now;
    private CustomDatePicker customDatePicker;

    public static void startActivity(Context context, UnitInfo.Employee employee, IMGroupInfo imGroupInfo, int conversationType, String reason){
        Intent intent = new Intent(context,ComplaintDetailActivity.class);
        intent.putExtra(EXTRA_EMPLOYEE, employee);
        intent.putExtra(EXTRA_GROUP_INFO, imGroupInfo);
        intent.putExtra(EXTRA_CONVERSATION_TYPE, conversationType);
        intent.putExtra(EXTRA_REASON, reason);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_activity_complaint_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        readIntent();
        initView();
    }

    private void readIntent(){
        mEmployee = getIntent().getParcelableExtra(EXTRA_EMPLOYEE);
        mIMGroupInfo = getIntent().getParcelableExtra(EXTRA_GROUP_INFO);
        conversationType = getIntent().getIntExtra(EXTRA_CONVERSATION_TYPE,-1);
        reason = getIntent().getStringExtra(EXTRA_REASON);
    }

    private void initView(){
        tvReason.setText(reason);
        // Type 1 needs mEmployee to be non-null and type 2 needs mIMGroupInfo. The branch that
        // runs dereferences its object without a check.
        if (conversationType == 1){
            rlComplaintPerson.setVisibility(View.VISIBLE);
            tvPersonTitle.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(rivPersonAvatar,mEmployee.getAvatar(),"public", R.drawable.base_default_icon);
            tvPersonName.setText(mEmployee.getName());
        } else if (conversationType == 2){
            rlComplaintGroup.setVisibility(View.VISIBLE);
            tvGroupTitle.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(rivGroupAvatar,mIMGroupInfo.getAvatar(),"hipsmsg", R.drawable.base_default_icon);
            tvGroupName.setText(mIMGroupInfo.getName());
        }
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        tvStartTime.setText(now);
        imageList = new ArrayList<>();
        imageList.add(TYPE_IMAGE_ADD);
        adapter = new ChooseImageAdapter(this, imageList);
        adapter.setEvent(this);
        // Four columns. With the placeholder included, a full list of eleven entries fills three
        // rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rvImages.addItemDecoration(new ItemDecoration(Utils.getDimen(R.dimen.dp_10)));
        rvImages.setLayoutManager(gridLayoutManager);
        rvImages.setAdapter(adapter);
    }

    @Override
    protected ComplaintActPresenter createPresenter() {
        return new ComplaintActPresenter();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @OnClick(R2.id.btn_submit)
    public void submit(){
        showLoading();
        // The no-argument Handler posts to the current thread's looper, which is the UI thread
        // here. The Runnable still runs after a 1500 ms delay even if the activity has stopped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                Toast(Utils.getString(R.string.msg_submit_complaint));
                finish();
            }
        },1500);
    }

    @Override
    public void onDeleteImage(int i) {
        // An index at or past the end is ignored, but the adapter is refreshed in either case.
        if (imageList != null && imageList.size() > i) {
            imageList.remove(i);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShowImage(int i) {

    }

    @Override
    public void onAddImage() {
        pickImages();
    }

    @Override
    protected IComplaintActivity createView() {
        return this;
    }

    @Override
    protected AppMaintenanceList.MaintenanceInfo getMaintenanceInfo(String appId2) {
        return null;
    }

    /**
     * The dialog is dismissed and dropped on stop, so pickImages builds a fresh one the next time
     * it is needed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissLoading();
        if (bottomSheetImagePick != null && bottomSheetImagePick.isShowing()) {
            bottomSheetImagePick.dismiss();
        }
        bottomSheetImagePick = null;
    }

    private void pickImages() {
        if (bottomSheetImagePick == null) {
            final String[] actions = new String[]{Utils.getString(R.string.base_take_picture), Utils.getString(R.string.base_from_album)};
            bottomSheetImagePick = new BottomSheetListDialog(this, actions, onItemAvatarClickListener);
        }
        bottomSheetImagePick.show();
    }

    /**
     * Index 0 opens the camera and index 1 opens the gallery, matching the order of the actions
     * array in pickImages.
     */
    private AdapterView.OnItemClickListener onItemAvatarClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            bottomSheetImagePick.dismiss();
            if (i == 0) {
                onTakePicture();
            } else if (i == 1) {
                onAlbum();
            }
        }
    };

    private final String IMAGE_TYPE = "image/*";
    private Uri imageUri;
    private File imageFile = null;
    /**
     * Computed once when the activity is constructed, from the app's external cache directory.
     */
    private String HEAD_ICON_DIC = Utils.getExternalCacheDir() + File.separator + "headIcon";

    /**
     * These request codes are kept apart from the permission request codes 1 and 2 used below.
     */
    private final int TAKE_PHOTO_REQUEST_CODE = 3;
    private final int CHOOSE_PHOTO_REQUEST_CODE = 4;

    private void onTakePicture() {
        // The camera path and the album path check and request the same three permissions, CAMERA
        // included.
        boolean permissionsOn = hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        if (permissionsOn){
            openCamera();
        } else {
            // Request code 1 makes onRequestPermissionsResult call openCamera once the permissions
            // are granted.
            requestPermissions(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
        }
    }

    private void onAlbum() {
        boolean permissionsOn = hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        if (permissionsOn){
            openAlbum();
        } else {
            requestPermissions(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
        }
    }

    /**
     * Creates the directory if it is missing, then points imageFile at a new file inside it. The
     * file is named with the current millisecond count and has no extension.
     */
    private void initHeadIconFile() {
        imageFile = null;
        imageFile = new File(HEAD_ICON_DIC);
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        }
        imageFile = new File(HEAD_ICON_DIC, System.currentTimeMillis() + "");
    }

    private void openCamera() {
        // A new target file is chosen before the storage check. If external storage is not
        // mounted, the method returns without any message.
        initHeadIconFile();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT <= 23) {
            imageUri = Uri.fromFile(imageFile);
        } else {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The camera writes the full image into imageFile, so onActivityResult reads the path from
        // imageFile and not from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
    }

    private void openAlbum() {
        // The gallery flow does not write to imageFile. The file is only prepared here when none
        // exists yet.
        if (imageFile == null) {
            initHeadIconFile();
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_TYPE);
        startActivityForResult(intent, CHOOSE_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant state is read again through hasPermissions instead of through grantResults. A
        // denial therefore simply does nothing.
        if (requestCode == 1 && hasPermissions(permissions)) {
            openCamera();
        } else if (requestCode == 2 && hasPermissions(permissions)) {
            openAlbum();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = "";
        if (requestCode == TAKE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            // Relies on imageFile still holding the file set by the latest openCamera call.
            path = imageFile.getAbsolutePath();
            addFileToList(path);
        } else if (requestCode == CHOOSE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // Resolves the gallery content Uri to a file path. A null or empty result is
                // skipped below.
                path = GetImagePath.getPath(this, uri);
            }
            if (path != null && path.length() > 0) {
                addFileToList(path);
            }
        }
    }

    private void addFileToList(String path) {
        // Compresses the picked file before listing it. Files under 100 KB are left as they are,
        // and the filter keeps empty paths and .gif files out of compression.
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // The list is checked before each insert. Once it holds 11 entries (10
                        // images plus the placeholder), further images are dropped.
                        if (imageList.size() > 10)
                            return;
                        // Inserting at index 0 puts the newest image first and keeps the
                        // placeholder at the end.
                        imageList.add(0, file.getAbsolutePath());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                })
                .launch();
    }

    @OnClick(R2.id.tv_start_time)
    void chooseStartTime() {
        // The picker is built only once. It always opens on the creation time, not on the last
        // value picked.
        if (customDatePicker == null) {
            initDatePicker();
        }
        customDatePicker.show(now);
    }

    private void initDatePicker() {
        // The handler only updates the label. now stays the same, so the allowed range remains
        // 1900-01-01 00:00 up to the creation time.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tvStartTime.setText(time);
            }
        }, "1900-01-01 00:00", now);
        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(false);
        // Passes a color resource id, not a resolved color value.
        customDatePicker.setPageColor(R.color.global_system_color);
    }
}
