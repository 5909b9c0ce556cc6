/*
 * Lists, binds and unbinds third-party accounts for a fragment. The fetched list is filtered in
 * place before the view sees it. Binding posts multipart fields with the stored access token.
 * Unbinding sends the selected entry's token and open account id, and treats only a 204 status as
 * success. All requests subscribe on the IO scheduler and deliver on the main thread.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.BindThirdPartInfo;
import com.zennomex.baselibrary.bean.ThirdPartUnbind;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.fragment.IBindThirdPartFragment;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class BindThirdPartFragmentPresenter extends BasePresenter<IBindThirdPartFragment> {
    /**
     * Shared by the list, bind and unbind requests of this presenter.
     */
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void getThirdPartInfos() {
        apiService.getUserThirdPartInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onGetThirdPartInfos(it), this::onGetThirdPartError);
    }

    /**
     * 只保留已绑定且渠道为 android 的第三方账号
     */
    private void onGetThirdPartInfos(ArrayList<BindThirdPartInfo> it) {
        // Removing through the Iterator avoids a ConcurrentModificationException while the list is
        // walked. An entry stays only if its open account id is not empty and its channel equals
        // "android" exactly. For example, entries (id "x", android), (id "", android) and (id "y",
        // ios) leave only the first one.
        Iterator<BindThirdPartInfo> iterator = it.iterator();
        while (iterator.hasNext()) {
            BindThirdPartInfo bindThirdPartInfo = iterator.next();
            if (!StringUtils.isEmpty(bindThirdPartInfo.getOpenAccountId()) && "android".equals(bindThirdPartInfo.getChannel())) {
                //空操作
            } else {
                iterator.remove();
            }

        }
        // The same list instance, now shortened, is handed to the view.
        getView().onThirdPartInfos(it);
    }

    private void onGetThirdPartError(Throwable e) {
        String[] error = getError(e);
        getView().onThirdPartError(error[1]);
    }

    public void bindThirdPart(String oathId, String username, String usercode) {
        // Fields are wrapped one by one into RequestBody parts; the first four are fixed values
        // plus this device's id.
        RequestBody grant_type = Utils.getRequestBody("implicit");
        RequestBody client_id = Utils.getRequestBody("client");
        RequestBody client_secret = Utils.getRequestBody("secret");
        RequestBody device_id = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody user_code = Utils.getRequestBody(usercode);
        RequestBody user_name = Utils.getRequestBody(username);
        // oathId is wrapped six times into separate bodies that fill the last six positional
        // parameters of bindThirdPartNew.
        RequestBody oath_id1 = Utils.getRequestBody(oathId);
        RequestBody oath_id2 = Utils.getRequestBody(oathId);
        RequestBody oath_id3 = Utils.getRequestBody(oathId);
        RequestBody oath_id4 = Utils.getRequestBody(oathId);
        RequestBody oath_id5 = Utils.getRequestBody(oathId);
        RequestBody oath_id6 = Utils.getRequestBody(oathId);
        apiService.bindThirdPartNew(Hippius.getAccessToken(), grant_type, client_id, client_secret, device_id
                , user_code, user_name, oath_id1, oath_id2, oath_id3, oath_id4, oath_id5, oath_id6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> onBindThirdSuccess(token), this::onBindThirdError);
    }

    private void onBindThirdSuccess(AccessToken2 token) {
        // Even a reply that arrives can carry a failure flag; its message then goes to the view.
        if (token.getSuccess()) {
            getView().onBindThirdPartSuccess();
        } else {
            getView().onBindThirdPartError(token.getMessage());
        }
    }

    private void onBindThirdError(Throwable e) {
        String[] error = getError(e);
        // Transport errors are shown as a toast through BasePresenter instead of a view callback,
        // unlike failures flagged by the server.
        Toast(error[1]);
    }

    /**
     * 解绑第三方账号
     */
    public void unBindThirdPart(BindThirdPartInfo unBindInfo) {
        // The unbind request carries only the token and open account id copied from the entry the
        // user picked.
        ThirdPartUnbind unbind = new ThirdPartUnbind();
        unbind.set_token(unBindInfo.get_token());
        unbind.setOpenAccountId(unBindInfo.getOpenAccountId());
        apiService.unBindThirdAccount(unbind)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onUnbindSuccess(it), this::onUnbindError);
    }

    private void onUnbindSuccess(Response<ResponseBody> response) {
        // 204 is the only success. Other statuses below 300 read their message from body(), and
        // the rest read it from errorBody().
        if (response.code() == 204) {
            getView().onUnBindSuccess();
        } else if (response.code() < 300) {
            String[] error = getError(response.body());
            getView().onUnBindError(error[1]);
        } else {
            String[] error = getError(response.errorBody());
            getView().onUnBindError(error[1]);
        }
    }

    private void onUnbindError(Throwable e) {
        String[] error = getError(e);
        getView().onUnBindError(error[1]);
    }
}
