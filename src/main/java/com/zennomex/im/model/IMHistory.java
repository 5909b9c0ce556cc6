/*
 * Request body for the chat history search: plain fields with getters and setters, with nothing
 * computed or checked.
 */
package com.zennomex.im.model;

/**
 * Body of POST im/histories: which chat (termId), what to search (searchType, key, memberId,
 * messageType) and which page.
 */
public class IMHistory {

    private String termId;
    /**
     * searchType, key, memberId and messageType stay null until set.
     */
    private String searchType;
    private String key;
    private String memberId;
    private String messageType;
    /**
     * page and size are ints, so each is 0 until set.
     */
    private int page;
    private int size;

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
