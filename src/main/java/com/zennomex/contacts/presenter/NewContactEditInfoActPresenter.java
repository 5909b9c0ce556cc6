/*
 * Loads, saves and deletes the properties of a contact, and reports each outcome to the view.
 * Loading carries the caller's isExternal flag through to the success callback. Save and delete
 * treat HTTP 204 as success and otherwise read an error message from the response. All requests
 * run on the io scheduler and report on the main thread.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.NewContactDetailInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.INewContactEditInfoAct;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class NewContactEditInfoActPresenter extends BasePresenter<INewContactEditInfoAct> {
    private ApiService mApiService;

    public NewContactEditInfoActPresenter() {
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void newContactProperties(String contactId, boolean isExternal) {
        mApiService.getNewContactProperties(contactId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> newContactPropertiesAccept(v, isExternal),
                        this::newContactPropertiesError);
    }

    private void newContactPropertiesError(Throwable throwable) {
        String[] error = Utils.getError(throwable);
        // Failure paths always pass false for isExternal, whatever the caller asked for.
        getView().onNewContactDetailList(false, null, error[1], false);
    }

    private void newContactPropertiesAccept(NewContactDetailInfo newContactDetailInfo, boolean isExternal) {
        // A response marked failed is reported like a network error, with the server message and
        // null details.
        if (!newContactDetailInfo.isFailed()) {
            getView().onNewContactDetailList(true, newContactDetailInfo, null, isExternal);
        } else {
            getView().onNewContactDetailList(false, null, newContactDetailInfo.getMessage(), false);
        }
    }

    public void saveContactProperties(NewContactDetailInfo info) {
        mApiService.saveNewContactProperties(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveContactProperties, this::onSaveContactPropertiesError);
    }

    private void onSaveContactPropertiesError(Throwable throwable) {
        String[] error = Utils.getError(throwable);
        getView().onEditContactDetail(false, error[1]);
    }

    private void onSaveContactProperties(Response<ResponseBody> response) {
        // Success is only 204, reported with no message. Retrofit leaves body null on non-2xx
        // responses, so for those the error body is read instead, while a 2xx other than 204 uses
        // its own body. If neither body exists, the view hears nothing.
        if (response.code() == 204) {
            getView().onEditContactDetail(true, null);
        } else {
            ResponseBody body = response.body();
            if (body == null) {
                body = response.errorBody();
            }
            if (body != null) {
                String[] error = Utils.getError(body);
                getView().onEditContactDetail(false, error[1]);
            }
        }
    }

    public void deleteExternalContact(String contactId){
        mApiService.deleteExternalContact(contactId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteExternalContact, this::onDeleteExternalContactError);
    }

    private void onDeleteExternalContact(Response<ResponseBody> response) {
        // Follows the same rules as saving: 204 shows a fixed success string, other codes report
        // the parsed message, and a response with no body at all reports nothing.
        if (response.code() == 204) {
            getView().onDeleteExternalContact(true, Utils.getString(R.string.base_delete_success));
        } else {
            ResponseBody body = response.body();
            if (body == null) {
                body = response.errorBody();
            }
            if (body != null) {
                String[] error = Utils.getError(body);
                getView().onDeleteExternalContact(false, error[1]);
            }
        }
    }

    private void onDeleteExternalContactError(Throwable throwable) {
        String[] error = Utils.getError(throwable);
        getView().onDeleteExternalContact(false, error[1]);
    }
}
