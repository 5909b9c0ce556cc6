/*
 * Lists, saves and deletes tag groups for the tag management screen. Each public method starts one
 * API call on an IO thread and hands the result to a private handler on the main thread. That
 * handler calls the matching view callback with a success flag and either the data or a message.
 * Saving and deleting return raw HTTP responses, so their success is judged by status code and
 * failure messages are parsed from the error body. Listing returns parsed groups, which are
 * forwarded unchanged.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.ITagManageAct;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TagManageActPresenter extends BasePresenter<ITagManageAct> {
    private ApiService mApiService;

    public TagManageActPresenter() {
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getAllTags() {
        mApiService
                .getAllTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetAllTags, this::onGetAllTagsError);
    }

    /**
     * Groups are passed on as received, with their nested tag lists intact.
     */
    private void onGetAllTags(ArrayList<TagGroup> tagGroups) {
        getView().onGetAllTags(true, tagGroups, null);
    }

    private void onGetAllTagsError(Throwable throwable) {
        String[] errors = Utils.getError(throwable);
        getView().onGetAllTags(false, null, errors[1]);
    }

    public void updateOrCreateTagGroup(TagGroup tagGroup) {
        mApiService
                .updateCreateOrUpdate(tagGroup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateOrCreateAccept, this::onUpdateOrCreateError);
    }

    /**
     * Only status 200 counts as a successful save, and it is reported with the localized
     * update-success string.
     */
    private void onUpdateOrCreateAccept(Response<ResponseBody> responseBody) {
        if (responseBody.code() == 200) {
            getView().onUpdateOrCreateTag(true, Utils.getString(R.string.base_update_success));
        } else {
            // The error body is read only when the normal body is null, and the view is called
            // only when the parsed array has exactly two elements.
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

    /**
     * The group id is captured in both lambdas, so the view learns which group a result refers to,
     * on failure as well as on success.
     */
    public void deleteGroup(String groupId) {
        mApiService
                .deleteGroup(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBodyResponse -> onDeleteGroup(responseBodyResponse, groupId), throwable -> onDeleteGroupError(throwable, groupId));
    }

    private void onDeleteGroupError(Throwable throwable, String groupId) {
        String[] errors = Utils.getError(throwable);
        getView().onDeleteGroup(false, groupId, errors[1]);
    }

    private void onDeleteGroup(Response<ResponseBody> responseBodyResponse, String groupId) {
        // Deletion accepts both 200 and 204 as success and reports it with the localized
        // delete-success string.
        if (responseBodyResponse.code() == 200 || responseBodyResponse.code() == 204) {
            getView().onDeleteGroup(true, groupId, Utils.getString(R.string.base_delete_success));
        } else {
            ResponseBody body = null;
            if (responseBodyResponse.body() == null) {
                body = responseBodyResponse.errorBody();
            }
            // The error body is read only when the normal body is null. Element 1 of the parsed
            // array is reported together with the group id.
            if (body != null) {
                String[] error = Utils.getError(body);
                getView().onDeleteGroup(false, groupId, error[1]);
            }
        }
    }
}
