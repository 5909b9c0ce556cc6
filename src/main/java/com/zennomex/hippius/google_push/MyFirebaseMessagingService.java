/*
 * Receives Firebase Cloud Messaging messages and token changes and passes them on to the
 * HPushClient singleton. A data-only message is parsed from its JSON "content" field into a
 * PassThroughMessage. A message with a notification part is shown through HPushClient and then
 * reported to it as a NotificationMessage. A new token is compared with the one stored under
 * "sp_fcm_push_token", and a re-register flag is set if it differs.
 */
package com.zennomex.hippius.google_push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.pushlibrary.HPushClient;
import com.zennomex.pushlibrary.NotificationMessage;
import com.zennomex.pushlibrary.PassThroughMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "MyFirebaseMessagingServ";

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    /**
     * 数据消息的 "content" 字段是一个 JSON 字符串：
     * {"body":"...","extra":"...","type":"..."}
     */
    Map<String, String> data = remoteMessage.getData();
    // Data is parsed only when there is no notification part, so a message that carries both goes
    // down the notification path alone.
    if (data != null && remoteMessage.getNotification() == null) {
      //透传消息
      String content = data.get("content");
      try {
        // A missing "content" becomes an empty string, which JSONObject rejects with
        // JSONException. A missing key makes getString throw too, and either error is caught
        // below, so nothing is delivered.
        JSONObject jsonObject = new JSONObject(content == null ? "" : content);
        String extra = jsonObject.getString("extra");
        String type = jsonObject.getString("type");
        String body = jsonObject.getString("body");
        PassThroughMessage passThroughMessage = new PassThroughMessage();
        passThroughMessage.setBody(body);
        passThroughMessage.setExtra(extra);
        passThroughMessage.setType(type);
        HPushClient.getInstance().onPassThroughMsgReceived(passThroughMessage);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    //消息通知
    if (remoteMessage.getNotification() != null) {
      String id = remoteMessage.getMessageId();
      String title = remoteMessage.getNotification().getTitle();
      String content = remoteMessage.getNotification().getBody();
      // The message id's hashCode serves as the notification's int id, so the same id string
      // always maps to the same notification number.
      HPushClient.getInstance().notification(id.hashCode(), title, content);
      NotificationMessage notificationMessage = new NotificationMessage();
      HPushClient.getInstance().onNotificationMsgReceived(notificationMessage);
    }
    super.onMessageReceived(remoteMessage);
  }

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);
    //判断token是否被更换,是否需要重新上报
    String oldToken = SPConfig.getString("sp_fcm_push_token", null);
    // No flag is set when no token is stored yet or the token is unchanged. This method does not
    // save the new token itself.
    if (oldToken != null && !oldToken.equals(token)) {
      SPConfig.putBoolean("sp_re_register_push_token", true);
    }
  }
}
