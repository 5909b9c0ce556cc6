/*
 * Loads 20 messages of conversation context before or after a timestamp, converts them into
 * message types for the view, and gives voice messages a playable local file. Message ids pass
 * through Utils.de before conversion. A voice message without a local uri takes one of three
 * routes: reuse a file in the voices directory named by message id, download its remote uri, or
 * decode its base64 content into that file. Downloads are matched back to their message by url
 * through downloadList. The download and decode routes each notify the view per message once the
 * file exists, separately from delivery of the list.
 */
package com.zennomex.im.presenter;

import android.net.Uri;
import android.util.Base64;

import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownloadClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HIMUtils;
import com.zennomex.im.HandIM;
import com.zennomex.im.activity.IMsgRecordAct;
import com.zennomex.im.activity.MsgRecordActivity;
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

public class MsgRecordActPresenter extends BasePresenter<IMsgRecordAct> {
    private ApiService apiService;
    private String userId;
    private String voiceDir;
    /**
     * Voice messages with a download in progress; getVoiceMessageByUrl removes an entry when its
     * url completes.
     */
    private ArrayList<HVoiceMessage> downloadList = new ArrayList<>();


    /**
     * Only completion is handled. Progress, pause and error do nothing, so a failed download
     * leaves its message in downloadList without a local uri.
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onProgress(String url, int progress) {

        }

        @Override
        public void onCompleted(String url, String path) {
            HVoiceMessage message = getVoiceMessageByUrl(url);
            if (message != null) {
                message.setLocalUri(Uri.parse(path));
                getView().onVoiceMessage(message);
            }
        }

        @Override
        public void onPause(String url) {
        }

        @Override
        public void onError(String url, String errorInfo) {
        }
    };

    public MsgRecordActPresenter() {
        userId = HandIM.getInstance().getUserId();
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
        // The path ends with a separator because file names are later appended by string
        // concatenation, as in voiceDir + messageId.
        voiceDir = Hippius.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "voices" + File.separator;
        File file = new File(voiceDir);
        if (!file.exists()) {
            file.mkdir();
        }

    }

    public void getHistoryContext(String termId, int searchID, long timeStamp, String direction) {

        IMHistoryContext historyContext = new IMHistoryContext();
        historyContext.setTermId(termId);
        // searchID 1 selects person context; any other value selects group.
        historyContext.setSearchType(searchID == 1 ? "PERSON" : "GROUP");
        historyContext.setDirection(direction);
        historyContext.setImTimeStamp(timeStamp);
        historyContext.setSize(20);
        apiService.getHistoriesContext(
                historyContext,
                "Jpush")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        e -> onMsgHistories(e, direction),
                        e -> onMsgHistoriesError(e));
    }

    /**
     * Replaces each id in place with its decoded form; it runs before searchMessage2MessageTypes
     * so the conversion sees decoded ids.
     */
    private void decryptMessages(ArrayList<SearchMessage> messages) {
        for (SearchMessage message : messages) {
            message.setId(Utils.de(message.getId(), "hipsmsg"));
        }
    }

    private void onMsgHistories(ArrayList<SearchMessage> messages, String string) {
        decryptMessages(messages);
        ArrayList<MessageType> messageTypes = HIMUtils.searchMessage2MessageTypes(messages, userId);
        downloadVoice(messageTypes);
        // For UP the converted list is reversed before delivery; voice handling has already run on
        // the original order, which does not change which files are fetched. The direction string
        // is passed back to the view unchanged.
        if (MsgRecordActivity.Direction.UP.name().equals(string)) {
            Collections.reverse(messageTypes);
        }
        getView().onMessageTypes(true, string, messageTypes, "");
    }

    private void downloadVoice(ArrayList<MessageType> messages) {
        for (MessageType each : messages) {
            if (each instanceof HVoiceMessage) {
                HVoiceMessage message = (HVoiceMessage) each;
                // Messages that already have a local uri are skipped. The file check comes before
                // any network or decode work, so a file saved earlier by either route is reused.
                if (message.getLocalUri() == null) {
                    File offlineFile = new File(voiceDir + message.getMessageId());
                    if (offlineFile.exists()) {
                        message.setLocalUri(Uri.fromFile(offlineFile));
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
        downloadList.add(message);
        // Downloads from offset 0 and names the file by message id inside voiceDir, the same path
        // the offline check looks for.
        RetrofitDownloadClient.getInstance().downloadFile(0L, message.getRemoteUri().toString(), message.getMessageId(), voiceDir, downloadCallback);
    }


    /**
     * Removing from the list inside the for-each is followed by an immediate return, so iteration
     * never continues over the changed list. A null url matches nothing.
     */
    private HVoiceMessage getVoiceMessageByUrl(String url) {
        for (HVoiceMessage message : downloadList) {
            if (url != null && url.equals(message.getRemoteUri().toString())) {
                downloadList.remove(message);
                return message;
            }
        }
        return null;
    }

    private void onMsgHistoriesError(Throwable throwable) {
        getView().onMessageTypes(false, "", null, "");
    }

    private void parseVoice(HVoiceMessage message) {
        if (message.getContent() == null) {
            return;
        }
        // Decoding and writing run on an IO thread. If the file already exists by then, nothing is
        // emitted and the view is not notified. Errors go to the empty onError.
        Observable
                .create(e -> {
                    File voiceFile = new File(voiceDir, message.getMessageId());
                    if (message.getContent() != null && !voiceFile.exists()) {
                        byte[] data = Base64.decode(message.getContent(), Base64.NO_WRAP);
                        File file = saveFile(data, voiceDir, message.getMessageId());
                        e.onNext(file.getAbsolutePath());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onParseVoice(((String) response), message),
                        throwable -> onError(throwable));
    }

    private void onParseVoice(String path, HVoiceMessage hVoiceMessage) {
        if (hVoiceMessage != null) {
            hVoiceMessage.setLocalUri(Uri.parse(path));
            getView().onVoiceMessage(hVoiceMessage);
        }
    }

    private void onError(Throwable throwable) {

    }

    /**
     * Creates missing directories, then writes the bytes to path + fileName, overwriting any
     * existing file. path must end with a separator, which voiceDir does.
     */
    private static File saveFile(byte[] bytes, String path, String fileName) throws IOException {
        File pushFile = new File(path);
        if (!pushFile.exists()) {
            pushFile.mkdirs();
        }
        final File prizeMp3 = new File(path + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(prizeMp3));
        bos.write(bytes);
        bos.flush();
        bos.close();
        return prizeMp3;
    }
}
