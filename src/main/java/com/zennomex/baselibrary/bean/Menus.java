/*
 * Models a menu payload as a tree of plain holders: Menus keeps a list of OrgMenuInfo, each
 * OrgMenuInfo has one MenuCategories, and MenuCategories holds four flat lists of Application plus
 * a list of CategoryMenus, each carrying its own Application list. There is no logic beyond
 * accessors: every setter stores the given reference and every getter returns that same reference,
 * so lists are shared with callers rather than copied. A field that is neither set nor filled by
 * parsing stays null, false, or -1 for categorySeq.
 */
package com.zennomex.baselibrary.bean;

import com.google.gson.annotations.SerializedName;
import com.zennomex.baselibrary.dto.Response;

import java.util.ArrayList;

public class Menus extends Response {

    /**
     * Null until set or parsed, so callers that walk the tree from here need to handle a null list
     * as well as an empty one.
     */
    private ArrayList<OrgMenuInfo> menuInfo;

    public ArrayList<OrgMenuInfo> getMenuInfo() {
        return menuInfo;
    }

    public void setMenuInfo(final ArrayList<OrgMenuInfo> menuInfo) {
        this.menuInfo = menuInfo;
    }


    /**
     * One organization's entry in menuInfo, with identity and display fields for the organization
     * next to the MenuCategories that hold its menus.
     */
    public static class OrgMenuInfo {
        private String organizationId;
        private MenuCategories menuCategories;
        private String corpLogoUrl;
        private String corpName;
        /**
         * Held as a String rather than a boolean, so callers compare text instead of testing a
         * flag.
         */
        private String isMasterOrganization;
        private String accountNumber;
        /**
         * Primitive, so it reads false whenever it was never set.
         */
        private boolean multiPage;

        public String getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(final String organizationId) {
            this.organizationId = organizationId;
        }

        public String getCorpLogoUrl() {
            return corpLogoUrl;
        }

        public void setCorpLogoUrl(String corpLogoUrl) {
            this.corpLogoUrl = corpLogoUrl;
        }

        public String getCorpName() {
            return corpName;
        }

        public void setCorpName(String corpName) {
            this.corpName = corpName;
        }

        public String getIsMasterOrganization() {
            return isMasterOrganization;
        }

        public void setIsMasterOrganization(String isMasterOrganization) {
            this.isMasterOrganization = isMasterOrganization;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        /**
         * The accessors are spelled getMenuCateories and setMenuCateories while the field is
         * menuCategories; Gson binds the field, not these accessors, so renaming the field changes
         * parsing while renaming the accessors does not.
         */
        public MenuCategories getMenuCateories() {
            return menuCategories;
        }

        public void setMenuCateories(MenuCategories menuCategories) {
            this.menuCategories = menuCategories;
        }

        public boolean isMultiPage() {
            return multiPage;
        }

        public void setMultiPage(final boolean multiPage) {
            this.multiPage = multiPage;
        }
    }

    /**
     * Groups an organization's Application entries into four separate named lists and a
     * categoryMenus list whose CategoryMenus each carry a further Application list; any of them is
     * null when not supplied.
     */
    public static class MenuCategories {
        private ArrayList<Application> mainApplication;
        private ArrayList<Application> contactMenus;
        private ArrayList<Application> mineMenus;
        private ArrayList<Application> commonsApplication;

        private ArrayList<CategoryMenus> categoryMenus;

        public ArrayList<Application> getMainApplication() {
            return mainApplication;
        }

        public void setMainApplication(final ArrayList<Application> mainApplication) {
            this.mainApplication = mainApplication;
        }

        public ArrayList<Application> getContactMenus() {
            return contactMenus;
        }

        public void setContactMenus(final ArrayList<Application> contactMenus) {
            this.contactMenus = contactMenus;
        }

        public ArrayList<Application> getMineMenus() {
            return mineMenus;
        }

        public void setMineMenus(final ArrayList<Application> mineMenus) {
            this.mineMenus = mineMenus;
        }

        public ArrayList<Application> getCommonsApplication() {
            return commonsApplication;
        }

        public void setCommonsApplication(ArrayList<Application> commonsApplication) {
            this.commonsApplication = commonsApplication;
        }

        public ArrayList<CategoryMenus> getCategoryMenus() {
            return categoryMenus;
        }

        public void setCategoryMenus(final ArrayList<CategoryMenus> categoryMenus) {
            this.categoryMenus = categoryMenus;
        }
    }

    /**
     * A category with id, tenant, name and icon, wrapping the Application entries in
     * menuVersionDTOList.
     */
    public static class CategoryMenus {
        /**
         * Gson maps the JSON key id onto categoryId, so the payload's id fills this field and
         * getCategoryId returns it.
         */
        @SerializedName("id")
        private String categoryId;
        private String tenantId;
        private String categoryName;
        private String categoryIcon;
        private ArrayList<Application> menuVersionDTOList;
        /**
         * -1 stands for a sequence that was never given; because the class has a no-arg
         * constructor, Gson runs this initializer and the -1 survives parsing when the key is
         * missing, whereas a plain int field would read 0.
         */
        private int categorySeq = -1;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(final String categoryId) {
            this.categoryId = categoryId;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(final String tenantId) {
            this.tenantId = tenantId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(final String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryIcon() {
            return categoryIcon;
        }

        public void setCategoryIcon(final String categoryIcon) {
            this.categoryIcon = categoryIcon;
        }

        public ArrayList<Application> getMenuVersionDTOList() {
            return menuVersionDTOList;
        }

        public void setMenuVersionDTOList(final ArrayList<Application> menuVersionDTOList) {
            this.menuVersionDTOList = menuVersionDTOList;
        }

        public int getCategorySeq() {
            return categorySeq;
        }

        public void setCategorySeq(final int categorySeq) {
            this.categorySeq = categorySeq;
        }
    }

}
