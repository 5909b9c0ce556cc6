/*
 * Builds and sends a contact invitation from the chosen user, the invitation text, a remark and
 * the selected tags, then tells the view whether it went through. The invite method and user id
 * are copied from the search result, and 204 is the only success code.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ContactOtherSearch;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.dto.ContactOtherRequestDto;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.INewContactRequestAct;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class NewContactRequestActPresenter extends BasePresenter<INewContactRequestAct> {
    private static final String TAG = "NewContactRequestActPre";

    private ApiService mApiService;

    public NewContactRequestActPresenter() {
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void inviteNewContact(String friendValidate, String remark, ArrayList<TagGroup.Tag> selectedTags, ContactOtherSearch contactOtherSearch) {
        ContactOtherRequestDto dto = new ContactOtherRequestDto();
        dto.setRemarks(remark);
        dto.setInviteMessage(friendValidate);
        dto.setInviteMethod(contactOtherSearch.getInviteMethod());
        dto.setUserId(contactOtherSearch.getUserId());
        // Tags whose id is empty are dropped, so an empty list is sent when no selected tag has an
        // id. selectedTags itself must not be null, because the for-each loop dereferences it.
        ArrayList<String> tagIdList = new ArrayList<>();
        for (TagGroup.Tag tag : selectedTags) {
            if (!StringUtils.isEmpty(tag.getTagId())) {
                tagIdList.add(tag.getTagId());
            }
        }
        dto.setTagIds(tagIdList);
        mApiService.inviteNewContact(dto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInviteNewContact, this::onInviteNewContactError);
    }

    private void onInviteNewContactError(Throwable throwable) {
        String[] error = Utils.getError(throwable);
        getView().onNewContactRequest(false, error[1]);
    }

    private void onInviteNewContact(Response<ResponseBody> response) {
        if (response.code() == 204) {
            getView().onNewContactRequest(true, Utils.getString(R.string.base_request_has_send));
        } else {
            // A 2xx other than 204 that has a body reports that body's message as a failure. Other
            // codes fall through to the error body, and if that is null the view is not told
            // anything.
            if (response.code() < 300 && response.body() != null) {
                String[] error = Utils.getError(response.body());
                getView().onNewContactRequest(false, error[1]);
            } else {
                if (response.errorBody() != null) {
                    String[] error = Utils.getError(response.errorBody());
                    getView().onNewContactRequest(false, error[1]);
                }
            }
        }
    }


}
