/*
 * Pushes single-field edits to the server and reports whether they succeeded to the attached
 * IValueUpdateActivity view. updateKeyValue sends a KeyValue pair through updateUserInfo, while
 * updateProperty sends a tenant employee's property through updateStaffInfo. Both run on the io
 * scheduler, deliver on the main thread and share the same success and error handlers, so the view
 * gets onUpdateResponse without being told which request finished.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.dto.KeyValue;
import com.zennomex.baselibrary.dto.PropertyValue;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.contacts.activity.IValueUpdateActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UpdateValueActPresenter extends BasePresenter<IValueUpdateActivity> {

    ApiService apiService;

    public UpdateValueActPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void updateKeyValue(String key, String value) {
        apiService.updateUserInfo(new KeyValue(key, value))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateKeyValueAccept, this::onUpdateKeyValueError);
    }

    /**
     * The success flag is the negation of isFailed; the server's message is passed through in both
     * branches.
     */
    private void onUpdateKeyValueAccept(Response response) {
        if (!response.isFailed()){
            getView().onUpdateResponse(true,response.getMessage());
        } else {
            getView().onUpdateResponse(false,response.getMessage());
        }
    }

    /**
     * Used when the call itself fails; the second entry of getError's result becomes the message.
     */
    private void onUpdateKeyValueError(Throwable e) {
        String[] error = getError(e);
        getView().onUpdateResponse(false, error[1]);
    }

    /**
     * Only key, type and value are copied from the Property into the request body.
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

}
