package com.zennomex.baselibrary.dto;

/**
 * 服务端返回的公共字段：请求失败时 failed 为 true，message 为提示信息
 */
public class Response {
    private boolean failed;
    private String code;
    private String message;

    public boolean isFailed() {
        return failed;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
