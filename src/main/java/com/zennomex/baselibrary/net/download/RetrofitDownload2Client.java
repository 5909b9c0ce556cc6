/*
 * Downloads a whole file through Retrofit and streams it to disk, reporting progress, completion
 * and errors to a DownloadCallback on the main thread. Every response first passes through
 * intercept, which works out a file name from the Content-Disposition header, the Content-Type or
 * the URL. It stores that name in fileNameMap under both the raw and the URL-decoded request URL.
 * downloadFile's onNext then runs on an io thread, looks that name up unless the caller gave one,
 * and copies the body into the target directory.
 */
package com.zennomex.baselibrary.net.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import com.zennomex.baselibrary.config.Constants;
import com.zennomex.baselibrary.net.ApiService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitDownload2Client {
    private static final String TAG = "RetrofitDownload2Client";
    private ApiService mApiService;
    /**
     * Written by intercept on OkHttp's threads and read by onNext on an io thread, hence the
     * synchronized wrapper; each response adds two keys, the raw and the decoded URL, pointing at
     * the same name.
     */
    private Map<String,String> fileNameMap = Collections.synchronizedMap(new ArrayMap<>());// <Url, Filename>
    private OkHttpClient.Builder builder;
    /**
     * Runs on the main looper and turns a Message built by onCallback back into a callback call:
     * msg.obj carries the DownloadCallback and the Bundle carries URL, PROGRESS and MESSAGE.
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
    /**
     * Values of Message.what; onCallback senders and the handler switch must agree on them.
     */
    private final int TYPE_PROGRESS = 0;
    private final int TYPE_COMPLETE = 1;
    private final int TYPE_PAUSE = 2;
    private final int TYPE_ERROR = 3;

    private RetrofitDownload2Client() {
        // Connect, read and write timeouts are 15 seconds each, and intercept is added as an
        // application interceptor so it sees the response of every call made through mApiService.
        builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> intercept(chain));

        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        mApiService = retrofit.create(ApiService.class);
    }

    /**
     * The JVM initialises this holder once, on the first getInstance call, so the client and its
     * Retrofit service are built lazily and only once, without explicit locking.
     */
    private static class SingletonHolder {
        private static final RetrofitDownload2Client instance = new RetrofitDownload2Client();
    }

    public static RetrofitDownload2Client getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Passing null as the target file makes onNext use the name recorded by intercept.
     */
    public void downloadFile(String url, String targetDirectory, DownloadCallback callback){
        downloadFile(url, null, targetDirectory,callback);
    }

    /**
     * Starts the request on an io thread and returns at once; results arrive only through callback
     * on the main thread. When no name is found, targetDirectory itself is opened as the output
     * file.
     */
    public void downloadFile(final String url, final String targetFile, final String targetDirectory, final DownloadCallback callback) {
        mApiService.download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not kept, so this method gives callers no handle to cancel
                    // the transfer.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        String fileName = targetFile == null ? fileNameMap.get(url) : targetFile;
                        if (fileName == null){
                            if (url.startsWith("https")){
                                String httpsUrl = url.replace(":443","");
                                fileName = fileNameMap.get(httpsUrl);
                            }else if (url.startsWith("http")){
                                String httpUrl = url.replace(":80","");
                                fileName = fileNameMap.get(httpUrl);
                            }
                        }
                        File file = fileName == null ? new File(targetDirectory) : new File(targetDirectory, fileName);

                        long fileSize = body.contentLength();
                        InputStream is = body.byteStream();
                        long total = 0;

                        OutputStream os = null;
                        try {
                            os = new BufferedOutputStream(new FileOutputStream(file));
                            byte data[] = new byte[2048];
                            int count;
                            while ((count = is.read(data, 0, data.length)) != -1) {
                                os.write(data, 0, count);
                                total += count;
                                // Percentage of bytes written so far, e.g. 1024 of 4096 bytes
                                // gives 25; one post is made per chunk read, so the same value can
                                // be reported several times.
                                int progress = (int) (total * 100 / fileSize);
                                new Handler(Looper.getMainLooper()).post(()-> callback.onProgress(url,progress));
                            }
                            // Flushing before reporting completion puts the buffered tail in the
                            // file before the callback receives its path.
                            os.flush();
                            new Handler(Looper.getMainLooper()).post(()-> {
                                callback.onCompleted(url,file.getAbsolutePath());
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Read or write failures go straight to onError with the exception's
                            // localized message; no completion is posted in that case.
                            new Handler(Looper.getMainLooper()).post(()-> callback.onError(url,e.getLocalizedMessage()));
                        } finally {
                            // Each stream is closed in its own try so a failure closing the input
                            // still lets the output close.
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (os != null) {
                                    os.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Request-level failures, such as a connection error, take the Handler
                        // path through onCallback instead of a direct post.
                        onCallback(callback,url,TYPE_ERROR,0,e.getMessage());
                    }

                    // Completion is reported from onNext, so nothing is needed here.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Proceeds first and only then records the name, so the name comes from the real response
     * headers; the response itself is returned untouched.
     */
    private Response intercept(Interceptor.Chain chain) throws IOException {
        String url = chain.request().url().uri().toString();
        Response originalResponse = chain.proceed(chain.request());
        String netFileName = getNetFileName(originalResponse, url);// 获取文件名
        fileNameMap.put(url,netFileName);// 设置文件名
        // The decoded key lets a URL given with raw non-ASCII characters match the percent-encoded
        // form OkHttp puts on the request.
        fileNameMap.put(URLDecoder.decode(url,"UTF-8"),netFileName);// 包含中文名替换符，解码的避免404
        return originalResponse;
    }

    /**
     * Tries the header route first, then the URL, and falls back to the literal nofilename, so the
     * result is never null or empty.
     */
    public static String getNetFileName(Response response, String url) {
        String fileName = getHeaderFileName(response, url);
        if (TextUtils.isEmpty(fileName)) {
            fileName = getUrlFileName(url);
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = "nofilename";
        }
        return fileName;
    }

    /**
     * 解析http请求头获取文件名
     */
    private static String getHeaderFileName(Response response, String url) {
        String value = response.header("Content-Disposition");
        if (value != null) {//"Content-Disposition" -> "attachment;filename=xxx.docx"
            // Text after "filename=" up to the next ';' is kept, so any parameters that follow it
            // are dropped.
            int index = value.indexOf("filename=");
            if (index != -1) {
                int end = value.indexOf(';', index);
                // Offset 9 is the length of filename=; e.g. attachment;filename="a.docx";size=1
                // yields "a.docx" with its quotes, which are stripped on return.
                String filename = value.substring(index + 9, end == -1 ? value.length() : end);
                if (filename.toLowerCase().contains("?utf-8?")) {//"=?utf-8?b?...?="
                    // For a B-encoded value the base64 text lies between the 10-character
                    // =?utf-8?b? prefix and the last ?=, and the decoded bytes become a String in
                    // the platform default charset.
                    int i = filename.toLowerCase().indexOf("=?utf-8?b?");
                    int j = filename.toLowerCase().lastIndexOf("?=");
                    if (i >= 0 && j > 0) {
                        String substring = filename.substring(i + 10, j);
                        filename = new String(Base64.decode(substring, Base64.NO_WRAP));//utf-8的base64解密一下
                    }
                }
                try {
                    filename = URLDecoder.decode(filename, "UTF-8");//注意：中文进行UTF-8编码后每个字节都带有"%"
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // 只保留文件名部分，防止路径穿越
                return new File(filename.replaceAll("\"","")).getName();
            }
        } else {
            // Without Content-Disposition, a timestamped name comes from Content-Type only when
            // the URL does not already end in a known extension, leaving those URLs to
            // getUrlFileName; e.g. application/pdf gives a name like 1234.pdf.
            if (!isUrlContainFileName(url)) {
                String type = response.header("Content-Type");
                if (type != null) {
                    String typeName = getFileType(type);
                    if (type != null && typeName != null) {
                        return System.currentTimeMillis() + "." + typeName;
                    }
                }
            }
        }
        // Null is also returned when Content-Disposition has no filename=, which sends
        // getNetFileName on to the URL route.
        return null;
    }

    /**
     * Maps a Content-Type value to an extension by substring match, so parameters such as a
     * charset do not block a match; the two arrays are parallel by index, the first hit wins and
     * unknown types give null.
     */
    private static String getFileType(String fileType) {
        String end = null;
        String[] fileTypeArray = {"application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/zip",
                "application/rar",
                "application/pdf",};
        String[] endArray = {"doc",
                "docx",
                "xls",
                "xlsx",
                "ppt",
                "pptx",
                "zip",
                "rar",
                "pdf"};
        int length = fileTypeArray.length;
        for (int i = 0; i < length; i++) {
            if (fileType.contains(fileTypeArray[i])) {
                end = endArray[i];
                break;
            }
        }
        return end;
    }

    /**
     * Plain suffix test with no dot required, so a path ending in .docx and one ending in just mp3
     * both count.
     */
    private static boolean isUrlContainFileName(String destinationUrl) {
        String[] endArray = {"avi", "mpeg", "3gp", "mp3", "mp4", "wav", "jpeg", "gif", "jpg", "png", "apk", "exe", "pdf",
                "rar", "zip", "docx", "doc", "xls", "xlsx", "ppt", "pptx", "txt"};
        for (String end : endArray) {
            if (destinationUrl.endsWith(end)) {
                return true;
            }
        }
        return false;
    }

    private static String getUrlFileName(String destinationUrl) {
        String endUrl = "avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|zip|docx|doc|xls|xlsx|ppt|pptx|txt";
        String regEx = "[\\w]+[\\.](" + endUrl + ")";
        String tempName = null;
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(destinationUrl);
        while (matcher.find()) {
            tempName = matcher.group();
        }
        if (tempName == null) {
            // Without a match, everything after the last slash is used; with no slash, lastIndexOf
            // returns -1 and the whole URL is kept.
            tempName = destinationUrl.substring(destinationUrl.lastIndexOf("/") + 1);
        }
        // The timestamp is prefixed with no separator, e.g. millis 123 and report.pdf give
        // 123report.pdf.
        return new StringBuffer().append(System.currentTimeMillis()).append(tempName).toString();
    }

    /**
     * Packs one event into a Message for the main-looper handler; progress is 0 for non-progress
     * events.
     */
    private void onCallback(DownloadCallback callback,
                                  String url,
                                  int type,
                                  int progress,
                                  String message) {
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
}
