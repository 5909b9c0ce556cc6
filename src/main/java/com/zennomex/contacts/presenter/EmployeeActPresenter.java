/*
 * Loads one person's employee profile from the contacts service and turns it into display rows,
 * phone lists and names for an employee screen. getUserInfo either makes a single tenant-list
 * request (when no tenant id is given) or merges a user-info request with a tenant-list request,
 * and each result is stored in the userInfo and tenantUserInfos fields as it arrives. When both
 * requests finish, onUserInfoComplete passes the pair to the view and, unless userOnly is set,
 * writes both as JSON into a local Employee row. The public helpers then work on the tenant list
 * the view received. They pick the master tenant, build property rows, gather mobile numbers, and
 * check the local frequent-contact table.
 */
package com.zennomex.contacts.presenter;

import android.widget.Toast;

import com.google.gson.Gson;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.EmployeeProperty;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.KeyValue;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.Employee;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.gen.EmployeeDao;
import com.zennomex.baselibrary.greendao.gen.OftenContactDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.activity.IEmployeeActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmployeeActPresenter extends BasePresenter<IEmployeeActivity> {
    private static final String TAG = "EmployeeActPresenter";
    private ApiService apiService;

    /**
     * Shared between the merged request callbacks and the completion and error handlers.
     * getUserInfo does not clear them, so values from an earlier call stay until a new result
     * overwrites them.
     */
    private UserInfo userInfo;
    private ArrayList<TenantUserInfo> tenantUserInfos;

    private EmployeeDao mEmployeeDao;
    /**
     * Read once from shared preferences at construction, with "" when missing. It tags every
     * cached Employee row and scopes every frequent-contact query to the current owner.
     */
    private String ownerId;
    /**
     * Looked up with keys built as ownerId + "-" + id. A hit supplies the Employee primary key, so
     * insertOrReplace overwrites that row instead of adding one.
     */
    private HashMap<String, Long> idKeys;

    private OftenContactDao mOftenContactDao;

    public EmployeeActPresenter() {
        idKeys = new HashMap<>();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        ownerId = SPConfig.getString("sp_userid", "");
        mEmployeeDao = GreenDaoManager.getInstance().getDaoSession().getEmployeeDao();
        mOftenContactDao = GreenDaoManager.getInstance().getDaoSession().getOftenContactDao();
    }

    public void getUserInfo(String tenantId, String userId, String employeeId, String employeeNum, boolean userOnly) {
        // Each id is passed through Utils.de and then Utils.en with the same key before use. Both
        // of these steps run only when tenantId is non-empty.
        if (!StringUtils.isEmpty(tenantId))
            tenantId = Utils.en(Utils.de(tenantId, "hipspfm"), "hipspfm");
        if (!StringUtils.isEmpty(tenantId))
            userId = Utils.en(Utils.de(userId, "hipspfm"), "hipspfm");
        // With no tenant id, the request falls back to a tenant-list lookup, by user id first and
        // otherwise by employee number. In these branches the view gets null userInfo and nothing
        // is cached.
        if (StringUtils.isEmpty(tenantId) && !StringUtils.isEmpty(userId)) {
            getTenantUserInfo(userId, employeeId);
            return;
        } else if (StringUtils.isEmpty(tenantId) && !StringUtils.isEmpty(employeeNum)) {
            getTenantUserInfoByEmployeeNum(employeeNum, employeeId);
            return;
        }

        Observable observable;
        // MULTI_TENANT picks between the two API variants of each request. The arguments passed
        // are the same either way.
        if (Constants.MULTI_TENANT)
            observable = apiService.getUserInfo(tenantId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            ;
        else
            observable = apiService.getUserInfoOrg(tenantId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        Observable observable2;
        // With userOnly, the tenant list is queried by tenantId plus "im", and the user and
        // employee ids are dropped. Otherwise the query uses userId and employeeId, and the last
        // two arguments are null.
        if (Constants.MULTI_TENANT)
            observable2 = apiService.getTenantUserInfos(userOnly ? null : userId, null, userOnly ? null : employeeId, userOnly ? tenantId : null, userOnly ? "im" : null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        else
            observable2 = apiService.getTenantUserInfosOrg(userOnly ? null : userId, null, userOnly ? null : employeeId, userOnly ? tenantId : null, userOnly ? "im" : null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // tenantId is reassigned above, so a final copy is needed for the anonymous completion
        // Action to capture it.
        final String finalTenantId = tenantId;
        // mergeArrayDelayError emits both results in arrival order and holds any error until the
        // other source ends. One failed request therefore still lets the other result through
        // onUserInfoAccept. In that case onUserInfoError runs instead of the completion action.
        Observable.mergeArrayDelayError(observable, observable2).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object data) throws Exception {
                onUserInfoAccept(data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onUserInfoError(throwable);
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                // The tenant id goes into onUserInfoComplete's userId parameter. It becomes the
                // cached row's userId and part of the idKeys lookup key.
                onUserInfoComplete(finalTenantId, userOnly);
            }
        });
    }

    /**
     * Fetches only the tenant list and hands it to the view with null userInfo. Unlike the merged
     * path, nothing is written to the local Employee table.
     */
    private void getTenantUserInfo(String userId, String employeeId) {
        Observable<ArrayList<TenantUserInfo>> tenantUserInfos = null;
        if (Constants.MULTI_TENANT)
            tenantUserInfos = apiService.getTenantUserInfos(userId, null, employeeId, null, null);
        else
            tenantUserInfos = apiService.getTenantUserInfosOrg(userId, null, employeeId, null, null);
        tenantUserInfos.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<TenantUserInfo>>() {
                    @Override
                    public void accept(ArrayList<TenantUserInfo> data) throws Exception {
                        onTenantUserInfoAccept(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onUserInfoError(throwable);
                    }
                });
    }

    /**
     * Same as getTenantUserInfo, but the lookup uses the employee number in place of the user id.
     */
    private void getTenantUserInfoByEmployeeNum(String employeeNum, String employeeId) {
        Observable<ArrayList<TenantUserInfo>> tenantUserInfos = null;
        if (Constants.MULTI_TENANT)
            tenantUserInfos = apiService.getTenantUserInfos(null, employeeNum, employeeId, null, null);
        else
            tenantUserInfos = apiService.getTenantUserInfosOrg(null, employeeNum, employeeId, null, null);
        tenantUserInfos.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<TenantUserInfo>>() {
                    @Override
                    public void accept(ArrayList<TenantUserInfo> data) throws Exception {
                        onTenantUserInfoAccept(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onUserInfoError(throwable);
                    }
                });
    }

    /**
     * The merged stream is typed as Object, so results are told apart by runtime type. A failed
     * UserInfo shows its message as a toast but is still kept, so it still reaches the view and
     * can still be cached.
     */
    private void onUserInfoAccept(Object data) {
        if (data instanceof UserInfo) {
            userInfo = (UserInfo) data;
            if (userInfo.isFailed()) {
                Toast.makeText(Hippius.getApplicationContext(), userInfo.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (data instanceof ArrayList) {
            tenantUserInfos = (ArrayList<TenantUserInfo>) data;
        }
    }

    /**
     * Serialises each entry as a KeyValue holding tenant id, employee id and employee number, and
     * returns a JSON array. A null list gives "" and an empty list gives "[]".
     */
    public String getTenantIdList(ArrayList<TenantUserInfo> tenantUserInfos) {
        if (tenantUserInfos == null) return "";
        ArrayList<KeyValue> keyValues = new ArrayList();
        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            KeyValue keyValue = new KeyValue();
            keyValue.setPropertyKey(tenantUserInfo.getTenantId());
            keyValue.setPropertyValue(tenantUserInfo.getEmployeeId());
            keyValue.setPropertyValue2(tenantUserInfo.getEmployeeNum());
            keyValues.add(keyValue);
        }
        return new Gson().toJson(keyValues);
    }

    private void onTenantUserInfoAccept(ArrayList<TenantUserInfo> data) {
        getView().onUserInfo(null, data);
    }

    /**
     * The view is told only if at least one request had already delivered a result. If both
     * failed, the view hears nothing, and this path never writes the cache.
     */
    private void onUserInfoError(Throwable e) {
        e.printStackTrace();
        if (userInfo != null || tenantUserInfos != null)
            getView().onUserInfo(userInfo, tenantUserInfos);
    }

    /**
     * @param userId
     * @param userOnly 只更新IM
     */
    private void onUserInfoComplete(String userId, boolean userOnly) {
        // The view is notified before the userOnly check, so an IM-only refresh still updates the
        // screen.
        if (userInfo != null || tenantUserInfos != null)
            getView().onUserInfo(userInfo, tenantUserInfos);

        if (userOnly) return;

        // Caching requires both results. The row stores them as JSON strings, and without an
        // idKeys hit no id is set on the Employee.
        if (userInfo != null && tenantUserInfos != null) {
            Long id = idKeys.get(ownerId + "-" + userId);

            Employee employee = new Employee();
            employee.setOwnerId(ownerId);
            employee.setUserId(userId);
            if (id != null) employee.setId(id);
            employee.setBodyUserInfo(new Gson().toJson(userInfo));
            employee.setBodyTenantInfo(new Gson().toJson(tenantUserInfos));
            mEmployeeDao.insertOrReplace(employee);
        }
    }

    /**
     * Rows come only from the entry getMasterTenantUserInfo picks. A null or empty list yields an
     * empty list through makeToEPs' null check.
     */
    public ArrayList<EmployeeProperty> getEmployeeProperties(UserInfo userInfo, ArrayList<TenantUserInfo> tenantUserInfos) {
        TenantUserInfo tenantUserInfo = getMasterTenantUserInfo(tenantUserInfos);
        ArrayList<EmployeeProperty> employeeProperties = makeToEPs(tenantUserInfo);
        return employeeProperties;
    }

    /**
     * Gathers rows for every entry whose masterOrganization is 0, and inserts a type-1 row before
     * each tenant after the first. For example, flags [1, 0, 0] give the second entry's rows, one
     * type-1 row, then the third entry's rows. The list must be non-null.
     */
    public ArrayList<EmployeeProperty> getOtherTenantEps(ArrayList<TenantUserInfo> tenantUserInfos) {
        ArrayList<EmployeeProperty> employeeProperties = new ArrayList<>();
        for (int i = 0; i < tenantUserInfos.size(); i++) {
            TenantUserInfo tenantUserInfo = tenantUserInfos.get(i);
            if (tenantUserInfo.getMasterOrganization() == 0) {
                if (employeeProperties.size() > 0) {
                    EmployeeProperty employeeProperty = new EmployeeProperty();
                    employeeProperty.setType(1);
                    employeeProperties.add(employeeProperty);
                }
                employeeProperties.addAll(makeToEPs(tenantUserInfo));
            }
        }
        return employeeProperties;
    }

    /**
     * The first row carries the company label and the tenant name. After it, "unit" properties are
     * skipped because units are shown through the "position" entries, which makeUnits expands into
     * one row each. Every other property is copied as a type-0 row. getPropertyList must not be
     * null.
     */
    private ArrayList<EmployeeProperty> makeToEPs(TenantUserInfo tenantUserInfo) {
        ArrayList<EmployeeProperty> employeeProperties = new ArrayList<>();
        if (tenantUserInfo == null) return employeeProperties;

        EmployeeProperty employeeProperty0 = new EmployeeProperty();
        employeeProperty0.setPropertyKey(Utils.getString(R.string.base_company));
        employeeProperty0.setPropertyValue(tenantUserInfo.getTenantName());
        employeeProperties.add(employeeProperty0);
        ArrayList<TenantUserInfo.Property> employeeProperties1 = tenantUserInfo.getPropertyList();
        for (TenantUserInfo.Property property : employeeProperties1) {
            if ("unit".equals(property.getKey())) {
                continue;
            } else if ("position".equals(property.getKey())) {
                ArrayList<EmployeeProperty> units = makeUnits(tenantUserInfo.getTenantId(), property.getPropertyValues(), property, tenantUserInfo);
                employeeProperties.addAll(units);
                continue;
            }

            EmployeeProperty employeeProperty = new EmployeeProperty();
            employeeProperty.setType(0);
            employeeProperty.setKey(property.getKey());
            employeeProperty.setPropertyKey(property.getPropertyKey());
            employeeProperty.setPropertyType(property.getPropertyType());
            employeeProperty.setPropertyValue(property.getPropertyValue());
            employeeProperties.add(employeeProperty);
        }
        return employeeProperties;
    }

    /**
     * Builds one "unit" row per position value. The name is prefixed with the matching unit's name
     * when getUnitByUnitId finds one, e.g. unit "Sales" and position "Lead" give "Sales-Lead".
     */
    private ArrayList<EmployeeProperty> makeUnits(String tanentId, ArrayList<TenantUserInfo.PropertyValue> propertyValues, TenantUserInfo.Property property, TenantUserInfo tenantUserInfo) {
        ArrayList<EmployeeProperty> employeeProperties = new ArrayList<>();
        for (int i = 0; i < propertyValues.size(); i++) {
            TenantUserInfo.PropertyValue propertyValue = propertyValues.get(i);

            EmployeeProperty employeeProperty = new EmployeeProperty();
            employeeProperty.setType(0);
            employeeProperty.setTenantId(tanentId);
            employeeProperty.setUnitId(propertyValue.getUnitId());
            employeeProperty.setPropertyType(property.getPropertyType());
            employeeProperty.setKey("unit");
            String name = propertyValue.getName();
            TenantUserInfo.PropertyValue unitEntity = tenantUserInfo.getUnitByUnitId(propertyValue.getUnitId());
            if (unitEntity != null) {
                name = unitEntity.getName() + "-" + name;
            }
            employeeProperty.setPropertyValue(name);
            //主岗
            if (1 == propertyValue.getPrimary()) {
                employeeProperty.setPropertyKey(Utils.getString(R.string.base_dept_pos));
                employeeProperties.add(0, employeeProperty);
            } else {
                employeeProperty.setPropertyKey(Utils.getString(R.string.base_sub_dept_pos));
                employeeProperties.add(employeeProperty);
            }
        }
        return employeeProperties;
    }

    /**
     * Returns the first entry with masterOrganization 1. Otherwise it returns the first entry in
     * the list, and null for a null or empty list.
     */
    public TenantUserInfo getMasterTenantUserInfo(ArrayList<TenantUserInfo> tenantUserInfos) {
        if (tenantUserInfos == null) return null;
        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            if (tenantUserInfo.getMasterOrganization() == 1) {
                return tenantUserInfo;
            }
        }
        if (tenantUserInfos != null && tenantUserInfos.size() > 0) {
            return tenantUserInfos.get(0);
        } else {
            return null;
        }
    }

    /**
     * userId and employeeId are decoded with Utils.de, but tenantId is used as given. A non-empty
     * user id matches on user and owner. Otherwise the match uses employee id, tenant id and
     * owner, and the result is true when at least one row matches.
     */
    public boolean isOftenContact(String userId, String employeeId, String tenantId) {
        userId = Utils.de(userId, "hipspfm");
        employeeId = Utils.de(employeeId, "hipspfm");
        List<OftenContact> employees;
        if (!StringUtils.isEmpty(userId)) {
            employees = mOftenContactDao.queryBuilder()
                    .where(OftenContactDao.Properties.UserId.eq(userId), OftenContactDao.Properties.OwnerId.eq(ownerId))
                    .list();
            return employees != null && employees.size() > 0;
        } else {
            employees = mOftenContactDao.queryBuilder()
                    .where(OftenContactDao.Properties.EmployeeId.eq(employeeId), OftenContactDao.Properties.TenantId.eq(tenantId), OftenContactDao.Properties.OwnerId.eq(ownerId))
                    .list();
            return employees != null && employees.size() > 0;
        }

    }

    /**
     * Collects "mobile" values across all tenants in list order. For example, tenants holding "a",
     * then "a" and "", give ["a"], because isExistValue rejects both the duplicate and the empty
     * value.
     */
    public ArrayList getPhones(ArrayList<TenantUserInfo> tenantUserInfos) {
        ArrayList<String> phones = new ArrayList();
        if (tenantUserInfos == null) return phones;

        for (TenantUserInfo tenantUserInfo : tenantUserInfos) {
            for (TenantUserInfo.Property property : tenantUserInfo.getPropertyList()) {
                if ("mobile".equals(property.getKey())) {
                    if (!isExistValue(property.getPropertyValue(), phones))
                        phones.add(property.getPropertyValue());
                }
            }
        }
        return phones;
    }

    /**
     * Reads the "name" property of the master entry and returns the first one found. It returns ""
     * when the list is null or empty, or when no such property exists.
     */
    public String getMasterName(ArrayList<TenantUserInfo> tenantUserInfos) {
        if (tenantUserInfos == null) return "";
        TenantUserInfo tenantUserInfo = getMasterTenantUserInfo(tenantUserInfos);
        if (tenantUserInfo != null) {
            for (TenantUserInfo.Property property : tenantUserInfo.getPropertyList()) {
                if ("name".equals(property.getKey())) {
                    return property.getPropertyValue();
                }
            }
        }
        return "";
    }

    private boolean isExistValue(String value, ArrayList<String> values) {
        // Empty values count as already present, so getPhones drops them without a separate check.
        if (StringUtils.isEmpty(value)) return true;

        for (String value2 : values) {
            if (value != null && value.equals(value2)) {
                return true;
            }
        }
        return false;
    }
}
