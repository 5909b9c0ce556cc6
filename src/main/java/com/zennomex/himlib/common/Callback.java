/*
 * Generic outcome callback: a code with a typed result, or an error code with a message.
 */
package com.zennomex.himlib.common;

/**
 * HIMClient 的通用结果回调：onSuccess 带结果码与结果，onError 带错误码与说明
 */
public interface Callback<T> {

    void onSuccess(int code, T result);

    void onError(int errorCode, String errorMsg);
}
