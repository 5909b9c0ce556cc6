/*
 * Stand-in for the Meizu push SDK's MzPushMessage (com.meizu.cloud.pushsdk.handler): a notification
 * as the SDK hands it to the app's MzPushMessageReceiver. Only the member the app reads.
 */
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private final String content;

    public MzPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
