/*
 * Handles JavaScript bridge calls from a web page and answers each one through its
 * CallbackContext. execute picks a private handler from the action string, and the return value is
 * always null. The handlers read from and act on the hosting activity, the web view fragment,
 * stored preferences and Hippius config. Two flows keep state between calls. Country code
 * selection stores the callback until onActivityResult answers it. The tenant change listener is
 * registered on an IBaseHomeActivity and stays until the page removes it or the view is destroyed.
 */
package com.zennomex.plugin;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.activity.IBaseHomeActivity;
import com.zennomex.baselibrary.activity.SelectInternationalCodeActivity;
import com.zennomex.baselibrary.bean.Application;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.IShortCutAppFragment;
import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.webview.WebActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseBridge extends HippiusPlugin {

    private static final String ACTION_CLOSE_WEB_VIEW = "closeWebView";
    private static final String ACTION_GET_BASE_INFO = "getBaseInfo";
    private static final String ACTION_USER_DETAIL = "gotoUserDetail";
    private static final String ACTION_CHECK_APP_EXIST = "checkAppExist";
    private static final String ACTION_SET_ORIENTATION = "setOrientation";
    private static final String ACTION_START_APPLICATION = "startApplication";
    private static final String ACTION_SELECT_COUNTRYCODE = "selectCountryCode";
    private static final String ACTION_SET_TAB_BAR_VISIBLE = "setTabBarVisible";
    private static final String ACTION_SET_TAB_MESSAGE_COUNT = "setTabMessageCount";
    private static final String ACTION_SET_BACK_RESULT = "setBackResult";
    private static final String ACTION_SET_CONFIG = "setConfig";
    private static final String ACTION_SET_NATIVE_TITLE = "setNativeTitle";
    private static final String ACTION_SET_TENANT_CHANGE_LISTENER = "setTenantChangeListener";
    private static final String ACTION_REMOVE_TENANT_CHANGE_LISTENER = "removeTenantChangeListener";

    private static final String TAG = "BaseBridge";

    /**
     * Request code that links the launch in selectCountryCode to the matching branch in
     * onActivityResult.
     */
    private int REQUEST_CODE_FOR_COUNTRY_CODE = 0x123;
    /**
     * Holds the page callback from selectCountryCode until onActivityResult runs; a second
     * selection started before the first returns overwrites it, so only the latest caller gets an
     * answer.
     */
    CallbackContext mCallbackContext;

    /**
     * Stays null until ARouter injection runs, which execute does only for the startApplication
     * action.
     */
    @Autowired
    IAppsProvider appsProvider;

    /**
     * Value of the page's callBack argument; onTenantChange passes it as the first argument of
     * toJS each time the tenant changes.
     */
    private String onTenantChangeCallback;
    /**
     * At most one listener per bridge; non-null exactly while it is registered on the home
     * activity.
     */
    private IBaseHomeActivity.OnTenantChangeListener onTenantChangeListener;

    @Override
    public String execute(String action, JSONObject args, final CallbackContext callbackContext) {
        if (ACTION_CLOSE_WEB_VIEW.equals(action)) {
            closeWebView();
        } else if (ACTION_GET_BASE_INFO.equals(action)) {
            getBaseInfo(callbackContext);
        } else if (ACTION_USER_DETAIL.equals(action)) {
            gotoUserDetail(args, callbackContext);
        } else if (ACTION_CHECK_APP_EXIST.equals(action)) {
            checkAppExist(args, callbackContext);
        } else if (ACTION_SET_ORIENTATION.equals(action)) {
            setOrientation(args, callbackContext);
        } else if (ACTION_START_APPLICATION.equals(action)) {
            // startApplication reads appsProvider, so injection must come first or that call would
            // dereference null.
            ARouter.getInstance().inject(this);
            startApplication(args, callbackContext);
        } else if (ACTION_SELECT_COUNTRYCODE.equals(action)) {
            selectCountryCode(args, callbackContext);
        } else if (ACTION_SET_TAB_BAR_VISIBLE.equals(action)) {
            setTabBarVisible(args, callbackContext);
        } else if (ACTION_SET_TAB_MESSAGE_COUNT.equals(action)) {
            setTabMessageCount(args, callbackContext);
        } else if (ACTION_SET_BACK_RESULT.equals(action)){
            setBackResult(args,callbackContext);
        } else if (ACTION_SET_CONFIG.equals(action)){
            setConfig(args,callbackContext);
        } else if (ACTION_SET_NATIVE_TITLE.equals(action)){
            setNativeTitle(args,callbackContext);
        }else if (ACTION_SET_TENANT_CHANGE_LISTENER.equals(action)){
            setTenantChangedListener(args,callbackContext);
        }else if (ACTION_REMOVE_TENANT_CHANGE_LISTENER.equals(action)){
            removeTenantChangedListener(args,callbackContext);
        }
        // Replies go through callbackContext, often later or on the UI thread, so the return value
        // carries nothing.
        return null;
    }

    private void setTenantChangedListener(JSONObject args, final CallbackContext callbackContext) {
        // Only pages hosted directly in an IBaseHomeActivity qualify; a web view whose parent
        // fragment is an IShortCutAppFragment is rejected even inside that activity.
        if(getActivity() == null || !(getActivity() instanceof IBaseHomeActivity) || getWebViewFragment().getParentFragment() instanceof IShortCutAppFragment){
            callbackContext.onError("该方法仅应用于模版组件类型子应用");
            return;
        }

        onTenantChangeCallback = args.optString("callBack");

        if(onTenantChangeCallback == null){
            callbackContext.onError("缺少callBack参数");
            return;
        }

        // A repeated call only replaces the stored callback name; the existing listener keeps
        // firing and now reports to the new name.
        if(onTenantChangeListener == null){
            onTenantChangeListener = (tenantId, tenantName) -> onTenantChange(tenantId,tenantName);
           ((IBaseHomeActivity)getActivity()).addTenantChangeListener(onTenantChangeListener);
        }
    }

    private void onTenantChange(String tenantId, String tenantName){
        // Nothing is sent unless a callback name is set and both tenant values are non-null; the
        // page receives a JSON string such as {"tenantId":"t1","tenantName":"Acme"}.
        if(!StringUtils.isEmpty(onTenantChangeCallback)){
            if(tenantId == null || tenantName == null){
                return;
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("tenantId",tenantId);
                obj.put("tenantName",tenantName);
                getWebViewFragment().toJS(onTenantChangeCallback,obj.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void removeTenantChangedListener(JSONObject args, CallbackContext callbackContext) {
        if(getActivity() == null || !(getActivity() instanceof IBaseHomeActivity)){
            callbackContext.onError("该方法仅应用于模版组件类型子应用");
            return;
        }
        // Clearing the field lets a later setTenantChangedListener register a fresh listener; the
        // stored callback name is left as is.
        if(onTenantChangeListener != null){
            ((IBaseHomeActivity)getActivity()).removeTenantChangeListener(onTenantChangeListener);
            onTenantChangeListener = null;
        }
    }

    private void selectCountryCode(JSONObject obj, CallbackContext callbackContext) {
        Intent selectCountryCode = new Intent(getActivity(), SelectInternationalCodeActivity.class);
        // The chosen code comes back through onActivityResult, which matches this request code.
        startActivityForResult(selectCountryCode, REQUEST_CODE_FOR_COUNTRY_CODE);

        //save callbackContext,after select done, response to callbackContext
        mCallbackContext = callbackContext;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the super call above.
        if (requestCode == REQUEST_CODE_FOR_COUNTRY_CODE) {
            // A null data intent means the picker returned no result, which is reported as a
            // cancel.
            if (data == null) {
                mCallbackContext.onError("user cancel");
                return;
            }
            try {
                String countryCode = data.getStringExtra(SelectInternationalCodeActivity.INTERNATIONAL_CODE);
                // A missing or empty code is treated as a cancel; a successful pick replies
                // {"countryCode":"<code>"}.
                if (mCallbackContext != null && !countryCode.isEmpty()) {
                    JSONObject obj = new JSONObject();
                    obj.put("countryCode", countryCode);
                    mCallbackContext.onSuccess(obj.toString());
                } else {
                    mCallbackContext.onError("user cancel");
                }
            } catch (Exception e) {
                // Any exception while reading the result or building the reply is also reported to
                // the page as a cancel.
                mCallbackContext.onError("user cancel");
                e.printStackTrace();
            }
        }
    }

    private void checkAppExist(JSONObject args, final CallbackContext callbackContext) {
        // The null fallback means a missing bundleId and an empty one both fail the check below.
        String bundleId = args.optString("bundleId", null);
        if (StringUtils.isEmpty(bundleId)) {
            callbackContext.onError("wrong bundleId");
            return;
        }

        JSONObject returnObj = new JSONObject();
        try {
            // The reply uses the strings "Y" or "N", not a JSON boolean, for example
            // {"exist":"N"}.
            if (Utils.isAppExist(getActivity(), bundleId)) {
                returnObj.put("exist", "Y");
            } else {
                returnObj.put("exist", "N");
            }

            callbackContext.onSuccess(returnObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭Web页面
     */
    private void closeWebView() {
        super.close();
    }

    /**
     * 获取组织ID & 用户ID
     *
     * @param callbackContext H5回调对象
     */
    private void getBaseInfo(CallbackContext callbackContext) {
        // Where the tenant and the extras come from depends on the host. A WebActivity supplies
        // all five values; a parent IShortCutAppFragment supplies only tenantId and organization;
        // any other host leaves them all null.
        String tenantId = null;
        String pushExtras = null;
        String argsExtras = null;
        String bannerSplashExtras = null;
        Organization organization = null;

        if (getActivity() instanceof WebActivity) {
            WebActivity activity = (WebActivity) getActivity();
            tenantId = activity.getTenantId();
            organization = activity.getOrganization();
            pushExtras = activity.getPushExtras();
            argsExtras = activity.getArgsExtras();
            bannerSplashExtras = activity.getBannerSplashExtras();
        } else if (getWebViewFragment().getParentFragment() instanceof IShortCutAppFragment) {
            IShortCutAppFragment fragment = (IShortCutAppFragment) getWebViewFragment().getParentFragment();
            tenantId = fragment.getTenantId();
            organization = fragment.getOrganization();
        }

        // When the host gave no argument extras, the fragment's own args are used instead.
        if (StringUtils.isEmpty(argsExtras)) {
            argsExtras = getWebViewFragment().getArgs();
        }

        // The unchecked cast assumes this config entry holds an ArrayList of TenantUserInfo.
        ArrayList<TenantUserInfo> tenantUserInfoList = (ArrayList<TenantUserInfo>) Hippius.getConfig("tenant_user_info");
        TenantUserInfo tenantUserInfo = null;
        if (tenantId != null && tenantUserInfoList != null) {
            // There is no break, so when several entries match the tenant and have joined ("Y"),
            // the last one in the list wins.
            for (TenantUserInfo tmp : tenantUserInfoList) {
                if (tenantId.equals(tmp.getTenantId()) && "Y".equals(tmp.getHaveJoin())) {
                    tenantUserInfo = tmp;
                }
            }
        }
        try {
            UserInfo userInfo = (UserInfo) Hippius.getConfig("user_info");
            JSONObject result = new JSONObject();
            result.put("appVersion", DeviceUtil.getAppVersion());
            result.put("baseUrl", Constants.BASE_URL);
            result.put("token", Hippius.getAccessToken());
            String userId = SPConfig.getString("sp_userid", "");
            result.put("userId", userId);
            // The plain and the encoded user id are both sent; Utils.en gets the same second
            // argument here as for employeeIdEncrypted.
            result.put("userIdEncrypted", Utils.en(userId, "hipspfm"));
            result.put("menuId", getWebViewFragment().getMenuId());
            result.put("menuIdEncrypted", Utils.en(getWebViewFragment().getMenuId(), "hipsam"));
            result.put("menuName", getWebViewFragment().getMenuName());
            if (userInfo != null)
                result.put("imageUrl", userInfo.getImageUrl());
            // Joins the stored international dial code and account with no separator; either part
            // is empty when it is missing from preferences.
            result.put("loginAccount", SPConfig.getString("sp_login_inter_tel_code", "") + SPConfig.getString("sp_login_account", ""));

            if (tenantUserInfo != null) {
                result.put("employeeId", Utils.de(tenantUserInfo.getEmployeeId(), "hipspfm"));
                result.put("employeeIdEncrypted", Utils.en(tenantUserInfo.getEmployeeId(), "hipspfm"));
                result.put("employeeName", tenantUserInfo.getEmployeeName());
                result.put("employeeNum", tenantUserInfo.getEmployeeNum());
            } else {
                // org.json removes a key when it is put with null, so these fields are absent from
                // the reply rather than present as JSON null.
                result.put("employeeId", null);
                result.put("employeeName", null);
            }

            if (organization != null) {
                // tenantId and tenantName in the reply come from the Organization object, not from
                // the tenantId used for the employee lookup.
                result.put("tenantId", organization.getOrganizationId());
                result.put("tenantName", organization.getCorpName());
            }

            if (!StringUtils.isEmpty(pushExtras)) {
                result.put("pushExtra", getExtra(pushExtras));
            }

            if (!StringUtils.isEmpty(argsExtras)) {
                // Doubles every backslash, then turns each escaped quote into three backslashes
                // and a quote. For example, an argument holding a\"b becomes a\\\"b, which
                // getExtra parses back to the text a\"b. Without the second step the first step
                // would leave a\\"b, the quote would end the JSON string early, parsing would fail
                // and the raw text would be sent instead.
                argsExtras = argsExtras.replace("\\", "\\\\");
                argsExtras = argsExtras.replace("\\\\\"", "\\\\\\\"");
                result.put("argsExtra", getExtra(argsExtras));
            }

            if (!StringUtils.isEmpty(bannerSplashExtras)) {
                result.put("bannerSplashExtra", getExtra(bannerSplashExtras));
            }
            result.put("Accept-hips-Language", Utils.getLanguageForHeader());
            callbackContext.onSuccess(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure while building the reply is passed to the page as the exception
            // message.
            callbackContext.onError(e.getMessage());
        }
    }

    /**
     * Valid JSON object text is nested as an object, so {"a":1} arrives as an object; any other
     * text, such as abc, is stored as a plain string.
     */
    private Object getExtra(String extra) {
        try {
            return new JSONObject(extra);
        } catch (JSONException e) {
            return extra;
        }
    }

    /**
     * 跳转用户详情页
     *
     * @param args            参数
     * @param callbackContext H5回调对象
     */
    private void gotoUserDetail(JSONObject args, final CallbackContext callbackContext) {
        // optString gives an empty string for a missing key, so absent ids are passed on as empty
        // strings.
        final String userId = args.optString("userId");
        final String employeeId = args.optString("employeeId");
        final String tenantId = args.optString("tenantId");
        final String employeeNum = args.optString("employeeNum");

        // A tenant is required, plus at least one of employeeNum or employeeId.
        if (StringUtils.isEmpty(tenantId)) {
            callbackContext.onError("tenantId should not null");

        } else if (StringUtils.isEmpty(employeeNum) && StringUtils.isEmpty(employeeId)) {
            callbackContext.onError("need employeeNum or employeeId");

        } else {
            // ARouter navigation is posted to the UI thread because bridge calls may arrive on
            // another thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ARouter.getInstance()
                            .build("/contact/employeedetail")
                            .withString("tenantId", tenantId)
                            .withString("employeeId", employeeId)
                            .withString("employeeNum", employeeNum)
                            .withString("userId", userId)
                            .navigation();
                }
            });
        }
    }

    /**
     * 页面方向设置
     *
     * @param args            参数
     * @param callbackContext H5回调对象
     */
    private void setOrientation(JSONObject args, CallbackContext callbackContext) {
        // A missing value counts as portrait. A change is requested only when the current
        // configuration differs; for example, landscape while already landscape does nothing. auto
        // always requests sensor rotation, and any other value is ignored.
        String orientation = args.optString("orientation", "portrait");
        if (orientation.equals("landscape")
                && getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation.equals("portrait")
                && getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("auto".equals(orientation))
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * 启动模块
     *
     * @param args            参数
     * @param callbackContext H5回调对象
     */
    private void startApplication(JSONObject args, final CallbackContext callbackContext) {

        // A repeated tap inside the fast-click window returns at once, without any reply to the
        // page.
        if (Utils.isFastClick())
            return;

        String applicationId = args.optString("menuId", null);
        String applicationCode = args.optString("menuCode", null);
        String resultCallback = args.optString("resultCallback", null);
        String bannerSplashExtra = args.optString("bannerSplashExtra", null);

        if (StringUtils.isEmpty(applicationId) && StringUtils.isEmpty(applicationCode)) {
            callbackContext.onError("menuId and menuCode cannot be empty at the same time");

        } else {
            final JSONObject appArgs = args.optJSONObject("args");
            Application application;

            // When both keys are present, the menu code takes priority over the menu id.
            if (!StringUtils.isEmpty(applicationCode))
                application = appsProvider.getApplicationByCode(applicationCode);
            else
                application = appsProvider.getApplicationById(applicationId);

            if (application != null) {
                final IWebViewFragment fragment = getWebViewFragment();
                if(bannerSplashExtra != null && !bannerSplashExtra.isEmpty()){
                    // The banner extra is set on the Application object returned by the provider
                    // before it is opened.
                    application.setBannerSplashExtra(bannerSplashExtra);
                }
                // If the page supplied a result callback name, the application is opened for a
                // result and that name goes with it; otherwise it is opened plainly.
                if (resultCallback != null)
                    fragment.openApplicationForResult(application, appArgs, resultCallback);
                else
                    fragment.openApplication(application, appArgs);
            } else {
                callbackContext.onError("application not find!");
            }
        }
    }

    /**
     * 向原生端设置返回结果
     * @param args 包含结果值的JSON对象
     * @param callbackContext 回调上下文
     */
    private void setBackResult(JSONObject args,CallbackContext callbackContext) {

        try {
            // getString throws when the key is missing, which leads to the error reply below.
            String result = args.getString("result");
            getWebViewFragment().setBackResult(result);
            callbackContext.onSuccess("success");
        }catch (JSONException e){
            e.printStackTrace();
            callbackContext.onError("no argument found for result");
        }

    }

    /**
     * 设置是否默认tabBar存在，仅工作台有效
     */
    private void setTabBarVisible(JSONObject args, CallbackContext callbackContext) {
        // A missing show flag counts as false, so the tab bar is hidden.
        final boolean show = args.optBoolean("show",false);
        if(getActivity() instanceof IBaseHomeActivity){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((IBaseHomeActivity)getActivity()).setTabBarVisible(show);
                    // Success is reported only after the tab bar has been changed on the UI
                    // thread.
                    callbackContext.onSuccess("ok");
                }
            });
        }else{
            callbackContext.onError("error");
        }
    }

    /**
     * 设置默认tabBar消息提醒数量
     */
    private void setTabMessageCount(JSONObject args, CallbackContext callbackContext) {
        // Both values default to 0. When the host is not an IBaseHomeActivity the call does
        // nothing and sends no reply.
        final int index = args.optInt("index",0);
        final int count = args.optInt("count",0);
        if(getActivity() instanceof IBaseHomeActivity){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((IBaseHomeActivity)getActivity()).setBadgeViewCount(index,count);
                }
            });
        }
    }

    private void setConfig(JSONObject args, CallbackContext callbackContext){
        // Only the value "Y" has an effect; a missing key counts as "N".
        if("Y".equals(args.optString("disableDarkLayer","N"))){
            getWebViewFragment().disableDarkLayer();
        }
    }

    private void setNativeTitle(JSONObject args, CallbackContext callbackContext){
        // The null fallback applies only when the key is missing; an empty title is still set.
        String title = args.optString("title",null);
        if(title == null){
            callbackContext.onError("arguments wrong,no title find");
        }else{
            getWebViewFragment().setNativeTitle(title);
            callbackContext.onSuccess("set success");
        }
    }

    @Override
    protected void onDestroyView() {
        // Unregisters before the view is destroyed, so the home activity no longer calls back into
        // this bridge's web view once it is gone.
        if(onTenantChangeListener != null && getActivity() != null && getActivity() instanceof IBaseHomeActivity){
            ((IBaseHomeActivity)getActivity()).removeTenantChangeListener(onTenantChangeListener);
            onTenantChangeListener = null;
        }
        super.onDestroyView();
    }

}
