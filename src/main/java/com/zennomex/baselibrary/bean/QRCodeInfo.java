/*
 * Carries one QR code configuration record, typed as a Response, and lets it cross Android
 * component boundaries as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * same eleven strings and one string list in the same order. CREATOR is the entry point the
 * platform uses to rebuild the object from those bytes. Only the fields declared here are written
 * and read; state inherited from Response is not part of the parcel.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.dto.Response;

import java.util.ArrayList;

public class QRCodeInfo extends Response implements Parcelable {

    private String objectVersionNumber;
    private String qrId;
    private String qrName;
    private String apiUrl;
    private String remindMessage;
    private String bottomImage;
    private String enableFlag;
    private String orderNum;
    private String buttons;
    private String params;
    private String outParamKey;
    /**
     * A list of strings, kept apart from buttons, which is a single String, and parceled with the
     * string-list calls rather than writeString.
     */
    private ArrayList<String> operationButton;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both methods, or every later field shifts and is read from the wrong
     * slot. If a null list was written, createStringArrayList gives back null, so operationButton
     * can be null here.
     */
    protected QRCodeInfo(Parcel in) {
        objectVersionNumber = in.readString();
        qrId = in.readString();
        qrName = in.readString();
        apiUrl = in.readString();
        remindMessage = in.readString();
        bottomImage = in.readString();
        enableFlag = in.readString();
        orderNum = in.readString();
        buttons = in.readString();
        params = in.readString();
        outParamKey = in.readString();
        operationButton = in.createStringArrayList();
    }

    /**
     * The write order is the contract for the Parcel constructor: eleven writeString calls, then
     * writeStringList. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectVersionNumber);
        dest.writeString(qrId);
        dest.writeString(qrName);
        dest.writeString(apiUrl);
        dest.writeString(remindMessage);
        dest.writeString(bottomImage);
        dest.writeString(enableFlag);
        dest.writeString(orderNum);
        dest.writeString(buttons);
        dest.writeString(params);
        dest.writeString(outParamKey);
        dest.writeStringList(operationButton);
    }

    /**
     * Returns 0 because none of the parceled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR. createFromParcel delegates to the
     * protected constructor, and newArray sizes arrays when a parcel holds several instances.
     */
    public static final Creator<QRCodeInfo> CREATOR = new Creator<QRCodeInfo>() {
        @Override
        public QRCodeInfo createFromParcel(Parcel in) {
            return new QRCodeInfo(in);
        }

        @Override
        public QRCodeInfo[] newArray(int size) {
            return new QRCodeInfo[size];
        }
    };

    public String getObjectVersionNumber() {
        return objectVersionNumber;
    }

    public void setObjectVersionNumber(String objectVersionNumber) {
        this.objectVersionNumber = objectVersionNumber;
    }

    public String getQrId() {
        return qrId;
    }

    public void setQrId(String qrId) {
        this.qrId = qrId;
    }

    public String getQrName() {
        return qrName;
    }

    public void setQrName(String qrName) {
        this.qrName = qrName;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getRemindMessage() {
        return remindMessage;
    }

    public void setRemindMessage(String remindMessage) {
        this.remindMessage = remindMessage;
    }

    public String getBottomImage() {
        return bottomImage;
    }

    public void setBottomImage(String bottomImage) {
        this.bottomImage = bottomImage;
    }

    public String getEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(String enableFlag) {
        this.enableFlag = enableFlag;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getButtons() {
        return buttons;
    }

    public void setButtons(String buttons) {
        this.buttons = buttons;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getOutParamKey() {
        return outParamKey;
    }

    public void setOutParamKey(String outParamKey) {
        this.outParamKey = outParamKey;
    }

    /**
     * Hands back the stored list itself, so changes a caller makes to it change this object.
     */
    public ArrayList<String> getOperationButton() {
        return operationButton;
    }

    public void setOperationButton(ArrayList<String> operationButton) {
        this.operationButton = operationButton;
    }
}
