package com.zennomex.baselibrary;

/**
 * 回调接口
 *
 */

public interface ResultCallback<T> {

    /**
     * onSuccess
     *
     * @param data
     */
    void onSuccess(T data);

    /*
     * onError
     *
     * @param errorNo
     * @param strMsg
     */
    void onError(int errorNo, String strMsg);
}
