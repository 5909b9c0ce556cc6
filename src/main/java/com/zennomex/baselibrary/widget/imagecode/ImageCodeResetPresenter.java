/*
 * Fetches captcha keys through getResetCaptchaKey and reports each result to the dialog. Requests
 * run on an I/O thread and report on the main thread. Every subscription goes into one
 * CompositeDisposable, so detachView can cancel those still pending.
 */
package com.zennomex.baselibrary.widget.imagecode;

import com.zennomex.baselibrary.bean.Captcha;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ImageCodeResetPresenter implements IImageDialogPresenter{

    private IImageCodeDialog mView;
    private ApiService mApiService;
    /**
     * clear() in detachView disposes pending requests but leaves this container usable, so
     * requests made after a later refresh are still tracked.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public ImageCodeResetPresenter(IImageCodeDialog view){
        mView = view;
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }


    /**
     * 获取Key
     */
    @Override
    public void getCaptchaKey() {
        Disposable disposable = mApiService.getResetCaptchaKey().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                            onCaptchaKey(data);
                        },
                        error -> {
                            onCaptchaKeyError(error);
                        }
                );
        compositeDisposable.add(disposable);
    }


    private void onCaptchaKey(Captcha data){
        // A reply that arrives but is flagged failed is passed on as a failure carrying its own
        // message and no captcha.
        if (!data.isFailed()) {
            mView.onCaptchaKey(true,data,null);
        }else {
            mView.onCaptchaKey(false,null,data.getMessage());
        }
    }

    private void onCaptchaKeyError(Throwable data){
        // Network or parse errors are turned into a string array by Utils.getError, and its second
        // entry becomes the message the dialog toasts.
        String err[] = Utils.getError(data);
        mView.onCaptchaKey(false,null,err[1]);
    }


    @Override
    public void detachView() {
        if(compositeDisposable != null){
            compositeDisposable.clear();
        }
    }

    @Override
    public String getImgCodeURL(String captchaKey) {
        // Appends the key to the public captcha path, so key k1 gives BASE_URL followed by
        // hipspfm/hippius/v1/users/public/captcha/k1.
        return Constants.BASE_URL+"hipspfm/hippius/v1/users/public/captcha/"+captchaKey;
    }
}
