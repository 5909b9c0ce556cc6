/*
 * Lists the user's devices, renames one and applies an operation to a set of devices through the
 * contacts API, reporting each outcome to the view. Each public method sends one request on an IO
 * thread and handles the reply on the main thread. The rename and operation calls treat only HTTP
 * 204 as success and otherwise read an error message from the response body.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.DeviceManageInfo;
import com.zennomex.baselibrary.dto.OperationDevice;
import com.zennomex.baselibrary.dto.UpdateDeviceName;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.activity.IDeviceManageAct;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DeviceManageActPresenter extends BasePresenter<IDeviceManageAct> {

    private static final String TAG = "DeviceManageActPresente" ;
    private ApiService mApiService = RetrofitClient.getInstance().getService(ApiService.class) ;

    public void getDevices() {
        mApiService.getDevices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeviceList,this::onDevicesError);
    }

    /**
     * The list is passed on as received, with no empty check.
     */
    private void onDeviceList(ArrayList<DeviceManageInfo> itemList) {
        getView().onDeviceList(true, itemList, null);
    }

    private void onDevicesError(Throwable throwable) {
        String[] error = Utils.getError(throwable) ;
        getView().onDeviceList(false, null, error[1]);
    }

    /**
     * deviceName is kept so the view receives the new name on success without reloading the list.
     */
    public void updateDeviceName(String deviceId, String deviceName) {
        UpdateDeviceName updateDeviceName = new UpdateDeviceName(deviceId, deviceName) ;
        mApiService.updateDeviceName(updateDeviceName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBodyResponse -> onUpdateDeviceName(responseBodyResponse, deviceName),this::onUpdateDeviceNameError);
    }

    private void onUpdateDeviceName(Response<ResponseBody> responseBodyResponse, String deviceName) {
        // Any other status, including 200, counts as failure. Rename failures are reported through
        // onDeviceList rather than updateDeviceName.
        if(responseBodyResponse.code() == 204) {
            getView().updateDeviceName(true, deviceName, null);
        } else {
            // The body is used if present, else errorBody; when both are null the view gets no
            // callback at all.
            ResponseBody error = responseBodyResponse.body() != null ? responseBodyResponse.body() : responseBodyResponse.errorBody() ;
            if(error != null) {
                String[] err = Utils.getError(error) ;
                getView().onDeviceList(false, null, err[1]);
            }
        }
    }

    private void onUpdateDeviceNameError(Throwable throwable) {
        String[] error = Utils.getError(throwable) ;
        getView().onDeviceList(false, null, error[1]);
    }

    /**
     * Builds one OperationDevice per id, all with the same operation, and sends them in a single
     * request; an empty id list is still sent.
     */
    public void operationDevices(ArrayList<String> deleteIds, String operation) {
        ArrayList<OperationDevice> operationDevices = new ArrayList<>() ;
        for(String deleteId : deleteIds) {
            operationDevices.add(new OperationDevice(deleteId, operation)) ;
        }
        mApiService.operationDevice(operationDevices)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBodyResponse -> onOperationDevices(responseBodyResponse, operation),throwable -> onOperationDevicesError(throwable, operation));
    }

    /**
     * operation is passed back in every callback so the view knows which action finished.
     */
    private void onOperationDevices(Response<ResponseBody> responseBodyResponse, String operation) {
        if(responseBodyResponse.code() == 204) {
            getView().onOperationDevice(true, operation, null);
        } else {
            ResponseBody error = responseBodyResponse.body() != null ? responseBodyResponse.body() : responseBodyResponse.errorBody() ;
            if(error != null) {
                String[] err = Utils.getError(error) ;
                getView().onOperationDevice(false, operation, err[1]);
            }
        }
    }

    private void onOperationDevicesError(Throwable throwable, String operation) {
        String[] error = Utils.getError(throwable) ;
        getView().onOperationDevice(false, operation, error[1]);
    }

}
