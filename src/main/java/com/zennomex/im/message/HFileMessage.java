/*
 * Describes a file attachment message that moves in two forms: as a Parcel between Android
 * components and as JSON tagged "FileMsg". The Parcel carries all six fields after the base class
 * data. The JSON form carries only name, url and size. So type, progress and localPath stay on the
 * device and come back unset from getMessageType. MsgFactory calls getMessageType when it sees the
 * "FileMsg" tag.
 */
package com.zennomex.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.im.model.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

public class HFileMessage extends MessageType implements Parcelable {
    private String name;
    private long size;
    private String url;
    /**
     * Type, progress and localPath are kept in the Parcel only, never in the JSON.
     */
    private String type;
    private int progress;
    private String localPath;

    public HFileMessage() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, after the base class data.
     * Reordering a field, or adding one on one side only, shifts every later value.
     */
    protected HFileMessage(Parcel in) {
        super(in);
        name = in.readString();
        size = in.readLong();
        url = in.readString();
        type = in.readString();
        progress = in.readInt();
        localPath = in.readString();
    }

    public static final Creator<HFileMessage> CREATOR = new Creator<HFileMessage>() {
        @Override
        public HFileMessage createFromParcel(Parcel in) {
            return new HFileMessage(in);
        }

        @Override
        public HFileMessage[] newArray(int size) {
            return new HFileMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeInt(progress);
        dest.writeString(localPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public JSONObject getContentObject() {
        // Starts from the base class object, so the shared fields are already present. Under
        // org.json rules, putting a null name or url removes that key instead of storing null.
        JSONObject jsonObject = getJSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("url", url);
            jsonObject.put("size", size);
            jsonObject.put("messageType", "FileMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Rebuilds only name, url and size. optString gives an empty string and optLong gives 0 for a
     * missing key, so {"name":"a.pdf"} yields an empty url and size 0.
     */
    public static HFileMessage getMessageType(JSONObject jsonObject) {
        HFileMessage content = new HFileMessage();
        String name = jsonObject.optString("name");
        String url = jsonObject.optString("url");
        long size = jsonObject.optLong("size");
        content.setName(name);
        content.setUrl(url);
        content.setSize(size);
        return content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String toString() {
        return "HFileMessage{" +
                "name='" + name + '\'' +
                ", size=" + size +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", progress=" + progress +
                ", localPath='" + localPath + '\'' +
                '}';
    }
}
