/*
 * Converts HIM-side records into the im package's display models and prepares image thumbnails,
 * all through stateless static methods. himMessages2HMessages runs himMessage2HMessage over a
 * list. That method first picks a model subclass from the message type or content class and copies
 * the content fields. It then fills the fields every model shares: conversation type and target,
 * direction, send status, and read and receipt flags. himConversations2HConversations builds one
 * ConversationInfo per Chat, and digest renders its last message as a one-line summary.
 */
package com.zennomex.himlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.himlib.message.Chat;
import com.zennomex.himlib.message.FileMessage;
import com.zennomex.himlib.message.GroupNtfMessage;
import com.zennomex.himlib.message.ImageMessage;
import com.zennomex.himlib.message.MergeForwardMessage;
import com.zennomex.himlib.message.Message;
import com.zennomex.himlib.message.MessageContent;
import com.zennomex.himlib.message.RichTextMessage;
import com.zennomex.himlib.message.TextMessage;
import com.zennomex.himlib.message.VoiceMessage;
import com.zennomex.im.HandIM;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HGrpNtfMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.message.HRecallNtfMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.ConversationInfo;
import com.zennomex.im.model.MessageType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * HIM 的消息/会话与界面模型(com.zennomex.im)之间的转换
 */
public class Utils {

    /**
     * Upper bound in pixels for the longer edge after sampling. Because sampling only halves,
     * results often land well below it.
     */
    private static final int THUMB_SIZE = 1080;

