/*
 * Callback contract for download progress, pause, completion and error events, keyed by URL.
 */
package com.zennomex.baselibrary.net.download;

public interface DownloadCallback {
    void onProgress(String url, int progress);
    void onPause(String url);
    void onCompleted(String url, String desc);
    void onError(String url, String message);
}
