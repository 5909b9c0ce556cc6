package com.zennomex.im;

/**
 * Exactly one of onSuccess or onError is expected per request; code accompanies both.
 */
public interface ResultCallback<T> {

    /**
     * 成功回调
     *
     * @param code 结果代码
     * @param data 返回数据
     */
    void onSuccess(int code, T data);

    /**
     * 失败回调
     * @param code 错误代码
     * @param message 错误代码描述
     */
    void onError(int code, String message);

}
