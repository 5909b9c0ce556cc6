/*
 * Exposes app session data, screen closing and a contact picker to React Native JavaScript.
 * getBaseInfo builds one map on the main thread from Hippius, SPConfig and the "rn_extra"
 * RNAppExtra config, and flattens any JSON extras through getWritableMapExtra. openTenantContact
 * and its alias openHmapContact store the caller's promise in a field. They then build a Bundle,
 * with convertToEmpList turning the JS arrays into employee lists, and navigate to
 * "/plugin/contactselect" with request code 2. The activity listener registered in the constructor
 * turns the returned employees into an array and settles that stored promise. Because the field
 * holds one promise, a second picker call before a result arrives replaces the first caller's
 * promise.
 */
package com.zennomex.react_native.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.zennomex.baselibrary.bean.Organization;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.react_native.bean.RNAppExtra;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseBridge extends ReactContextBaseJavaModule {

    /**
     * Also serves as the module name returned by getName, which is the name JavaScript uses to
     * reach this module.
     */
    private static final String TAG = "BaseBridge";
    /**
     * Shared between openTenantContact, which sets it, and the activity listener, which resolves
     * or rejects it; the listener sets it back to null only on the cancelled path.
     */
    private Promise tenantContactPromise;

    public BaseBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        // Field initializers run after super() and before this line, so activityEventListener is
        // already non-null when it is registered here.
        reactContext.addActivityEventListener(activityEventListener);
    }

    private final ActivityEventListener activityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(
                Activity activity,
                int requestCode,
                int resultCode,
                Intent intent) {
            super.onActivityResult(activity, requestCode, resultCode, intent);
            // Request code 2 matches the one passed to navigation in openTenantContact; a
            // cancelled result rejects the promise.
            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                // The picker returns its choice as a "result" parcelable list of
                // UnitInfo.Employee; each entry becomes one map with the five string keys below,
                // in the same order as the list.
                ArrayList<UnitInfo.Employee> array = intent.getParcelableArrayListExtra("result");
                WritableArray arguments = new WritableNativeArray();
                for (UnitInfo.Employee employee : array) {
                    WritableMap info = new WritableNativeMap();
                    info.putString("userId", employee.getUserId());
                    info.putString("employeeId", employee.getEmployeeId());
                    info.putString("employeeNum", employee.getEmployeeNum());
                    info.putString("name", employee.getName());
                    info.putString("avatar", employee.getAvatar());
                    arguments.pushMap(info);
                }
                tenantContactPromise.resolve(arguments);


            } else if (requestCode == 2 && tenantContactPromise != null) {
                tenantContactPromise.reject("E_CANCELLED", "Contact selection cancelled");
                tenantContactPromise = null;
            }
        }
    };

    /**
     * 获取基本信息
     */
    @ReactMethod
    public void getBaseInfo(Promise promise) {
        // The map is built and the promise resolved inside a runnable posted to the main looper,
        // not on the thread that invoked the React method.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                WritableMap map = new WritableNativeMap();
                map.putString("appVersion", DeviceUtil.getAppVersion());
                map.putString("baseUrl", Constants.BASE_URL);
                map.putString("token", Hippius.getAccessToken());
                String userId = SPConfig.getString("sp_userid", "");
                map.putString("userId", userId);
                // The user id falls back to "" when none is stored, and it is sent both as stored
                // and as transformed by Utils.en with the "hipspfm" key.
                map.putString("userIdEncrypted", Utils.en(userId, "hipspfm"));
                map.putString("loginAccount", SPConfig.getString("sp_login_account", ""));
                map.putString("Accept-hips-Language", Utils.getLanguageForHeader());
                RNAppExtra rnArgsExtra = (RNAppExtra) Hippius.getConfig("rn_extra");
                if (rnArgsExtra != null && rnArgsExtra.getTenantUserInfo() != null) {
                    TenantUserInfo tenantUserInfo = rnArgsExtra.getTenantUserInfo();
                    // employeeId is the stored value passed through Utils.de, while
                    // employeeIdEncrypted passes the same stored value through Utils.en.
                    map.putString("employeeId", Utils.de(tenantUserInfo.getEmployeeId(), "hipspfm"));
                    map.putString("employeeIdEncrypted", Utils.en(tenantUserInfo.getEmployeeId(), "hipspfm"));
                    map.putString("employeeName", tenantUserInfo.getEmployeeName());
                    map.putString("employeeNum", tenantUserInfo.getEmployeeNum());
                } else {
                    map.putString("employeeId", null);
                    map.putString("employeeName", null);
                }
                // With no organization, the tenantId and tenantName keys are left out entirely
                // rather than set to null.
                if (rnArgsExtra != null && rnArgsExtra.getOrganization() != null) {
                    Organization organization = rnArgsExtra.getOrganization();
                    map.putString("tenantId", organization.getOrganizationId());
                    map.putString("tenantName", organization.getCorpName());
                }

                // Each of the three extras follows one rule: a string that parses as a JSON object
                // is sent as a flat map, and otherwise the raw string is sent under the same key.
                // For example, "{\"a\":1}" becomes {a:"1"}, while "abc" stays the string "abc".
                if (rnArgsExtra != null && rnArgsExtra.getPushExtra() != null) {
                    String pushExtra = rnArgsExtra.getPushExtra();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(pushExtra);
                        map.putMap("pushExtra", getWritableMapExtra(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        map.putString("pushExtra", pushExtra);
                    }
                }

                if (rnArgsExtra != null && rnArgsExtra.getArgsExtra() != null) {
                    String argsExtra = rnArgsExtra.getArgsExtra();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(argsExtra);
                        map.putMap("argsExtra", getWritableMapExtra(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        map.putString("argsExtra", argsExtra);
                    }
                }
                if (rnArgsExtra != null && rnArgsExtra.getSplashBannerExtra() != null) {
                    String argsExtra = rnArgsExtra.getSplashBannerExtra();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(argsExtra);
                        map.putMap("bannerSplashExtra", getWritableMapExtra(jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        map.putString("bannerSplashExtra", argsExtra);
                    }
                }
                // Resolved only after every optional key has been added, so JavaScript receives
                // the complete map in one call.
                promise.resolve(map);
            }
        });


    }

    /**
     * Flattens one level only, and every value becomes a string through optString. For example,
     * {"n":1,"o":{"x":2}} yields n:"1" and o:"{\"x\":2}". The null fallback applies only to absent
     * keys, and every key read here comes from the object's own key set.
     */
    private WritableMap getWritableMapExtra(JSONObject
                                                    jsonObject) {
        Iterator<String> iterator = jsonObject.keys();
        WritableMap writableMap = new WritableNativeMap();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = jsonObject.optString(key, null);
            writableMap.putString(key, value);
        }
        return writableMap;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void closeRNView() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no current activity attached, the runnable does nothing and the call ends
                // silently.
                Activity activity = getCurrentActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

    }

    /**
     * Delegates with the same arguments, so it shares the single stored picker promise with
     * openTenantContact.
     */
    @ReactMethod
    public void openHmapContact(ReadableMap readableMap, Promise promise) {
        openTenantContact(readableMap, promise);

    }

    /**
     * 批量添加人员
     */
    @ReactMethod
    public void openTenantContact(ReadableMap readableMap, Promise promise) {
        // Saved before posting so onActivityResult can resolve it; if no tenant id is found the
        // picker never opens and this promise is rejected.
        this.tenantContactPromise = promise;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The toast appears on every call, even when the tenant check below then rejects
                // the promise.
                Toast.makeText(Hippius.getApplicationContext(), "添加一个人员", Toast.LENGTH_SHORT).show();
                RNAppExtra rnArgsExtra = (RNAppExtra) Hippius.getConfig("rn_extra");
                String tenantId = null;
                if (rnArgsExtra != null && rnArgsExtra.getOrganization() != null) {
                    Organization organization = rnArgsExtra.getOrganization();
                    tenantId = organization.getOrganizationId();
                }
                if (tenantId == null) {
                    promise.reject("E_NO_TENANT", "No organization found");
                    return;
                }
                ArrayList<UnitInfo.Employee> unselectablelist = null;
                ArrayList<UnitInfo.Employee> defaultSelectList = null;
                ArrayList<UnitInfo.Employee> selectList = null;
                // A limitNum of -1 is sent whenever the key is absent or no options map is passed.
                int limitNum = -1;

                // When readableMap is null, all three lists stay null. unselectablelist is then
                // left out of the bundle, while the other two are put as null.
                if (readableMap != null) {
                    if (readableMap.hasKey("limitNum")) {
                        limitNum = readableMap.getInt("limitNum");
                    }
                    if (readableMap.hasKey("unSelectAbleList")) {
                        ReadableArray readableArray = readableMap.getArray("unSelectAbleList");
                        unselectablelist = convertToEmpList(readableArray);
                    } else {
                        unselectablelist = new ArrayList<>();
                    }
                    // If JavaScript sends both "defaultSelectArray" and "defaultSelectList", the
                    // array key wins and the list key is ignored.
                    if (readableMap.hasKey("defaultSelectArray")) {
                        ReadableArray readableArray = readableMap.getArray("defaultSelectArray");
                        defaultSelectList = convertToEmpList(readableArray);
                    } else if (readableMap.hasKey("defaultSelectList")) {
                        ReadableArray readableArray = readableMap.getArray("defaultSelectList");
                        defaultSelectList = convertToEmpList(readableArray);
                    } else {
                        defaultSelectList = new ArrayList<>();
                    }
                    if (readableMap.hasKey("selectList")) {
                        ReadableArray readableArray = readableMap.getArray("selectList");
                        selectList = convertToEmpList(readableArray);
                    } else {
                        selectList = new ArrayList();
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("tenantId", tenantId);
                if (unselectablelist != null) {
                    bundle.putParcelableArrayList("unselectablelist", unselectablelist);
                }
                bundle.putParcelableArrayList("default_select_list", defaultSelectList);
                bundle.putParcelableArrayList("select_list", selectList);
                bundle.putInt("limitNum", limitNum);
                // The navigation is started from Hippius's current activity with request code 2,
                // the code the listener above checks for when the picker returns.
                ARouter.getInstance().build("/plugin/contactselect").with(bundle).navigation(Hippius.getCurrentActivity(), 2);
            }
        });

    }

    /**
     * Reads only employeeId, name and imageUrl from each map, with imageUrl stored as the avatar.
     * userId and employeeNum are left unset, and an empty array yields an empty list.
     */
    private ArrayList<UnitInfo.Employee> convertToEmpList(ReadableArray readableArray) {
        ArrayList<UnitInfo.Employee> employees = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            ReadableMap map = readableArray.getMap(i);
            String employeeId = map.getString("employeeId");
            String name = map.getString("name");
            String imageUrl = map.getString("imageUrl");
            UnitInfo.Employee employee = new UnitInfo.Employee();
            employee.setAvatar(imageUrl);
            employee.setEmployeeId(employeeId);
            employee.setName(name);
            employees.add(employee);
        }
        return employees;

    }

}
