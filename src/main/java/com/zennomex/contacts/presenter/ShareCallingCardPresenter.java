/*
 * Sends a calling-card share request and tells the share screen whether it worked. doShare posts
 * the given ShareRequest on an IO thread. On the main thread, a parsed ShareResponse goes to
 * getShareInfoSuccess unless it is marked failed, in which case its message goes to
 * getShareInfoError. Thrown errors also end in getShareInfoError.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ShareRequest;
import com.zennomex.baselibrary.bean.ShareResponse;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.contacts.activity.IShareCallingCardActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ShareCallingCardPresenter extends BasePresenter<IShareCallingCardActivity> {

    private ApiService apiService;

    public ShareCallingCardPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * The request object is sent exactly as given; nothing is added to it here.
     */
    public void doShare(ShareRequest shareRequest) {
        apiService.shareCallingCard(shareRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetShareInfoSuccess, this::onGetShareInfoError);
    }

    /**
     * A reply can parse and still be flagged failed, so isFailed decides which of the two view
     * callbacks runs.
     */
    private void onGetShareInfoSuccess(ShareResponse shareResponse) {
        if (!shareResponse.isFailed()) {
            getView().getShareInfoSuccess(shareResponse);
        } else {
            getView().getShareInfoError(shareResponse.getMessage());
        }
    }

    private void onGetShareInfoError(Throwable throwable) {
        // Errors are parsed and reported to the view with their message.
        String[] error = getError(throwable);
        getView().getShareInfoError(error[1]);
    }
}
