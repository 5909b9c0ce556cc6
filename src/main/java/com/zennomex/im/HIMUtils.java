/*
 * Static helpers for the chat module: pixel and dp conversion by display density, two-way mapping
 * between the stored conversation record and user or group info, conversion of server search
 * results into message objects, and building file download links. searchMessage2MessageTypes picks
 * a parser by each result's object name, fills fields from its content, then finishes each
 * produced message through searchMsg2MsgTypesCommon. Image and voice links from the _HIM result
 * types pass through getDownloadPath.
 */
package com.zennomex.im;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.bean.TConversationInfo;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.model.SimpleUserInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HIMUtils {
    /**
     * Divides by density and adds 0.5 before the int cast to round to nearest: 45 px at density
     * 2.0 gives 22.5 + 0.5 = 23 dp.
     */
    public static int px2dp(Context context, float pxValue) {
        float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5F);
    }

    /**
     * Same rounding in the other direction: 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5F);
    }

    /**
     * Builds a conversation record for targetId owned by ownerId, copying group id, avatar, name,
     * unit path, pin state and do-not-disturb flag from userInfo.
     */
    public static TConversationInfo simpleUserInfo2TConversationInfo(SimpleUserInfo userInfo, String targetId, String ownerId) {
        TConversationInfo tConversationInfo = new TConversationInfo();
        // Type 1 is the value this class uses for non-group conversations and 2 for groups, as
        // searchMsg2MsgTypesCommon also maps them.
        tConversationInfo.setConversationType(1);
        tConversationInfo.setTargetId(targetId);
        tConversationInfo.setOwnerId(ownerId);
        tConversationInfo.setGroupId(userInfo.getGroupId());
        tConversationInfo.setImageUrl(userInfo.getImageUrl());
        tConversationInfo.setName(userInfo.getName());
        tConversationInfo.setUnitPath(userInfo.getUnitPath());
        tConversationInfo.setTop(userInfo.getToTop());
        tConversationInfo.setTopTime(userInfo.getTopTime());
        tConversationInfo.setNoDisturb(userInfo.getDnd());
        return tConversationInfo;
    }

    /**
     * Reverse of simpleUserInfo2TConversationInfo, except that groupId and ownerId are not carried
     * back.
     */
    public static SimpleUserInfo tConversationInfo2SimpleUserInfo(TConversationInfo tConversationInfo, String targetId) {
        SimpleUserInfo userInfo = new SimpleUserInfo();
        // A targetId containing any hyphen is stored as an employee id, any other as a user id:
        // "a-1" sets employeeId, "1001" sets userId. A null targetId throws NullPointerException.
        if (targetId.contains("-")) {
            userInfo.setEmployeeId(targetId);
        } else {
            userInfo.setUserId(targetId);
        }
        userInfo.setImageUrl(tConversationInfo.getImageUrl());
        userInfo.setName(tConversationInfo.getName());
        userInfo.setUnitPath(tConversationInfo.getUnitPath());
        userInfo.setToTop(tConversationInfo.getTop());
        userInfo.setTopTime(tConversationInfo.getTopTime());
        userInfo.setDnd(tConversationInfo.getNoDisturb());
        return userInfo;
    }

    /**
     * Builds a group conversation record; the organization name goes into unitPath and the
     * organization id into tenantId.
     */
    public static TConversationInfo IMGroupInfo2TConversationInfo(IMGroupInfo groupInfo, String ownerId) {
        TConversationInfo tConversationInfo = new TConversationInfo();
        tConversationInfo.setConversationType(2);
        tConversationInfo.setTargetId(groupInfo.getId());
        tConversationInfo.setOwnerId(ownerId);
        tConversationInfo.setUnitPath(groupInfo.getOrganizationName());
        tConversationInfo.setTenantId(groupInfo.getOrganizationId());
        tConversationInfo.setCount(groupInfo.getCount());
        tConversationInfo.setImageUrl(groupInfo.getAvatar());
        tConversationInfo.setName(groupInfo.getName());
        tConversationInfo.setTop(groupInfo.getToTop());
        tConversationInfo.setTopTime(groupInfo.getTopTime());
        tConversationInfo.setNoDisturb(groupInfo.getDnd());
        // The member list is stored as a JSON string; tConversationInfo2GroupInfo never reads it
        // back, so its result has no users set.
        tConversationInfo.setMemberList(new Gson().toJson(groupInfo.getUsers()));
        return tConversationInfo;
    }

    /**
     * Reverse of IMGroupInfo2TConversationInfo for the scalar fields, mapping unitPath and
     * tenantId back to the organization name and id.
     */
    public static IMGroupInfo tConversationInfo2GroupInfo(TConversationInfo tConversationInfo) {
        IMGroupInfo groupInfo = new IMGroupInfo();
        groupInfo.setId(tConversationInfo.getTargetId());
        groupInfo.setAvatar(tConversationInfo.getImageUrl());
        groupInfo.setCount(tConversationInfo.getCount());
        groupInfo.setOrganizationName(tConversationInfo.getUnitPath());
        groupInfo.setOrganizationId(tConversationInfo.getTenantId());
        groupInfo.setName(tConversationInfo.getName());
        groupInfo.setToTop(tConversationInfo.getTop());
        groupInfo.setTopTime(tConversationInfo.getTopTime());
        groupInfo.setDnd(tConversationInfo.getNoDisturb());
        return groupInfo;
    }

    /**
     * Converts each result whose object name matches a known type, keeping input order. Unknown or
     * null types are dropped, and so is any result whose JSON fails to parse: some branches skip
     * with continue, others print the stack trace, but in both the add is never reached. A null
     * list throws NullPointerException.
     */
    public static ArrayList<MessageType> searchMessage2MessageTypes(ArrayList<SearchMessage> searchMessages, String userId) {
        ArrayList<MessageType> mMessageTypes = new ArrayList<>();
        for (SearchMessage message : searchMessages) {
            // TxtMsg_HIM content is JSON; a missing textContent key gives an empty text rather
            // than a skip.
            if (SearchMessage.Type.TxtMsg_HIM.equals(message.getObjectName())) {
                HTextMessage hTextMessage = new HTextMessage();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(message.getContent());
                    hTextMessage.setText(jsonObject.optString("textContent"));
                    searchMsg2MsgTypesCommon(message, hTextMessage, userId);
                    mMessageTypes.add(hTextMessage);
                } catch (JSONException e) {
                    continue;
                }
            } else if (SearchMessage.Type.TxtMsg.equals(message.getObjectName())) {
                HTextMessage hTextMessage = new HTextMessage();
                // Plain text results carry the text itself, so no JSON parsing happens here.
                hTextMessage.setText(message.getContent());
                searchMsg2MsgTypesCommon(message, hTextMessage, userId);
                mMessageTypes.add(hTextMessage);
            } else if (SearchMessage.Type.ImgMsg_HIM.equals(message.getObjectName())) {
                HImageMessage hTextMessage = new HImageMessage();
                String content = message.getContent();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getString throws when fileUrl is absent, skipping the result; the same
                    // redirect link serves as both thumbnail and full image.
                    String url = jsonObject.getString("fileUrl");
                    hTextMessage.setThumbUri(Uri.parse(getDownloadPath(url)));
                    hTextMessage.setRemoteUri(Uri.parse(getDownloadPath(url)));
                    searchMsg2MsgTypesCommon(message, hTextMessage, userId);
                    mMessageTypes.add(hTextMessage);
                } catch (JSONException e) {
                    continue;
                }
            } else if (SearchMessage.Type.ImgMsg.equals(message.getObjectName())) {
                HImageMessage hTextMessage = new HImageMessage();
                String content = message.getContent();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Plain image results hold a url that is used directly, without
                    // getDownloadPath.
                    String url = jsonObject.getString("url");
                    hTextMessage.setThumbUri(Uri.parse(url));
                    hTextMessage.setRemoteUri(Uri.parse(url));
                    searchMsg2MsgTypesCommon(message, hTextMessage, userId);
                    mMessageTypes.add(hTextMessage);
                } catch (JSONException e) {
                    continue;
                }
            } else if (SearchMessage.Type.VcMsg_HIM.equals(message.getObjectName())) {
                HVoiceMessage hTextMessage = new HVoiceMessage();
                String content = message.getContent();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String fileName = jsonObject.optString("fileName", "");
                    String fileSize = jsonObject.optString("fileSize", "0");
                    String timeString = jsonObject.optString("fileLength", "0");
                    // A missing fileUrl defaults to an empty string, which still yields a link
                    // ending in url=.
                    String url = jsonObject.optString("fileUrl", "");

                    // A non-numeric fileLength throws NumberFormatException, which skips only
                    // this result.
                    hTextMessage.setDuration(Integer.parseInt(timeString));
                    hTextMessage.setRemoteUri(Uri.parse(getDownloadPath(url)));
                    searchMsg2MsgTypesCommon(message, hTextMessage, userId);
                    mMessageTypes.add(hTextMessage);
                } catch (JSONException | NumberFormatException e1) {
                    continue;
                }
            } else if (SearchMessage.Type.VcMsg.equals(message.getObjectName())) {
                HVoiceMessage hTextMessage = new HVoiceMessage();
                // Only this plain voice branch sets listened to true; the _HIM voice branch leaves
                // it unset.
                hTextMessage.setListened(true);
                String content = message.getContent();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // optString with a null fallback returns null when url is absent, selecting
                    // the second layout, which reads the duration and content keys.
                    String url = jsonObject.optString("url", null);
                    if (url != null) {
                        int time = jsonObject.getInt("dur");
                        // Values above 1000 are divided by 1000 with integer division: dur 3500
                        // becomes 3, while 800 stays 800.
                        if (time > 1000) {
                            time /= 1000;
                        }
                        hTextMessage.setDuration(time);
                        hTextMessage.setRemoteUri(Uri.parse(url));
                        searchMsg2MsgTypesCommon(message, hTextMessage, userId);
                        mMessageTypes.add(hTextMessage);
                    } else {
                        String toxt = jsonObject.optString("content");
                        int time = jsonObject.getInt("duration");
                        hTextMessage.setDuration(time);
                        hTextMessage.setContent(toxt);
                        searchMsg2MsgTypesCommon(message, hTextMessage, userId);
                        mMessageTypes.add(hTextMessage);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else if (SearchMessage.Type.FileMsg_HIM.equals(message.getObjectName())) {
                HFileMessage hTextMessage = new HFileMessage();
                String content = message.getContent();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String fileName = jsonObject.optString("fileName", "");
                    String fileSize = jsonObject.optString("fileSize", "0");
                    // The fileUrl is stored as given, unlike the image and voice _HIM branches,
                    // which wrap it with getDownloadPath.
                    String url = jsonObject.optString("fileUrl", "");
                    // A non-numeric fileSize throws NumberFormatException, which skips only
                    // this result.
                    hTextMessage.setSize(Long.parseLong(fileSize));
                    hTextMessage.setUrl(url);

                    hTextMessage.setName(fileName);

                    searchMsg2MsgTypesCommon(message, hTextMessage, userId);
                    mMessageTypes.add(hTextMessage);
                } catch (JSONException | NumberFormatException e1) {
                    continue;
                }
            } else if (SearchMessage.Type.FileMsg.equals(message.getObjectName())) {
                HFileMessage hTextMessage = new HFileMessage();
                String content = message.getContent();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // name and size are required here: getString and getLong throw when either is
                    // absent, and the result is dropped.
                    String fileName = jsonObject.getString("name");
                    long fileSize = jsonObject.getLong("size");
                    String url = jsonObject.optString("url");
                    hTextMessage.setSize(fileSize);
                    hTextMessage.setUrl(url);
                    hTextMessage.setName(fileName);
                    hTextMessage.setProgress(100);
                    searchMsg2MsgTypesCommon(message, hTextMessage, userId);
                    mMessageTypes.add(hTextMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (SearchMessage.Type.UrlMsg_HIM.equals(message.getObjectName())) {
                HRichTextMessage hTextMessage = new HRichTextMessage();
                String content = message.getContent();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The local names do not match their keys: content fills the summary, imgUrl
                    // the cover and url the message link.
                    String title = jsonObject.optString("title", "");
                    String timestamp = jsonObject.optString("content", "");
                    String text = jsonObject.optString("imgUrl", "");
                    String playReportId = jsonObject.optString("url", "");
                    // A missing extraData yields an empty string, which the inner JSONObject
                    // rejects, so forward, bucketName and tenantId stay unset while the message is
                    // still kept.
                    String extraData = jsonObject.optString("extraData", "");
                    hTextMessage.setCoverUrl(text);
                    hTextMessage.setTitle(title);
                    hTextMessage.setSummary(timestamp);
                    hTextMessage.setMsgUrl(playReportId);
                    try {
                        JSONObject o = new JSONObject(extraData);
                        String forward = o.optString("forward", "");
                        String bucketName = o.optString("bucketName", "");
                        String tenantId = o.optString("tenantId", "");
                        hTextMessage.setBucketName(bucketName);
                        hTextMessage.setTenantId(tenantId);
                        hTextMessage.setForward(forward);
                    } catch (JSONException e) {
                        // extraData is optional; keep the message without it
                    }
                    searchMsg2MsgTypesCommon(message, hTextMessage, userId);
                    mMessageTypes.add(hTextMessage);
                } catch (JSONException e1) {
                    continue;
                }
            } else if (SearchMessage.Type.UrlMsg.equals(message.getObjectName())) {
                HRichTextMessage hTextMessage = new HRichTextMessage();
                String content = message.getContent();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The plain layout uses flat keys named after the setters; absent keys give
                    // empty strings, and forward and tenantId are never set.
                    String text = jsonObject.optString("coverUrl");
                    String title = jsonObject.optString("title");
                    String timestamp = jsonObject.optString("summary");
                    String playReportId = jsonObject.optString("msgUrl");
                    String bucketName = jsonObject.optString("bucketName");
                    hTextMessage.setCoverUrl(text);
                    hTextMessage.setTitle(title);
                    hTextMessage.setSummary(timestamp);
                    hTextMessage.setMsgUrl(playReportId);
                    hTextMessage.setBucketName(bucketName);
                    searchMsg2MsgTypesCommon(message, hTextMessage, userId);
                    mMessageTypes.add(hTextMessage);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return mMessageTypes;
    }

    /**
     * Builds a redirect-download link: the base URL gets a trailing slash if it lacks one, then
     * the fixed service path, fixed bucket, current access token and path follow as query
     * parameters, with no URL encoding applied. The token is read on every call.
     */
    public static String getDownloadPath(String path) {
        String url = Constants.BASE_URL;
        if(!url.endsWith("/")){
            url += "/";
        }
        return url + "hfle/v1/files/redirect-url?" +
                "bucketName=hipsimfile" +
                "&" +
                "access_token=" + Hippius.getAccessToken() +
                "&" +
                "url=" + path;
    }

    /**
     * Marks each converted message as sent and derives its conversation type and direction. A
     * channel type other than exactly "GROUP", null included, gives 1; a result sent by userId is
     * SEND, any other RECEIVE. A null userId throws NullPointerException.
     */
    private static void searchMsg2MsgTypesCommon(SearchMessage message, MessageType typesM, String userId) {
        typesM.setSendStatus(MessageType.SentStatus.SENT);
        typesM.setConversationType("GROUP".equals(message.getChannelType()) ? 2 : 1);
        typesM.setMessageDirection(userId.equals(message.getFromUserId()) ? MessageType.MessageDirection.SEND : MessageType.MessageDirection.RECEIVE);
        typesM.setMessageId(message.getId());
        typesM.setSenderId(message.getFromUserId());
        typesM.setSendTime(message.getImTimeStamp());
    }
}
