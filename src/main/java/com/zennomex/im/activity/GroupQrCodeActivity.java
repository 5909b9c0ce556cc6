/*
 * Shows a group's avatar, name, member count and a QR code built from the group id, and lets the
 * user save the QR card as a JPEG or share it as an image message. The group arrives as a
 * parcelable extra and is read before any view is filled. QR drawing and image saving run on the
 * io scheduler and report back on the main thread. Every subscription goes into one
 * CompositeDisposable, which is cleared when the screen is destroyed.
 */
package com.zennomex.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.client.android.QRCodeUtil;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.message.HImageMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 群二维码界面
 */

public class GroupQrCodeActivity extends BaseActivity{
    /**
     * Key that startActivity writes the IMGroupInfo under and readIntent reads it back from.
     */
    private static final String EXTRA_GROUP_INFO = "extra_group_info";
    @BindView(R2.id.scrollView)
    ScrollView scrollView;
    @BindView(R2.id.iv_image)
    ImageView ivImage;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_num)
    TextView tvNum;
    @BindView(R2.id.iv_qr_code)
    ImageView ivQRCode;
    /**
     * This layout, not just the QR bitmap, is what saveImage draws into the saved picture.
     */
    @BindView(R2.id.rlt_qr_code)
    RelativeLayout rltQRCode;

    /**
     * Set by readIntent before init runs; init dereferences it, so the launching intent must carry
     * it.
     */
    private IMGroupInfo imGroupInfo;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Launches for a result with the given request code, although this class itself never calls
     * setResult.
     */
    public static void startActivity(Activity context, IMGroupInfo imGroupInfo, int requestCode){
        Intent intent = new Intent(context , GroupQrCodeActivity.class);
        intent.putExtra(EXTRA_GROUP_INFO, imGroupInfo);
        context.startActivityForResult(intent , requestCode);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_qr_code;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // readIntent must run first because init reads the avatar, name, count and id from
        // imGroupInfo.
        readIntent(getIntent());
        init();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }

    private void init(){
        ImageLoadUtils.loadImage(ivImage, imGroupInfo.getAvatar(), "hipsmsg", R.drawable.base_default_icon);
        tvName.setText(imGroupInfo.getName());
        tvNum.setText(String.format(Utils.getString(R.string.him_total_num_members),imGroupInfo.getCount()));
        // Formats the group id into the config_scheme_group_join resource and encodes that text as
        // a bitmap on the io scheduler. The bitmap goes to onQRCode on the main thread; on failure
        // onQRCodeError runs and the QR view stays empty.
        Disposable disposable = Observable.create((ObservableOnSubscribe<Bitmap>) e ->
                                                          e.onNext(QRCodeUtil.createQRCode(String.format(Utils.getString(R.string.config_scheme_group_join),imGroupInfo.getId()) , 280, null)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> onQRCode(bitmap) , throwable -> onQRCodeError(throwable));
        compositeDisposable.add(disposable);
    }

    @OnClick(R2.id.tv_save_to_local)
    void onSaveToLocal(View view){
        // Both storage permissions must already be held; otherwise they are requested with code 1,
        // which maps back to a plain save.
        if(hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
            saveImage(false);
        }else{
            requestPermissions(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    @OnClick(R2.id.tv_share)
    void onShareClick(View view){
        if(hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)){
            saveImage(true);
        }else{
            // Request code 2 marks the share path, so granting the permissions resumes sharing.
            requestPermissions(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks the requested permissions instead of reading grantResults; if any was denied,
        // neither branch runs and nothing happens.
        if(requestCode == 1 && hasPermissions(permissions)){
            saveImage(false);
        }else if(requestCode == 2 && hasPermissions(permissions)){
            saveImage(true);
        }
    }

    private void saveImage(boolean share){
        // Draws rltQRCode into a file named with the current millisecond time, so repeated saves
        // get different names, e.g. 12345 gives group_qrcode_12345.jpg. The returned path goes to
        // onImageSave on the main thread.
        Disposable disposable = Observable.create((ObservableOnSubscribe<String>) e -> 
                                                          e.onNext(FileUtils.viewSaveToImage(rltQRCode, "group_qrcode_" + System.currentTimeMillis() + ".jpg")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> onImageSave(path , share) , throwable -> onImageError(throwable));
        compositeDisposable.add(disposable);
    }

    /**
     * With share false the path is shown in a toast. With share true the file becomes an image
     * message, with one file URI used for both image and thumbnail, and is passed to
     * MsgResendActivity.
     */
    private void onImageSave(String path, boolean share){
        if(!share){
            Toast(String.format(Utils.getString(R.string.him_save_picture_at), path));
        }else{
            HImageMessage hImageMessage = new HImageMessage();
            hImageMessage.setLocalUri(Uri.fromFile(new File(path)));
            hImageMessage.setThumbUri(Uri.fromFile(new File(path)));
            MsgResendActivity.startActivity(GroupQrCodeActivity.this, hImageMessage);
        }
    }

    private void onImageError(Throwable t){
        Toast(t.getMessage());
    }

    private void onQRCode(Bitmap bitmap){
        ivQRCode.setImageBitmap(bitmap);
    }

    private void onQRCodeError(Throwable t){
        t.printStackTrace();
    }

    private void readIntent(Intent intent){
        imGroupInfo = intent.getParcelableExtra(EXTRA_GROUP_INFO);
    }

    /**
     * Clears the subscriptions before the base teardown, so no QR or save callback reaches views
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        if(compositeDisposable != null){
            compositeDisposable.clear();
        }
        super.onDestroy();
    }
}
