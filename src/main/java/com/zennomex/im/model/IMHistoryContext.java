/*
 * Holds the parameters for one history request: a direction, a starting timestamp, a search type,
 * a page size and a termId.
 */
package com.zennomex.im.model;

public class IMHistoryContext {
    /**
     * Held as a String, unlike the int constants in HistoryDirection.
     */
    private String direction;
    private long imTimeStamp;
    private String searchType;
    /**
     * Defaults to 0 until setSize is called.
     */
    private int size;
    private String termId;

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public long getImTimeStamp() {
        return imTimeStamp;
    }

    public void setImTimeStamp(long imTimeStamp) {
        this.imTimeStamp = imTimeStamp;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }


}
