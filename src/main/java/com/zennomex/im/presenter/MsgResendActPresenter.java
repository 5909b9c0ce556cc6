/*
 * Supplies the view with two lists: ids of banned groups from the server, and the conversation
 * list fetched through HandIM. A successful conversation fetch is kept in mData. search and getAll
 * read mData, so both return empty results until getConversationList has succeeded.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.im.HandIM;
import com.zennomex.im.ResultCallback;
import com.zennomex.im.activity.IMsgResendAct;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MsgResendActPresenter extends BasePresenter<IMsgResendAct> {
    private List<ConversationInfo> mData;


    public ApiService apiService;

    public MsgResendActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getBanGroupList() {
        apiService.getBanGroupList("Jpush").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        e -> onBanGroupList(e),
                        e -> onError(e));
    }

    private void onBanGroupList(ArrayList<String> list) {
        getView().onBanGroupList(true, list, "");
    }

    /**
     * Any failure reaches the view as a null list with an empty message; the throwable is not
     * parsed.
     */
    private void onError(Throwable throwable) {
        getView().onBanGroupList(false, null, "");
    }




    public void getConversationList() {
        HandIM.getConversationList(new ResultCallback<List<ConversationInfo>>() {
            @Override
            public void onSuccess(int args1, List<ConversationInfo> value) {
                // Stored before the view is called, so search and getAll already see the new data
                // inside that callback.
                mData = value;
                getView().onConversationList(true, mData);
            }
            @Override
            public void onError(int args1, String args2) {
                getView().onConversationList(false, null);
            }
        });
    }


    /**
     * Case-insensitive substring match on the conversation name, so an empty keyWord matches every
     * conversation. Each call returns a new list, which is empty when nothing has been loaded.
     */
    public ArrayList<ConversationInfo> search(String keyWord) {
        ArrayList<ConversationInfo> ret = new ArrayList<>();
        if (mData == null) {
            return ret;
        }

        for (ConversationInfo info : mData) {
            if (info.getName().toLowerCase().contains(keyWord.toLowerCase())) {
                ret.add(info);
            }
        }

        return ret;
    }

    /**
     * Returns the stored list itself when data exists, so changes made by the caller affect what
     * search sees.
     */
    public List<ConversationInfo> getAll() {
        if (mData == null) {
            return new ArrayList<>();
        }

        return mData;
    }

}
