/*
 * Backs a personal profile screen: it uploads an avatar, updates single profile fields, fetches
 * region data, and checks whether every tenant has been joined. Uploads go through a separate
 * upload Retrofit client, and all other requests use the regular one. Each result reaches the view
 * on the main thread with a success flag.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.Region;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.dto.KeyValue;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.RetrofitUploadClient;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.IMineActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

import java.util.ArrayList;

public class MineActivityPresenter extends BasePresenter<IMineActivity> {
    private static final String TAG = "MineActivityPresenter";

    private ApiService apiService;
    private ApiService uploadService;

    public MineActivityPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        uploadService = RetrofitUploadClient.getInstance().getService(ApiService.class);
    }

    public void uploadFile(String filePath) {
        // The multipart body is built from the local file path. On success the view gets the path
        // returned by the server, and on failure a fixed failure string in the same argument.
        MultipartBody.Part body = FileUtils.makeMultipartBody(filePath);
        uploadService.uploadImage(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String imagePath) throws Exception {
                        onUploadFileAccept(imagePath);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onUploadFileError(throwable);
                    }
                });
    }

    private void onUploadFileAccept(String imagePath) {
        getView().onUploadFile(true, imagePath);
    }

    private void onUploadFileError(Throwable throwable) {
        throwable.printStackTrace();
        getView().onUploadFile(false, Utils.getString(R.string.base_update_avatar_failed));
    }

    public void updateKeyValue(String key, String value) {
        // key and value are passed back in every outcome, so the view knows which field a result
        // belongs to.
        apiService.updateUserInfo(new KeyValue(key, value)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(Response response) throws Exception {
                        onUpdateKeyValueAccept(response, key, value);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onUpdateKeyValueError(throwable, key, value);
                    }
                });
    }

    private void onUpdateKeyValueAccept(Response response, String key, String value) {
        // The server's message is forwarded whether or not the update failed.
        if (!response.isFailed()) {
            getView().onUpdateKeyValue(true, response.getMessage(), key, value);
        } else {
            getView().onUpdateKeyValue(false, response.getMessage(), key, value);
        }
    }

    private void onUpdateKeyValueError(Throwable throwable, String key, String value) {
        String[] strings = getError(throwable);
        getView().onUpdateKeyValue(false, strings[1], key, value);
    }

    /**
     * Returns false as soon as one entry has haveJoin "N". Any other value, including null, counts
     * as joined, and an empty list gives true. The list must be non-null.
     */
    public boolean isAllJoined(ArrayList<TenantUserInfo> infos) {
        for (TenantUserInfo info : infos) {
            if ("N".equals(info.getHaveJoin())) {
                return false;
            }
        }
        return true;
    }

    public void getRegion(String countryId, String regionId) {
        apiService.getRegion(countryId, regionId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Region>() {
                    @Override
                    public void accept(Region region) throws Exception {
                        onRegionAccept(region);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onRegionError(throwable);
                    }
                });
    }

    /**
     * Only a non-failed region reaches the view; a failed response produces no callback.
     */
    private void onRegionAccept(Region region) {
        if (!region.isFailed())
            getView().onRegion(true, region);
    }

    private void onRegionError(Throwable throwable) {

    }

}
