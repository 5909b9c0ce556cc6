/*
 * Shows the settings screen of a one-to-one chat with the employee passed in the launch intent:
 * avatar and name, pin-to-top and do-not-disturb switches, and entries that open group creation,
 * message search, complaint and the contact detail page. Every conversation call uses the id built
 * by getTargetId, so mEmployee must be read from the intent before init runs. The switches start
 * from HandIM's cached user info, or from an asynchronous notification status query for targets
 * without a hyphen. User toggles are pushed back to HandIM and then mirrored on the switch.
 */
package com.zennomex.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.R2;
import com.zennomex.im.ResultCallback;
import com.zennomex.im.model.SimpleUserInfo;

import java.util.ArrayList;

public class PrivateInfoActivity extends BaseActivity
implements SwitchView.OnStateChangedListener{

    /**
     * Intent key under which startActivity stores the Parcelable employee that readIntent reads
     * back.
     */
    private static final String EXTRA_EMPLOYEE = "extra_employee";

    @BindView(R2.id.iv_image)
    ImageView ivImage;
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.switch_no_disturb)
    SwitchView switchNoDisturb;
    @BindView(R2.id.switch_top)
    SwitchView switchTop;

    /**
     * Set once in readIntent; nearly every other method dereferences it, so the screen needs this
     * extra to be present.
     */
    private UnitInfo.Employee mEmployee;
    /**
     * Lazily cached id of the signed-in user from SPConfig, filled by getSpUserId.
     */
    private String mUserId;

    public static void startActivity(Activity activity, UnitInfo.Employee employee) {
        Intent intent = new Intent(activity, PrivateInfoActivity.class);
        intent.putExtra(EXTRA_EMPLOYEE, employee);
        activity.startActivity(intent);
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    @Override
    protected Object setLayout() {
        return R.layout.him_aty_private;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        // Reading the intent must come first because init and getTargetId dereference mEmployee.
        readIntent();
        init();
    }

    private void init() {

        ImageLoadUtils.loadImage(ivImage,mEmployee.getAvatar(),"public",R.drawable.base_default_icon);
        tvName.setText(mEmployee.getName());

        // One listener serves both switches; toggleToOn and toggleToOff tell them apart by
        // reference.
        switchTop.setOnStateChangedListener(this);
        switchNoDisturb.setOnStateChangedListener(this);
        // Targets without a hyphen get their DND state from an asynchronous query. Hyphenated
        // targets, such as a built "T9-E1", take it from the cached user info below instead.
        if (!getTargetId().contains("-")){
            setSwitchDND();
        }

        // This cached lookup may return null, and then both switches keep their current state.
        // Only the exact string "Y" turns a switch on.
        SimpleUserInfo userInfo = HandIM.getInstance().getUserInfo(getTargetId(), null);
        if (userInfo != null) {
            switchTop.setOpened("Y".equals(userInfo.getToTop()));
            if(getTargetId().contains("-")){
                switchNoDisturb.setOpened("Y".equals(userInfo.getDnd()));
            }
        }
        // Asks HandIM to refresh the same user info; nothing here reads the result.
        HandIM.getInstance().refreshUserInfo(getTargetId(), null);
    }

    /**
     * Queries the target's notification status with type 1 and opens or closes the DND switch when
     * the callback succeeds; an error leaves the switch as it is.
     */
    private void setSwitchDND() {
        //获取免打扰状态
        HandIM.getInstance().getNotificationStatus(getTargetId(), 1, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(int code, Boolean isDND) {
                switchNoDisturb.setOpened(isDND);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void readIntent() {
        mEmployee = getIntent().getParcelableExtra(EXTRA_EMPLOYEE);
    }

    @OnClick(R2.id.iv_group_add)
    void onGroupAdd() {
        // Builds the starting member list for a new group: the chat partner, unless the id is
        // missing or belongs to the signed-in user, followed by the signed-in user. Both ids go
        // through Utils.en with the "hipspfm" key.
        ArrayList<UnitInfo.Employee> datas =  new ArrayList<>();
        if (mEmployee.getUserId()!= null && !mEmployee.getUserId().equals(getSpUserId())) {
            UnitInfo.Employee employee = new UnitInfo.Employee();
            employee.setName(mEmployee.getName());
            employee.setAvatar(mEmployee.getAvatar());
            employee.setUserId(Utils.en(mEmployee.getUserId(), "hipspfm"));
            datas.add(employee);
        }
        // The current user is always added; without a user_info config only the id is set.
        UnitInfo.Employee employee = new UnitInfo.Employee();
        UserInfo userInfo = (UserInfo) Hippius.getConfig("user_info");
        if (userInfo != null) {
            employee.setName(userInfo.getNickName());
            employee.setAvatar(userInfo.getImageUrl());
        }
        employee.setUserId(Utils.en(getSpUserId(), "hipspfm"));
        datas.add(employee);
        GroupCreateActivity.startActivity(this, null, null, datas, 0);
    }

    @OnClick(R2.id.rlt_search_history)
    void onRltSearchHistory(View v) {
        // Search gets the target id run through Utils.en with a different key than the user ids,
        // plus mode 1.
        MsgSearchActivity.startActivity(this, Utils.en(getTargetId(), "hipsmsg"), 1);
    }
    /**
     * 点击投诉
     */
    @OnClick(R2.id.rlt_complaint)
    void doComplaint() {
        ComplaintActivity.startActivity(this, mEmployee, null, 1);
    }

    private String getSpUserId() {
        // When nothing is stored this yields an empty string. Because "" is not null, even that
        // result is cached and SPConfig is read only once.
        if (mUserId == null) mUserId = SPConfig.getString("sp_userid", "");
        return mUserId;
    }

    @Override
    public void toggleToOn(SwitchView v) {
        // HandIM is updated first, then the switch is opened; a SwitchView that is neither field
        // is ignored.
        if (switchTop == v) {
            HandIM.getInstance().updateToTopStatus(getTargetId(),1, true);
            switchTop.setOpened(true);
        } else if (switchNoDisturb == v) {
            HandIM.getInstance().updateDNDStatus(getTargetId(),1,true);
            switchNoDisturb.setOpened(true);
        }
    }

    @Override
    public void toggleToOff(SwitchView v) {
        // Mirror of toggleToOn that sends false and closes the switch.
        if (switchTop == v) {
            HandIM.getInstance().updateToTopStatus(getTargetId(),1,false);
            switchTop.setOpened(false);
        } else if (switchNoDisturb == v) {
            HandIM.getInstance().updateDNDStatus(getTargetId(),1,false);
            switchNoDisturb.setOpened(false);
        }
    }

    @OnClick(R2.id.iv_image)
    void onUserClick(View v) {
        // The user and tenant ids are passed encoded, while the employee id from getEmployeeId
        // goes through unchanged.
        String userId = Utils.en(mEmployee.getUserId(), "hipspfm");
        String tenantId = Utils.en(mEmployee.getTenantId(), "hipspfm");
        ARouter.getInstance().build("/contact/employeedetail")
                .withString("userId", userId)
                .withString("tenantId", tenantId)
                .withString("employeeId",getEmployeeId())
                .withBoolean("extra_from_im",true)
                .navigation();
    }

    private String getTargetId(){
        // Resolution order: the user id if present; otherwise the employee id if it already
        // contains a hyphen; otherwise tenantId + "-" + employeeId. Example: userId null,
        // employeeId "E1", tenantId "T9" gives "T9-E1". The id is recomputed on every call.
        return mEmployee.getUserId() !=null?mEmployee.getUserId():mEmployee.getEmployeeId().contains("-")?
                mEmployee.getEmployeeId():mEmployee.getTenantId()+"-"+mEmployee.getEmployeeId();
    }

    private String getEmployeeId(){
        if(mEmployee.getEmployeeId() == null){
            return null;
        }else{
            // Hyphenated ids return only the second segment: "T9-E1" gives "E1", and "A-B-C" gives
            // "B". Ids without a hyphen come back unchanged.
            return mEmployee.getEmployeeId().contains("-")?mEmployee.getEmployeeId().split("-")[1]:mEmployee.getEmployeeId();
        }
    }
    @Override
    protected BasePresenter createPresenter() {
        // No presenter or view contract is created; this screen calls HandIM directly.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
