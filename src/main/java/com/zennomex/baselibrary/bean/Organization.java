/*
 * Plain holder of an id, a logo URL, an account number, a name and two flags, with getters and
 * setters; unlike the other beans here it neither extends Response nor implements Parcelable.
 */
package com.zennomex.baselibrary.bean;

/**
 * 功能：组织
 */
public class Organization {

    private String organizationId;
    private String corpLogoUrl;
    /**
     * A flag stored as text, not as a boolean, so callers must compare strings.
     */
    private String isMasterOrganization;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getCorpLogoUrl() {
        return corpLogoUrl;
    }

    public void setCorpLogoUrl(String corpLogoUrl) {
        this.corpLogoUrl = corpLogoUrl;
    }

    public String getIsMasterOrganization() {
        return isMasterOrganization;
    }

    public void setIsMasterOrganization(String isMasterOrganization) {
        this.isMasterOrganization = isMasterOrganization;
    }

    private String accountNumber;
    private String corpName;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public boolean isMultiPage() {
        return multiPage;
    }

    public void setMultiPage(boolean multiPage) {
        this.multiPage = multiPage;
    }

    /**
     * Declared after its accessors; field order in Java does not affect them.
     */
    private boolean multiPage;
}
