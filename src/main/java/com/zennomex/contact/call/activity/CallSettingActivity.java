/*
 * Settings screen for incoming-call contact lookup: a switch turns a phone-state listener on or
 * off, checkboxes pick which contact fields are shown, and an update row runs a manual data sync.
 * Turning the switch on goes through a chain: the READ_PHONE_STATE and READ_CALL_LOG runtime
 * permissions, then the floating-window permission, then starting the listener and, if allowed, a
 * sync through the presenter. The presenter reports the sync back through onUpdateResult. Checkbox
 * choices are kept as a string set under the key "contact_call_config", rewritten on every toggle
 * and again in onDestroy.
 */
package com.zennomex.contact.call.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.FullPermissionCheckerPopupWindow;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.baselibrary.widget.SwitchView;
import com.zennomex.baselibrary.widget.TipDialog;
import com.zennomex.contact.call.R;
import com.zennomex.contact.call.helper.CallHelper;
import com.zennomex.contact.call.helper.RomUtil;
import com.zennomex.contact.call.presenter.CallServicePresenter;
import com.zennomex.contact.call.presenter.ContactCallback;
import com.zennomex.webview.WebActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Registered with ARouter under this path, so the screen can be opened by route as well as through
 * start().
 */
@Route(path = "/settings/call")
public class CallSettingActivity extends BaseActivity<CallServicePresenter, ContactCallback>
        implements ContactCallback {

    //定义日志输出的TAG
    private static final String TAG = "CallSettingActivity";

    /**
     * Marks the phone permission request so onRequestPermissionsResult handles only this request.
     */
    private static final int REQUEST_CODE_PHONE_PERMISSION = 0x1005;

    private SwitchView svCallService;
    private HeaderBar headerBar;
    private LinearLayout llSettingOn;

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    private TextView tvLastUpdateTime;
    private TextView tvUpdateTitle;

    private RelativeLayout rlName, rlEmployeeNum, rlPosition, rlUnit, rlUnitDetail, rlUpdate;
    private CheckBox cbName, cbEmployeeNum, cbPosition, cbUnit, cbUnitDetail;

    public static void start(Context context) {
        Intent intent = new Intent(context, CallSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_call_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取数据视图控件
     *
     * @param savedInstanceState
     */
    @Override
    protected void onBindView(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);

        svCallService = findViewById(R.id.switch_call_service);
        headerBar = findViewById(R.id.header_bar);
        // The header's right icon opens the web permission guide built in onGuideClicked.
        headerBar.setIvRightClickListener(this::onGuideClicked);
        llSettingOn = findViewById(R.id.ll_setting_on);
        svCallService.setOnStateChangedListener(onStateChangedListener);
        // The listener restarts only if the saved switch flag is on and every needed permission is
        // still granted; if one was revoked, the switch is left closed and the listener is not
        // started.
        if (CallHelper.isPhoneListenerSwitchON()) {
            //开关已打开，检测权限
            //判断浮窗权限以及电话状态、通话记录读取权限
            if (CallHelper.checkFloatPermission(getApplicationContext())
                    && hasPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)) {
                //启动服务开启监听
                CallHelper.startPhoneStateListener(getApplicationContext());
                svCallService.setOpened(true);
                llSettingOn.setVisibility(View.VISIBLE);
            }
        }

        cbName = findViewById(R.id.cb_name);
        cbEmployeeNum = findViewById(R.id.cb_employee_num);
        cbPosition = findViewById(R.id.cb_position);
        cbUnit = findViewById(R.id.cb_unit);
        cbUnitDetail = findViewById(R.id.cb_unit_detail);
        tvLastUpdateTime = findViewById(R.id.tvLastUpdateTime);
        tvUpdateTitle = findViewById(R.id.tvUpdateTitle);

        rlEmployeeNum = findViewById(R.id.rl_employee_num);
        rlPosition = findViewById(R.id.rl_position);
        rlUnit = findViewById(R.id.rl_unit);
        rlUnitDetail = findViewById(R.id.rl_unit_detail);
        rlUpdate = findViewById(R.id.rlUpdate);

        // Must run after the checkboxes are looked up and before the next line reads cbUnit, so
        // the unit-detail row matches the stored choices.
        getConfig();
        rlUnitDetail.setVisibility(cbUnit.isChecked() ? View.VISIBLE : View.GONE);
        setCheckBoxListener(rlEmployeeNum, cbEmployeeNum);
        setCheckBoxListener(rlPosition, cbPosition);
        setCheckBoxListener(rlUnit, cbUnit);
        setCheckBoxListener(rlUnitDetail, cbUnitDetail);

        // Sets the update row's title and click action to match whether a sync is allowed now.
        checkUpdatePermission();
    }

    /**
     * 创建 Presenter
     *
     * @return IPresenter
     */
    @Override
    protected CallServicePresenter createPresenter() {
        return new CallServicePresenter();
    }

    /**
     * Builds the guide URL from the detected ROM, testing in the order below and taking the first
     * match. For example, MIUI reporting version "V11" gives
     * "?phoneType=xiaomi&system=miui11&lang=" followed by the app language.
     */
    public void onGuideClicked(View view) {
        String url = "http://permission-guide.example/hips/permission-setting/index.html";
        String query;
        if (RomUtil.isMiui()) {
            query = "?phoneType=" + "xiaomi";
            String xiaomiVersion = RomUtil.getProp("ro.miui.ui.version.name");
            // Lowercasing lets both "V11" and "v11" match; a null property simply skips the miui11
            // flag.
            boolean xiaomiV11 = ((xiaomiVersion != null)
                    && xiaomiVersion.toLowerCase().
                    startsWith("v11"));
            if (xiaomiV11) {
                query += "&system=miui11";
            }
        } else if (RomUtil.isHarmony()) {
            query = "?phoneType=" + "harmony";
        } else if (RomUtil.isEmui()) {
            query = "?phoneType=" + "huawei";
        } else if (RomUtil.isOppo()) {
            query = "?phoneType=" + "oppo";
        } else if (RomUtil.isVivo()) {
            query = "?phoneType=" + "vivo";
        } else {
            query = "?phoneType=" + "other";
        }
        query += String.format("&lang=%s", Utils.getLanguage());

        WebActivity.startActivity(this, url + query, true, "", null, null);
    }

    /**
     * When a sync is allowed, the row offers a manual sync. Otherwise it shows the last update
     * time and a tap only shows a "sync tomorrow" toast. It is called again after a successful
     * sync, so the row can switch to the blocked state.
     */
    private void checkUpdatePermission() {
        if (CallHelper.couldSyncData()) {
            tvUpdateTitle.setText(Utils.getString(R.string.contact_setting_manual_sync));
            rlUpdate.setOnClickListener(view -> update());
        } else {
            tvUpdateTitle.setText(Utils.getString(R.string.contact_setting_last_update_time));
            rlUpdate.setOnClickListener(view -> Toast(Utils.getString(R.string.contact_setting_please_sync_tomorrow)));
            tvLastUpdateTime.setText(CallHelper.getLastUpdateTime());
        }
    }

    /**
     * The loading indicator shown here is dismissed in onUpdateResult on both success and failure.
     */
    private void update() {
        showLoading();
        ToastLong(Utils.getString(R.string.contact_setting_synchronizing_please_wait));
        getPresenter().getReminderList();
    }

    /**
     * A tap anywhere on the row flips its checkbox and saves right away. For the unit row,
     * unchecking also hides the detail row and clears its checkbox, so through this path
     * "unitDetail" is never saved without "unit".
     */
    private void setCheckBoxListener(RelativeLayout rl, CheckBox cb) {
        rl.setOnClickListener(v -> {
            cb.setChecked(!cb.isChecked());
            if (v.getId() == R.id.rl_unit) {
                rlUnitDetail.setVisibility(cb.isChecked() ? View.VISIBLE : View.GONE);
                if (!cb.isChecked()) {
                    cbUnitDetail.setChecked(false);
                }
            }
            saveConfig();
        });
    }

    //注意显示与不显示的切换
    //把当前项目的显示或者不显示存储在SP里面
    public void getConfig() {
        // Returns the stored set of field keys; the code below treats an empty set as a first
        // visit.
        Set<String> configSet = CallHelper.getSavedConfig();

        //第一次进入
        if (configSet.isEmpty()) {
            configSet.add("name");
            configSet.add("employeeNum");
            configSet.add("position");
            configSet.add("unit");
            configSet.add("unitDetail");
            SPConfig.putStringSet("contact_call_config", configSet);
        }

        // These checks only ever tick boxes and never clear them, so calling getConfig again
        // cannot undo a box that is already checked.
        if (configSet.contains("name")) {
            cbName.setChecked(true);
        }
        if (configSet.contains("employeeNum")) {
            cbEmployeeNum.setChecked(true);
        }
        if (configSet.contains("position")) {
            cbPosition.setChecked(true);
        }
        if (configSet.contains("unit")) {
            cbUnit.setChecked(true);
        }
        if (configSet.contains("unitDetail")) {
            cbUnitDetail.setChecked(true);
        }
    }

    /**
     * Rebuilds the set from the current checkbox states and replaces the stored set, so a key
     * whose box is unchecked disappears.
     */
    private void saveConfig() {
        Set<String> strings = new HashSet<>();
        if (cbName.isChecked()) {
            strings.add("name");
        }
        if (cbEmployeeNum.isChecked()) {
            strings.add("employeeNum");
        }
        if (cbPosition.isChecked()) {
            strings.add("position");
        }
        if (cbUnit.isChecked()) {
            strings.add("unit");
        }
        if (cbUnitDetail.isChecked()) {
            strings.add("unitDetail");
        }
        SPConfig.putStringSet("contact_call_config", strings);
    }

    @Override
    protected void onDestroy() {
        // Saves the checkbox choices again as the screen closes.
        saveConfig();
        super.onDestroy();
    }

    /**
     * Turning the switch on does not open it directly; it opens only once checkFloatPermission
     * succeeds.
     */
    private final SwitchView.OnStateChangedListener onStateChangedListener = new SwitchView.OnStateChangedListener() {

        //切换为开启状态
        @Override
        public void toggleToOn(SwitchView sv) {
            doCheckPermission();
        }

        //切换为关闭状态
        @Override
        public void toggleToOff(SwitchView sv) {
            //停止监听
            CallHelper.stopPhoneStateListenerBySwitch(getApplicationContext());
            svCallService.setOpened(false);
            llSettingOn.setVisibility(View.GONE);
        }
    };

    //权限检查步骤，先检查读取电话状态和读取通话记录权限，再检查浮窗权限
    private void doCheckPermission() {
        if (hasPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)) {
            checkFloatPermission();
        } else {
            new TipDialog.Builder()
                    .setContent(Utils.getString(R.string.contact_setting_permission_dialog_content))
                    .setTitle(Utils.getString(R.string.base_tip))
                    .setOkText(Utils.getString(R.string.base_ok))
                    .setCancelText(Utils.getString(R.string.base_cancel))
                    .setOnCancelClickListener((d, w) -> d.dismiss())
                    .setOnOkClickListener((d, w) -> {
                        d.dismiss();
                        FullPermissionCheckerPopupWindow.showPopWindows(tvUpdateTitle, "读取通话记录", "用于监听来电号码，方便显示企业通讯录联系人信息");
                        ActivityCompat.requestPermissions(this,
                                new String[]{
                                        Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.READ_CALL_LOG},
                                REQUEST_CODE_PHONE_PERMISSION);
                    })
                    .build(this)
                    .show();
        }
    }

    /**
     * This is the final step of turning the switch on. With the overlay permission, it starts the
     * listener, opens the switch, shows the panel, re-applies the stored field choices and syncs
     * if a sync is allowed. Without it, the switch is forced closed and the user is sent to grant
     * the permission.
     */
    private void checkFloatPermission() {
        if (CallHelper.checkFloatPermission(getApplicationContext())) {
            //启动服务
            //开启监听
            CallHelper.startPhoneStateListener(getApplicationContext());
            svCallService.setOpened(true);
            llSettingOn.setVisibility(View.VISIBLE);
            getConfig();

            // 启动的时候判断是否需要同步
            if (CallHelper.couldSyncData()) {
                update();
            }
        } else {
            svCallService.setOpened(false);
            llSettingOn.setVisibility(View.GONE);
            requestFloatPermission();
        }
    }

    /**
     * A short toast explains why the overlay permission is needed before the request is handed to
     * CallHelper.
     */
    private void requestFloatPermission() {
        Toast.makeText(this, Utils.getString(R.string.contact_get_alert_window_permission), Toast.LENGTH_SHORT).show();
        CallHelper.requestFloatPermission(getApplicationContext());
    }

    /**
     * Below API 23, runtime permissions are granted at install, so the method returns true.
     * Otherwise it returns false at the first permission not granted; an empty list yields true.
     */
    @Override
    protected boolean hasPermissions(String... permissions) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), perm)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PHONE_PERMISSION) {
            // The explanation popup from the dialog is closed whatever the user chose. The next
            // check reads the permission state itself rather than grantResults.
            FullPermissionCheckerPopupWindow.dismiss();
            if (hasPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG)) {
                checkFloatPermission();
            } else {
                ToastLong(Utils.getString(R.string.contact_setting_permission_denied));
                // On denial the switch is closed and the panel hidden, so the screen does not show
                // the feature as on.
                svCallService.setOpened(false);
                llSettingOn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUpdateResult(boolean isSuccessful, String data, String msg) {
        // The views are updated on the UI thread whichever thread the presenter calls back on.
        runOnUiThread(() -> {
            dismissLoading();
            if (isSuccessful) {
                // Refreshing the row after a successful sync may now show the last update time
                // instead of the manual sync option.
                checkUpdatePermission();
                Toast(Utils.getString(R.string.contact_setting_synchronizing_completed));
            } else {
                Toast(msg);
            }
        });
    }

    /**
     * 关联 presenter，并实现对应的接口方法
     *
     * @return the view for presenter
     */
    @Override
    protected ContactCallback createView() {
        // Returning this means the presenter's sync results reach this activity's onUpdateResult.
        return this;
    }
}
