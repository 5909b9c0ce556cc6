/*
 * Downloads a file in resumable pieces: each request asks for a byte range starting at a
 * caller-supplied offset, and the body is written into a RandomAccessFile at that offset. While
 * copying, the running byte position is stored through SPConfig under the URL and cleared on
 * completion. The pauseMap flag for the URL is checked before each chunk, so pause(url, true) ends
 * the loop with a pause callback. All events go through onCallback, which thins progress to
 * changed multiples of five and hands each event to a main-looper Handler.
 */
package com.zennomex.baselibrary.net.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitDownloadClient {
    private static final String TAG = "RetrofitDownloadClient";
    private ApiService mApiService;
    /**
     * Per-URL pause flags; only true values are stored, and access goes through the synchronized
     * pause and isPause because the download loop reads it from an io thread.
     */
    private ArrayMap<String, Boolean> pauseMap = new ArrayMap<>();
    private OkHttpClient.Builder builder;
    private final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Delivers each event sent by onCallback on the main thread, unpacking the callback from
     * msg.obj and URL, PROGRESS and MESSAGE from the Bundle.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadCallback callback = (DownloadCallback) msg.obj;
            String url = msg.getData().getString("URL");
            int progress = msg.getData().getInt("PROGRESS");
            String message = msg.getData().getString("MESSAGE");

            switch (msg.what) {
                case TYPE_PROGRESS:
                    callback.onProgress(url,progress);
                    break;

                case TYPE_COMPLETE:
                    callback.onCompleted(url,message);
                    break;

                case TYPE_PAUSE:
                    callback.onPause(url);
                    break;

                case TYPE_ERROR:
                    callback.onError(url,message);
                    break;
            }
        }
    };
    private final int TYPE_PROGRESS = 0;
    private final int TYPE_COMPLETE = 1;
    private final int TYPE_PAUSE = 2;
    private final int TYPE_ERROR = 3;

    /**
     * Same 15-second connect, read and write timeouts, with headerInterceptor added as an
     * application interceptor.
     */
    private RetrofitDownloadClient() {
        builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> headerInterceptor(chain))
                .writeTimeout(15, TimeUnit.SECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        mApiService = retrofit.create(ApiService.class);
    }

    private static class SingletonHolder {
        private static final RetrofitDownloadClient instance = new RetrofitDownloadClient();
    }

    public static RetrofitDownloadClient getInstance() {
        return RetrofitDownloadClient.SingletonHolder.instance;
    }

    /**
     * Passes the request on and returns its response as is.
     */
    private Response headerInterceptor(Interceptor.Chain chain) throws IOException {
        Request originRequest = chain.request();
        chain.request().url().uri().toString();
        Response proceed = chain.proceed(originRequest);
        proceed.code();
        return proceed;
    }

    /**
     * Last progress value delivered per URL, used by onCallback to drop repeats; only touched
     * under the onCallback lock.
     */
    private Map<String, Integer> progressMap = new ArrayMap<>();

    /**
     * range is the byte offset to resume from and fileNmae names the local file inside
     * targetDirectory; the work runs on an io thread and results arrive only through callback.
     */
    public void downloadFile(final long range, final String url, final String fileNmae, final String targetDirectory, final DownloadCallback callback) {
        File localFile = new File(targetDirectory, fileNmae);
        // Builds the Range header value up to the existing file's length, or open-ended when there
        // is no file; e.g. range 1000 with a 5000-byte local file gives bytes=1000-5000, and a
        // fresh start gives bytes=0-.
        String end = localFile.exists() ? "-" + localFile.length() : "-";
        mApiService.download("bytes=" + Long.toString(range) + end, url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        RandomAccessFile savedFile = null;

                        try {
                            long contentLength = body.contentLength();
                            is = body.byteStream();
                            File file = new File(targetDirectory, fileNmae);
                            File dir = new File(targetDirectory);
                            // The directory is created before the file is opened, since
                            // RandomAccessFile does not create missing parent folders.
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // Mode rwd writes every change to the file content through to storage,
                            // so bytes counted in currentLen are on disk.
                            savedFile = new RandomAccessFile(file, "rwd");
                            // A fresh download with a known length preallocates the file to the
                            // full length so the progress divisor below is the total size.
                            if (range == 0 && contentLength >= 0) {
                                savedFile.setLength(contentLength);
                            }
                            // Writing starts at range so a resumed body lands right after the
                            // bytes already saved.
                            savedFile.seek(range);

                            int len;
                            // Counting from range makes progress cover the whole file, not only
                            // this request's part.
                            long currentLen = range;
                            int lastProgress = 0;
                            while ((len = is.read(buf)) != -1) {
                                // Checked before each chunk is written; on pause the method
                                // returns with the last progress, the finally block still closes
                                // everything, and the saved position in SPConfig is kept.
                                if (isPause(url)) {
                                    onCallback(callback, url, TYPE_PAUSE, lastProgress, null);
                                    return;
                                }
                                savedFile.write(buf, 0, len);
                                currentLen += len;
                                SPPutLong(url,currentLen);
                                // Progress against the file's current length, e.g. 2500 of a
                                // preallocated 10000 bytes gives 25; without preallocation the
                                // length grows with each write.
                                int progress = (int) (currentLen * 100 / savedFile.length());
                                // Only nonzero changes are passed on, and onCallback thins them
                                // further.
                                if (progress > 0 && progress != lastProgress) {
                                    onCallback(callback, url, TYPE_PROGRESS, progress, null);
                                }
                                lastProgress = progress;
                            }
                            // The saved position is cleared only after the whole body is written.
                            SPRemoveKey(url);
                            onCallback(callback, url, TYPE_COMPLETE, 100, targetDirectory + fileNmae);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure here, file errors included, is reported with its
                            // message, and the saved position is kept.
                            onCallback(callback, url, TYPE_ERROR, 0, e.getMessage());
                            e.printStackTrace();
                        } finally {
                            try {
                                if (savedFile != null) {
                                    savedFile.close();
                                }
                                if (is != null) {
                                    is.close();
                                }
                                if (body != null) {
                                    body.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The second element of the array returned by Utils.getError becomes the
                        // error message.
                        String[] error = Utils.getError(e);
                        onCallback(callback, url, TYPE_ERROR, 0, error[1]);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private synchronized void SPRemoveKey(String url){
        // 清除下载进度
        SPConfig.removeKey(url);
    }

    private void SPPutLong(String url,long currentLen){
        // Saves only when the byte count is a multiple of five, e.g. 10240 is saved but 12288 is
        // not, so the stored value can trail the bytes on disk.
        if (currentLen % 5 != 0){
            return;
        }
        // Uses the instance lock, the same one held by onCallback, pause, isPause and SPRemoveKey.
        synchronized (this){
            SPConfig.putLong(url, currentLen);
        }
    }

    private synchronized void onCallback(DownloadCallback callback,
                            String url,
                            int type,
                            int progress,
                            String message) {

        // Progress passes only when it is a multiple of five and differs from the last value sent
        // for the URL; e.g. 5, 7, 10, 10 delivers 5 and 10. Any other event clears the URL's
        // entry, so a later download of it starts fresh.
        if (type == TYPE_PROGRESS){
            if (progress % 5 != 0) {
                return;
            }
            Integer lastProgress = progressMap.get(url);
            if (lastProgress != null && lastProgress == progress){
                return;
            }
            progressMap.put(url,progress);
        }else {
            progressMap.remove(url);
        }

        // Sent to the main-looper handler, which calls the callback on the main thread.
        Message msg = new Message();
        msg.what = type;
        msg.obj = callback;
        Bundle data = new Bundle();
        data.putString("URL",url);
        data.putInt("PROGRESS",progress);
        data.putString("MESSAGE",message);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * 暂停指定URL下载
     */
    public synchronized void pause(String url, boolean isPause) {
        // Setting false removes the entry, which isPause reads as not paused; a running download
        // notices a pause on its next chunk.
        if (isPause) {
            pauseMap.put(url, isPause);
        } else {
            pauseMap.remove(url);
        }
    }

    /**
     * 判断URL是否被暂停
     */
    public synchronized boolean isPause(String url) {
        // A URL with no entry reads as not paused.
        Boolean isPause = pauseMap.get(url);
        return isPause == null ? false : isPause;
    }
}
