/*
 * Holds the file name, size, length, remote URL and local path of a voice message and moves them
 * to and from two forms: JSON strings through decode/encode, on top of the fields handled by
 * MessageContent, and Android Parcels. localPath travels only through the Parcel, never through
 * the JSON. getDownloadPath turns the stored fileUrl into a request URL on the configured server.
 */
package com.zennomex.himlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.config.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息
 */

public class VoiceMessage extends MessageContent implements Parcelable {
    
    public VoiceMessage() {
    }

    /**
     * Reads the base fields first, then the five strings in exactly the order writeToParcel writes
     * them; changing one order without the other shifts every value into the wrong field.
     */
    protected VoiceMessage(Parcel in) {
        super(in);
        fileName = in.readString();
        fileSize = in.readString();
        fileLength = in.readString();
        fileUrl = in.readString();
        localPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(fileName);
        dest.writeString(fileSize);
        dest.writeString(fileLength);
        dest.writeString(fileUrl);
        dest.writeString(localPath);
    }

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel in) {
            return new VoiceMessage(in);
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };

    private String fileName;
    /**
     * Size and length are kept as strings; decode fills them with "0" when the JSON lacks them.
     */
    private String fileSize;
    private String fileLength;
    private String fileUrl;
    private String localPath;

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

    public String getFileLength() {
        return fileLength;
    }

    public void setFileLength(String fileLength) {
        this.fileLength = fileLength;
    }

    public String getFileUrl() {
        return fileUrl;
    }


    /**
     * Adds a trailing slash to BASE_URL when it has none, then appends the redirect endpoint path
     * with the token and fileUrl placed as given into the query.
     */
    public String getDownloadPath(String access_token) {
        String base = Constants.BASE_URL ;
        if (!base.endsWith("/")){
            base = base + "/";
        }
        return base + "hfle/v1/files/redirect-url?bucketName=hipsimfile&access_token="+access_token+"&url=" + fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public void decode(String jsonStr) {
        super.decode(jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            fileName = jsonObject.optString("fileName", "");
            fileSize = jsonObject.optString("fileSize", "0");
            fileLength = jsonObject.optString("fileLength", "0");
            fileUrl = jsonObject.optString("fileUrl", "");
        } catch (JSONException e) {

        }
    }

    @Override
    public String encode() {
        // Starting from the base class's JSONObject keeps its fields in the output; a null field
        // value makes put remove that key instead of writing it.
        JSONObject jsonObject = getJSONObject();
        try {
            jsonObject.put("fileName", fileName);
            jsonObject.put("fileSize", fileSize);
            jsonObject.put("fileLength", fileLength);
            jsonObject.put("fileUrl", fileUrl);
        } catch (JSONException e) {

        }
        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "VoiceMessage{" +
                "fileName='" + fileName + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", fileLength='" + fileLength + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", localPath='" + localPath + '\'' +
                '}';
    }
}
