/*
 * Holds one saved chat message and turns its raw JSON body into typed voice, image, file or link
 * objects on demand. getMessageType maps the numeric codes of "HIM" messages to names such as
 * "VcMsg", and each content getter parses only when that name matches its kind. A successful parse
 * is cached in a private field and returned on later calls. A null raw body yields a fresh
 * placeholder of empty values that is not cached. The source tag in belong picks which JSON keys
 * are read, and "HIM" voice and image paths are rewritten through getRemotePath.
 */
package com.zennomex.baselibrary.dto;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.Hippius;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionMessage {

    private String id;
    private long sendTimeStamp;
    private String contentType;
    /**
     * Raw type code; for "HIM" messages it is combined with contentType in getMessageType,
     * otherwise returned unchanged.
     */
    private String messageType;
    /**
     * Raw JSON text of the message body, parsed only inside the content getters below.
     */
    private String imMessageContent;
    private String groupName;
    /**
     * Source tag compared against "HIM", "NE" and "RC" to choose the code mapping and the JSON key
     * names.
     */
    private String belong;
    private Boolean hideNavigation;
    private String userName;
    private String title;
    private String coverUrl;
    private String msgUrl;
    /**
     * Cached result of getVoiceContent; once set, later calls return it without reparsing
     * imMessageContent.
     */
    private VoiceContent voiceContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getSendTimeStamp() {
        return sendTimeStamp;
    }

    public void setSendTimeStamp(long sendTimeStamp) {
        this.sendTimeStamp = sendTimeStamp;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Returns a readable kind name only when belong is "HIM" and messageType is "1"; e.g.
     * contentType "97" gives "VcMsg" and "96" gives "FileMsg". Any other combination, and every
     * source other than "HIM", returns the stored messageType unchanged, so those sources must
     * already store names like "ImgMsg" for the content getters to match.
     */
    public String getMessageType() {
        if ("HIM".equals(belong)) {
            if ("1".equals(messageType) && "0".equals(contentType)) {
                return "TxtMsg";
            } else if ("1".equals(messageType) && "1".equals(contentType)){
                return "ImgMsg";
            } else if ("1".equals(messageType) && "97".equals(contentType)){
                return "VcMsg";
            } else if ("1".equals(messageType) && "96".equals(contentType)){
                return "FileMsg"; //文件类型
            } else if ("1".equals(messageType) && "94".equals(contentType)){
                return "ImgTextMsg";
            } else {
                // A "HIM" message with an unlisted pair of codes, e.g. messageType "1" and
                // contentType "5", falls back to the raw code.
                return messageType;
            }
        } else {
            return messageType;
        }

    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getImMessageContent() {
        return imMessageContent;
    }

    public void setImMessageContent(String imMessageContent) {
        this.imMessageContent = imMessageContent;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public void setVoiceContent(VoiceContent voiceContent) {
        this.voiceContent = voiceContent;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Boolean getHideNavigation() {
        return hideNavigation;
    }

    public void setHideNavigation(Boolean hideNavigation) {
        this.hideNavigation = hideNavigation;
    }

    /**
     * 通过数据构建语音类
     */
    public VoiceContent getVoiceContent() {
        // The kind check comes first, so calling this on a non-voice message returns null without
        // touching its content.
        if(this.getMessageType().equals("VcMsg")) {
            if (voiceContent != null) {
                return voiceContent;
            } else {
                // With no raw body, a placeholder with duration 0 and url "" is returned but not
                // stored, so a later call after setImMessageContent can still parse.
                if (imMessageContent == null) {
                    VoiceContent vo = new VoiceContent();
                    vo.duration = 0;
                    vo.url = "";
                    return vo;
                }
                try {
                    // Throws JSONException when imMessageContent is not a JSON object; the catch
                    // below logs it.
                    JSONObject jsonObject = new JSONObject(imMessageContent);
                    voiceContent = new VoiceContent();
                    if(belong.equals("HIM")) {
                        // HIM stores the length under fileLength, used as is, and a file path that
                        // getRemotePath turns into a full download address.
                        voiceContent.duration = jsonObject.getInt("fileLength");
                        voiceContent.url = getRemotePath(jsonObject.getString("fileUrl"));
                    } else if(belong.equals("NE")) {
                        // NE gives dur in milliseconds; integer division truncates to seconds,
                        // e.g. 2500 becomes 2.
                        voiceContent.duration = jsonObject.getInt("dur") / 1000;
                        voiceContent.url = jsonObject.getString("url");
                    } else {
                        // Other sources use optString and optInt, so missing keys give "" and 0
                        // instead of throwing; url is not set here.
                        voiceContent.content = jsonObject.optString("content");
                        voiceContent.duration = jsonObject.optInt("duration");
                    }
                    return voiceContent;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return voiceContent;
                }
            }

        }
        return null;
    }

    /**
     * Builds the redirect address for a stored file path: a slash is appended to the base URL only
     * when it lacks one, then the current access token and the path are inserted as query values
     * as given.
     */
    private static String getRemotePath(String filePath) {
        String baseUrl = Constants.BASE_URL;
        baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";

        return String.format("%shfle/v1/files/redirect-url?bucketName=hipsimfile&access_token=%s&url=%s",
                baseUrl,
                Hippius.getAccessToken(),
                filePath);
    }

    /**
     * Same flow as getVoiceContent for "ImgMsg": kind check, cache, placeholder for a null body,
     * then parse; a malformed JSON string is logged and null is returned.
     */
    public ImageContent getImageContent() {
        if (this.getMessageType().equals("ImgMsg")) {
            if (imageContent != null) {
                return imageContent;
            } else {
                if (imMessageContent == null) {
                    ImageContent im = new ImageContent();
                    im.content = "";
                    im.url = "";
                    return im;
                }
                try {
                    JSONObject jsonObject = new JSONObject(imMessageContent);
                    imageContent = new ImageContent();
                    imageContent.content = jsonObject.optString("content");
                    // url is read from "url" for every source and then, for HIM, replaced by the
                    // remote address built from fileUrl; optString makes absent keys come out as
                    // "".
                    imageContent.url = jsonObject.optString("url");
                    if ("HIM".equals(belong)) {
                        imageContent.url = getRemotePath(jsonObject.optString("fileUrl"));
                    }
                    return imageContent;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Parses "FileMsg" content; HIM uses the fileName, fileUrl and fileSize keys, every other
     * source uses name, url and size.
     */
    public FileContent getFileContent() {
        if (this.getMessageType().equals("FileMsg")) {
            if (fileContent != null) {
                return fileContent;
            } else {
                // This local placeholder shadows the field, so it is returned without being
                // cached.
                if (imMessageContent == null) {
                    FileContent fileContent = new FileContent();
                    fileContent.name = "";
                    fileContent.url = "";
                    fileContent.size = 0;
                    return fileContent;
                }
                try {
                    JSONObject jsonObject = new JSONObject(imMessageContent);
                    fileContent = new FileContent();
                    if ("HIM".equals(belong)) {
                        fileContent.name = jsonObject.optString("fileName");
                        // The HIM file URL is kept as the raw value; it is not passed through
                        // getRemotePath as voice and image URLs are.
                        fileContent.url = jsonObject.optString("fileUrl");
                        fileContent.size = jsonObject.optInt("fileSize");
                    } else {
                        fileContent.name = jsonObject.optString("name");
                        fileContent.url = jsonObject.optString("url");
                        fileContent.size = jsonObject.optInt("size");
                    }
                    return fileContent;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Cached parse results for getFileContent and getImageContent, filled on the first successful
     * parse.
     */
    private FileContent fileContent;

    private ImageContent imageContent;

    /**
     * Parses "ImgTextMsg" link content, with key names chosen by belong.
     */
    public UrlContent getUrlContent() {
        if (this.getMessageType().equals("ImgTextMsg")) {
            if (urlContent != null) {
                return urlContent;
            } else {
                if (imMessageContent == null) {
                    UrlContent imUrl = new UrlContent();
                    imUrl.coverUrl = "";
                    imUrl.forward = "";
                    imUrl.msgUrl = "";
                    imUrl.summary = "";
                    imUrl.title = "";
                    imUrl.type = "";
                    return imUrl;
                }
                try {
                    JSONObject jsonObject = new JSONObject(imMessageContent);
                    urlContent = new UrlContent();
                    // NE is the only source that fills forward and type.
                    if ("NE".equals(belong)) {
                        urlContent.coverUrl = jsonObject.optString("coverUrl");
                        urlContent.forward = jsonObject.optString("forward");
                        urlContent.msgUrl = jsonObject.optString("msgUrl");
                        urlContent.summary = jsonObject.optString("summary");
                        urlContent.title = jsonObject.optString("title");
                        urlContent.type = jsonObject.optString("type");

                    } else if ("RC".equals(belong)) {
                        urlContent.coverUrl = jsonObject.optString("imageUri");
                        urlContent.msgUrl = jsonObject.optString("url");
                        urlContent.summary = jsonObject.optString("content");
                        urlContent.title = jsonObject.optString("title");
                    } else if ("HIM".equals(belong)) {
                        urlContent.coverUrl = jsonObject.optString("imgUrl", "");
                        urlContent.msgUrl = jsonObject.optString("url", "");
                        urlContent.summary = jsonObject.optString("content", "");
                        urlContent.title = jsonObject.optString("title", "");
                    }
                    // For any other belong value the object is still cached and returned, with
                    // every field left null.
                    return urlContent;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Cached result of getUrlContent.
     */
    private UrlContent urlContent;

    /**
     * Voice data built by getVoiceContent; duration is seconds for NE and taken unchanged from
     * fileLength for HIM. localPath is the only field settable from outside, so callers can record
     * a local copy on the cached instance.
     */
    public static class VoiceContent {
        private String content;
        private int duration; //语音长度
        private String url; //语音地址
        private String localPath; //语音本地地址

        public String getContent() {
            return content;
        }

        public int getDuration() {
            return duration;
        }

        public String getUrl() {
            return url;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }

    /**
     * Image caption and address; for HIM, url holds the getRemotePath address.
     */
    public static class ImageContent {
        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * File name, size and address as read by getFileContent; size is 0 when the key is absent.
     */
    public static class FileContent {
        private String name;
        private int size;
        private String url;

        public String getName() {
            return name;
        }

        public int getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Link card fields; forward and type are set only for NE, so they stay null for other sources.
     */
    public static class UrlContent {
        private String coverUrl;
        private String forward;
        private String msgUrl;
        private String summary;
        private String title;
        private String type;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getMsgUrl() {
            return msgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getForward() {
            return forward;
        }

        public String getType() {
            return type;
        }
    }
}
