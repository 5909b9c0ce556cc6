/*
 * Backs a group information screen. It holds the current group, set through setIMGroupInfo, and
 * the user id read from SPConfig when the presenter is built. It works out display data locally: a
 * capped member preview, whether the user is the owner, the quit or dissolve label, and the
 * members converted to employees. It also sends dissolve, quit, avatar upload, group-setting
 * updates and contact add or remove requests. getTenantId, getUnSelectableList and every request
 * that uses the group id need setIMGroupInfo to have been called first. For each group-id and
 * contact request, 204 means success, any other 2xx code reads the error from the body and any
 * other code reads it from errorBody. A thrown error goes through getError, and the view receives
 * a flag plus element 1 as the message.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.RetrofitUploadClient;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;
import com.zennomex.im.activity.IGroupInfoActivity;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class GroupInfoActPresenter extends BasePresenter<IGroupInfoActivity> {

    private static final String TAG = "GroupInfoActPresenter";

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    /**
     * Only uploadFile uses this separate upload client; every other request goes through
     * apiService.
     */
    private ApiService uploadService = RetrofitUploadClient.getInstance().getService(ApiService.class);

    private IMGroupInfo mIMGroupInfo;

    private String mUserId;

    public GroupInfoActPresenter() {
        // Read once, with an empty-string default; isGroupOwner compares against this copy.
        mUserId = SPConfig.getString("sp_userid", "");
    }

    public void setIMGroupInfo(IMGroupInfo IMGroupInfo) {
        mIMGroupInfo = IMGroupInfo;
    }

    /**
     * Walks the member groups in map insertion order and caps the preview. The owner gets 3 and
     * the loop stops. A non-owner in an open-invite group gets 4 and the loop stops. Anyone else
     * is cut back to 5 after each group that pushes the total past 5. For example, an owner with
     * groups of 2 and 4 has 2 after the first group and 6 after the second, which is cut to 3.
     */
    public ArrayList<IMGroupInfo.User> getHomePageUsers() {

        if (mIMGroupInfo != null) {
            ArrayList<IMGroupInfo.User> users = new ArrayList<>();

            LinkedHashMap<String, ArrayList<IMGroupInfo.User>> groupUsers = mIMGroupInfo.getUsers();

            // With no users map, or with no group set, the result is an empty list.
            if (groupUsers == null) return new ArrayList<>();

            for (String key : groupUsers.keySet()) {
                ArrayList<IMGroupInfo.User> homeUsers = groupUsers.get(key);
                users.addAll(homeUsers);
                if (isGroupOwner() && users.size() >= 3) {
                    subList(users, 3);
                    break;
                } else if (isOpenInvite() && !isGroupOwner() && users.size() >= 4) {
                    subList(users, 4);
                    break;
                } else if (users.size() > 5) {
                    subList(users, 5);
                }
            }

            return users;
        }

        return new ArrayList<>();
    }

    /**
     * Keeps the first count elements by removing the element at index count until the size equals
     * count. For example, size 7 with count 5 removes index 5 twice.
     */
    private void subList(ArrayList list, int count) {
        if (list.size() <= count) {
            return;
        }
        int size = list.size() - count;
        for (int i = 0; i < size; i++) {
            list.remove(count);
        }
    }

    public boolean isGroupOwner() {
        if (mIMGroupInfo != null) {
            String _createBy = mIMGroupInfo.getCreatedBy();
            // createdBy goes through Utils.de before it is compared with the stored user id; with
            // no group the answer is false.
            String de_createBy = Utils.de(_createBy, "hipsmsg");
            return mUserId.equals(de_createBy);
        }
        return false;
    }

    public boolean isOpenInvite() {
        if (mIMGroupInfo != null) {
            return mIMGroupInfo.isOpenInvite();
        }
        return false;
    }

    public String getTenantId() {
        return mIMGroupInfo.getOrganizationId();
    }

    /**
     * Every member of every group becomes an Employee, with userId, employeeId and name copied and
     * imageUrl used as the avatar.
     */
    public ArrayList<UnitInfo.Employee> getUnSelectableList() {
        ArrayList<UnitInfo.Employee> models = new ArrayList<>();
        LinkedHashMap<String, ArrayList<IMGroupInfo.User>> groupUsers = mIMGroupInfo.getUsers();
        if (groupUsers == null) return new ArrayList<>();

        for (String key : groupUsers.keySet()) {
            ArrayList<IMGroupInfo.User> homeUsers = groupUsers.get(key);
            for (IMGroupInfo.User user : homeUsers) {
                UnitInfo.Employee model = new UnitInfo.Employee();
                model.setUserId(user.getUserId());
                model.setEmployeeId(user.getEmployeeId());
                model.setName(user.getName());
                model.setAvatar(user.getImageUrl());
                models.add(model);
            }
        }
        return models;
    }

    public String getQuitText() {
        String text = "";
        if (isGroupOwner()) {
            // The owner sees the dissolve text; everyone else sees the quit text.
            text = Utils.getString(R.string.base_dissolve_group);
        } else {
            text = Utils.getString(R.string.base_quit_group);
        }
        return text;
    }

    ////////////////////////////////////dissolve group//////////////////////////////////////////////////////

    public void dissolveGroup() {
        // Uses the same response handlers as quitGroup, so both report through onDismissGroup.
        apiService.dismissGroup(mIMGroupInfo.getId(), "Jpush")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onDissolveGroup(response), throwable -> onDissolveGroupError(throwable));
    }

    ////////////////////////////////quit group//////////////////////////////////////////////////////////

    private void onDissolveGroup(Response<ResponseBody> response) {
        if (response.code() == 204) {
            // On 204 the view gets success with a null message.
            getView().onDismissGroup(true, null);
        } else if (response.code() < 300) {
            String[] error = getError(response.body());
            getView().onDismissGroup(false, error[1]);
        } else {
            String[] error = getError(response.errorBody());
            getView().onDismissGroup(false, error[1]);
        }
    }

    private void onDissolveGroupError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onDismissGroup(false, error[1]);
    }

    public void quitGroup() {
        // Quitting shares the dissolve handlers, so the view gets the same callback for both
        // actions.
        apiService.quitGroupSelf(mIMGroupInfo.getId(), "Jpush")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onDissolveGroup(response), throwable -> onDissolveGroupError(throwable));
    }

    //////////////////////////////////////update group info//////////////////////////////////////////////////////

    public void uploadFile(String mCurrentPhotoPath) {
        // The file at the given path is wrapped in a multipart body, and the upload runs on the io
        // scheduler.
        uploadService.uploadImage(FileUtils.makeMultipartBody(mCurrentPhotoPath))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onUploadFileAccept((s)), throwable -> onUploadFileError(throwable));
    }

    private void onUploadFileAccept(String s) {
        // The string the upload returns is handed to the view unchanged.
        getView().onUploadFile(true, s);
    }

    private void onUploadFileError(Throwable throwable) {
        throwable.printStackTrace();
        // Upload errors show a fixed localized message instead of the getError text.
        getView().onUploadFile(false, Utils.getString(R.string.base_update_avatar_failed));
    }

    public void updateGroupInfo(String url) {
        // A new IMGroupInfo carries only this update: the avatar is set, and the other flags are
        // cleared to null.
        IMGroupInfo updateIMGroupInfo = new IMGroupInfo();
        updateIMGroupInfo.setAvatar(url);
        updateIMGroupInfo.setCollected(null);
        updateIMGroupInfo.setOpenInvite(null);
        updateIMGroupInfo.setFailed(null);
        updateIMGroupInfo.setCanNewMemberFindHistory(null);

        // The server updates the stored group's id, and the url is kept so the success callback
        // can report it.
        apiService.updateGroupInfo(mIMGroupInfo.getId(), updateIMGroupInfo, "Jpush")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onIMGroupInfoAccept(response, url), throwable -> onIMGroupInfoError(throwable));
    }

    private void onIMGroupInfoAccept(Response<ResponseBody> response, String url) {
        if (response.code() == 204) {
            // On success the view gets back the url passed in; on failure the same parameter
            // carries the error text.
            getView().onUpdateAvatarSuccess(true, url);
        } else if (response.code() < 300) {
            String[] error = getError(response.body());
            getView().onUpdateAvatarSuccess(false, error[1]);
        } else {
            String[] error = getError(response.errorBody());
            getView().onUpdateAvatarSuccess(false, error[1]);
        }
    }

    private void onIMGroupInfoError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onUpdateAvatarSuccess(false, error[1]);
    }


    public void openInvite(boolean isOpen) {
        // Only openInvite is set, and the avatar is left untouched, so this update does not carry
        // a new avatar.
        IMGroupInfo updateIMGroupInfo = new IMGroupInfo();
        updateIMGroupInfo.setOpenInvite(isOpen);
        updateIMGroupInfo.setCollected(null);
        updateIMGroupInfo.setFailed(null);
        updateIMGroupInfo.setCanNewMemberFindHistory(null);


        // This is the same update endpoint as the avatar change, but its outcome goes to
        // onOpenInvite.
        apiService.updateGroupInfo(mIMGroupInfo.getId(), updateIMGroupInfo, "Jpush")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onOpenInviteAccept(response), throwable -> onOpenInviteError(throwable));
    }

    private void onOpenInviteAccept(Response<ResponseBody> response) {
        if (response.code() == 204) {
            // On success the view gets true with an empty message; the local group info is not
            // changed here.
            getView().onOpenInvite(true, "");
        } else if (response.code() < 300) {
            String[] error = getError(response.body());
            getView().onOpenInvite(false, error[1]);
        } else {
            String[] error = getError(response.errorBody());
            getView().onOpenInvite(false, error[1]);
        }
    }

    private void onOpenInviteError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onOpenInvite(false, error[1]);
    }

    public void canNewMemberFindHistory(boolean canFind) {
        IMGroupInfo updateIMGroupInfo = new IMGroupInfo();
        // Only canNewMemberFindHistory is set; openInvite is cleared to null, unlike in the
        // openInvite update.
        updateIMGroupInfo.setCanNewMemberFindHistory(canFind);
        updateIMGroupInfo.setCollected(null);
        updateIMGroupInfo.setFailed(null);
        updateIMGroupInfo.setOpenInvite(null);


        // Its outcome goes to onCanNewFindHistory and uses the same 204 and error-body rules.
        apiService.updateGroupInfo(mIMGroupInfo.getId(), updateIMGroupInfo, "Jpush")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onNewMemberFindHistoryAccept(response), throwable -> onNewMemberFindHistoryError(throwable));
    }

    private void onNewMemberFindHistoryAccept(Response<ResponseBody> response) {
        if (response.code() == 204) {
            getView().onCanNewFindHistory(true, "");
        } else if (response.code() < 300) {
            String[] error = getError(response.body());
            getView().onCanNewFindHistory(false, error[1]);
        } else {
            String[] error = getError(response.errorBody());
            getView().onCanNewFindHistory(false, error[1]);
        }
    }

    private void onNewMemberFindHistoryError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onCanNewFindHistory(false, error[1]);
    }

    /////////////////////////////////////save to contact//////////////////////////////////////////////////

    public void saveToContact(String userId) {
        // The contact calls take a user id from the caller and do not use the stored group.
        apiService.saveToContact(userId, "Jpush")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onSaveToContact(response), throwable -> onSaveToContactError(throwable));
    }

    private void onSaveToContact(Response<ResponseBody> response) {
        if (response.code() == 204) {
            // Only 204 counts as saved; any other 2xx code still reports failure with the error
            // text from the body.
            getView().onSaveToContact(true, "");
        } else if (response.code() < 300) {
            String[] error = getError(response.body());
            getView().onSaveToContact(false, error[1]);
        } else {
            String[] error = getError(response.errorBody());
            getView().onSaveToContact(false, error[1]);
        }
    }

    private void onSaveToContactError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onSaveToContact(false, error[1]);
    }

    /////////////////////////////////////delete from contact//////////////////////////////////////////////////

    public void deleteFromContact(String userId) {
        // Removing a contact mirrors saving one and reports through onDeleteFromContact.
        apiService.deleteFromContact(userId, "Jpush")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onDeleteFromContact(response), throwable -> onDeleteFromConError(throwable));
    }

    private void onDeleteFromContact(Response<ResponseBody> response) {
        if (response.code() == 204) {
            // As with saving, only 204 reports success.
            getView().onDeleteFromContact(true, "");
        } else if (response.code() < 300) {
            String[] error = getError(response.body());
            getView().onDeleteFromContact(false, error[1]);
        } else {
            String[] error = getError(response.errorBody());
            getView().onDeleteFromContact(false, error[1]);
        }
    }

    private void onDeleteFromConError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onDeleteFromContact(false, error[1]);
    }

    ///////////////////////////////////end//////////////////////////////////////////////////
}
