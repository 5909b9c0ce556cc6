/*
 * Holds one contact invitation record, made of string fields plus an int row type, and moves it to
 * and from an Android Parcel. Two static maps turn raw inviteMethod and status codes into display
 * labels. Both maps are filled once, when the class is initialized, through Utils.getString, so
 * the labels come from the resources available at that moment. writeToParcel and the Parcel
 * constructor move the same eighteen values in the same order, and must be changed together.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArrayMap;

import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.utils.Utils;

public class NewContactInfo extends Response implements Parcelable {

    private String     id;
    /**
     * Row kind, matched against the Type constants: title is 1, normal is 2 and divider is 0.
     */
    private int        type;
    private String     createUserId;
    private String     externalUserId;
    /**
     * Holds a STATUS code; statusMap has labels only for approve and reject, so a lookup with
     * invite returns null.
     */
    private String     status;
    private String     inviteMessage;
    /**
     * Key into inviteMethodMap; only phone, email and cardToken have labels, and any other value
     * looks up null.
     */
    private String     inviteMethod;
    private String     remarks;
    private String     isInvite;
    private String     badgeUserId;
    private String     isBadge;
    private String     userName;
    private String     imageUrl;
    private String     tenantName;
    private String     creationDate;
    private String     title;
    private String     createUserAvailable;
    private String     externalUserAvailable;
    private long       createTime;
    /**
     * Static, so all instances and any class share the same two maps.
     */
    public static ArrayMap<String, String> inviteMethodMap ;
    public static ArrayMap<String, String> statusMap ;
    static {
        inviteMethodMap = new ArrayMap<>();
        inviteMethodMap.put("phone", Utils.getString(R.string.base_phone_search));
        inviteMethodMap.put("email", Utils.getString(R.string.base_email_search));
        inviteMethodMap.put("cardToken", Utils.getString(R.string.base_business_card_scan));
        statusMap = new ArrayMap<>();
        // Reading STATUS.REJECT initializes the nested STATUS class, and the keys are the string
        // values held at that moment.
        statusMap.put(STATUS.REJECT, Utils.getString(R.string.base_reject));
        statusMap.put(STATUS.APPROVE, Utils.getString(R.string.base_approve));
    }

    /**
     * The codes are plain strings, so compare status against them with equals rather than ==,
     * because values read from a Parcel are separate String objects.
     */
    public static class STATUS {
        public static String INVITE = "invite";
        public static String APPROVE = "approve";
        public static String REJECT = "reject";
    }

    public static class Type {
        public static int title = 1;
        /**
         * It has no initializer, so its value is 0.
         */
        public static int divider;
        public static int normal = 2;

    }

    public static final Creator<NewContactInfo> CREATOR = new Creator<NewContactInfo>() {
        @Override
        public NewContactInfo createFromParcel(Parcel in) {
            return new NewContactInfo(in);
        }

        @Override
        public NewContactInfo[] newArray(int size) {
            return new NewContactInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getExternalUserId() {
        return externalUserId;
    }

    public void setExternalUserId(String externalUserId) {
        this.externalUserId = externalUserId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInviteMessage() {
        return inviteMessage;
    }

    public void setInviteMessage(String inviteMessage) {
        this.inviteMessage = inviteMessage;
    }

    public String getInviteMethod() {
        return inviteMethod;
    }

    public void setInviteMethod(String inviteMethod) {
        this.inviteMethod = inviteMethod;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(String isInvite) {
        this.isInvite = isInvite;
    }

    public String getBadgeUserId() {
        return badgeUserId;
    }

    public void setBadgeUserId(String badgeUserId) {
        this.badgeUserId = badgeUserId;
    }

    public String getIsBadge() {
        return isBadge;
    }

    public void setIsBadge(String isBadge) {
        this.isBadge = isBadge;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateUserAvailable() {
        return createUserAvailable;
    }

    public void setCreateUserAvailable(String createUserAvailable) {
        this.createUserAvailable = createUserAvailable;
    }

    public String getExternalUserAvailable() {
        return externalUserAvailable;
    }

    public void setExternalUserAvailable(String externalUserAvailable) {
        this.externalUserAvailable = externalUserAvailable;
    }

    public NewContactInfo() {

    }

    /**
     * Reads the eighteen values in the order writeToParcel writes them, with type as the single
     * int read.
     */
    protected NewContactInfo(Parcel in) {
        id = in.readString();
        type = in.readInt();
        createUserId = in.readString();
        externalUserId = in.readString();
        status = in.readString();
        inviteMessage = in.readString();
        inviteMethod = in.readString();
        remarks = in.readString();
        isInvite = in.readString();
        badgeUserId = in.readString();
        isBadge = in.readString();
        userName = in.readString();
        imageUrl = in.readString();
        tenantName = in.readString();
        creationDate = in.readString();
        title = in.readString();
        createUserAvailable = in.readString();
        externalUserAvailable = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(createUserId);
        dest.writeString(externalUserId);
        dest.writeString(status);
        dest.writeString(inviteMessage);
        dest.writeString(inviteMethod);
        dest.writeString(remarks);
        dest.writeString(isInvite);
        dest.writeString(badgeUserId);
        dest.writeString(isBadge);
        dest.writeString(userName);
        dest.writeString(imageUrl);
        dest.writeString(tenantName);
        dest.writeString(creationDate);
        dest.writeString(title);
        dest.writeString(createUserAvailable);
        dest.writeString(externalUserAvailable);
    }
}
