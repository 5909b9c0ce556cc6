/*
 * Describes a history search bounded by start and end timestamps, together with a search type and
 * termId. Both timestamps are 0 until set, and nothing here checks that the start comes before the
 * end.
 */
package com.zennomex.im.model;

public class ImHistoryDate {
    private long endTimeStamp;
    private String searchType;
    private long startTimeStamp;
    private String termId;

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = endTimeStamp;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }
}
