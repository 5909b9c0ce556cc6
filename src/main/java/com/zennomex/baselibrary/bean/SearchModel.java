/*
 * Wraps one row of a mixed search result list, where type says which single payload field is
 * filled. Each static factory sets the type and at most one payload, leaving the other payload
 * fields null. Readers switch on getType and then read only the matching getter.
 */
package com.zennomex.baselibrary.bean;

public class SearchModel {
    /**
     * Holds one of the SearchType constants. A SearchModel built with new and never given a type
     * reads as 0, which is TYPE_DIVIDER.
     */
    private int type;
    private String title;
    private ContactSearch.Employee employee;
    private GroupSearch groupSearch;
    private MsgSearch msgSearch;
    private MsgGroupInfo msgGroupInfo;

    /**
     * A divider row has no title and no payload; every reference field stays null.
     */
    public static SearchModel createDivider() {
        SearchModel searchModel = new SearchModel();
        searchModel.setType(SearchType.TYPE_DIVIDER);
        return searchModel;
    }

    /**
     * A title row uses only the title field; employee, group, message and channel stay null.
     */
    public static SearchModel createTitle(String title) {
        SearchModel searchModel = new SearchModel();
        searchModel.setType(SearchType.TYPE_TITLE);
        searchModel.setTitle(title);
        return searchModel;
    }

    public static SearchModel createEmployee(ContactSearch.Employee employee) {
        SearchModel searchModel = new SearchModel();
        searchModel.setType(SearchType.TYPE_CONTACT);
        searchModel.setEmployee(employee);
        return searchModel;
    }

    public static SearchModel createGroup(GroupSearch search) {
        SearchModel searchModel = new SearchModel();
        searchModel.setType(SearchType.TYPE_GROUP);
        searchModel.setGroupSearch(search);
        return searchModel;
    }

    /**
     * TYPE_IM rows carry a MsgSearch, and TYPE_CHANNEL rows carry a MsgGroupInfo instead.
     */
    public static SearchModel createMsgs(MsgSearch msgSearch) {
        SearchModel searchModel = new SearchModel();
        searchModel.setType(SearchType.TYPE_IM);
        searchModel.setMsgSearch(msgSearch);
        return searchModel;
    }

    public static SearchModel createChannel(MsgGroupInfo msgGroupInfo) {
        SearchModel searchModel = new SearchModel();
        searchModel.setType(SearchType.TYPE_CHANNEL);
        searchModel.setMsgGroupInfo(msgGroupInfo);
        return searchModel;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing the type does not clear any payload, so retyping an existing row leaves its old
     * payload in place.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ContactSearch.Employee getEmployee() {
        return employee;
    }

    public void setEmployee(ContactSearch.Employee employee) {
        this.employee = employee;
    }

    public GroupSearch getGroupSearch() {
        return groupSearch;
    }

    public void setGroupSearch(GroupSearch groupSearch) {
        this.groupSearch = groupSearch;
    }

    public MsgSearch getMsgSearch() {
        return msgSearch;
    }

    public void setMsgSearch(MsgSearch msgSearch) {
        this.msgSearch = msgSearch;
    }

    public MsgGroupInfo getMsgGroupInfo() {
        return msgGroupInfo;
    }

    public void setMsgGroupInfo(MsgGroupInfo msgGroupInfo) {
        this.msgGroupInfo = msgGroupInfo;
    }

    /**
     * Integer tags from 0 to 5, one for each factory method above.
     */
    public static class SearchType {
        public static final int TYPE_DIVIDER = 0;
        public static final int TYPE_TITLE = 1;
        public static final int TYPE_CONTACT = 2;
        public static final int TYPE_GROUP = 3;
        public static final int TYPE_IM = 4;
        public static final int TYPE_CHANNEL = 5;
    }

}
