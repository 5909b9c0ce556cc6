/*
 * Holds one upload or download progress report and turns it into a JSONObject with status,
 * fileSize and finishSize, adding response only when it is set.
 */
package com.zennomex.filetransfer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传/下载的进度：状态(PROGRESS 或 FINISH)、总大小、已完成大小，完成时附上服务器的响应或文件路径
 */
public class FileProgressResult {
    private String status;
    private int fileSize;
    private long finishSize;
    private String response;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFinishSize(long finishSize) {
        this.finishSize = finishSize;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Example: PROGRESS, 1000 and 250 with no response give
        // {"status":"PROGRESS","fileSize":1000,"finishSize":250}. A null status drops that key.
        jsonObject.put("status", status);
        jsonObject.put("fileSize", fileSize);
        jsonObject.put("finishSize", finishSize);
        if (response != null) {
            jsonObject.put("response", response);
        }
        return jsonObject;
    }
}
