/*
 * Builds the contacts home screen data: the list of organisations (tenants) with their unit paths,
 * frequent contacts and badge counts. getMainContactList first shows the last copy saved in the
 * contact table, then takes a fresh list from the time-limited HTTP cache or the server.
 * onContactMainListAccept shows that list and writes it back to the same row through the shared id
 * field. The other public methods turn a loaded list into view beans: the master tenant as one
 * ContactCompany, the other tenants as company beans separated by dividers.
 */
package com.zennomex.contacts.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.bean.BadgeInfo;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.Contact;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.gen.ContactDao;
import com.zennomex.baselibrary.greendao.gen.OftenContactDao;
import com.zennomex.baselibrary.net.HttpCache;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;
import com.zennomex.contacts.fragment.IContactFragment;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ContactFragPresenter extends BasePresenter<IContactFragment> {

    private static final String TAG = ContactFragPresenter.class.getSimpleName() ;
    private String userId = SPConfig.getString("sp_userid", "");
    private ContactDao contactDao = GreenDaoManager.getInstance().getDaoSession().getContactDao() ;
    /**
     * Row id of the stored home list, set by getMainContactList; while it is null, the next save
     * inserts a new row rather than replacing one.
     */
    private Long id ;
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class) ;

    public void getMainContactList() {

        // The home list is stored with empty org and dept ids, which sets it apart from rows keyed
        // by an organisation and unit.
        List<Contact> contactList = contactDao.queryBuilder()
                .where(ContactDao.Properties.UserId.eq(userId) ,
                        ContactDao.Properties.OrgId.eq(""),
                        ContactDao.Properties.DeptId.eq("")).list() ;
        Contact dbContact = null ;
        if(contactList != null && contactList.size() > 0) {
            // If several rows match, the last one returned is used.
            dbContact = contactList.get(contactList.size() - 1) ;
        }
        if(dbContact != null) {
            id = dbContact.getId() ;
            ArrayList<ContactMain> contactMains = new Gson().fromJson(dbContact.getBody(), new TypeToken<ArrayList<ContactMain>>() {
            }.getType());
            // This first callback shows stored data at once; a second onMainContactList call
            // follows from the cache or network path below, so the view can be called twice per
            // load.
            getView().onMainContactList(true, contactMains, "");
        }

        // A cached list younger than the cache's valid time is used without any network call.
        ArrayList<ContactMain> tempContacts = HttpCache.getInstance().getCacheSpanMillis("MAIL_LIST",
                new TypeToken<ArrayList<ContactMain>>() {
                }.getType(), HttpCache.getInstance().getCacheValidTime()) ;
        if(tempContacts != null) {
            onContactMainListAccept(tempContacts) ;
        } else {
            // MULTI_TENANT selects which list endpoint is called; both return the same list type.
            Observable<ArrayList<ContactMain>> observable = Constants.MULTI_TENANT ? apiService.getContactMainListV2() : apiService.getContactMainListOrg();
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            contactMains -> {
                                // Cached before handling, so a reload within the valid time skips
                                // the network.
                                HttpCache.getInstance().put("MAIL_LIST", contactMains);
                                onContactMainListAccept(contactMains);
                            }
                    ,this::onContactMainListError);
        }
    }

    /**
     * Rewrites the stored row with the new list, so the next screen open has data to show before
     * the network answers. This depends on getMainContactList having set id first; otherwise a new
     * row is added.
     */
    public void onContactMainListAccept(ArrayList<ContactMain> contactMains) {
        getView().onMainContactList(true, contactMains, null);
        Contact temp = new Contact() ;
        if(this.id != null) {
            temp.setId(this.id);
        }
        temp.setUserId(userId);
        temp.setOrgId("");
        temp.setDeptId("") ;
        String json = new Gson().toJson(contactMains) ;
        temp.setBody(json);
        contactDao.insertOrReplace(temp) ;
    }

    public void onContactMainListError(Throwable throwable) {
        throwable.printStackTrace();
        // Removing the cache entry forces the next load to ask the server again.
        HttpCache.getInstance().remove("MAIL_LIST");
        String[] error = getError(throwable) ;
        getView().onMainContactList(false, null, error[1]);
    }

    /**
     * Returns null when no tenant is both master (flag 1) and visible (flag 1).
     */
    public ContactCompany getContactCompany(ArrayList<ContactMain> contactMains) {
        ContactMain contactMain = getMasterTenant(contactMains) ;
        if(contactMain != null) {
            return makeContactCompany(contactMain) ;
        } else {
            return null ;
        }
    }

    /**
     * Beans for the tenants other than the master one, separated by dividers
     */
    public ArrayList<ContactBean> getOtherTenantContactBeans(ArrayList<ContactMain> contactMains) {
        // Example: tenants [master, X, Y] give [X company (type 1), divider (type 3), Y company
        // (type 1)]. A divider is added only once a bean already exists, so none leads the list.
        // Selection uses only the master flag, not the visible flag.
        ArrayList<ContactBean> contactBeans = new ArrayList<>() ;
        for(int i = 0 ; i < contactMains.size(); i++) {
            ContactMain contactMain = contactMains.get(i) ;
            if(contactMain.getMasterOrganization() != 1) {
                if(contactBeans.size() > 0) {
                    ContactBean contactBean = new ContactBean() ;
                    contactBean.setType(3);
                    contactBeans.add(contactBean) ;
                }
                ContactCompany contactCompany = makeContactCompany(contactMain) ;
                ContactBean contactBean = new ContactBean() ;
                contactBean.setType(1);
                contactBean.setContactCompany(contactCompany);
                contactBeans.add(contactBean) ;
            }
        }
        return contactBeans ;
    }

    /**
     * Copies the tenant's id, logo and name and builds the department entries from its unit paths.
     */
    private ContactCompany makeContactCompany(ContactMain contactMain) {
        ContactCompany contactCompany = new ContactCompany() ;
        contactCompany.setOrganizationId(contactMain.getOrganizationId());
        contactCompany.setLogo(contactMain.getOrgLogoUrl());
        contactCompany.setName(contactMain.getOrganizationName());
        contactCompany.setUnits(getDepts(contactMain.getUnits()));
        return contactCompany ;
    }

    private ArrayList<ContactCompany.Dept> getDepts(ArrayList<ArrayList<ContactMain.Unit>> units) {
        ArrayList<ContactCompany.Dept> depts = new ArrayList<>() ;
        // The first entry is always the organisation-structure shortcut with no dept id, so the
        // list is never empty even when units is null.
        depts.add(new ContactCompany.Dept(R.drawable.base_icon_org, Utils.getString(R.string.base_org_struct))) ;

        if(units != null) {
            // Each inner list is one path of units from outer to inner; it must be non-empty,
            // because its last unit supplies the dept id and its names are joined.
            for(ArrayList<ContactMain.Unit> unitChild : units) {
                ContactCompany.Dept dept = new ContactCompany.Dept() ;
                dept.setResId(R.drawable.base_icon_line);
                dept.setName(getDeptUnionName(unitChild));
                // The deepest unit of the path is the one the entry opens.
                dept.setDeptId(unitChild.get(unitChild.size() - 1).getUnitId());
                depts.add(dept) ;
            }
        }
        return depts ;
    }

    /**
     * Example: units named "HQ" and "Sales" build "HQ-Sales-", and cutting the last character
     * gives "HQ-Sales".
     */
    private String getDeptUnionName(ArrayList<ContactMain.Unit> units) {
        String deptName = "" ;
        for(ContactMain.Unit unit : units) {
            deptName = deptName + unit.getUnitName() + "-" ;
        }
        return deptName.substring(0, deptName.length() - 1) ;
    }

    private ContactMain getMasterTenant(ArrayList<ContactMain> contactMains) {
        for(ContactMain contactMain : contactMains) {
            if(1 == contactMain.getMasterOrganization() && contactMain.getVisibleFlag() == 1) {
                return contactMain ;
            }
        }
        return null ;
    }

    /**
     * Unlike getOtherTenantContactBeans, this also requires the visible flag to be 1.
     */
    public ArrayList<ContactMain> getOtherTenants(ArrayList<ContactMain> contactMains) {
        ArrayList<ContactMain> contactMainList = new ArrayList<>() ;
        for(ContactMain contactMain : contactMains) {
            if(1 != contactMain.getMasterOrganization() && 1 == contactMain.getVisibleFlag()) {
                contactMainList.add(contactMain) ;
            }
        }
        return contactMainList ;
    }

    /**
     * Frequent contacts owned by the current user. The user and employee ids on each returned
     * object are passed through Utils.en with the key string in place, and nothing here writes
     * them back to the database.
     */
    public List<OftenContact> getOftenContacts() {
        List<OftenContact> oftenContacts = GreenDaoManager.getInstance().getDaoSession()
                .getOftenContactDao().queryBuilder().where(OftenContactDao.Properties.OwnerId.eq(userId)).list() ;
        if(oftenContacts != null) {
            for(OftenContact oftenContact : oftenContacts) {
                oftenContact.setUserId(Utils.en(oftenContact.getUserId(), "hipspfm")) ;
                oftenContact.setEmployeeId(Utils.en(oftenContact.getEmployeeId(), "hipspfm")) ;
            }
        }
        return oftenContacts ;
    }

    /**
     * A reply goes to onBadgeResult, which checks isFailed, and a transport error goes to
     * onBadgeError; both end in onBadgeInfo.
     */
    public void getBadge() {
        apiService.getBadge()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBadgeResult,this::onBadgeError);
    }

    private void onBadgeError(Throwable throwable) {
        String[] err = Utils.getError(throwable) ;
        getView().onBadgeInfo(false, null, err[1]);
    }

    private void onBadgeResult(BadgeInfo result) {
        if(!result.isFailed()) {
            getView().onBadgeInfo(true, result, null);
        } else {
            getView().onBadgeInfo(false, null, result.getMessage());
        }
    }
}
