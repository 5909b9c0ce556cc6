/*
 * Result sink through which a plugin reports back; the implementations here forward results to
 * JavaScript or to React Native.
 */
package com.zennomex.baselibrary.jsbridge;

/**
 * 用于JS和RN的交互
 */
public interface CallbackContext {
    void onSuccess(String data);

    void onError(String error);
}
