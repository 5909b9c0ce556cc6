/*
 * Stand-in for the Meizu push SDK's SubTagsStatus (com.meizu.cloud.pushsdk.platform.message): a status the
 * SDK reports to MzPushMessageReceiver. The app reads none of it.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
