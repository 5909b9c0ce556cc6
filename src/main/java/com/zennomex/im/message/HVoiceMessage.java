/*
 * Voice message that can travel in a Parcel. The superclass writes its own fields first, then
 * duration, the two Uris, the listened flag and content, and the Parcel constructor reads them
 * back in the same order. Plain getters and setters fill it otherwise.
 */
package com.zennomex.im.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.im.model.MessageType;

/**
 * Voice message: its length in seconds, the local file and the remote file, whether it was played,
 * and, for messages that carry the audio itself, content (Base64).
 */
public class HVoiceMessage extends MessageType implements Parcelable {
    private int duration;
    private Uri localUri;
    private Uri remoteUri;
    private boolean listened;
    private String content;

    /**
     * Empty constructor for building the message through its setters.
     */
    public HVoiceMessage() {
    }

    protected HVoiceMessage(Parcel in) {
        // Must come first, matching super.writeToParcel, or every later read would be shifted.
        super(in);
        duration = in.readInt();
        localUri = in.readParcelable(Uri.class.getClassLoader());
        remoteUri = in.readParcelable(Uri.class.getClassLoader());
        // Stored as one byte; any nonzero value reads back as true.
        listened = in.readByte() != 0;
        content = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild messages, and arrays of them, from
     * a Parcel.
     */
    public static final Creator<HVoiceMessage> CREATOR = new Creator<HVoiceMessage>() {
        @Override
        public HVoiceMessage createFromParcel(Parcel in) {
            return new HVoiceMessage(in);
        }

        @Override
        public HVoiceMessage[] newArray(int size) {
            return new HVoiceMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(duration);
        // writeParcelable writes a null Uri as null, and it reads back as null.
        dest.writeParcelable(localUri, flags);
        dest.writeParcelable(remoteUri, flags);
        dest.writeByte((byte) (listened ? 1 : 0));
        dest.writeString(content);
    }

    /**
     * 0, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
