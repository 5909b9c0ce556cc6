package com.zennomex.applicationsb.presenter;

import com.zennomex.applicationsb.net.ApiService;
import com.zennomex.applicationsb.widget.IChannelNewsView;
import com.zennomex.baselibrary.bean.Message;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Fetches the two newest channel messages for an organization and hands the result, or an error
 * message, to an IChannelNewsView. The destroy flag, set by the owner, stops results that arrive
 * later from reaching the view.
 */
public class ChannelNewsVPresenter {
    private IChannelNewsView mView;
    private ApiService mApiService;
    /**
     * Checked in both callbacks; after setDestroy(true) the request still completes, but its
     * result is dropped.
     */
    private boolean destroy = false;


    public ChannelNewsVPresenter(IChannelNewsView view) {
        mView = view;
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getLatestChannelMessage(String organizationId) {
        // The base message id "0" is sent encoded with the "hipsmsg" key, and ignoreBase true is
        // sent with it.
        String baseOnMsgId = Utils.en("0", "hipsmsg");
        mApiService.getLatestChannelMessageList("old", 2,organizationId,baseOnMsgId,true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messages -> {
                    // organizationId is passed back with the result so the view can match it to
                    // the organization it asked for.
                    onLatestChannelMessage(messages, organizationId);
                },error -> {
                    onLatestChannelMessageError(error, organizationId);
                });
    }

    private void onLatestChannelMessage(ArrayList<Message> messages,String organizationId){
        if(!destroy){
            mView.onChannelLatestNews(true,messages,organizationId,null);
        }

    }

    private void onLatestChannelMessageError(Throwable error,String organizationId) {
        if(!destroy){
            String[] err = Utils.getError(error);
            // Only the message part of the error array is passed on, with null messages.
            mView.onChannelLatestNews(false,null,organizationId,err[1]);
        }

    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }
}
