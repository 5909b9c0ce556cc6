/*
 * Builds the contact home list for the current user. It shows a cached copy from the local
 * database first, then the server's answer, which it also writes back to that cache. Both paths
 * end in onContactMainResult, which keeps the raw list in contactMains and picks the main company.
 * It may add an other-companies entry, appends frequent contacts, and hands the flat list of typed
 * ContactBean entries to the view. A tenant id from setTenantId cuts the list to that one
 * organization and drops the other-companies entry. getOtherTenants and getOtherTenantContactBeans
 * read contactMains, so they work only after a result has arrived.
 */
package com.zennomex.baselibrary.contact.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.bean.ContactBean;
import com.zennomex.baselibrary.bean.ContactCompany;
import com.zennomex.baselibrary.bean.ContactMain;
import com.zennomex.baselibrary.bean.ContactOften;
import com.zennomex.baselibrary.bean.ContactOther;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.contact.fragment.IContactHomeFragment;
import com.zennomex.baselibrary.dto.KeyValue;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.Contact;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.gen.ContactDao;
import com.zennomex.baselibrary.greendao.gen.OftenContactDao;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactHomeFragPresenter extends BasePresenter<IContactHomeFragment> {
    private static final String TAG = "ContactHomeFragPresente";
    private ContactDao contactDao;
    private ApiService apiService;
    /**
     * Row id of the cached main list, kept from the cache read so the server result overwrites
     * that row instead of adding another.
     */
    private Long id;
    /**
     * Last list given to onContactMainResult, after any tenant filtering; null until the first
     * result.
     */
    private ArrayList<ContactMain> contactMains;
    private String userId;
    /**
     * When non-null, limits results to the organization with this id and the often-contacts query
     * to rows whose tenant list contains it.
     */
    private String mTenantId = null;
    /**
     * Gson target type for the JSON array of KeyValue entries stored in OftenContact.tenantIdList.
     */
    private Type type = new TypeToken<ArrayList<KeyValue>>(){}.getType();

    public ContactHomeFragPresenter() {
        userId = SPConfig.getString("sp_userid", "");
        contactDao = GreenDaoManager.getInstance().getDaoSession().getContactDao();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    private Gson mGson;

    private Gson getGson() {
        if (mGson == null){
            mGson = new Gson();
        }
        return mGson;
    }

    public void setTenantId(String tenantId) {
        mTenantId = tenantId;
    }

    /**
     * The server request runs whether or not the cache held a row. It uses getContactMainListV2
     * when Constants.MULTI_TENANT is set and getContactMainListOrg otherwise, and delivers on the
     * main thread.
     */
    public void getMainContactList() {
        // The main list is cached under the user's id with empty org and dept ids; if several rows
        // match, the last one returned is used.
        List<Contact> list = contactDao.queryBuilder().where(ContactDao.Properties.UserId.eq(userId),
                ContactDao.Properties.OrgId.eq(""),
                ContactDao.Properties.DeptId.eq("")).list();
        Contact contact = (list != null && list.size() > 0) ? list.get(list.size() - 1) : null;
        if (contact != null) {
            id = contact.getId();
            String body = contact.getBody();
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ContactMain>>() {
            }.getType();
            ArrayList<ContactMain> mainList = gson.fromJson(body, type);
            // Cached data is shown at once, so the view can receive onMainContactList twice: from
            // the cache and then from the server.
            onContactMainResult(mainList);
        }
        (Constants.MULTI_TENANT ? apiService.getContactMainListV2() : apiService.getContactMainListOrg())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onContactMainListAccept, this::onContactMainListError);
    }

    public void onContactMainListAccept(ArrayList<ContactMain> contactMains) {
        // onContactMainResult filters the list in place when a tenant id is set, so the JSON
        // stored below holds only that tenant's entry.
        onContactMainResult(contactMains);
        Contact mContact = new Contact();
        // Without a remembered id a new row is inserted; otherwise insertOrReplace overwrites the
        // row found by getMainContactList.
        if (id != null) {
            mContact.setId(id);
        }
        mContact.setUserId(userId);
        mContact.setOrgId("");
        mContact.setDeptId("");
        String body = new Gson().toJson(contactMains);
        mContact.setBody(body);
        contactDao.insertOrReplace(mContact);
    }

    public void onContactMainListError(Throwable e) {
        e.printStackTrace();
        // The second element of the array from getError is passed to the view as the message.
        String[] errorMsg = getError(e);
        getView().onMainContactList(false, null, errorMsg[1]);
    }

    /**
     * Wraps the entry chosen by getMasterTenant into a ContactCompany, or returns null when the
     * list is empty.
     */
    public ContactCompany getContactCompany(ArrayList<ContactMain> contactMains) {
        ContactCompany contactCompany = null;
        ContactMain contactMain = getMasterTenant(contactMains);
        if (contactMain != null) {
            contactCompany = makeContactCompany(contactMain);
        }
        return contactCompany;
    }

    private ContactCompany makeContactCompany(ContactMain contactMain) {
        ContactCompany contactCompany = new ContactCompany();
        contactCompany.setOrganizationId(contactMain.getOrganizationId());
        contactCompany.setLogo(contactMain.getOrgLogoUrl());
        contactCompany.setName(contactMain.getOrganizationName());
        contactCompany.setUnits(getDepts(contactMain.getUnits()));
        return contactCompany;
    }

    /**
     * Produces a company group's children: first an organization-structure entry with icon and
     * title but no dept id, then one entry per unit path. A path [Sales, East] becomes
     * "Sales-East" and carries East's unit id, the last element, so each inner list needs at least
     * one unit.
     */
    private ArrayList<ContactCompany.Dept> getDepts(ArrayList<ArrayList<ContactMain.Unit>> units) {
        ArrayList<ContactCompany.Dept> depts = new ArrayList<>();
        ContactCompany.Dept org = new ContactCompany.Dept();
        org.setResId(R.drawable.base_icon_org);
        org.setName(Utils.getString(R.string.base_org_struct));
        depts.add(org);
        if (units != null) {
            for (ArrayList<ContactMain.Unit> unitList : units) {
                ContactCompany.Dept dept = new ContactCompany.Dept();
                dept.setResId(R.drawable.base_icon_line);
                dept.setName(getDeptUnionName(unitList));
                String deptId = unitList.get(unitList.size() - 1).getUnitId();
                dept.setDeptId(deptId);
                depts.add(dept);
            }
        }
        return depts;
    }

    private String getDeptUnionName(ArrayList<ContactMain.Unit> units) {
        String unionName = "";
        for (ContactMain.Unit unit : units) {
            // Appends '-' after every name, and the substring below cuts the final one; [A, B]
            // gives "A-B-" and then "A-B".
            unionName += unit.getUnitName() + "-";
        }
        unionName = unionName.substring(0, unionName.length() - 1);
        return unionName;
    }

    /**
     * Prefers the first entry that is both master (masterOrganization 1) and visible (visibleFlag
     * 1). Otherwise it falls back to the first entry, or null for an empty list. With [A not
     * master, B master but hidden], the result is A.
     */
    private ContactMain getMasterTenant(ArrayList<ContactMain> contactMains) {
        for (ContactMain contactMain : contactMains) {
            if (1 == contactMain.getMasterOrganization()) {
                if (contactMain.getVisibleFlag() == 1) {
                    return contactMain;
                }
            }
        }
        if (contactMains.size() > 0) {
            return contactMains.get(0);
        }
        return null;
    }

    /**
     * Lists the visible non-master organizations from contactMains; onContactMainResult uses its
     * size to decide on the other-companies entry.
     */
    public ArrayList<ContactMain> getOtherTenants() {
        ArrayList<ContactMain> otherTenants = new ArrayList<>();
        for (ContactMain contactMain : contactMains) {
            if (1 != contactMain.getMasterOrganization()) {
                if (1 == contactMain.getVisibleFlag()) {
                    otherTenants.add(contactMain);
                }
            }
        }
        return otherTenants;
    }

    /**
     * Builds a company group (type 1) for every non-master organization regardless of visibleFlag.
     * It puts a type-3 spacer between groups but not before the first, so three such organizations
     * give types 1, 3, 1, 3, 1.
     */
    public ArrayList<ContactBean> getOtherTenantContactBeans() {
        ArrayList<ContactBean> contactBeans = new ArrayList<>();
        for (int i = 0; i < contactMains.size(); i++) {
            ContactMain contactMain = contactMains.get(i);
            if (contactMain.getMasterOrganization() != 1) {
                if (contactBeans.size() > 0) {
                    ContactBean emptyContactBean = new ContactBean();
                    emptyContactBean.setType(3);
                    contactBeans.add(emptyContactBean);
                }
                ContactCompany otherContactCompany = makeContactCompany(contactMain);
                ContactBean otherContactBean = new ContactBean();
                otherContactBean.setType(1);
                otherContactBean.setContactCompany(otherContactCompany);
                contactBeans.add(otherContactBean);
            }
        }
        return contactBeans;
    }

    /**
     * Reads the user's often-contacts rows; with a tenant id set, a LIKE '%id%' match on the
     * stored tenant list narrows them.
     */
    public List<OftenContact> getOftenContacts() {
        List<OftenContact> list;
        if (mTenantId != null){
            list = GreenDaoManager.getInstance().getDaoSession().getOftenContactDao()
                    .queryBuilder()
                    .where(OftenContactDao.Properties.OwnerId.eq(userId),
                            OftenContactDao.Properties.TenantIdList.like("%" +mTenantId + "%"))
                    .list();
        }else {
            list = GreenDaoManager.getInstance().getDaoSession().getOftenContactDao()
                    .queryBuilder()
                    .where(OftenContactDao.Properties.OwnerId.eq(userId))
                    .list();
        }
        if (list != null) {
            for (OftenContact oftenContact : list) {
                // Each row's userId and employeeId are replaced by the result of Utils.en with a
                // fixed key string.
                oftenContact.setUserId(Utils.en(oftenContact.getUserId(), "hipspfm"));
                oftenContact.setEmployeeId(Utils.en(oftenContact.getEmployeeId(), "hipspfm"));
            }
        }
        if (mTenantId != null){
            // For each row, the first KeyValue whose key equals the tenant id supplies the
            // employee id (value) and employee number (value2). A row without such an entry keeps
            // the values set above.
            for (OftenContact oftenContact : list) {
                String employeeInfoListStr = oftenContact.getTenantIdList();
                ArrayList<KeyValue> employeeInfoList = getGson().fromJson(employeeInfoListStr,type);
                for (KeyValue keyValue : employeeInfoList){
                    if (mTenantId.equals(keyValue.getPropertyKey())) {
                        oftenContact.setEmployeeId(keyValue.getPropertyValue());
                        oftenContact.setEmployeeNum(keyValue.getPropertyValue2());
                        break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Appends a type-3 spacer, then one type-2 group holding all often-contacts with the section
     * icon and title; an empty list still adds both.
     */
    private void addContactOften(ArrayList<ContactBean> contactBeans, List<OftenContact> oftenContacts) {
        ContactBean oftenEmptyContactBean = new ContactBean();
        oftenEmptyContactBean.setType(3);
        contactBeans.add(oftenEmptyContactBean);
        ContactBean oftenContactBean = new ContactBean();
        oftenContactBean.setType(2);
        ContactOften contactOften = new ContactOften();
        contactOften.setResId(R.drawable.base_icon_often_contact);
        contactOften.setTitle(Utils.getString(R.string.base_often_contact));
        contactOften.setOftenContacts(oftenContacts);
        oftenContactBean.setContactOften(contactOften);
        contactBeans.add(oftenContactBean);
    }

    private void onContactMainResult(ArrayList<ContactMain> contactMains) {
        // Filtering comes before anything else reads the list, so the company choice and the
        // stored contactMains see only the tenant's entry.
        if (mTenantId != null) {
            filterContact(contactMains);
        }
        this.contactMains = contactMains;
        ArrayList<ContactBean> contactBeans = new ArrayList<>();
        ContactCompany contactCompany = getContactCompany(contactMains);
        if (contactCompany != null) {
            ContactBean contactBean = new ContactBean();
            contactBean.setType(1);
            contactBean.setContactCompany(contactCompany);
            contactBeans.add(contactBean);
        }
        // The other-companies row (type 0, CODE_OTHER_TENANT) needs no tenant id and at least one
        // visible non-master organization; it is preceded by a type-3 spacer.
        if (mTenantId == null) {
            if (getOtherTenants().size() > 0) {
                ContactBean emptyContactBean = new ContactBean();
                emptyContactBean.setType(3);
                contactBeans.add(emptyContactBean);
                ContactBean otherContactBean = new ContactBean();
                otherContactBean.setType(0);
                ContactOther contactOther = new ContactOther();
                contactOther.setCode(ContactOther.CODE.CODE_OTHER_TENANT);
                contactOther.setResIcon(R.drawable.base_icon_other_company);
                contactOther.setTitle(Utils.getString(R.string.base_other_company));
                otherContactBean.setContactOther(contactOther);
                contactBeans.add(otherContactBean);
            }
        }
        List<OftenContact> oftenContacts = getOftenContacts();
        if (oftenContacts != null) {
            addContactOften(contactBeans, oftenContacts);
        }
        // Order is company group, then optionally spacer and other-companies row, then spacer and
        // often-contacts group. With no tenant id, one visible non-master organization and a
        // non-null often list, the types run 1, 3, 0, 3, 2.
        getView().onMainContactList(true, contactBeans, "");
    }

    /**
     * Removes through the iterator every entry whose organizationId differs from mTenantId, so the
     * caller's list is changed too.
     */
    private void filterContact(ArrayList<ContactMain> contactMains) {
        if (mTenantId != null && contactMains != null){
            Iterator<ContactMain> iterator = contactMains.iterator();
            while (iterator.hasNext()){
                ContactMain contactMain = iterator.next();
                if (!mTenantId.equals(contactMain.getOrganizationId())){
                    iterator.remove();
                }
            }
        }
    }

}
