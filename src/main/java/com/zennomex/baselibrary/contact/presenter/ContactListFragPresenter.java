/*
 * Loads the contents of one organization unit for the current user. It shows the cached copy
 * first, then the server's answer, which it stores back under the same key. A new getUnitInfo
 * disposes the previous request, so an older answer cannot reach the view after a newer request.
 * idKeys remembers which cache row belongs to each user-org-dept combination so the write-back
 * replaces it.
 */
package com.zennomex.baselibrary.contact.presenter;

import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.contact.fragment.IContactListFragment;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.Contact;
import com.zennomex.baselibrary.greendao.gen.ContactDao;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactListFragPresenter extends BasePresenter<IContactListFragment> {
    private static final String TAG = "ContactListFragPresente";
    private Disposable disposable;
    private ApiService apiService;
    private ContactDao contactDao;
    private String userId;
    /**
     * Keys look like "userId-orgId-deptId", with a null dept id written as empty, e.g. "u1-o1-"
     * for a whole organization; values are cache row ids.
     */
    private HashMap<String, Long> idKeys = new HashMap<>();

    public ContactListFragPresenter() {
        userId = SPConfig.getString("sp_userid", "");
        contactDao = GreenDaoManager.getInstance().getDaoSession().getContactDao();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    public void getUnitInfo(String orgId, String deptId) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // A null deptId is stored as the empty string, so it is mapped the same way here to find
        // the row.
        List<Contact> list = contactDao.queryBuilder().where(ContactDao.Properties.OrgId.eq(orgId),
                ContactDao.Properties.DeptId.eq(deptId == null ? "" : deptId),
                ContactDao.Properties.UserId.eq(userId)).list();
        Contact contact = (list != null && list.size() > 0) ? list.get(list.size() - 1) : null;
        if (contact != null) {
            String body = contact.getBody();
            idKeys.put(contact.getUserId() + "-" + contact.getOrgId() + "-" + contact.getDeptId(), contact.getId());
            UnitInfo unitInfo = new Gson().fromJson(body, UnitInfo.class);
            // The third argument of onUnitInfo carries deptId on success and the error text on
            // failure.
            getView().onUnitInfo(true, unitInfo, deptId);
        }
        // deptId goes to the server unchanged, including null.
        disposable = apiService.getUnitsInfoOrg(orgId, deptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unitInfo -> onUnitInfoAccept(unitInfo, orgId, deptId), this::onUnitInfoError);
    }

    private void onUnitInfoAccept(UnitInfo unitInfo, String orgId, String deptId) {
        if (!unitInfo.isFailed()) {
            getView().onUnitInfo(true, unitInfo, deptId);
            // Built the same way as the key in getUnitInfo; if no cached row was read for it, id
            // is null and a new row is inserted.
            Long id = idKeys.get(userId + "-" + orgId + "-" + (deptId == null ? "" : deptId));
            Contact contact = new Contact();
            if (id != null) {
                contact.setId(id);
            }
            contact.setUserId(userId);
            contact.setOrgId(orgId);
            contact.setDeptId(deptId == null ? "" : deptId);
            String body = new Gson().toJson(unitInfo);
            contact.setBody(body);
            contactDao.insertOrReplace(contact);
        } else {
            getView().onUnitInfo(false, null, unitInfo.getMessage());
        }
    }

    private void onUnitInfoError(Throwable e) {
        String[] errorMsg = getError(e);
        getView().onUnitInfo(false, null, errorMsg[1]);
    }

    /**
     * Flattens a unit into one list with all child units first, then all employees. Two child
     * units and three employees give five entries, with the units at positions 0 and 1. Either
     * part may be null and is then skipped.
     */
    public ArrayList<UnitEmployee> getUnitEmployees(UnitInfo unitInfo) {
        ArrayList<UnitEmployee> unitEmployees = new ArrayList<>();
        if (unitInfo.getChildUnits() != null) {
            for (ContactMain.Unit unit : unitInfo.getChildUnits()) {
                UnitEmployee unitEmployee = new UnitEmployee();
                unitEmployee.setUnit(unit);
                unitEmployees.add(unitEmployee);
            }
        }
        if (unitInfo.getEmployeeList() != null) {
            for (UnitInfo.Employee employee : unitInfo.getEmployeeList()) {
                UnitEmployee unitEmployee = new UnitEmployee();
                unitEmployee.setEmployee(employee);
                unitEmployees.add(unitEmployee);
            }
        }
        return unitEmployees;
    }
}
