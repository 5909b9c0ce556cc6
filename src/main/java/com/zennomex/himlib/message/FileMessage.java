/*
 * File message content that converts between JSON and its fields and can be passed through an
 * Android Parcel. decode fills name, size and remote URL from the JSON keys fileName, fileSize and
 * fileUrl; encode writes the same keys plus a fixed fileType of "*". localPath never enters the
 * JSON and travels only through the parcel.
 */
package com.zennomex.himlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件通用消息
 *
 */

public class FileMessage extends MessageContent implements android.os.Parcelable{

    private static final String TAG = "FileMessage";

    private String fileName; // 文件名
    private String fileSize; // 文件大小
    private String localPath; // 本地文件地址
    private String remotePath; // 文件url

    public FileMessage() {
    }

    /**
     * Only these four strings are read, in the same order writeToParcel writes them.
     */
    protected FileMessage(Parcel in) {
        fileName = in.readString();
        fileSize = in.readString();
        localPath = in.readString();
        remotePath = in.readString();
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel in) {
            return new FileMessage(in);
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    @Override
    public void decode(String jsonStr) {
        super.decode(jsonStr);
        try {
            // If jsonStr is not valid JSON the exception is swallowed and all three fields keep
            // their earlier values.
            JSONObject jsonObject = new JSONObject(jsonStr);
            fileName = jsonObject.optString("fileName", "");
            // Missing keys fall back to defaults: {"fileName":"a.pdf"} yields size "0" and an
            // empty remote path.
            fileSize = jsonObject.optString("fileSize", "0");
            remotePath = jsonObject.optString("fileUrl", "");
        } catch (JSONException e) {
        }
    }

    @Override
    public String encode() {
        // Null fields are left out of the output, since JSONObject.put with a null value removes
        // the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileName", fileName);
            jsonObject.put("fileSize", fileSize);
            jsonObject.put("fileUrl", remotePath);
            // Always written as "*", whatever the file is; decode ignores it.
            jsonObject.put("fileType", "*");
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "FileMessage{" +
                "fileName='" + fileName + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", localPath='" + localPath + '\'' +
                ", remotePath='" + remotePath + '\'' +
                '}';
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileSize);
        dest.writeString(localPath);
        dest.writeString(remotePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
