/*
 * Keeps one process-wide list of captured request records. Records are appended in arrival order,
 * and the list is handed out for reading.
 */
package com.zennomex.baselibrary.request_monitor;

import java.util.ArrayList;

/**
 * 请求监控：保存 MonitorInterceptor 记录的请求，供 MonitorViewProvider 的列表使用
 */
public class RequestMonitorManager {

    private final ArrayList<RequestData> requestList = new ArrayList<>();

    /**
     * The holder class is loaded only on the first getInstance call, and the JVM's class
     * initialization creates exactly one instance.
     */
    private static class SingletonHolder {
        private static final RequestMonitorManager instance = new RequestMonitorManager();
    }

    public static RequestMonitorManager getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized void addRequest(RequestData data) {
        requestList.add(data);
    }

    public ArrayList<RequestData> getRequestList() {
        // Returns the same list object on every call, not a snapshot, so callers see records added
        // later.
        return requestList;
    }
}
