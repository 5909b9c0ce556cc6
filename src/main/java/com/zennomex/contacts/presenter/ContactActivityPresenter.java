/*
 * Loads one organisation unit's details from the server, hands them to the view and saves them as
 * JSON in the local contact table, keyed by user, organisation and unit. getUnitInfo starts the
 * request on an IO thread and delivers the reply on the main thread to onUnitInfoAccept or
 * onUnitInfoError, and only the newest request stays subscribed. getUnitEmployees and sortUnits
 * reshape already loaded data for display: one flattens units and employees into a single list,
 * the other rebuilds a unit's ancestor chain.
 */
package com.zennomex.contacts.presenter;

import com.google.gson.Gson;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.UnitEmployee;
import com.zennomex.baselibrary.bean.UnitInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.Contact;
import com.zennomex.baselibrary.greendao.gen.ContactDao;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.activity.IContactActivity;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactActivityPresenter extends BasePresenter<IContactActivity> {

    private static final String TAG = "ContactActivityPresente" ;
    private Disposable disposable;
    /**
     * Maps "userId-orgId-unitId" to a database row id; a hit makes the save overwrite that row
     * instead of adding a new one.
     */
    private HashMap<String, Long> idKeys = new HashMap<String, Long>() ;
    private String userId = SPConfig.getString("sp_userid", "");
    private ContactDao contactDao = GreenDaoManager.getInstance().getDaoSession().getContactDao() ;
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class) ;

    public void getUnitInfo(String orgId, String unitId) {
        // Disposing the earlier subscription drops its reply, so a slow older request cannot
        // update the view or the stored row after a newer one has started.
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The id is passed through Utils.de and then Utils.en with the same key string, and this
        // result is what gets sent, reported to the view and stored as the dept id.
        String unitIdEncrypt = Utils.en(Utils.de(unitId, "hipspfm"), "hipspfm") ;
        disposable = apiService.getUnitsInfoOrg(orgId, unitIdEncrypt)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unitInfo -> {
                    onUnitInfoAccept(unitInfo, orgId, unitIdEncrypt) ;
                },this::onUnitInfoError);
    }

    private void onUnitInfoAccept(UnitInfo unitInfo, String orgId, String unitId) {
        if(!unitInfo.isFailed()) {
            // On success the third argument is the unit id; on failure the same slot carries the
            // server message instead.
            getView().onUnitInfo(true, unitInfo, unitId);

            // Key example: userId "u1", orgId "o2", unitId "x" gives "u1-o2-x"; a null unit id
            // gives "u1-o2-".
            Long id = idKeys.get(userId + "-" + orgId + "-" + (unitId == null ? "" : unitId));
            Contact dbContact = new Contact() ;
            if(id != null) {
                dbContact.setId(id);
            }
            dbContact.setUserId(userId);
            dbContact.setOrgId(orgId);
            // A null unit id is stored as an empty dept id, matching the empty suffix used in the
            // lookup key above.
            dbContact.setDeptId(unitId == null ? "" : unitId);
            String json = new Gson().toJson(unitInfo) ;
            dbContact.setBody(json);
            contactDao.insertOrReplace(dbContact);
        } else {
            getView().onUnitInfo(false, null, unitInfo.getMessage());
        }
    }

    private void onUnitInfoError(Throwable throwable) {
        String[] error = getError(throwable) ;
        // getError returns a string array, and only its second element is shown to the view.
        getView().onUnitInfo(false, null, error[1]);
    }

    /**
     * Child units come first, then employees, each wrapped in its own UnitEmployee with only one
     * of the two set. A null list is skipped, so the result may be empty but is never null;
     * unitInfo itself must not be null.
     */
    public ArrayList<UnitEmployee> getUnitEmployees(UnitInfo unitInfo) {
        ArrayList<UnitEmployee> unitEmployees = new ArrayList<>();
        if(unitInfo.getChildUnits() != null) {
            for(ContactMain.Unit unit : unitInfo.getChildUnits()) {
                UnitEmployee unitEmployee = new UnitEmployee();
                unitEmployee.setUnit(unit);
                unitEmployees.add(unitEmployee) ;
            }
        }
        if(unitInfo.getEmployeeList() != null) {
            for(UnitInfo.Employee employee : unitInfo.getEmployeeList()) {
                UnitEmployee unitEmployee = new UnitEmployee();
                unitEmployee.setEmployee(employee);
                unitEmployees.add(unitEmployee) ;
            }
        }
        return unitEmployees;
    }

    /**
     * Walks up the parent chain from parentId, inserting each found unit at the front, so
     * deptUnits ends up root-first. Example: A (no parent), B (parent A), C (parent B);
     * sortUnits("C", units, list) gives [A, B, C]. Recursion stops when a unit has no parent id or
     * the id is not found in units.
     */
    public void sortUnits(String parentId, ArrayList<ContactMain.Unit> units, ArrayList<ContactMain.Unit> deptUnits) {
        ContactMain.Unit lastUnit = getUnitById(units, parentId) ;
        if(lastUnit != null) {
            deptUnits.add(0, lastUnit) ;
            if(lastUnit.getParentUnitId() != null) {
                sortUnits(lastUnit.getParentUnitId(), units, deptUnits);
            }
        }
    }

    /**
     * Linear search by unit id; parentId must be non-null because equals is called on it.
     */
    private ContactMain.Unit getUnitById(ArrayList<ContactMain.Unit> units, String parentId) {
        for(ContactMain.Unit unit : units) {
            if(parentId.equals(unit.getUnitId())) {
                return unit ;
            }
        }
        return null ;
    }

}
