/*
 * Pairs a message id with the thumbnail and large image Uris. All three fields are set only by the
 * constructor, and no setters exist.
 */
package com.zennomex.im.model;

import android.net.Uri;

public class ImageInfo {
    private String messageId;//消息id
    private Uri thumbUri;//缩略图uri
    private Uri largeImageUri;//大图的uri

    public ImageInfo(String messageId, Uri thumbUri, Uri largeImageUri) {
        this.messageId = messageId;
        this.thumbUri = thumbUri;
        this.largeImageUri = largeImageUri;
    }

    public String getMessageId() {
        return messageId;
    }

    public Uri getLargeImageUri() {
        return largeImageUri;
    }

    public Uri getThumbUri() {
        return thumbUri;
    }
}
