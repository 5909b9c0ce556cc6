/*
 * Handles IM actions sent from the web page: opening a one-to-one chat, opening or creating a
 * group chat, and sharing a rich message. execute picks a private handler by action name. Each
 * handler reads its JSON arguments and then calls messageProvider, routes to a screen through
 * ARouter, or calls ApiService. Group creation finishes later, either in the API subscription or
 * in onActivityResult after the selection screen returns. The pending CallbackContext is therefore
 * kept in mCallbackContext between the call and its completion. Helper methods turn the selected
 * member list into the IDs, avatar list and group name sent to the server.
 */
package com.zennomex.plugin;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zennomex.api.ApiService;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IMessageProvider;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.GroupCreateInfo;
import com.zennomex.baselibrary.dto.Response;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.bean.PluginIMGroupInfo;
import com.zennomex.webview.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.HttpException;

public class IMBridge extends HippiusPlugin {
    private static final String ACTION_START_CONVERSATION = "startConversation";
    private static final String ACTION_START_GROUP_CONVERSATION = "startGroupConversation";
    private static final String ACTION_SHARE_RICH_MESSAGE = "shareRichMessage";

    /**
     * Filled by ARouter injection in the constructor. The start and group-open handlers skip their
     * call when it is still null.
     */
    IMessageProvider messageProvider;

    private static final String TAG = "IMBridge";

    /**
     * Registered with the host activity and passed to navigation, so onActivityResult can
     * recognise the result of the group-creation screen.
     */
    private static final int REQUEST_CREATE_CODE = 19451;

    /**
     * Callback of the latest group-creation request. A second request made before the first
     * completes replaces it, so only the newest caller is answered.
     */
    private CallbackContext mCallbackContext ;

    private ApiService apiService;

    /**
     * Injection has to run before any action so that messageProvider is set. apiService is fetched
     * once here and reused for every direct group creation.
     */
    public IMBridge() {
        ARouter.getInstance().inject(this);
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        if (ACTION_START_CONVERSATION.equals(action) ) {
            startConversation(args,callbackContext);
        } else if (ACTION_SHARE_RICH_MESSAGE.equals(action)) {
            shareRichMessage(args,callbackContext);
        } else if(ACTION_START_GROUP_CONVERSATION.equals(action)) {
           startGroupConversation(args,callbackContext);
        }
        return null;
    }