    /**
     * 图片缩到最长边不超过 1080 后存到缓存目录；读不出图片时抛出异常，调用方改用原图
     */
    public static Uri thumbImage(Uri uri, Context context) throws Exception {
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: decodeFile fills outWidth and outHeight without allocating pixels, so
        // the sample size can be chosen before the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer edge divided by it fits. A 4000x3000 image goes 1,
        // 2, 4, since 4000/2=2000 is still over 1080 and 4000/4=1000 is not, giving about
        // 1000x750. An unreadable file leaves both bounds at -1, so sample stays 1 and the null
        // check below throws.
        while (Math.max(options.outWidth, options.outHeight) / sample > THUMB_SIZE) {
            sample *= 2;
        }
        // Must be cleared; otherwise the second decodeFile also returns only bounds and null, and
        // the method would throw for every image.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + path);
        }
        // The name comes from the source file, so two sources with the same file name share and
        // overwrite one cache entry. The output is always JPEG, whatever the source format.
        File thumb = new File(context.getCacheDir(), "thumb_" + new File(path).getName());
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return Uri.fromFile(thumb);
    }

    /**
     * A null input yields an empty list. Messages whose content has no mapping are dropped, so the
     * result can be shorter than the input while keeping its order.
     */
    public static List<MessageType> himMessages2HMessages(List<Message> messages, String userId) {
        List<MessageType> list = new ArrayList<>();
        if (messages == null) return list;
        for (Message message : messages) {
            MessageType messageType = himMessage2HMessage(message, userId);
            if (messageType != null) {
                list.add(messageType);
            }
        }
        return list;
    }

    /**
     * The type "9" check runs before any content test, so such a message becomes a recall whatever
     * its content. The instanceof tests then run in order, and unmatched content returns null
     * before any shared field is set.
     */
    static MessageType himMessage2HMessage(Message message, String userId) {
        MessageContent content = message.getMessageContent();
        MessageType result;
        if ("9".equals(message.getMessageType())) {
            HRecallNtfMessage recall = new HRecallNtfMessage();
            recall.setSuccess(true);
            recall.setOperatorId(message.getFromId());
            recall.setRecallTime(toLong(message.getSendTime()));
            result = recall;
        } else if (content instanceof GroupNtfMessage) {
            GroupNtfMessage ntf = (GroupNtfMessage) content;
            HGrpNtfMessage grpNtf = new HGrpNtfMessage();
            grpNtf.setText(ntf.getContent());
            // The message-level operation wins; the one inside the notice content is used only
            // when that is null or empty.
            grpNtf.setOperation(StringUtils.isEmpty(message.getOperation()) ? ntf.getOperation() : message.getOperation());
            grpNtf.setOperatorUserId(message.getFromId());
            result = grpNtf;
        } else if (content instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) content;
            HImageMessage hImage = new HImageMessage();
            if (!StringUtils.isEmpty(image.getRemotePath())) {
                hImage.setRemoteUri(Uri.parse(image.getRemotePath()));
            }
            // The local path is parsed as a URI string as stored and used for both the thumbnail
            // and the full image. The voice branch instead wraps its path with Uri.fromFile.
            if (!StringUtils.isEmpty(message.getLocalPath())) {
                hImage.setThumbUri(Uri.parse(message.getLocalPath()));
                hImage.setLocalUri(Uri.parse(message.getLocalPath()));
            }
            result = hImage;
        } else if (content instanceof FileMessage) {
            FileMessage file = (FileMessage) content;
            HFileMessage hFile = new HFileMessage();
            hFile.setName(file.getFileName());
            hFile.setSize(toLong(file.getFileSize()));
            // An empty remote path is stored as null, so this model holds either a non-empty URL
            // or null.
            hFile.setUrl(StringUtils.isEmpty(file.getRemotePath()) ? null : file.getRemotePath());
            hFile.setLocalPath(message.getLocalPath());
            result = hFile;
        } else if (content instanceof VoiceMessage) {
            VoiceMessage voice = (VoiceMessage) content;
            HVoiceMessage hVoice = new HVoiceMessage();
            // Duration is the fileLength text parsed as a long and narrowed to int: "12" gives 12,
            // and missing text gives 0.
            hVoice.setDuration((int) toLong(voice.getFileLength()));
            if (!StringUtils.isEmpty(voice.getFileUrl())) {
                hVoice.setRemoteUri(Uri.parse(voice.getFileUrl()));
            }
            if (!StringUtils.isEmpty(message.getLocalPath())) {
                hVoice.setLocalUri(Uri.fromFile(new File(message.getLocalPath())));
            }
            // The read count doubles as the listened flag; any count above zero marks the voice
            // message listened.
            hVoice.setListened(message.getReadNum() > 0);
            result = hVoice;
        } else if (content instanceof RichTextMessage) {
            RichTextMessage rich = (RichTextMessage) content;
            HRichTextMessage hRich = new HRichTextMessage();
            hRich.setTitle(rich.getTitle());
            hRich.setSummary(rich.getContent());
            hRich.setCoverUrl(rich.getImgUrl());
            hRich.setMsgUrl(rich.getUrl());
            // Null extras become an empty map, so each lookup yields null. Values are stringified
            // only when present, so an absent key stays null rather than becoming the text "null".
            Map extra = rich.getExtraMap() == null ? Collections.emptyMap() : rich.getExtraMap();
            hRich.setForward(extra.get("forward") == null ? null : String.valueOf(extra.get("forward")));
            hRich.setBucketName(extra.get("bucketName") == null ? null : String.valueOf(extra.get("bucketName")));
            hRich.setTenantId(extra.get("tenantId") == null ? null : String.valueOf(extra.get("tenantId")));
            result = hRich;
        } else if (content instanceof MergeForwardMessage) {
            MergeForwardMessage merge = (MergeForwardMessage) content;
            HMultiMessage multi = new HMultiMessage();
            multi.setTitle(merge.getTitle());
            multi.setMsgList(merge.getMsgList());
            result = multi;
        } else if (content instanceof TextMessage) {
            HTextMessage text = new HTextMessage();
            text.setText(((TextMessage) content).getTextContent());
            text.setMention(isMentioned(content, userId));
            result = text;
        } else {
            return null;
        }
        // With a null userId no message counts as sent, so everything is marked RECEIVE.
        boolean isSend = userId != null && userId.equals(message.getFromId());
        int conversationType = "1".equals(message.getChatType()) ? 1 : 2;
        result.setConversationType(conversationType);
        // For type 1 the target is the other party. If u1 sends to u2, isSend is true and the
        // target is toId u2; when u2's message arrives, the target is fromId u2. Other types use
        // the group id.
        result.setTargetId(conversationType == 1 ? (isSend ? message.getToId() : message.getFromId()) : message.getGroupId());
        result.setSenderId(message.getFromId());
        // A null local id stays null instead of becoming the text "null".
        result.setMessageId(message.getLocalId() == null ? null : String.valueOf(message.getLocalId()));
        result.setUid(message.getUnionId());
        result.setSendTime(toLong(message.getSendTime()));
        result.setMessageDirection(isSend ? MessageType.MessageDirection.SEND : MessageType.MessageDirection.RECEIVE);
        // 本地消息没有服务器id，说明没有收到确认：发送失败
        result.setSendStatus(StringUtils.isEmpty(message.getUnionId()) ? MessageType.SentStatus.FAIL : MessageType.SentStatus.SENT);
        result.setReadNum(message.getReadNum());
        // Type 2 messages always ask for receipts and count as receipted only when received and
        // read. Type 1 sets the read flag only for sent messages whose target differs from the
        // sender, and leaves it unset for received ones.
        if (conversationType == 2) {
            result.setNeedReceipt(true);
            result.setReceipt(!isSend && message.getReadNum() > 0);
        } else if (isSend && !message.getFromId().equals(result.getTargetId())) {
            result.setRead(message.getReadNum() > 0);
        }
        return result;
    }

    /**
     * Either check is enough. String.valueOf lets both a Boolean true and the string "true" match
     * for mention-all. The mention list is parsed from its text as a JSON array and each element
     * is compared with userId; unparsable list text is ignored and yields false.
     */
    private static boolean isMentioned(MessageContent content, String userId) {
        Map extra = content.getExtraMap();
        if (extra == null) return false;
        if ("true".equals(String.valueOf(extra.get(HIMImpl.MENTION_ALL)))) {
            return true;
        }
        Object list = extra.get(HIMImpl.MENTION_LIST);
        if (list != null) {
            try {
                JSONArray jsonArray = new JSONArray(list.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.getString(i).equals(userId)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
            }
        }
        return false;
    }

    /**
     * The chat list must be non-null, unlike in himMessages2HMessages. A null hasAtMessage reads
     * as false, and an empty unionId marks the last message as failed, the same rule messages use.
     */
    public static List<ConversationInfo> himConversations2HConversations(List<Chat> chats) {
        List<ConversationInfo> list = new ArrayList<>();
        for (Chat chat : chats) {
            ConversationInfo info = new ConversationInfo();
            info.setTargetId(chat.getChatId());
            info.setConversationType("1".equals(chat.getChatType()) ? 1 : 2);
            info.setUnReadNum(chat.getUnReadNum());
            info.setHasAtMessage(Boolean.TRUE.equals(chat.getHasAtMessage()));
            info.setLastMsgTime(toLong(chat.getSendTime()));
            info.setLastMsg(digest(chat));
            info.setSentStatus(StringUtils.isEmpty(chat.getUnionId()) ? MessageType.SentStatus.FAIL : MessageType.SentStatus.SENT);
            list.add(info);
        }
        return list;
    }

    /**
     * 会话列表中最后一条消息的摘要
     */
    private static String digest(Chat chat) {
        // Type "9" chats show an empty summary without parsing their content.
        if ("9".equals(chat.getMessageType())) {
            return "";
        }
        // The content object is rebuilt from the chat's raw type, content type and content fields,
        // then rendered by class. A file named a.pdf becomes the bracketed file label followed by
        // a.pdf; unknown or null content gives an empty string.
        MessageContent content = com.zennomex.himlib.common.MessageContentFactory.convertToMessageContent(chat.getMessageType(), chat.getContentType(), chat.getContent());
        if (content instanceof GroupNtfMessage) {
            return ((GroupNtfMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return HandIM.getString(R.string.him_pic);
        } else if (content instanceof VoiceMessage) {
            return HandIM.getString(R.string.him_voice);
        } else if (content instanceof FileMessage) {
            return "[" + HandIM.getString(R.string.him_file) + "]" + ((FileMessage) content).getFileName();
        } else if (content instanceof RichTextMessage) {
            return "[" + HandIM.getString(R.string.him_link) + "]" + ((RichTextMessage) content).getTitle();
        } else if (content instanceof MergeForwardMessage) {
            return HandIM.getString(R.string.base_conversation_history);
        } else if (content instanceof TextMessage) {
            return ((TextMessage) content).getTextContent();
        }
        return "";
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
