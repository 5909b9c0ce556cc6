/*
 * Sends an approve or reject decision for one invitation and reports the outcome to the view. The
 * isPass flag is carried into both callbacks and chooses between the agree and deny view methods,
 * so each decision reports only through its own method.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.NewContactInfo;
import com.zennomex.baselibrary.dto.InviteManageDTO;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.INewContactApplyInfoActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class NewContactApplyInfoActPresenter extends BasePresenter<INewContactApplyInfoActivity> {
    private ApiService mApiService;

    public NewContactApplyInfoActPresenter() {
        mApiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void inviteManage(NewContactInfo info, String remark, boolean isPass) {
        InviteManageDTO dto = new InviteManageDTO();
        dto.setInviteId(info.getId());
        dto.setRemarks(remark);
        dto.setPass(isPass);
        // isPass is captured by both lambdas because the response itself does not say which action
        // was taken.
        mApiService.inviteManage(dto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> onInviteManage(v, isPass), throwable -> onInviteManageError(throwable, isPass));
    }

    private void onInviteManageError(Throwable throwable, boolean isPass) {
        String[] error = Utils.getError(throwable);
        if (isPass){
            getView().onAgreeResult(false, error[1]);
        }else {
            getView().onDenyResult(false, error[1]);
        }
    }

    private void onInviteManage(Response<ResponseBody> response, boolean isPass) {
        // Only 204 is success, and it is shown with a fixed approve or reject string. For other
        // codes, the message comes from the body or, if that is null, the error body. When neither
        // is present, the view is not notified.
        if (response.code() == 204) {
            if (isPass){
                getView().onAgreeResult(true, Utils.getString(R.string.base_approve));
            }else {
                getView().onDenyResult(true, Utils.getString(R.string.base_reject));
            }
        } else {
            ResponseBody body = response.body() != null ? response.body() : response.errorBody();
            if (body != null) {
                String[] error = Utils.getError(body);
                if (isPass){
                    getView().onAgreeResult(false, error[1]);
                }else {
                    getView().onDenyResult(false, error[1]);
                }
            }
        }
    }
}