    /**
     * targetId is required; optString with a null fallback gives null when the key is absent. This
     * path passes conversation type 1, where the group paths pass 2, and it sends no success
     * callback.
     */
    private void startConversation(JSONObject jsonObject, CallbackContext callbackContext) {
        String targetId = jsonObject.optString("targetId", null);
        String title = jsonObject.optString("targetName", "");
        if (targetId == null) {
            callbackContext.onError("targetId is null!");
            return;
        }

        if (messageProvider != null) {
            messageProvider.startConversation(getActivity(), targetId, title, 1 ,null);
        }
    }
    /**
     * Opens an existing group chat by ID; the callback is not used.
     */
    private void startGroupConversation(String targetId, String title ,CallbackContext callbackContext) {
        if (messageProvider != null) {
            messageProvider.startConversation(getActivity(), targetId, title, 2 ,null);
        }
    }
    /**
     * A non-empty groupId opens that group directly. Otherwise a new group is created. With
     * isNeedSelect, the member picker opens preset with defaultUserList. Without it, the group is
     * created at once from userList through the API.
     */
    private void startGroupConversation(JSONObject jsonObject, CallbackContext callbackContext) {
        String targetId = jsonObject.optString("groupId", null);
        String title = jsonObject.optString("groupName", "");
        if(!StringUtils.isEmpty(targetId)){
            startGroupConversation(targetId,title,callbackContext);
            return;
        }

        mCallbackContext = callbackContext;

        boolean needSelect = jsonObject.optBoolean("isNeedSelect",false);

        String ownerUserId = jsonObject.optString("ownerUserId", null);
        // hasOwner starts true when no owner is given, so the owner check applies only to a
        // non-empty ownerUserId. For example, ownerUserId "u7" starts false and becomes true only
        // if some listed entry has userId "u7".
        boolean hasOwner = StringUtils.isEmpty(ownerUserId);

        JSONArray userList =  jsonObject.optJSONArray("userList");
        JSONArray defaultList =  jsonObject.optJSONArray("defaultUserList");
        // A missing defaultUserList is treated as empty, so the picker opens with only the current
        // user preselected.
        if(defaultList==null) defaultList = new JSONArray();
        // Current user ID from shared preferences, empty when unset; used to tell whether the
        // caller is already in the list.
        String userId  = getUserId();
        if(needSelect){
            ArrayList<UnitInfo.Employee> mSelectData = new ArrayList<>();
            boolean hasMySelf = false;
            // Each entry becomes an Employee; a missing field becomes an empty string through
            // optString.
            for (int i = 0; i < defaultList.length(); i++) {
                JSONObject model = defaultList.optJSONObject(i);
                String id = model.optString("userId");
                if(userId.equals(id)){
                    hasMySelf = true;
                }
                UnitInfo.Employee selectData = new UnitInfo.Employee();
                selectData.setName(model.optString("name"));
                selectData.setUserId(id);
                selectData.setEmployeeId(model.optString("employeeId"));
                selectData.setAvatar(model.optString("imageUrl"));
                mSelectData.add(selectData);
                if(!StringUtils.isEmpty(ownerUserId) && ownerUserId != null && ownerUserId.equals(id)){
                    hasOwner = true;
                }
            }


            if(!hasOwner){
                mCallbackContext.onError("ownerUserId must in defaultUserList");
                return;
            }

            // When the current user is absent, they are inserted at index 0, so they always lead
            // the preset selection.
            if(!hasMySelf){
                UserInfo userInfo = (UserInfo) Hippius.getConfig("user_info");
                UnitInfo.Employee selectData = new UnitInfo.Employee();
                if(userInfo != null) {
                    selectData.setName(userInfo.getNickName());
                    selectData.setAvatar(userInfo.getImageUrl());
                }
                selectData.setUserId(userId);
                mSelectData.add(0, selectData);
            }


            // Registering the request code with the host activity for the web view fragment lets
            // the picker's result come back to onActivityResult. Other activity types are not
            // registered.
            if (getActivity() instanceof IBaseHomeActivity){
                ((IBaseHomeActivity) getActivity()).requestResult(REQUEST_CREATE_CODE, (Fragment) getWebViewFragment());
            } else  if (getActivity() instanceof WebActivity){
                ((WebActivity) getActivity()).requestResult(REQUEST_CREATE_CODE, (Fragment) getWebViewFragment());
            }

            // Opens the group-creation screen for a result, passing the owner, the preselected
            // members, action 0 and the fromIMBridge flag. The outcome arrives in
            // onActivityResult.
            ARouter.getInstance().build("/him/group_create_act")
                    .withString("ownerUserId",ownerUserId)
                    .withParcelableArrayList("default_select_list",mSelectData)
                    .withInt("action", 0)
                    .withBoolean("fromIMBridge",true)
                    .navigation(getActivity(), REQUEST_CREATE_CODE);

        }else {
            // Direct creation needs at least one user; an empty array fails the same way as a
            // missing one.
            if(userList == null || userList.length() == 0){
                mCallbackContext.onError("userList should not be null");
                return;
            }

            GroupCreateInfo createGroup= new GroupCreateInfo();
            createGroup.setOwnerUserId(ownerUserId);

            ArrayList<UnitInfo.Employee> mSelectData = new ArrayList<>();
            boolean hasMySelf = false;
            for (int i = 0; i < userList.length(); i++) {
                JSONObject model = userList.optJSONObject(i);
                String id = model.optString("userId");
                if(userId.equals(id)){
                    hasMySelf = true;
                }
                UnitInfo.Employee selectData = new UnitInfo.Employee();
                selectData.setName(model.optString("name"));
                selectData.setUserId(id);
                selectData.setEmployeeId(model.optString("employeeId"));
                selectData.setAvatar(model.optString("imageUrl"));
                mSelectData.add(selectData);
                if(!StringUtils.isEmpty(ownerUserId) && ownerUserId != null && ownerUserId.equals(id)){
                    hasOwner = true;
                }
            }

            if(!hasOwner){
                mCallbackContext.onError("ownerUserId must in userList");
                return;
            }
            //如果用户列表没有自己，则自己添加进去
            if(!hasMySelf){
                // Name and avatar come from the stored user_info when present; otherwise only the
                // user ID is set.
                UserInfo userInfo = (UserInfo) Hippius.getConfig("user_info");
                UnitInfo.Employee selectData = new UnitInfo.Employee();
                if(userInfo != null) {
                    selectData.setName(userInfo.getNickName());
                    selectData.setAvatar(userInfo.getImageUrl());
                }
                selectData.setUserId(userId);
                mSelectData.add(0, selectData);
            }


            // Entries without a userId are sent by employee ID and the rest by user ID. Because
            // the current user sits first, their avatar and name lead the image list and the group
            // name.
            createGroup.setEmployeeId(getEmpList(mSelectData));
            createGroup.setUserIds(getUserList(mSelectData));
            createGroup.setUserImages(getUserImageList(mSelectData));
            createGroup.setName(getGroupName(mSelectData));
            // The request runs on the io scheduler, and its result is delivered on the main
            // thread, where the handlers touch the activity and the callback.
            apiService.createGroup(createGroup)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onGroupCreateResult, this::onGroupCreateError);
        }
    }

    /**
     * A non-failed result is sent to the page as JSON and then the new group chat opens; both
     * happen only when messageProvider is set. A failed result reports a generic error.
     */
    private void onGroupCreateResult(PluginIMGroupInfo groupInfo) {
        if (!groupInfo.isFailed()){
            if (messageProvider != null) {
                mCallbackContext.onSuccess(new Gson().toJson(groupInfo));
                messageProvider.startConversation(getActivity(), groupInfo.getId(), groupInfo.getName(), 2 ,null);
            }
        } else {
            if(mCallbackContext != null) {
                mCallbackContext.onError("create group error");
            }
        }
    }

    /**
     * The page receives the same fixed message whatever kind of failure getError finds.
     */
    private void onGroupCreateError(Throwable error) {
        getError(error);
        mCallbackContext.onError("create group error");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CREATE_CODE && resultCode == 239){
           IMGroupInfo info = data.getParcelableExtra("GROUP_INFO");
            mCallbackContext.onSuccess(new Gson().toJson(info));
           messageProvider.startConversation(getActivity(), info.getId(), info.getName(),2,null);
        }
    }

    /**
     * url is required; title, content and imgUrl default to empty. The fields are put in a Bundle
     * and passed to the /him/msgresend route, and no success callback is sent.
     */
    private void shareRichMessage(JSONObject jsonObject, CallbackContext callbackContext) {
        String title = jsonObject.optString("title", "");
        String summary = jsonObject.optString("content", "");
        String url = jsonObject.optString("url", null);
        String coverUrl = jsonObject.optString("imgUrl", "");
        if (url == null) {
            callbackContext.onError("url is not found!");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("coverUrl",coverUrl);
        bundle.putString("msgUrl",url);
        bundle.putString("title",title);
        bundle.putString("summary",summary);
        ARouter.getInstance().build("/him/msgresend").with(bundle).navigation();
    }


    private String getUserId() {
        return SPConfig.getString("sp_userid","");
    }

    /**
     * Collects employee IDs only for members with an empty userId and a non-null employeeId.
     * getUserList takes only non-empty userIds, so each member lands in at most one of the two
     * lists.
     */
    private ArrayList<String> getEmpList(ArrayList<UnitInfo.Employee> mSelectData) {
        ArrayList<String> mSelectUserId = new ArrayList<>();
        for (UnitInfo.Employee data : mSelectData) {
            if (StringUtils.isEmpty(data.getUserId()) && data.getEmployeeId() != null)
                mSelectUserId.add(data.getEmployeeId());
        }
        return mSelectUserId;
    }

    private ArrayList<String> getUserList(ArrayList<UnitInfo.Employee> mSelectData) {
        ArrayList<String> mSelectUserId = new ArrayList<>();
        for (UnitInfo.Employee data : mSelectData) {
            if (!StringUtils.isEmpty(data.getUserId()))
                mSelectUserId.add(data.getUserId());
        }
        return mSelectUserId;
    }

    /**
     * Takes the first four non-empty avatars in list order. For example, avatars [a, "", b, c, d,
     * e] give [a, b, c, d].
     */
    private ArrayList<String> getUserImageList(ArrayList<UnitInfo.Employee> mSelectData) {
        ArrayList<String> mSelectUserImage = new ArrayList<>();
        int count = 0;
        for (UnitInfo.Employee data : mSelectData) {
            if (StringUtils.isEmpty(data.getAvatar())) {
                continue;
            }

            mSelectUserImage.add(data.getAvatar());
            count++;
            if (count == 4)
                break;
        }
        return mSelectUserImage;
    }


    /**
     * Joins the names of at most the first three members with "、", skipping null names, and stops
     * before the result would pass 50 characters. For example, names Ann, Bo, Cy, Dee give
     * "Ann、Bo、Cy". The length test counts the separator even for the first name, so a single
     * 50-character name yields an empty string.
     */
    private String getGroupName(ArrayList<UnitInfo.Employee> mSelectData) {
        String name = "";
        int num = mSelectData.size() > 3 ? 3 : mSelectData.size();
        for (int i = 0; i < num; i++) {
            String userName = mSelectData.get(i).getName();
            if (userName != null) {
                if ((name + "、" + userName).length() > 50)  break;
                if (StringUtils.isEmpty(name) || name.endsWith("、"))
                    name += userName;
                else {
                    name += "、" + userName;
                }
            }
        }
        return name;
    }


    /**
     * Maps a failure to {type, message}. HTTP 403 gives type 1 with the raw error body. Other HTTP
     * errors give type 0 with the message parsed from the body as Response. A body that cannot be
     * read or parsed gives type 1 with the unknown-error text. Connection, host, network and
     * timeout failures give type 2. IllegalStateException gives type 1 with the contact-admin
     * text, and anything else gives type 3.
     */
    private String[] getError(Throwable error) {
        int errorType;
        String message;
        if (error instanceof HttpException) {
            try {
                String errorInfo = ((HttpException) error).response().errorBody().string();
                if (((HttpException) error).response().code() == 403) {
                    errorType = 1;
                    message = errorInfo;
                } else {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(errorInfo, Response.class);
                    message = response.getMessage();
                    errorType = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorType = 1;
                message = Utils.getString(R.string.base_unknown_error);
            }
        } else if (error instanceof ConnectException || error instanceof UnknownHostException ||
                error instanceof NetworkErrorException || error instanceof SocketTimeoutException) {
            errorType = 2;
            message = Utils.getString(R.string.base_connect_error);
        } else if(error instanceof IllegalStateException){
            errorType = 1;
            message = Utils.getString(R.string.base_error_contact_admin);
        }else{
            errorType = 3;
            message = Utils.getString(R.string.base_unknown_error);
        }
        return new String[]{String.valueOf(errorType), message};
    }
}
