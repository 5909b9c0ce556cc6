/*
 * Stand-in for the JPush SDK's CustomMessage (cn.jpush.android.api): a custom (pass-through)
 * message as the SDK hands it to the app's JPushMessageReceiver. Only the field the app reads.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
}
