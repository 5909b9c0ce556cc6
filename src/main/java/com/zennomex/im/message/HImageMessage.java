/*
 * Represents an image message holding local, remote and thumbnail Uris. It is passed between
 * components as a Parcel and sent as JSON tagged "ImgMsg". Only the remote Uri reaches the JSON,
 * as "url", after getOriginPath strips any redirect prefix from it. getMessageType turns that url
 * back into the remote Uri, so the local and thumbnail Uris exist only on the sending device and
 * in Parcels.
 */
package com.zennomex.im.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.im.model.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

public class HImageMessage extends MessageType implements Parcelable {
    private Uri localUri;
    private Uri remoteUri;
    private Uri thumbUri;

    public HImageMessage() {
    }

    /**
     * Uris are read with the Uri class loader, in the same local, remote, thumbnail order that
     * writeToParcel uses.
     */
    protected HImageMessage(Parcel in) {
        super(in);
        localUri = in.readParcelable(Uri.class.getClassLoader());
        remoteUri = in.readParcelable(Uri.class.getClassLoader());
        thumbUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<HImageMessage> CREATOR = new Creator<HImageMessage>() {
        @Override
        public HImageMessage createFromParcel(Parcel in) {
            return new HImageMessage(in);
        }

        @Override
        public HImageMessage[] newArray(int size) {
            return new HImageMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(localUri, flags);
        dest.writeParcelable(remoteUri, flags);
        dest.writeParcelable(thumbUri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public JSONObject getContentObject() {
        // The base class object supplies the shared fields; this method only adds the image keys
        // on top.
        JSONObject jsonObject = getJSONObject();
        try {
            // a missing remote uri ends up in the catch below, leaving the object without url and type
            jsonObject.put("url", getOriginPath(remoteUri.toString()));
            jsonObject.put("messageType", "ImgMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A missing url becomes an empty string through optString. That string still parses to a
     * non-null Uri, so the remote Uri is never null here.
     */
    public static HImageMessage getMessageType(JSONObject jsonObject) {
        HImageMessage message = new HImageMessage();
        String url = jsonObject.optString("url");
        message.setRemoteUri(Uri.parse(url));
        return message;
    }

    private static String getOriginPath(String origin) {
        String url = origin;
        if (origin.contains("&url=")) {
            String[] split = origin.split("&url=");
            url = split[1];
        }
        return url;
    }

    private static String getRemotePath(String origin) {
        String combineUrl = Constants.BASE_URL.endsWith("/") ? Constants.BASE_URL : Constants.BASE_URL + "/";
        String url = combineUrl + "hfle/v1/files/redirect-url?bucketName="
                + "hipsimfile"
                + "&access_token="
                + Hippius.getAccessToken()
                + "&url=" + origin;
        return url;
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

    public Uri getThumbUri() {
        return thumbUri;
    }

    public void setThumbUri(Uri thumbUri) {
        this.thumbUri = thumbUri;
    }
}
