/*
 * Backs a conversation screen. It loads message history around a timestamp and converts server
 * search results into message objects. It makes sure each voice message has a local audio file, by
 * reusing a cached file, downloading from the remote URI, or decoding base64 content into a file.
 * It also sends messages to the favourites service, builds a merged forward message, and queries a
 * term's IM status. Voice files live in a "voices" folder under the app files directory, named by
 * message ID. `downloadList` holds voice messages whose download is running, so the download
 * callback can match them by URL.
 */
package com.zennomex.im.presenter;

import android.net.Uri;
import android.util.Base64;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.CollectionMessageRequest;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownloadClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HIMUtils;
import com.zennomex.im.R;
import com.zennomex.im.activity.MsgRecordActivity;
import com.zennomex.im.fragment.IHIMConversationFragment;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HMultiMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.IMHistoryContext;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class HIMConvFragPresenter extends BasePresenter<IHIMConversationFragment> {
    private ApiService apiService;
    private String userId;

    private String voiceDir;
    private ArrayList<HVoiceMessage> downloadList = new ArrayList<>();
    /**
     * The callback is shared by all voice downloads. Only completion is acted on.
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onProgress(String url, int progress) {

        }

        @Override
        public void onCompleted(String url, String filePath) {
            HVoiceMessage voiceMessage = getVoiceMessageByUrl(url);
            if (voiceMessage != null) {
                // The downloaded file path becomes the message's local URI, and the view is told
                // so it can refresh that message.
                voiceMessage.setLocalUri(Uri.parse(filePath));
                getView().onVoiceMessage(voiceMessage);
            }
        }

        @Override
        public void onError(String url, String error) {

        }

        @Override
        public void onPause(String url) {

        }
    };

    public HIMConvFragPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        userId = SPConfig.getString("sp_userid", "");
        // The path ends with a separator so message IDs can be appended directly, as `saveFile`
        // and the cache check do.
        voiceDir = Hippius.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "voices" + File.separator;
        File voiceFile = new File(voiceDir);
        if (!voiceFile.exists()) {
            voiceFile.mkdir();
        }

    }

    public void getHistoryContext(String termId, int conversationType, long timeStamp, String history, boolean showProgress) {
        IMHistoryContext context = new IMHistoryContext();
        context.setTermId(termId);
        // Type 1 searches a person chat. Any other value searches a group.
        if (conversationType == 1) {
            context.setSearchType("PERSON");
        } else {
            context.setSearchType("GROUP");
        }

        context.setDirection(history);
        context.setImTimeStamp(timeStamp);
        // Up to 100 messages are asked for per request.
        context.setSize(100);

        apiService.getHistoriesContext(context, "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onMsgHistories(list, history, showProgress), this::onMsgHistoriesError);


    }

    private void onMsgHistories(ArrayList<SearchMessage> list, String direction, boolean showProgress) {
        ArrayList<MessageType> messageTypeList = HIMUtils.searchMessage2MessageTypes(list, userId);
        for (MessageType msg : messageTypeList) {
            msg.setFromRemote(true);
        }
        // Voice files are resolved before the view gets the list. Downloads and decoding finish
        // later and arrive one by one through `onVoiceMessage`.
        downloadVoice(messageTypeList);
        // For the UP direction the list is reversed before display.
        if (MsgRecordActivity.Direction.UP.name().equals(direction)) {
            Collections.reverse(messageTypeList);
        }
        getView().onMessageTypes(true, direction, messageTypeList, "", showProgress);

    }

    /**
     * Messages that already have a local URI are left alone. Otherwise a cached file is used
     * first, then a download from the remote URI, then decoding of the inline base64 content.
     */
    public void downloadVoice(ArrayList<MessageType> list) {
        for (MessageType type : list) {
            if (type instanceof HVoiceMessage) {
                HVoiceMessage message = (HVoiceMessage) type;
                if (message.getLocalUri() == null) {
                    File cache = new File(voiceDir + message.getMessageId());
                    if (cache.exists()) {
                        message.setLocalUri(Uri.fromFile(cache));
                    } else if (message.getRemoteUri() != null) {
                        downloadVoiceMessage(message);
                    } else if (message.getContent() != null) {
                        parseVoice(message);
                    }
                }
            }
        }
    }

    private void downloadVoiceMessage(HVoiceMessage message) {
        // Added before the download starts so `onCompleted` can find the message by its URL.
        downloadList.add(message);
        RetrofitDownloadClient.getInstance()
                .downloadFile(0L, message.getRemoteUri().toString(), message.getMessageId(), voiceDir, downloadCallback);
    }


    private void parseVoice(HVoiceMessage message) {
        // Decoding runs on the IO scheduler, and the resulting path is applied on the main thread.
        if (message.getContent() == null) return;
        Observable
                .create(emitter -> {
                    File tempFile = new File(voiceDir, message.getMessageId());
                    //将base64 音频解码，并保存到本地缓存目录
                    if (message.getContent() != null && !tempFile.exists()) {
                        // The content is decoded as base64 without line wrapping and written to a
                        // file named by the message ID.
                        File file = saveFile(Base64.decode(message.getContent(), Base64.NO_WRAP), voiceDir, message.getMessageId());
                        emitter.onNext(file.getAbsolutePath());
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> onParseVoice((String) path, message), this::onError);


    }

    private void onParseVoice(String path, HVoiceMessage message) {
        if (message != null) {
            message.setLocalUri(Uri.parse(path));
            getView().onVoiceMessage(message);
        }
    }

    /**
     * 保存文件
     *
     * @param bfile
     * @param filePath
     * @param fileName
     */
    private static File saveFile(byte[] bfile, String filePath, String fileName) throws IOException {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        //创建保存文件路径
        File dirs = new File(filePath);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        file = new File(filePath + fileName);
        fos = new FileOutputStream(file);
        bos = new BufferedOutputStream(fos);
        bos.write(bfile);
        bos.flush();
        bos.close();
        return file;
    }

    private HVoiceMessage getVoiceMessageByUrl(String url) {
        for (HVoiceMessage msg : downloadList) {
            // Only messages with a remote URI are added to `downloadList`, so comparing against it
            // is valid. The first match is removed and returned at once, so the for-each never
            // continues after a removal.
            if (url != null && url.equals(msg.getRemoteUri().toString())) {
                downloadList.remove(msg);
                return msg;
            }
        }
        return null;
    }

    private void onMsgHistoriesError(Throwable error) {
        // Failure reports an empty direction and no list.
        getView().onMessageTypes(false, "", null, "", false);
    }


    /**
     * Voice, image, text, file and rich-text messages are kept. Every other type is removed from
     * the caller's list itself before the request is built.
     */
    public void collectMessage(ArrayList<MessageType> list) {
        //移除不能收藏的消息
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            MessageType message = (MessageType) iterator.next();
            if (message instanceof HVoiceMessage || message instanceof HImageMessage || message instanceof HTextMessage
                    || message instanceof HFileMessage || message instanceof HRichTextMessage) {
                continue;
            }
            iterator.remove();

        }

        ArrayList<CollectionMessageRequest> requestList = new ArrayList<>();
        for (MessageType type : list) {
            CollectionMessageRequest request = new CollectionMessageRequest();
            request.setType("Jpush");
            // Each request carries the message's uid and send time under the fixed "Jpush" type.
            request.setMessageId(type.getUid());
            request.setSendTimeStamp(type.getSendTime());
            requestList.add(request);
        }


        apiService.collectMessage(requestList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCollectSuccess, this::onCollectError);

    }

    private void onCollectSuccess(Response<ResponseBody> response) {
        // 204 is success. Other codes below 300 read the error from the body, and the rest read it
        // from the error body.
        if (response.code() == 204) {
            getView().onCollect(true, Utils.getString(R.string.base_collect_success));
        } else if (response.code() < 300) {
            String[] error = getError(response.body());
            getView().onCollect(false, error[1]);
        } else {
            String[] error = getError(response.errorBody());
            getView().onCollect(false, error[1]);
        }

    }

    private void onCollectError(Throwable e) {
        String[] error = getError(e);
        getView().onCollect(false, error[1]);
    }

    /**
     * 组装多条消息转发结构
     *
     * @param messageTypeList
     * @param targetName
     */
    public HMultiMessage getMultiMessages(ArrayList<MessageType> messageTypeList, String targetName) {
        // Sorts the caller's list in place, with a `MessageType` instance acting as the
        // comparator.
        Collections.sort(messageTypeList, new MessageType());

        HMultiMessage multiMessage = new HMultiMessage();
        multiMessage.setTitle(String.format(Utils.getString(R.string.base_sb_con_history), targetName));

        JSONArray jsArray = new JSONArray();
        Iterator iterator = messageTypeList.iterator();
        while (iterator.hasNext()) {
            MessageType messageType = (MessageType) iterator.next();

            // Only text, image, file and rich-text messages with SENT status go into the forward.
            // Voice and other types are skipped.
            if ((!(messageType instanceof HTextMessage) && !(messageType instanceof HImageMessage)
                    && !(messageType instanceof HFileMessage) && !(messageType instanceof HRichTextMessage))
                    || messageType.getSendStatus() != MessageType.SentStatus.SENT) {
                continue;
            }

            JSONObject jsObj = messageType.getContentObject();
            // Messages without a content object are left out.
            if (jsObj != null) jsArray.put(jsObj);
        }

        // The forwarded messages are stored as one JSON array string.
        multiMessage.setMsgList(jsArray.toString());

        return multiMessage;
    }

    public void getIMStatus(String termId) {
        apiService.getIMStatus(termId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onIMStatus, this::onIMStatusError);

    }

    private void onIMStatus(Response<ResponseBody> response) {
        if (response.code() == 200) {
            //获取响应体
            try {
                String str = response.body().string();
                // A 200 body of exactly "true" maps to "Y", and any other text maps to "N". If
                // reading the body throws, the view is not notified.
                getView().onIMStatus(true, "true".equals(str) ? "Y" : "N", null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            String[] error;
            // The normal body is tried first and the error body second. If both are null, the view
            // gets no callback.
            ResponseBody body = response.body();
            if (body == null) {
                body = response.errorBody();
            }

            if (body != null) {
                error = Utils.getError(body);
                getView().onIMStatus(false, null, error[1]);
            }
        }
    }

    private void onIMStatusError(Throwable e) {
        String[] error = Utils.getError(e);
        getView().onIMStatus(false, null, error[1]);
    }

    private void onError(Throwable e) {

    }

}
