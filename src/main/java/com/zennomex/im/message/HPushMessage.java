/*
 * Carries the push payload as raw JSON text; nothing here parses it, so readers parse pushContent
 * themselves.
 */
package com.zennomex.im.message;

/**
 * A push payload for the notification bar: pushContent is JSON text with title, content and
 * extra.
 */
public class HPushMessage {

    private String pushContent;

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

}
