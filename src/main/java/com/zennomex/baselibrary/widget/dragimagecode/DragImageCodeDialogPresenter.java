/*
 * Fetches slider puzzles and checks drag offsets through the Retrofit ApiService. Each request
 * runs on the IO scheduler and its result is delivered on the Android main thread. Every outcome,
 * transport errors included, maps onto one of the two IDragImageCodeDialog callbacks. destroy()
 * clears the view reference, which the error handlers and the image handler check before calling
 * back.
 */
package com.zennomex.baselibrary.widget.dragimagecode;

import com.zennomex.baselibrary.bean.SliderImageInfo;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DragImageCodeDialogPresenter {
    private static final String TAG = "DragImageCodeDialogPres";

    private IDragImageCodeDialog mView;
    private ApiService mApiService;

    public DragImageCodeDialogPresenter(IDragImageCodeDialog mView) {
        this.mApiService = RetrofitClient.getInstance().getService(ApiService.class);
        this.mView = mView;
    }

    /**
     * x is the piece's pixel offset and key the captcha key of the puzzle shown; a network error
     * and an unreadable body both end in onCheckResult(false, "").
     */
    public void checkSlider(int x, String key) {
        mApiService.checkCaptcha(x, key).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCheckSlider, this::onCheckSliderError);
    }

    private void onCheckSlider(Response<ResponseBody> response) {
        try {
            // Reading the body of a response without one throws. The exception is caught below
            // and reported as a failed check.
            String str = response.body().string();
            // Success is a plain substring test on the raw body: {"success":true} passes, while a
            // body with a space after the colon does not.
            if (str.contains("\"success\":true")) {
                mView.onCheckResult(true, "");
            } else {
                mView.onCheckResult(false, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mView != null) {
                mView.onCheckResult(false, "");
            }
        }
    }

    private void onCheckSliderError(Throwable throwable) {
        if (mView != null) {
            mView.onCheckResult(false, "");
        }
    }

    public void getSliderImageInfo() {
        mApiService.getSliderImageInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSliderImageInfo, this::onSliderImageInfoError);
    }

    private void onSliderImageInfo(SliderImageInfo sliderImageInfo) {
        if (mView != null) {
            // A failed image response keeps whatever image the dialog already shows, with the
            // server's message.
            if (!sliderImageInfo.isFailed()) {
                mView.onDragImageInfo(true, sliderImageInfo, null);
            } else {
                mView.onDragImageInfo(false, null, sliderImageInfo.getMessage());
            }
        }
    }

    private void onSliderImageInfoError(Throwable throwable) {
        if (mView != null) {
            // The second element of Utils.getError's result becomes the error text shown in the
            // dialog's tip.
            mView.onDragImageInfo(false, null, Utils.getError(throwable)[1]);
        }
    }

    /**
     * In-flight requests are not cancelled; their results simply find no view to report to.
     */
    public void destroy() {
        mView = null;
    }
}
