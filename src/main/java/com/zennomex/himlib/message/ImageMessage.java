/*
 * Image content holding a remote file URL and a local file path. The remote URL travels in the
 * JSON body under fileUrl through decode and encode, while both paths travel through Parcel, so
 * the local path survives IPC but not JSON.
 */
package com.zennomex.himlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息 (contentType 1)：{"fileUrl":远程地址,"extraData":{..}}，本地路径只留在本机
 */
public class ImageMessage extends MessageContent implements Parcelable {

    private String localPath;
    private String remotePath;

    public ImageMessage() {
    }

    protected ImageMessage(Parcel in) {
        // Reads must follow writeToParcel's order: base fields first, then localPath, then
        // remotePath.
        super(in);
        localPath = in.readString();
        remotePath = in.readString();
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
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(localPath);
        dest.writeString(remotePath);
    }

    @Override
    public void decode(String jsonStr) {
        super.decode(jsonStr);
        try {
            // optString gives an empty string when fileUrl is missing; malformed JSON throws
            // before assignment, and since the exception is swallowed, remotePath keeps its
            // earlier value.
            remotePath = new JSONObject(jsonStr).optString("fileUrl");
        } catch (JSONException e) {
        }
    }

    @Override
    public String encode() {
        JSONObject jsonObject = getJSONObject();
        try {
            // Adds fileUrl to the base object from getJSONObject; with org.json, a null remotePath
            // removes the key instead of writing null.
            jsonObject.put("fileUrl", remotePath);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in);
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
