/*
 * Wraps a list of Message objects parsed from the "offlineMessage" array of a JSON payload and
 * answers queries over that list. decode fills the list; filter then drops messages already in the
 * database and clears localId on the rest. After that, convertToTimMessage turns the remaining
 * messages into rows, and getUnReadChatNum counts those rows per targetId. The other getters group
 * union IDs by chat partner or by group, or pick out messages by messageType; most of them return
 * null when no list has been set. Only the list travels through a Parcel, so the inherited
 * extraMap comes back empty.
 */
package com.zennomex.himlib.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArrayMap;

import com.zennomex.himlib.db.entities.TIMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineMessage extends MessageContent implements Parcelable {

    private static final String TAG = "OfflineMessage";
    private List<Message> offlineMsgs;  //离线消息列表

    public OfflineMessage() {
    }

    protected OfflineMessage(Parcel in) {
        offlineMsgs = in.createTypedArrayList(Message.CREATOR);
    }

    /**
     * 获取离线消息中的私聊 Union ID
     * 此处返回类型为hashMap
     */
    public Map<String, String> getPrivateUnionIdMap(String selfId) {
        // Keys each chatType "1" message by the other party: toId when selfId sent it, fromId
        // otherwise. With self "a", a message from "a" to "b" with id "m1" maps b to m1. A later
        // message with the same party overwrites an earlier one, so each value is the last union
        // ID in list order. selfId must not be null.
        if (offlineMsgs == null)
            return null;
        Map<String, String> privateIds = new HashMap<>();
        for (Message message : offlineMsgs) {
            if ("1".equals(message.getChatType())) {
                privateIds.put(selfId.equals(message.getFromId()) ? message.getToId() : message.getFromId(), message.getUnionId());
            }
        }
        return privateIds;
    }

    /**
     * 获取离线消息中的群聊 Union ID
     * 此处返回类型为hashMap
     */
    public Map<String, JSONArray> getGroupUnionIdMap() {
        // Collects the union IDs of all chatType "2" messages under their groupId, in list order.
        if (offlineMsgs == null)
            return null;
        Map<String, JSONArray> groupIds = new HashMap<>();
        for (Message message : offlineMsgs) {
            if ("2".equals(message.getChatType())) {
                JSONArray unionIds = groupIds.get(message.getGroupId());
                if (unionIds == null)
                    unionIds = new JSONArray();
                unionIds.put(message.getUnionId());
                groupIds.put(message.getGroupId(), unionIds);
            }
        }
        return groupIds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(offlineMsgs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OfflineMessage> CREATOR = new Creator<OfflineMessage>() {
        @Override
        public OfflineMessage createFromParcel(Parcel in) {
            return new OfflineMessage(in);
        }

        @Override
        public OfflineMessage[] newArray(int size) {
            return new OfflineMessage[size];
        }
    };

    @Override
    public void decode(String jsonStr) {
        // The list is replaced before parsing, so a parse error keeps the messages decoded so far,
        // and a payload without the array leaves an empty list rather than null.
        offlineMsgs = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(jsonStr).optJSONArray("offlineMessage");
            if (jsonArray == null)
                return;
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is read as text and passed through Message.decode, so its missing
                // fields become empty strings.
                Message message = Message.decode(jsonArray.getString(i));
                // builds and caches the message content
                message.getMessageContent();
                offlineMsgs.add(message);
            }
        } catch (JSONException e) {
        }
    }

    public String[] getUnionIds() {
        // Returns null rather than an empty array when there is nothing to report.
        if (offlineMsgs == null || offlineMsgs.size() == 0) {
            return null;
        }
        String[] unionIds = new String[offlineMsgs.size()];
        for (int i = 0; i < offlineMsgs.size(); i++) {
            unionIds[i] = offlineMsgs.get(i).getUnionId();
        }
        return unionIds;
    }

    public List<Message> getOfflineMsgs() {
        return offlineMsgs;
    }

    public Message getLatestMessage() {
        if (offlineMsgs == null || offlineMsgs.size() == 0)
            return null;
        // Latest means last in list order, which is the order of the decoded array.
        return offlineMsgs.get(offlineMsgs.size() - 1);
    }

    public void setOfflineMsgs(List<Message> offlineMsgs) {
        this.offlineMsgs = offlineMsgs;
    }

    /**
     * 过滤已经拉取过的离线消息
     *
     * @param dbOfflineMsgs 数据的离线消息
     */
    public void filter(List<TIMMessage> dbOfflineMsgs) {
        // Needs a non-null list. Matching is by union ID only: an offline message whose union ID
        // appears among the database rows is removed, and each message kept has its localId nulled
        // before convertToTimMessage copies it.
        Iterator<Message> iterator = offlineMsgs.iterator();
        while (iterator.hasNext()) {
            Message offlineMsg = iterator.next();
            if (isExistInDB(offlineMsg, dbOfflineMsgs))
                //已拉取过的消息,将其清除
                iterator.remove();
            else {
                //保存到本地数据库的消息,不需要所有id
                offlineMsg.setLocalId(null);
            }
        }
    }

    /**
     * Scans the whole database list for each message, so filter costs offline count times database
     * count comparisons; rows with a null unionId never match.
     */
    private boolean isExistInDB(Message offlineMsg, List<TIMMessage> dbOfflineMsgs) {
        for (TIMMessage timMessage : dbOfflineMsgs) {
            if (timMessage.unionId != null && timMessage.unionId.equals(offlineMsg.getUnionId()))
                return true;
        }
        return false;
    }

    public TIMMessage[] convertToTimMessage(String ownerId) {
        // Requires a non-null list; builds one row per message in list order, each tagged with
        // ownerId.
        TIMMessage[] timMessages = new TIMMessage[offlineMsgs.size()];
        for (int i = 0; i < offlineMsgs.size(); i ++) {
            TIMMessage timMessage = new TIMMessage(offlineMsgs.get(i), ownerId);
            timMessages[i] = timMessage;
        }
        return timMessages;
    }

    /**
     * Counts rows per targetId: targets g1, g1, u2 give g1=2 and u2=1. Only targets that are
     * present become keys, so each count is at least 1.
     */
    public Map<String, Integer> getUnReadChatNum(TIMMessage[] timMessages) {
        Map<String, Integer> unReadNumMap = new ArrayMap<>();
        for (TIMMessage timMessage : timMessages) {
            Integer unReadNum = unReadNumMap.get(timMessage.targetId);
            if (unReadNum == null) {
                unReadNum = 0;
            }
            unReadNumMap.put(timMessage.targetId, unReadNum + 1);
        }
        return unReadNumMap;
    }

    /**
     * 获取离线已读消息
     */
    public List<Message> getReadMessages() {
        if (offlineMsgs == null)
            return null;
        List<Message> readMsgs = new ArrayList<>();
        for (Message message : offlineMsgs) {
            // Keeps messageType "99" in list order; no match gives an empty list, not null.
            if ("99".equals(message.getMessageType())) {
                readMsgs.add(message);
            }
        }
        return readMsgs;
    }

    /**
     * 获取撤回离线消息
     */
    public List<Message> getRecallMessages() {
        if (offlineMsgs == null)
            return null;
        List<Message> recallMsgs = new ArrayList<>();
        for (Message message : offlineMsgs) {
            if ("9".equals(message.getMessageType())) {
                recallMsgs.add(message);
            }
        }
        return recallMsgs;
    }

    /**
     * 获取免打扰状态设置离线消息
     */
    public List<Message> getDNDMessage() {
        if (offlineMsgs == null)
            return null;
        List<Message> recallMsgs = new ArrayList<>();
        for (Message message : offlineMsgs) {
            // A messageType "6" message must carry a non-null operation here, since contains is
            // called on it; operations containing "block" are left out.
            if ("6".equals(message.getMessageType()) && !message.getOperation().contains("block")) {
                recallMsgs.add(message);
            }
        }
        return recallMsgs;
    }

    /**
     * 获取正常离线消息
     */
    public List<Message> getCommonMessages() {
        if (offlineMsgs == null)
            return null;
        List<Message> recallMsgs = new ArrayList<>();
        for (Message message : offlineMsgs) {
            // Joins messageType "1" with the same messageType "6" rule that getDNDMessage uses.
            if ("1".equals(message.getMessageType())
                || ("6".equals(message.getMessageType()) && !message.getOperation().contains("block"))) {
                recallMsgs.add(message);
            }
        }
        return recallMsgs;
    }
}
