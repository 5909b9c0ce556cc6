/*
 * Creates or updates one tag group through the API and reports the result to the tag edit screen.
 * The call returns a raw HTTP response, so only status 200 counts as success, and the view then
 * gets the localized update-success string. Any other status is parsed for a message. A thrown
 * error is reported with the message at index 1 of Utils.getError's result.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.ITagEditAct;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TagEditActPresenter extends BasePresenter<ITagEditAct> {
    private ApiService mApiService;

    public TagEditActPresenter() {
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void updateOrCreateTagGroup(TagGroup tagGroup) {
        mApiService
                .updateCreateOrUpdate(tagGroup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateOrCreateAccept, this::onUpdateOrCreateError);
    }

    private void onUpdateOrCreateAccept(Response<ResponseBody> responseBody) {
        if (responseBody.code() == 200) {
            getView().onUpdateOrCreateTag(true, Utils.getString(R.string.base_update_success));
        } else {
            // The error body is read only when the normal body is null. The view is told of the
            // failure only when Utils.getError returns exactly two elements, and element 1 is used
            // as the message.
            ResponseBody body = null;
            if (responseBody.body() == null) {
                body = responseBody.errorBody();
            }
            if (body != null) {
                String[] error = Utils.getError(body);
                if (error.length == 2)
                    getView().onUpdateOrCreateTag(false, error[1]);
            }
        }
    }

    private void onUpdateOrCreateError(Throwable throwable) {
        String[] errors = Utils.getError(throwable);
        getView().onUpdateOrCreateTag(false, errors[1]);
    }

}
