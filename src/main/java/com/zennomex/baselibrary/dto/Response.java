/*
 * Base reply whose failure flag, code and message subclasses inherit; callers should test isFailed
 * rather than the raw flag.
 */
package com.zennomex.baselibrary.dto;

/**
 * Common reply of the gateway: a failed reply carries failed=true with an error code and a
 * message; subclasses add the fields of their own reply.
 */
public class Response {

    /**
     * Null or false on success.
     */
    private Boolean failed;

    private String code;

    private String message;

    public boolean isFailed() {
        // The null check keeps unboxing from throwing when the reply never set failed, and that
        // case reads as success.
        return failed != null && failed;
    }

    public void setFailed(Boolean failed) {
        this.failed = failed;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
