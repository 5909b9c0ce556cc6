/*
 * Loads the user's collected messages from the server one page at a time, passes them to the view,
 * and gives voice messages a local file path so they can be played. init sets the filter, the
 * platform and page 0, and loadMore moves to the next page. Every response goes through
 * onMessageAccept, which finds the voice files before the view is notified. Voice audio comes from
 * one of three places: a cached file named after the message id, a network download tracked in
 * downloadList until its callback fires, or inline Base64 content written to disk on an IO thread.
 * Removing a message from the collection is a separate request, and its result is reported
 * together with the row position.
 */
package com.zennomex.messages.presenter;

import android.util.Base64;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.dto.CollectionMessage;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.net.download.DownloadCallback;
import com.zennomex.baselibrary.net.download.RetrofitDownloadClient;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.messages.R;
import com.zennomex.messages.fragment.ICollectionFragment;
import com.zennomex.messages.net.ApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class CollectionFragPresenter extends BasePresenter<ICollectionFragment> {

    private int page = 0;
    private int pageSize = 20;
    private String type;  //消息的类型
    private String platform;
    /**
     * Holds the messages whose voice download is still running. The download callback finds an
     * entry by URL and removes it, so each entry lasts only until its download completes.
     */
    private ArrayList<CollectionMessage> downloadList = new ArrayList<>();
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onCompleted(String url, String path) {
            // Only a completed download sets a path. After a pause or an error the message keeps
            // no local path.
            CollectionMessage collectionMessage = getVoiceMessageByUrl(url);
            if (collectionMessage != null) {
                collectionMessage.getVoiceContent().setLocalPath(path);
            }
        }

        @Override
        public void onPause(String url) {

        }

        @Override
        public void onProgress(String url, int progress) {

        }

        @Override
        public void onError(String url, String error) {

        }
    };
    private ApiService apiService;
    /**
     * Ends with a separator because downloadVoiceMsg and saveFile join this string and the message
     * id by plain concatenation.
     */
    private String voiceDir = Hippius.getApplicationContext().getFilesDir().getAbsolutePath() + File
            .separator + "voices" + File.separator;

    public CollectionFragPresenter() {
        apiService = RetrofitClient.getInstance().getService(ApiService.class);
    }

    /**
     * Resets paging to the first page. "all" becomes a null type, so getCollections receives null
     * instead of the word. init must run before loadMore, because platform is only set here.
     */
    public void init(String type) {
        if (type.equals("all")) {
            this.type = null;
        } else {
            this.type = type;
        }
        //目前先固定传Jpush
        platform = "Jpush";

        page = 0;
        getMessage();
    }

    public void loadMore() {
        // The page number is raised before the request, so the first loadMore after init asks for
        // page 1, at 20 items per page.
        ++page;
        getMessage();
    }

    private void getMessage() {
        apiService.getCollections(type, page, pageSize, platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMessageAccept, this::onError);
    }

    private void onMessageAccept(ArrayList<CollectionMessage> collectionMessages) {
        // When the list is null, the view is not notified at all.
        if (collectionMessages != null) {
            for (CollectionMessage collectionMessage : collectionMessages) {
                String messageType = collectionMessage.getMessageType();
                if ("VcMsg".equals(messageType)) {
                    downloadVoiceMsg(collectionMessage);
                }
            }
            // Paths for cached files are already set at this point. Paths for downloaded or
            // decoded files are set later on the same objects, after the view already holds them.
            getView().onMessages(true, collectionMessages);
        }
    }

    private void onError(Throwable throwable) {
        throwable.printStackTrace();
        // A failed request is reported as false with a null list.
        getView().onMessages(false, null);
    }

    private void downloadVoiceMsg(CollectionMessage collectionMessage) {
        if (collectionMessage.getVoiceContent() == null) {
            return;
        }
        // If an id would not resolve to a file directly inside voiceDir, the message is skipped
        // and never gets a path.
        if (!isInsideDir(voiceDir, collectionMessage.getId())) {
            return;
        }
        File file = new File(voiceDir + collectionMessage.getId());
        if (file.exists()) {
            collectionMessage.getVoiceContent().setLocalPath(file.getAbsolutePath());
        } else {
            CollectionMessage.VoiceContent voiceContent = collectionMessage.getVoiceContent();
            // A URL takes precedence over inline content. If a message has neither, it stays
            // without a path.
            if (voiceContent.getUrl() != null) {
                downloadVoiceMessage(collectionMessage);
            } else if (voiceContent.getContent() != null) {
                parseVoice(collectionMessage);
            }
        }
    }

    private void downloadVoiceMessage(CollectionMessage collectionMessage) {
        downloadList.add(collectionMessage);
        RetrofitDownloadClient.getInstance().downloadFile(0, collectionMessage.getVoiceContent()
                                                                  .getUrl(), collectionMessage
                                                                  .getId(), voiceDir,
                                                          downloadCallback);
    }

    /**
     * Decodes the inline Base64 audio on an IO thread and stores the resulting path on the message
     * on the main thread. If the file already exists when the task runs, nothing is emitted and no
     * path is set.
     */
    private void parseVoice(CollectionMessage collectionMessage) {
        CollectionMessage.VoiceContent voiceContent = collectionMessage.getVoiceContent();
        if (voiceContent.getContent() == null) {
            return;
        }

        Observable.create(subscriber -> {
            File file = new File(voiceDir, collectionMessage.getId());
            if (voiceContent.getContent() != null && !file.exists()) {
                byte[] buffer = Base64.decode(voiceContent.getContent(), Base64.NO_WRAP);
                subscriber.onNext(saveFile(buffer, voiceDir, collectionMessage.getId())
                                          .getAbsolutePath());
            }
        })
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(path -> onParseVoice((String) path, collectionMessage), this::onParseError);
    }

    private void onParseError(Throwable throwable) {
        //语音解析失败时忽略
    }

    private void onParseVoice(String path, CollectionMessage collectionMessage) {
        if (collectionMessage != null) {
            collectionMessage.getVoiceContent().setLocalPath(path);
        }
    }

    /**
     * Creates the directory when it is missing. The id is checked again here because this static
     * helper accepts any name. Because the file path is built by concatenation, path must end with
     * a separator.
     */
    private static File saveFile(byte[] buffer, String path, String filename) throws IOException {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!isInsideDir(path, filename)) {
            throw new IOException("Invalid file name: " + filename);
        }
        File file = new File(path + filename);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bos.write(buffer);
        bos.flush();
        bos.close();

        return file;
    }

    /**
     * Compares canonical paths, so names containing ".." are resolved before the check. For
     * example, "123" gives ".../voices/123" and is accepted, while "../x" gives ".../x" and is
     * rejected.
     */
    private static boolean isInsideDir(String dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            // Adding the separator rejects a name that resolves to the directory itself, such as
            // ".". It also rejects a sibling directory that shares the prefix, such as "voices2".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private CollectionMessage getVoiceMessageByUrl(String url) {
        for (CollectionMessage collectionMessage : downloadList) {
            if (url != null && url.equals(collectionMessage.getVoiceContent().getUrl())) {
                // Returning right after the removal ends the loop before the iterator advances,
                // which avoids a ConcurrentModificationException. If two entries share a URL, only
                // the first one is matched.
                downloadList.remove(collectionMessage);
                return collectionMessage;
            }
        }
        return null;
    }


    /**
     * 取消收藏
     */
    public void unCollectMessage(CollectionMessage collectionMessage, int position) {
        String groupId = collectionMessage.getId();
        // The message id is encoded with the "hipsmsg" key before it is sent to the delete request.
        String en_id = Utils.en(groupId, "hipsmsg");
        apiService.deleteCollectMsg(en_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> this.onUnCollectMessageSuccess(response, position), throwable -> this.onUnCollectMessageError(throwable, position));
    }

    private void onUnCollectMessageSuccess(Response<ResponseBody> response, int position) {
        // Only HTTP 204 counts as success. Any other status, including 200, is reported as a
        // failure along with the message text.
        if (response.code() == 204) {
            getView().onUnCollectMsg(true, position, "");
        } else {
            getView().onUnCollectMsg(false, position, Utils.getString(R.string.base_un_collect_fail));
        }
    }

    private void onUnCollectMessageError(Throwable throwable, int position) {
        getView().onUnCollectMsg(false, position, Utils.getString(R.string.base_un_collect_fail));
    }
}
