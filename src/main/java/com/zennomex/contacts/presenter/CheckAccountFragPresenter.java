/*
 * Checks the user's password with the server and tells the fragment whether it passed, handing
 * over the returned key on success. The request runs on the IO scheduler and its result arrives on
 * the main thread. A failure flagged by the server and a transport error both report false, each
 * with a message.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.dto.LastCheckKey;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.contacts.fragment.ICheckAccountFragment;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CheckAccountFragPresenter extends BasePresenter<ICheckAccountFragment> {
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public void checkPassword(String pwd) {
        apiService.checkPassword(pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onCheckAccountAccept(it), this::onCheckAccountError);
    }

    private void onCheckAccountAccept(LastCheckKey key) {
        // The key is forwarded only when the server does not flag failure; otherwise only its
        // message goes to the view.
        if (!key.isFailed()) {
            getView().onCheckAccount(true, key, null);
        } else {
            getView().onCheckAccount(false, null, key.getMessage());
        }
    }

    private void onCheckAccountError(Throwable e) {
        // Index 1 of getError's result is the message shown for network or parse failures.
        String[] error = getError(e);
        getView().onCheckAccount(false, null, error[1]);
    }
}
