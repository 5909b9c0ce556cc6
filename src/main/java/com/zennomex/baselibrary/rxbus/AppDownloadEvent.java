/*
 * Event reporting a download's status for a URL, with a progress value. The status is expected to
 * be one of the STATUS_ constants; the value is not checked.
 */
package com.zennomex.baselibrary.rxbus;

public class AppDownloadEvent {

    public static final int STATUS_PROGRESS = 0;
    public static final int STATUS_PAUSE = 1;
    public static final int STATUS_COMPLETE = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_UNINSTALL = 4;

    private int status ;
    private String url;
    private int progress;


    /**
     * With this constructor, progress stays at its default of 0.
     */
    public AppDownloadEvent(int status, String url) {
        this.status = status;
        this.url = url;
    }

    public AppDownloadEvent(int status, String url, int progress) {
        this.status = status;
        this.url = url;
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }
}
