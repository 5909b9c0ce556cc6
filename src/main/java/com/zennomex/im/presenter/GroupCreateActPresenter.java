/*
 * Turns a list of picked employees into a GroupCreateInfo, then either creates a new group or
 * invites the members to an existing one. Both flows report through the view's onGroupCreate with
 * a success flag, group info and message. A member with a non-empty userId goes into the user-id
 * list. A member with an empty userId and a non-null employeeId goes into the employee-id list, so
 * each member lands in at most one list. Creation also sends up to four avatars and a name built
 * from the first three members. An invite reuses the group's existing name and, on success, asks
 * HandIM to refresh that group.
 */
package com.zennomex.im.presenter;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.dto.GroupCreateInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.im.HandIM;
import com.zennomex.im.activity.IGroupCreateActivity;
import com.zennomex.im.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class GroupCreateActPresenter extends BasePresenter<IGroupCreateActivity> {

    private static final String TAG = "GroupCreateActPresenter";

    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    /////////////////////////////////////create group//////////////////////////////////////////////////

    public void createGroup(ArrayList<UnitInfo.Employee> members, String organizationId, String userId) {
        // userId becomes the owner, and the members list is read four times by the helpers below,
        // each walking it in order.
        GroupCreateInfo groupCreateInfo = new GroupCreateInfo();
        groupCreateInfo.setEmployeeId(getEmpList(members));
        groupCreateInfo.setUserIds(getUserList(members));
        groupCreateInfo.setOwnerUserId(userId);
        groupCreateInfo.setUserImages(getUserImageList(members));
        groupCreateInfo.setName(getGroupName(members));
        // An empty or null organizationId leaves the field unset instead of sending an empty
        // value.
        if(!StringUtils.isEmpty(organizationId)){
            groupCreateInfo.setOrganizationId(organizationId);
        }
        // The request runs on the io scheduler, and the result is delivered on the main thread for
        // the view.
        apiService.createGroup(groupCreateInfo, "Jpush").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(IMGroupInfo -> onGroupCreateResult(IMGroupInfo), throwable -> onGroupCreateError(throwable));
    }

    private void onGroupCreateResult(IMGroupInfo imGroupInfo) {
        // On success the server's group info goes to the view with an empty message; on failure
        // its message goes to the view with null info.
        if (!imGroupInfo.isFailed())
            getView().onGroupCreate(true, imGroupInfo, "");
        else
            getView().onGroupCreate(false, null, imGroupInfo.getMessage());
    }

    private void onGroupCreateError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onGroupCreate(false, null, error[1]);
    }

    private ArrayList<String> getEmpList(ArrayList<UnitInfo.Employee> members) {
        ArrayList<String> empIds = new ArrayList<>();
        for (UnitInfo.Employee emp : members) {
            // For example, {userId "u1", employeeId "e1"} is skipped here because it counts as a
            // user, while {userId "", employeeId "e2"} adds "e2".
            if (StringUtils.isEmpty(emp.getUserId())) {
                if (emp.getEmployeeId() != null) {
                    empIds.add(emp.getEmployeeId());
                }
            }
        }
        return empIds;
    }

    private ArrayList<String> getUserList(ArrayList<UnitInfo.Employee> members) {
        ArrayList<String> userIds = new ArrayList<>();
        for (UnitInfo.Employee emp : members) {
            if (!StringUtils.isEmpty(emp.getUserId())) {
                userIds.add(emp.getUserId());
            }
        }
        return userIds;
    }

    private ArrayList<String> getUserImageList(ArrayList<UnitInfo.Employee> members) {
        ArrayList<String> userImages = new ArrayList<>();
        int count = 0;
        for (UnitInfo.Employee emp : members) {
            // Empty avatars are skipped and do not count toward the limit, so avatars [a, "", b,
            // c, d, e] give [a, b, c, d].
            if (StringUtils.isEmpty(emp.getAvatar())) {
                continue;
            }

            userImages.add(emp.getAvatar());
            count++;
            if (count == 4) {
                //最多4张头像
                break;
            }
        }
        return userImages;
    }

    private String getGroupName(ArrayList<UnitInfo.Employee> members) {
        // At most the first three members are read, so get(i) stays in range for lists shorter
        // than three.
        int length = members.size() <= 3 ? members.size() : 3;
        String result = "";
        for (int i = 0; i < length; i++) {
            UnitInfo.Employee emp = members.get(i);
            String name = emp.getName();
            // Null names are skipped: Ann, null, Bo gives "Ann" and then "Ann、Bo".
            if (name != null) {
                //名字之间加上“、”
                String temp = result + "、" + name;
                // temp always includes the separator, even for the first name, so a first name of
                // 50 characters gives length 51 and the empty result is returned. The method also
                // returns at once, so later, shorter names are never tried.
                if (temp.length() > 50) {
                    return result; //群聊名称最长50字符
                } else if (StringUtils.isEmpty(result) || result.endsWith("、")) {
                    //不需要加“、”
                    result = result + name;
                } else {
                    result = result + "、" + name;
                }
            }
        }
        return result;
    }

    /////////////////////////////////////invite//////////////////////////////////////////////////

    public void invite2Group(ArrayList<UnitInfo.Employee> members, String organizationId, IMGroupInfo IMGroupInfo) {
        GroupCreateInfo groupCreateInfo = new GroupCreateInfo();
        groupCreateInfo.setEmployeeId(getEmpList(members));
        groupCreateInfo.setUserIds(getUserList(members));
        // An invite sends no owner or avatars, and it reuses the existing group's name rather than
        // building one.
        groupCreateInfo.setName(IMGroupInfo.getName());
        if(!StringUtils.isEmpty(organizationId)){
            groupCreateInfo.setOrganizationId(organizationId);
        }
        // The group id goes into the request path, and the caller's IMGroupInfo is kept for the
        // success callback.
        apiService.inviteGroup(IMGroupInfo.getId(), groupCreateInfo, "Jpush").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onGroupInviteResult(response, IMGroupInfo), throwable -> onGroupInviteError(throwable));
    }

    private void onGroupInviteResult(Response<ResponseBody> response, IMGroupInfo IMGroupInfo) {

        // Only 204 (No Content) counts as success. The view then gets back the group info passed
        // in, not data from the response.
        if (response.code() == 204){
            getView().onGroupCreate(true, IMGroupInfo, "");
            HandIM.getInstance().refreshGroupInfo(IMGroupInfo.getId());
        }
        else{
            // Any other 2xx code reads the error from the body; codes of 300 or more read it from
            // errorBody.
            String[] error = getError(response.isSuccessful() ? response.body() : response.errorBody());
            getView().onGroupCreate(false, null, error[1]);
        }
    }

    private void onGroupInviteError(Throwable throwable) {
        String[] error = getError(throwable);
        getView().onGroupCreate(false, null, error[1]);
    }
}
