/*
 * Fetches captcha keys through getImgCaptchaKey for the login dialog and forwards each result to
 * it. Work runs on an I/O thread and results are delivered on the main thread. The subscriptions
 * collect in a CompositeDisposable that detachView clears.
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

public class ImageDialogPresenter implements IImageDialogPresenter{

    private IImageCodeDialog mView;
    private ApiService apiService;
    /**
     * Using clear() rather than dispose() keeps this container open, so a dialog shown again can
     * still track its new requests.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public ImageDialogPresenter(IImageCodeDialog view){
        mView = view;
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }


    /**
     * 获取Key
     */
    public void getCaptchaKey() {
        Disposable disposable = apiService.getImgCaptchaKey().subscribeOn(Schedulers.io())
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
        // Success hands the whole Captcha to the dialog; a reply flagged failed sends only its
        // message.
        if (!data.isFailed()) {
            mView.onCaptchaKey(true,data,null);
        }else {
            mView.onCaptchaKey(false,null,data.getMessage());
        }
    }

    private void onCaptchaKeyError(Throwable data){
        // Thrown errors reach the dialog as the second entry of the array built by Utils.getError.
        String err[] = Utils.getError(data);
        mView.onCaptchaKey(false,null,err[1]);
    }


    public String getImgCodeURL(String captchaKey){
        // The key is the last path segment, so key k1 gives BASE_URL followed by
        // oauth/public/captcha/k1.
        return Constants.BASE_URL+"oauth/public/captcha/"+captchaKey;
    }

    @Override
    public void detachView() {
        if(compositeDisposable != null){
            compositeDisposable.clear();
        }
    }
}
