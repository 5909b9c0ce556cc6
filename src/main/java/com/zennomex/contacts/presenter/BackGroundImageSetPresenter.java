/*
 * Keeps each user's chosen background in a private preferences file whose name starts with the
 * current user id, and loads the business-card list for the activity. A background is stored
 * either as a drawable resource id or as a URL. The two save methods always write both keys, so
 * only one of them holds a real value at any time. getAllCards runs the request on the IO
 * scheduler and hands the list to the view on the main thread.
 */
package com.zennomex.contacts.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.BusinessCards;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.contacts.activity.IBackGroundImageSetActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BackGroundImageSetPresenter extends BasePresenter<IBackGroundImageSetActivity> {
    /**
     * Used to open the preferences file, so it must be set before any get or save method is
     * called.
     */
    private Context mContext;

    /**
     * Created once for each presenter from the shared Retrofit client; every request in this class
     * goes through it.
     */
    private final ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    public BackGroundImageSetPresenter(Context context) {
        mContext = context;
    }

    public String getBgResultUrl() {
        // The file name is built from the user id on each call, so accounts on the same device
        // keep separate choices.
        SharedPreferences instance = mContext.getSharedPreferences(getUserId() + "bg_resource", Context.MODE_PRIVATE);
        return instance.getString("bg_url", "");
    }

    public int getBgResultDrawable() {
        SharedPreferences instance = mContext.getSharedPreferences(getUserId() + "bg_resource", Context.MODE_PRIVATE);
        // Returns -1 when nothing has been saved yet, or when a URL was saved last.
        return instance.getInt("bg_drawable", -1);
    }

    /**
     * 获取userId
     */
    private String getUserId() {
        // Read on every call rather than cached, so the prefix follows whichever user id is stored
        // now.
        return SPConfig.getString("sp_userid", "");
    }

    public void saveBgResultDrawable(int url) {
        SharedPreferences instance = mContext.getSharedPreferences(getUserId() + "bg_resource", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = instance.edit();
        ed.putInt("bg_drawable", url);
        // Blanks the URL key so that getBgResultUrl cannot return an older URL after a drawable is
        // chosen.
        ed.putString("bg_url", "");
        // apply() writes to disk in the background, but the new values are visible to the next
        // read at once.
        ed.apply();
    }

    public void saveBgResultUrl(String url) {
        SharedPreferences instance = mContext.getSharedPreferences(getUserId() + "bg_resource", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = instance.edit();
        // -1 is the same default that getBgResultDrawable returns, which marks the drawable slot
        // as unused.
        ed.putInt("bg_drawable", -1);
        ed.putString("bg_url", url);
        ed.apply();
    }

    public void getAllCards() {
        apiService.getBussinessCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<BusinessCards>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<BusinessCards> list) {
                        // observeOn puts this callback on the main thread, so the view can update
                        // its widgets directly.
                        getView().onGetedAllCards(list);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
