/*
 * Holds one captured HTTP exchange as plain mutable fields: the request's address, method, headers
 * and body, the response's code, headers, content type and body, and a cost value. The record is
 * filled through its setters and the two header-adding methods, and is then read back for display.
 */
package com.zennomex.baselibrary.request_monitor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求的记录：地址、方法、请求头和请求体，响应码、响应头和响应体，耗时
 */
public class RequestData {

    private String url;
    private String method;
    private String requestContentType;
    private String requestBody;
    /**
     * A LinkedHashMap keeps headers in the order they were added. Adding a name that already
     * exists replaces its value but keeps its first position.
     */
    private final Map<String, String> requestHeaders = new LinkedHashMap<>();
    /**
     * -1 为未收到响应
     */
    private int responseCode = -1;
    private final Map<String, String> responseHeaders = new LinkedHashMap<>();
    private String responseContentType;
    private String responseBody;
    /**
     * Stored and returned as given, with no unit applied in this class.
     */
    private long cost;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRequestContentType(String requestContentType) {
        this.requestContentType = requestContentType;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void addHeaders(String name, String value) {
        // A second value for the same name overwrites the first rather than being kept beside it.
        requestHeaders.put(name, value);
    }

    public Map<String, String> getRequestHeaders() {
        // Returns the live map, not a copy, so changes made by the caller show up in this record.
        return requestHeaders;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void addResponseHeaders(String name, String value) {
        responseHeaders.put(name, value);
    }

    public String getResponseContentType() {
        return responseContentType;
    }

    public void setResponseContentType(String responseContentType) {
        this.responseContentType = responseContentType;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }
}
