package com.zennomex.baselibrary.net.upload;

/**
 * Progress of an upload: the request body of FileUtils.makeProgressMultipartBody calls onLoading
 * as it writes.
 */
public class RetrofitCallback {

    /**
     * @param total   bytes in all
     * @param current bytes written so far
     */
    public void onLoading(long total, long current) {
    }
}
