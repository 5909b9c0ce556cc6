/*
 * Sends a tenant member's profile edits, tenant-join requests and choice-list lookups through the
 * Retrofit ApiService, and reports each outcome to the attached ITenantUserActivity view. Each
 * public method builds a request, subscribes on the io scheduler and observes on the Android main
 * thread, so the private accept and error handlers run on the main thread and can call the view
 * directly. Every failure handler hands the view the second entry of the array getError returns as
 * its message. The service is fetched once in the constructor and shared by all requests.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ChoiceItem;
import com.zennomex.baselibrary.bean.IMToken;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.dto.PropertyValue;
import com.zennomex.baselibrary.dto.TenantEmployeeId;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.contacts.activity.ITenantUserActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

public class TenantUserActPresenter extends BasePresenter<ITenantUserActivity> {
    private static final String TAG = "TenantUserActPresenter";
    private ApiService apiService;

    public TenantUserActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * Copies key, type and value from the Property into a new PropertyValue body and sends it for
     * the given tenant and employee; the result reaches the view through onUpdateResponse.
     */
    public void updateProperty(String testTenantId, String employeeId, TenantUserInfo.Property property) {
        PropertyValue value = new PropertyValue();
        value.setKey(property.getKey());
        value.setPropertyType(property.getPropertyType());
        value.setPropertyValue(property.getPropertyValue());
        apiService.updateStaffInfo(testTenantId, employeeId, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateKeyValueAccept, this::onUpdateKeyValueError);
    }

    /**
     * A reply that arrives is judged by isFailed, not by HTTP status; its message goes to the view
     * whether it succeeded or failed.
     */
    private void onUpdateKeyValueAccept(com.zennomex.baselibrary.dto.Response response) {
        if (!response.isFailed()){
            getView().onUpdateResponse(true,response.getMessage());
        } else {
            getView().onUpdateResponse(false,response.getMessage());
        }
    }

    /**
     * Runs when the request itself fails, for example on a network or parse error, so there is no
     * server message and getError supplies one.
     */
    private void onUpdateKeyValueError(Throwable e) {
        String[] error = getError(e);
        getView().onUpdateResponse(false, error[1]);
    }

    /**
     * This call yields the raw retrofit2.Response, so onJoinAccept decides success from the status
     * code rather than from a parsed body.
     */
    public void joinTenant(String tenantId, String employeeId) {
        TenantEmployeeId tenantEmployeeId = new TenantEmployeeId();
        tenantEmployeeId.setTenantId(tenantId);
        tenantEmployeeId.setEmployeeId(employeeId);
        apiService.joinTenant(tenantEmployeeId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onJoinAccept(response), e -> onJoinError(e));
    }
    private void onJoinError(Throwable e) {
        String[]error = getError(e);
        getView().onJoinTenant(false, error[1]);
    }

    private void onJoinAccept(retrofit2.Response<ResponseBody> response) {
        // Only 204 No Content counts as a join; the view then gets an empty message.
        if (response.code()==204){
            getView().onJoinTenant(true, "");
            if (Constants.IM_ENABLE) {
            }
        } else if (response.code() < 300) {
            String[] error = getError(response.body());
            getView().onJoinTenant(false, error[1]);
        }else {
            // For codes of 300 and above Retrofit leaves body() null, so the message is read from
            // errorBody() instead.
            String[] error = getError(response.errorBody());
            getView().onJoinTenant(false, error[1]);
        }

    }

    private void refreshIMToken(){
        apiService.getIMToken("Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAcceptIMToken,this::onIMTokenError);
    }
    private void onAcceptIMToken(IMToken response){

    }
    private void onIMTokenError(Throwable throwable){

    }
    public void getChoiceListItem(String type) {
        apiService.getContactChoiceList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onChoiceListAccept, this::onChoiceListError);
    }

    /**
     * On success the list is passed with a null message; on error the list is null and only the
     * message is set.
     */
    private void onChoiceListAccept(ArrayList<ChoiceItem> list) {
        getView().onChoiceItemList(true, list, null);
    }
    private void onChoiceListError(Throwable e) {
        String[] error = getError(e);
        getView().onChoiceItemList(false, null, error[1]);
    }

}
