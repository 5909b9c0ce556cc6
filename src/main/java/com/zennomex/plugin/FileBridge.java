package com.zennomex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zennomex.baselibrary.activity.BrowsePictureActivity;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.FileUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.filetransfer.FileProgressResult;
import com.zennomex.filetransfer.FileSelectActivity;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileBridge extends HippiusPlugin {

    private static final String TAG = "FileBridge";
    public static final String PLUGIN_URI_SCHEME = "cdvplugin";
    /**
     * Values returned by getUriType. openForRead, openOutputStream and mapUriToFile switch on
     * them. URI_TYPE_UNKNOWN (-1) makes download reject its source with "invalid_url". ASSET and
     * PLUGIN are recognised but fall through to the FileNotFoundException in openForRead.
     */
    public static final int URI_TYPE_FILE = 0;
    public static final int URI_TYPE_ASSET = 1;
    public static final int URI_TYPE_CONTENT = 2;
    public static final int URI_TYPE_RESOURCE = 3;
    public static final int URI_TYPE_DATA = 4;
    public static final int URI_TYPE_HTTP = 5;
    public static final int URI_TYPE_HTTPS = 6;
    public static final int URI_TYPE_PLUGIN = 7;
    public static final int URI_TYPE_UNKNOWN = -1;
    private static final String LOG_TAG = "FileBridge";
    /**
     * Multipart delimiters. Each part opens with "--+++++" plus CRLF, and the body closes with
     * CRLF, "--+++++--" and CRLF. The Content-Type header announces the same boundary, so all
     * three must stay consistent.
     */
    private static final String LINE_START = "--";
    private static final String LINE_END = "\r\n";
    private static final String BOUNDARY = "+++++";
    /**
     * Error codes written into the JSON built by createFileTransferError. upload passes
     * FILE_NOT_FOUND_ERR or CONNECTION_ERR depending on which exception ended the transfer.
     */
    public static int FILE_NOT_FOUND_ERR = 1;
    public static int INVALID_URL_ERR = 2;
    public static int CONNECTION_ERR = 3;
    public static int ABORTED_ERR = 4;
    public static int NOT_MODIFIED_ERR = 5;
    /**
     * 16 KiB caps the upload read buffer and sets the chunk size for chunked streaming. It is also
     * the download copy buffer size.
     */
    private static final int MAX_BUFFER_SIZE = 16 * 1024;
    /**
     * Static, so it is shared by every plugin instance, and always guarded by locking the map
     * itself. Keys are objectId values, which default to "1". A second transfer started with the
     * same objectId replaces the earlier entry, and abort then reaches only the newer one.
     */
    private static HashMap<String, RequestContext> activeRequests = new HashMap<>();

    /**
     * Action names matched in doAction. "upload", "download" and "abort" are matched there as
     * literals instead.
     */
    private static final String ACTION_FILE_SELECT = "fileSelect";
    private static final String ACTION_IMAGE_2_BASE4 = "image2Base64";
    private static final String ACTION_SHARE_IMAGE = "shareImage";
    private static final String ACTION_BATCH_IMAGE_2_BASE4 = "batchImage2Base64";
    private static final String ACTION_BASE64_2_IMAGE = "base64ToImage";
    private static final String ACTION_BATCH_UPLOAD = "batchUpload";
    private static final String ACTION_BROWSE_IMAGE = "browseImage";
    private static final String ACTION_SAVE_IMAGE_TO_ALBUM = "saveImageToAlbum";
    
    /**
     * Callback answered asynchronously: the pending permission request, fileSelect (answered from
     * onActivityResult) and saveImageToAlbum (read by saveGallery). Each new call that sets it
     * replaces the previous one, so only the latest waiter is answered.
     */
    private CallbackContext callbackContext;
    /**
     * action and args are kept only so onRequestPermissionsResult can replay the call that
     * triggered the permission prompt.
     */
    private JSONObject args;
    private String action;
    /**
     * Assigned at the start of every doAction. The content and resource branches of openForRead,
     * openOutputStream and mapUriToFile need doAction to have run before they are called.
     */
    private ContentResolver contentResolver;

    /**
     * Always returns null; every result goes back through callbackContext. Request code 4356 ties
     * the permission prompt to onRequestPermissionsResult.
     */
    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            doAction(action, args, callbackContext);
        } else {
            this.action = action;
            this.args = args;
            this.callbackContext = callbackContext;
            // The request is asynchronous. The action runs later only if both permissions end up
            // granted; otherwise the parked callback receives "permission denied".
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 4356);
        }

        return null;
    }

    /**
     * Rechecks the requested permissions with hasPermissions instead of reading grantResults. Only
     * one parked request exists, so a second execute during the prompt overwrites the first one's
     * action, args and callback.
     */
    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored here and left to the base class.
        if (requestCode == 4356 && hasPermissions(permissions)) {
            doAction(action, args, callbackContext);
        } else if (requestCode == 4356 && callbackContext != null) {
            callbackContext.onError("permission denied");
        }
    }

    /**
     * Code 14 matches the FileSelectActivity launch in doAction. A cancelled picker or a null
     * PATHS list produces no callback at all.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra("PATHS");
            if (result != null && callbackContext != null) {
                JSONArray array = new JSONArray();
                for (String uri : result) {
                    array.put("hippiusFile://" + uri);
                }
                callbackContext.onSuccess(array.toString());
            }
        }
    }

    /**
     * 执行操作
     *
     * @param action
     * @param args
     * @param callbackContext
     */
    private void doAction(final String action, final JSONObject args, final CallbackContext callbackContext) {
        // Refreshed on every dispatch so the Uri helpers use the current activity's resolver.
        contentResolver = getActivity().getContentResolver();

        if (ACTION_FILE_SELECT.equals(action)) {
            this.callbackContext = callbackContext;
            Intent intent = new Intent(getActivity(), FileSelectActivity.class);
            startActivityForResult(intent, 14);
        } else if (ACTION_BASE64_2_IMAGE.equals(action)) {
            // Only base64ToImage is moved onto the thread pool here. shareImage, image2Base64 and
            // browseImage run on the caller's thread, and batchImage2Base64 posts its own tasks.
            getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    base642Image(args, callbackContext);
                }
            });
        } else if (ACTION_SHARE_IMAGE.equals(action)) {
            shareImage(args, callbackContext);
        } else if (ACTION_IMAGE_2_BASE4.equals(action)) {
            image2Base64(args, callbackContext);
        } else if (ACTION_BATCH_IMAGE_2_BASE4.equals(action)) {
            batchImage2Base64(args, callbackContext);
        } else if (ACTION_BROWSE_IMAGE.equals(action)) {
            browseImage(args, callbackContext);
        } else if (ACTION_BATCH_UPLOAD.equals(action)) {
            // Each entry of "files" becomes an independent upload. The entry object itself is
            // passed as upload's args, so fileSign, objectId, headers and params are read per
            // entry, not from the top level.
            JSONArray batchArr = args.optJSONArray("files");
            if (batchArr == null || batchArr.length() <= 0) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("errorMessage", "no file!");
                    callbackContext.onError(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            for (int index = 0; index < batchArr.length(); index++) {
                JSONObject obj = batchArr.optJSONObject(index);
                // A per-entry source or target wins; the top-level value is only the fallback, and
                // an empty string is used when neither exists.
                String source = obj.optString("source", args.optString("source", ""));
                String target = obj.optString("target", args.optString("target", ""));
                try {
                    // replace removes every occurrence of the prefix, not only the leading one.
                    // Only the first matching prefix form is handled.
                    if (source.startsWith("hippiusFile://")) {
                        source = source.replace("hippiusFile://", "");
                    } else if (source.startsWith("hippiusfile://")) {
                        source = source.replace("hippiusfile://", "");
                    } else if (source.startsWith("file://")) {
                        source = source.replace("file://", "");
                    }
                    // upload validates the target, registers the request and queues the work, then
                    // returns at once. The loop therefore starts all files in parallel, and
                    // fileSign in each callback tells them apart.
                    this.upload(source, target, obj, callbackContext);
                } catch (JSONException e) {
                    callbackContext.onError("argument wrong");
                }
            }

        } else if (action.equals("upload") || action.equals("download")) {
            // Missing source or target arrives as an empty string. upload then rejects an empty
            // target as "wrong targetUrl".
            String source = args.optString("source", "");
            String target = args.optString("target", "");

            if (action.equals("upload")) {
                try {
                    if (source.startsWith("hippiusFile://")) {
                        source = source.replace("hippiusFile://", "");
                    } else if (source.startsWith("hippiusfile://")) {
                        source = source.replace("hippiusfile://", "");
                    } else if (source.startsWith("file://")) {
                        source = source.replace("file://", "");
                    }
                    upload(source, target, args, callbackContext);
                } catch (JSONException e) {
                    callbackContext.onError("argument wrong");
                }
            } else {
                try {
                    boolean useTarget = false;
                    // With no target, the file goes into the app's external files directory under
                    // a name taken from the URL. useTarget stays false, which lets download rename
                    // the file from response headers.
                    if (StringUtils.isEmpty(target)) {
                        String storePath = getActivity().getExternalFilesDir(null).getAbsolutePath();
                        String name = getUrlFileName(source);
                        // Long names keep only their last 15 characters so the extension survives.
                        // For example, "abcdefghijklmnopqrstuv.pdf" (26 characters) becomes
                        // "lmnopqrstuv.pdf".
                        if (name.length() > 20) {
                            name = name.substring(name.length() - 15);
                        }
                        target = storePath + "/" + name;
                    } else {
                        useTarget = true;
                    }
                    download(source, useTarget, target, args, callbackContext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        } else if (action.equals("abort")) {
            // The objectId to cancel is read from the "abort" key.
            String objectId = args.optString("abort", "");
            abort(objectId);
            // Success is reported even when no transfer with that id exists. The cancelled
            // transfer's own callback receives the "abort" error separately.
            callbackContext.onSuccess("abortSuccess");
        } else if (ACTION_SAVE_IMAGE_TO_ALBUM.equals(action)) {
            // saveGallery answers through the field, so the field must be set before the call.
            this.callbackContext = callbackContext;
            saveGallery(args);
        }
    }

    /**
     * Strips a data-URL header by returning the text after the first comma, trimmed. For example,
     * "data:image/png;base64,AAAA" gives "AAAA". Input without a comma, including null, is
     * returned unchanged.
     */
    String getBase64(String value) {
        if (value != null && value.contains(",")) {
            return value.split(",")[1].trim();
        }
        return value;
    }

    /**
     * Data URLs are decoded locally; anything else is loaded through UMImage. The bitmap is then
     * inserted into the MediaStore image collection. Every outcome shows a toast and answers the
     * stored callbackContext.
     */
    private void saveGallery(JSONObject args) {
        try {
            String url = args.optString("image", "");
            if (StringUtils.isEmpty(url)) {
                Toast.makeText(getActivity(), "Image不能为空", Toast.LENGTH_SHORT).show();
                callbackContext.onError("Image不能为空");
                return;
            }
            Bitmap bitmap = null;
            // Only a "data:" prefix selects local Base64 decoding; a bare Base64 string without
            // that prefix goes to UMImage instead.
            if (url.startsWith("data:")) {
                byte[] bytes = Base64.decode(getBase64(url), Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } else {
                // UMImage builds the bitmap from a non-data source such as a URL or path, and
                // asBitmap may return null, which the check below reports.
                UMImage umImage = new UMImage(getActivity(), url);
                bitmap = umImage.asBitmap();
            }

            if (bitmap == null) {
                Toast.makeText(getActivity(), "Base64编码图片出错", Toast.LENGTH_SHORT).show();
                callbackContext.onError("Base64编码图片出错");
                return;
            }
            // insertImage returns the new content Uri as a string, or null when the insert fails.
            // That value decides success or failure below.
            String resultUrl = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, null, null);

            if (resultUrl != null && !StringUtils.isEmpty(resultUrl)) {
                Uri uri = Uri.parse(resultUrl);
                // Broadcasts a media-scanner intent for the new Uri so the stored image is
                // indexed.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
                getActivity().sendBroadcast(intent);

                Toast.makeText(getActivity(), "图片已经保存到相册", Toast.LENGTH_SHORT).show();
                callbackContext.onSuccess("图片已经保存到相册");
            } else {
                Toast.makeText(getActivity(), "保存图片失败", Toast.LENGTH_SHORT).show();
                callbackContext.onError("保存图片失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.onError("保存图片发生异常：" + e);
        }

    }

    private void base642Image(JSONObject args, CallbackContext callbackContext) {
        String base64ImageData = args.optString("base64Image", null);
        if (base64ImageData == null) {
            callbackContext.onError("base64Image is null");
            return;
        }
        String subbase64ImageData = base64ImageData;
        // Drops a data-URL header such as "data:image/png;base64," by keeping the text after the
        // first comma.
        if (base64ImageData.contains(",")) {
            subbase64ImageData = base64ImageData.split(",")[1];
        }

        try {
            byte[] data = Base64.decode(subbase64ImageData, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Any exception, including malformed Base64 rejected by Base64.decode, is caught below
            // and its message becomes the error.
            File imageFile = FileUtils.saveImage(getActivity(), bitmap);
            if (imageFile != null && imageFile.exists()) {
                callbackContext.onSuccess("hippiusFile://" + imageFile.getPath());
            } else {
                callbackContext.onError("convert ERROR");
            }
        } catch (Exception e) {
            callbackContext.onError(e.getMessage());
        }

    }

    private void shareImage(JSONObject args, CallbackContext callbackContext2) {
        String path = args.optString("path", null);
        if (path == null) {
            callbackContext2.onError("wrong arguments,path not fount");
        } else {

            if (path.startsWith("hippiusFile://")) {
                path = path.replace("hippiusFile://", "");
            } else if (path.startsWith("hippiusfile://")) {
                path = path.replace("hippiusfile://", "");
            } else if (path.startsWith("file://")) {
                path = path.replace("file://", "");
            }
            File file = new File(path);
            if (!file.exists()) {
                callbackContext2.onError("file not found!");
                return;
            }
            Uri uri = null;
            if (Build.VERSION.SDK_INT <= 23) {
                uri = Uri.fromFile(file);
            } else {
                // Requires a FileProvider declared with authority "<package>.provider" whose paths
                // cover the file; FileProvider throws IllegalArgumentException otherwise.
                uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
            }
            final Uri muri = uri;
            // Starting the chooser is posted to the UI thread because this method may run off it.
            getActivity().runOnUiThread(() -> {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, muri);
                intent = Intent.createChooser(intent, "SHARE IMAGE");
                getActivity().startActivity(intent);
            });

        }
    }

    /**
     * Opens BrowsePictureActivity on the given list, starting at currentIndex, which is passed on
     * as the raw string. A missing key only prints a stack trace, and no callback is sent in
     * either case.
     */
    private void browseImage(JSONObject args, CallbackContext callbackContext2) {
        try {
            // getString and getJSONArray throw when the key is absent, which ends the method in
            // the catch block below.
            String currentIndex = args.getString("currentIndex");
            JSONArray imageJSONArray = args.getJSONArray("images");
            ArrayList<String> images = new ArrayList<>();
            for (int index = 0; index < imageJSONArray.length(); index++) {
                String s = imageJSONArray.get(index).toString();
                if (s.startsWith("hippiusFile://")) {
                    s = s.replace("hippiusFile://", "");
                } else if (s.startsWith("hippiusfile://")) {
                    s = s.replace("hippiusfile://", "");
                } else if (s.startsWith("file://")) {
                    s = s.replace("file://", "");
                }

                images.add(s);
            }
            // Prefixes are already stripped, so the activity receives plain paths or URLs.
            BrowsePictureActivity.startActivity(getActivity(), currentIndex, images);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts each listed image to a downscaled JPEG data URL on its own pool task. Every success
     * or error callback carries that entry's fileSign, because results can arrive in any order.
     */
    private void batchImage2Base64(JSONObject args, CallbackContext callbackContext) {
        JSONArray files = args.optJSONArray("files");
        if (files == null || files.length() <= 0) {
            try {
                JSONObject object = new JSONObject();
                object.put("errorMessage", "no file!");
                callbackContext.onError(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        // One task per file, so a single bad entry fails alone without stopping the others.
        for (int index = 0; index < files.length(); index++) {
            JSONObject fileObj = files.optJSONObject(index);
            getThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    String fileSign = fileObj.optString("fileSign");
                    try {
                        String filePath = fileObj.optString("filePath");
                        if (StringUtils.isEmpty(filePath)) {
                            callbackContext.onError(getFileUploadResult(fileSign, "error", "file path can not be null!"));
                            return;
                        }
                        // Defaults to JPEG quality 50, lower than image2Base64's default of 100.
                        int quality = fileObj.optInt("quality", 50);
                        if (filePath.startsWith("hippiusFile://")) {
                            filePath = filePath.replace("hippiusFile://", "");
                        } else if (filePath.startsWith("hippiusfile://")) {
                            filePath = filePath.replace("hippiusfile://", "");
                        } else if (filePath.startsWith("file://")) {
                            filePath = filePath.replace("file://", "");
                        }
                        try {
                            // URL-decodes the path, so "a%20b.jpg" becomes "a b.jpg". A literal
                            // '+' also turns into a space.
                            filePath = URLDecoder.decode(filePath, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        File file = new File(filePath);
                        if (!file.exists()) {
                            JSONObject object = new JSONObject();
                            object.put("errorMessage", "file not find!");
                            object.put("fileSign", fileSign);
                            callbackContext.onError(object.toString());
                            return;
                        }

                        //读取图片配置信息
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without allocating
                        // pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        // The rotation comes from FileUtils.readPictureDegree. When it is
                        // positive, the decoded bitmap is replaced by
                        // FileUtils.rotatingImageView's rotated copy.
                        int degree = FileUtils.readPictureDegree(filePath);

                        int width = options.outWidth;
                        int height = options.outHeight;

                        //压缩图片
                        int resultScale = 1;
                        // Doubles the sample size until the larger side, divided by it, is at most
                        // 1600. For a 4000x3000 photo: 4000 gives scale 2, then 2000 gives scale
                        // 4, then 1000 stops the loop. inSampleSize 4 then decodes about 1000x750.
                        if (width > 1600 || height > 1600) {
                            int widthScale = width / resultScale;
                            int heightScale = height / resultScale;
                            int scale = Math.max(widthScale, heightScale);
                            while (scale > 1600) {
                                resultScale *= 2;
                                scale = Math.max(widthScale / resultScale, heightScale / resultScale);
                            }
                        }

                        options.inJustDecodeBounds = false;
                        // The same options object is reused with bounds-only mode off, so the
                        // second decode produces real pixels at the chosen sample size.
                        options.inSampleSize = resultScale;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                        if (degree > 0) {
                            bitmap = FileUtils.rotatingImageView(degree, bitmap);
                        }

                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // When compress returns false, no callback is sent for this file.
                        boolean compressBitmap = bitmap.compress(Bitmap.CompressFormat.JPEG, quality,
                                outputStream);
                        if (compressBitmap) {
                            byte[] imageBytes = outputStream.toByteArray();
                            imageBytes = Base64.encode(imageBytes, Base64.NO_WRAP);
                            String result = new String(imageBytes);
                            // With a fileSign the payload is
                            // {"fileSign":…,"data":"data:image/jpeg;base64,…"}; without one it is
                            // the bare data URL.
                            callbackContext.onSuccess(getFileUploadResult(fileSign, "data", "data:image/jpeg;base64," + result));
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackContext.onError(getFileUploadResult(fileSign, "errorCallback", "wrong arguments"));
                    }

                }
            });
        }
    }

    /**
     * Runs on the caller's thread, encodes the full-resolution image as JPEG, and delivers the
     * Base64 text in pieces. Each piece is a JSON object with index, data and total, which the
     * page reassembles by index. The pieces carry no fileSign.
     */
    private void image2Base64(JSONObject args, CallbackContext callbackContext) {
        String fileSign = args.optString("fileSign");
        try {
            // getString throws when filePath is absent, which is reported as "wrong arguments"
            // from the catch block.
            String filePath = args.getString("filePath");
            if (StringUtils.isEmpty(filePath)) {
                callbackContext.onError(getFileUploadResult(fileSign, "error", "file path can not be null!"));
                return;
            }
            // Quality defaults to 100, unlike the batch variant's 50.
            int quality = args.optInt("quality", 100);
            if (filePath.startsWith("hippiusFile://")) {
                filePath = filePath.replace("hippiusFile://", "");
            } else if (filePath.startsWith("hippiusfile://")) {
                filePath = filePath.replace("hippiusfile://", "");
            } else if (filePath.startsWith("file://")) {
                filePath = filePath.replace("file://", "");
            }
            try {
                filePath = URLDecoder.decode(filePath, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            File file = new File(filePath);
            if (!file.exists()) {
                callbackContext.onError(getFileUploadResult(fileSign, "error", "file not find!"));
                return;
            }
            String subString = "";
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null) {
                callbackContext.onError(getFileUploadResult(fileSign, "error", "file is not an image!"));
                return;
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            boolean compressBitmap = bitmap.compress(Bitmap.CompressFormat.JPEG, quality,
                    outputStream);
            if (compressBitmap) {
                byte[] imageBytes = outputStream.toByteArray();
                imageBytes = Base64.encode(imageBytes, Base64.NO_WRAP);
                String result = new String(imageBytes);
                // Each callback carries at most 40000 characters of Base64 text.
                int count = 40000;// 每40000个字符回调一次
                int length = result.length();
                if (length > count) {
                    // times is the number of whole pieces, and the loop runs times+1 times. For
                    // 100000 characters, times is 2: the pieces cover 0–40000, 40000–80000 and
                    // 80000 to the end (20000 characters), and total is 3.
                    int times = (int) ((float) length / count);
                    for (int index = 0; index <= times; index++) {
                        if (((index + 1) * count) > length) {
                            subString = result.substring(index * count);
                        } else {
                            subString = result.substring(index * count, (index + 1) * count);
                        }
                        JSONObject object = new JSONObject();
                        object.put("index", index);
                        object.put("data", subString);
                        object.put("total", times + 1);

                        callbackContext.onSuccess(object.toString());
                    }

                } else {
                    JSONObject object = new JSONObject();
                    object.put("index", 0);
                    object.put("data", result);
                    object.put("total", 1);

                    callbackContext.onSuccess(object.toString());
                }
                bitmap.recycle();
                // Recycling and System.gc only hint that the large bitmap and byte arrays can be
                // reclaimed.
                System.gc();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.onError(getFileUploadResult(fileSign, "errorCallback", "wrong arguments"));
            return;
        }
    }

    /**
     * 获取文件名相对完整的url文件名，如不存在就返回当前毫秒数
     *
     * @param url
     * @return
     */
    private static String getUrlFileName(String url) {
        // Matches word characters, a dot and one of the listed extensions anywhere in the URL. \w
        // excludes '-', so "my-file.pdf" yields "file.pdf".
        String regex = "[\\w]+[\\.](avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|zip|docx|doc|xls|xlsx|ppt|pptx|txt)";
        Matcher m = Pattern.compile(regex).matcher(url);
        String fileName = null;
        while (m.find()) {
            fileName = m.group();
        }

        if (fileName == null) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }

        if (fileName == null) {
            fileName = "" + System.currentTimeMillis();
        }

        return fileName;
    }

    /**
     * Copies a JSON object of headers onto the connection. Keys lose newlines, whitespace, colons
     * and non-printable characters. String values have whitespace runs turned into single spaces
     * and non-printable characters replaced by spaces.
     */
    private static void addHeadersToRequest(URLConnection connection, JSONObject headers) {
        try {
            for (Iterator<?> iter = headers.keys(); iter.hasNext(); ) {
                String headerKey = iter.next().toString();
                // Cleaning can change a key. For example, "X-Token: \n" becomes "X-Token".
                String cleanHeaderKey = headerKey.replaceAll("\\n", "");
                cleanHeaderKey = cleanHeaderKey.replaceAll("\\s+", "");
                cleanHeaderKey = cleanHeaderKey.replaceAll(":", "");
                cleanHeaderKey = cleanHeaderKey.replaceAll("[^\\x20-\\x7E]+", "");

                JSONArray headerValues = headers.optJSONArray(headerKey);
                if (headerValues == null) {
                    headerValues = new JSONArray();
                    String headerValue = headers.getString(headerKey);
                    // Only plain string values pass through this cleaning; array values are used
                    // as given.
                    headerValue = headerValue.replaceAll("\\s+", " ");
                    headerValue = headerValue.replaceAll("\\n", " ");
                    headerValue = headerValue.replaceAll("[^\\x20-\\x7E]+", " ");
                    headerValues.put(headerValue);
                }
                // setRequestProperty replaces any earlier value, so a caller header overrides
                // cookies or Content-Type set before this call. Remaining array entries are
                // appended with addRequestProperty.
                connection.setRequestProperty(cleanHeaderKey, headerValues.getString(0));
                for (int i = 1; i < headerValues.length(); ++i) {
                    connection.addRequestProperty(headerKey, headerValues.getString(i));
                }
            }
        } catch (JSONException e1) {
        }
    }

    /**
     * Looks up cookies for a URL. It first tries a getCookieManager method on the web view's class
     * through reflection, then falls back to the platform CookieManager. null means no Cookie
     * header is sent.
     */
    private String getCookies(String target) {
        boolean gotCookie = true;
        String cookie = null;
        Class webViewClass = getWebView().getClass();
        try {
            // The reflected method's declared return type must itself have getCookie(String);
            // otherwise NoSuchMethodException selects the fallback.
            Method m = webViewClass.getMethod("getCookieManager");
            Class<?> cookieManagerClass = m.getReturnType();
            cookie = (String) cookieManagerClass.getMethod("getCookie", String.class)
                    .invoke(cookieManagerClass.cast(m.invoke(getWebView())), target);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassCastException e) {
            gotCookie = false;
        }

        // The fallback runs only when reflection failed. A successful reflective call that returns
        // null stays null.
        if (!gotCookie && CookieManager.getInstance() != null) {
            return CookieManager.getInstance().getCookie(target);
        }

        return cookie;
    }

    /**
     * Validates the target and registers a RequestContext, then streams the file on the thread
     * pool. The body is multipart form data unless the caller supplies its own Content-Type.
     * Progress and the final response go to the callback as FileProgressResult JSON, wrapped with
     * fileSign when one is given.
     */
    private void upload(final String source, String target, JSONObject args, CallbackContext callbackContext)
            throws JSONException {

        // Form defaults: field "file", filename "image.jpg", type "image/jpeg", method POST.
        String fileKey = args.optString("fileKey", "file");
        String fileName = args.optString("fileName", "image.jpg");
        String mimeType = args.optString("mimeType", "image/jpeg");
        // A missing params or headers object becomes an empty object, so later code always has a
        // JSONObject to iterate.
        JSONObject params = args.optJSONObject("params") == null ? new JSONObject() : args.optJSONObject("params");
        boolean trustEveryone = args.optBoolean("trustEveryone", false);
        boolean chunkedMode = args.optBoolean("chunkedMode", true);
        JSONObject headers = args.optJSONObject("headers") == null ? new JSONObject() : args.optJSONObject("headers");
        // Without an objectId, every upload is registered as "1".
        final String objectId = args.optString("objectId", "1");
        final String httpMethod = args.optString("httpMethod", "POST");
        final String fileSign = args.optString("fileSign");
        final String targetUrl = target;
        final String filePath = source;
        Uri targetUri = Uri.parse(target);
        Uri sourceUrl = Uri.fromFile(new File(filePath));

        // "https" also starts with "http", so the check below rejects only targets that do not
        // start with "http".
        final boolean useHttps = targetUrl.startsWith("https");
        if (!targetUrl.startsWith("http") && !useHttps) {
            callbackContext.onError(getFileUploadResult(fileSign, "errorMessage", "wrong targetUrl"));
            return;
        }

        // Registered before queuing, so abort can cancel a request still waiting in the pool. The
        // task checks aborted first.
        final RequestContext context = new RequestContext(filePath, targetUrl, callbackContext);
        synchronized (activeRequests) {
            activeRequests.put(objectId, context);
        }

        final JSONObject headerParams = headers;
        final String target2 = target;
        getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                // A request aborted while queued returns without any network activity.
                if (context.aborted) {
                    return;
                }
                HttpURLConnection conn = null;
                int totalBytes = 0;
                int fixedLength = -1;

                HostnameVerifier oldHostnameVerifier = null;
                SSLSocketFactory oldSocketFactory = null;
                TrackingInputStream inputStream = null;

                OutputStream output = null;

                try {
                    FileProgressResult result = new FileProgressResult();
                    // url, conn and the stream fields are locals so the finally block can restore
                    // TLS settings and unregister the request on every path.
                    URL url = new URL(targetUri.toString());
                    conn = (HttpURLConnection) url.openConnection();
                    if (useHttps) {
                        // The connection gets a socket factory and hostname verifier that delegate
                        // to the platform defaults (see trustAllCerts and DO_NOT_VERIFY). The
                        // previous ones are saved and reinstalled in the finally block.
                        if (trustEveryone) {
                            HttpsURLConnection https = (HttpsURLConnection) conn;
                            // Setup the HTTPS connection class with the platform trust managers
                            oldSocketFactory = trustAllHosts(https);
                            // Save the current hostnameVerifier
                            oldHostnameVerifier = https.getHostnameVerifier();
                            // Setup the connection's hostname verifier
                            https.setHostnameVerifier(DO_NOT_VERIFY);
                        }
                    }

                    // Allow Inputs
                    conn.setDoInput(true);
                    // Allow Outputs
                    conn.setDoOutput(true);
                    // Don't use a cached copy.
                    conn.setUseCaches(false);

                    // The method comes from httpMethod, defaulting to POST.
                    conn.setRequestMethod(httpMethod);

                    // 没有指定Content-Type时按multipart表单上传
                    boolean isContentTypeHeaderExists = headers != null && headers.has("Content-Type");
                    // The check is case-sensitive: a "content-type" key still gets a multipart
                    // body, with the caller's value set afterwards by addHeadersToRequest.
                    boolean multipartFormUpload = !isContentTypeHeaderExists;
                    if (multipartFormUpload) {
                        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    }

                    // The cookie is set before the custom headers, so a "Cookie" entry in headers
                    // replaces it.
                    String cookie = getCookies(target2);
                    if (cookie != null) {
                        conn.setRequestProperty("Cookie", cookie);
                    }

                    if (headerParams != null) {
                        // Headers are applied after the multipart Content-Type, so a custom value
                        // there wins.
                        addHeadersToRequest(conn, headerParams);
                    }

                    // 请求中参数
                    StringBuilder text = new StringBuilder();
                    try {
                        // Each parameter except "headers" becomes a part: boundary line,
                        // Content-Disposition with the name, a blank line, the value, then CRLF.
                        Iterator<?> keys = params.keys();
                        while (keys.hasNext()) {
                            Object key = keys.next();
                            if (!String.valueOf(key).equals("headers")) {
                                text.append(LINE_START).append(BOUNDARY).append(LINE_END);
                                text.append("Content-Disposition: form-data; name=\"").append(key.toString()).append('"').append(LINE_END).append(LINE_END).append(params.getString(key.toString())).append(LINE_END);
                            }
                        }
                    } catch (JSONException e) {
                    }

                    // The file part header ends with a blank line, so the raw file bytes follow
                    // directly.
                    text.append(LINE_START).append(BOUNDARY).append(LINE_END).append("Content-Disposition: form-data; name=\"").append(fileKey).append("\";").append(" filename=\"").append(fileName).append('"').append(LINE_END).append("Content-Type: ").append(mimeType).append(LINE_END).append(LINE_END);
                    byte[] extraBytes = text.toString().getBytes("UTF-8");//文件前的数据
                    // For example, the closing boundary is "\r\n--+++++--\r\n", which is 13 bytes.
                    byte[] endPartBytes = (LINE_END + LINE_START + BOUNDARY + LINE_START + LINE_END).getBytes("UTF-8");//文件后的数据
                    //打开输入流
                    OpenForReadResult readResult = openForRead(sourceUrl);//本地文件输入流
                    int extraLength = extraBytes.length + endPartBytes.length;
                    // For a multipart upload the declared length adds the preamble and the closing
                    // boundary. A 1000-byte file with a 150-byte preamble gives 1000 + 150 + 13 =
                    // 1163.
                    if (readResult.length >= 0) {
                        //上传的总长度
                        fixedLength = (int) readResult.length;
                        if (multipartFormUpload) {
                            //计算本次上传数据总量
                            fixedLength += extraLength;
                        }
                        result.setStatus("PROGRESS");
                        result.setFileSize(fixedLength);
                    }

                    // chunkedMode, which defaults to true, applies only before Froyo or over
                    // HTTPS. Plain HTTP on newer devices uses fixed-length streaming whenever the
                    // length is known.
                    boolean useChunkedMode = chunkedMode && (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO || useHttps);

                    // An unknown length (-1) always forces chunked mode, because fixed-length mode
                    // needs an exact byte count.
                    if (useChunkedMode || fixedLength == -1) {
                        conn.setChunkedStreamingMode(MAX_BUFFER_SIZE);
                        conn.setRequestProperty("Transfer-Encoding", "chunked");
                    } else {
                        conn.setFixedLengthStreamingMode(fixedLength);
                    }
                    conn.connect();

                    try {
                        // The request is sent now; body writes go through output.
                        output = conn.getOutputStream();
                        // Checks aborted under the context lock before publishing the connection.
                        // abort and this thread use the same lock, so either this returns or abort
                        // sees the connection and disconnects it.
                        synchronized (context) {
                            if (context.aborted) {
                                return;
                            }
                            context.connection = conn;
                        }
                        // The preamble counts toward totalBytes, so progress includes form
                        // overhead as well as file bytes.
                        if (multipartFormUpload) {
                            //写入文件前的表单数据
                            output.write(extraBytes);
                            totalBytes += extraBytes.length;
                        }
                        long prevBytes = 0;
                        //读取文件数据
                        int bytesAvailable = Math.min(readResult.inputStream.available(), MAX_BUFFER_SIZE);
                        byte[] buffer = new byte[bytesAvailable];
                        int bytesRead = readResult.inputStream.read(buffer, 0, bytesAvailable);
                        // Each chunk is written and then reported. Progress is cumulative bytes
                        // sent, including the preamble.
                        while (bytesRead > 0) {
                            totalBytes += bytesRead;
                            output.write(buffer, 0, bytesRead);
                            long doBytes = totalBytes;
                            if (doBytes > prevBytes + 100 * 1024) {
                                prevBytes = doBytes;
                            }
                            bytesAvailable = Math.min(readResult.inputStream.available(), MAX_BUFFER_SIZE);
                            bytesRead = readResult.inputStream.read(buffer, 0, bytesAvailable);// 读取完成下次读会返回0
                            result.setFinishSize(doBytes);
                            // One progress callback per chunk, e.g.
                            // {"fileSign":"a1","progress":"<FileProgressResult JSON as a
                            // string>"}.
                            callbackContext.onSuccess(getFileUploadResult(fileSign, "progress", result.toJSONObject().toString()));
                        }
                        // The closing boundary must follow the file bytes, or the server cannot
                        // find the end of the multipart body.
                        if (multipartFormUpload) {
                            // Write the closing boundary after the data part
                            output.write(endPartBytes);
                            totalBytes += endPartBytes.length;//总文件加上关闭标识后的长度
                        }
                        // Flush output stream
                        output.flush();
                    } finally {
                        safeClose(readResult.inputStream);
                        safeClose(output);
                    }

                    // Between sending the request and reading the response, abort cannot
                    // disconnect the connection.
                    synchronized (context) {
                        context.connection = null;
                    }

                    // Forces the status line to be read. For an error status, the getInputStream
                    // call below throws and control moves to the catch blocks.
                    conn.getResponseCode();

                    // Wraps gzip responses so they are decompressed before the body is read as
                    // text.
                    inputStream = getInputStream(conn);

                    try {
                        String buffSize = null;
                        synchronized (context) {
                            if (context.aborted) {
                                return;
                            }

                            context.connection = conn;
                        }
                        // The buffer starts at max(1024, Content-Length); an unknown length of -1
                        // starts at 1024.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream(Math.max(1024, conn.getContentLength()));
                        byte[] buffer = new byte[1024];
                        int bytesRead2 = 0;
                        while ((bytesRead2 = inputStream.read(buffer)) > 0) {
                            baos.write(buffer, 0, bytesRead2);
                        }
                        buffSize = baos.toString("UTF-8");
                        String res = buffSize;
                        synchronized (context) {
                            context.connection = null;
                        }
                        safeClose(inputStream);
                        inputStream = null;
                        // The final callback has status FINISH, finishSize equal to fileSize, and
                        // the server body decoded as UTF-8 as its response.
                        result.setStatus("FINISH");
                        result.setFinishSize(result.getFileSize());
                        result.setResponse(res);
                        callbackContext.onSuccess(getFileUploadResult(fileSign, "progress", result.toJSONObject().toString()));
                        return;

                    } finally {
                        synchronized (context) {
                            context.connection = null;
                        }
                        safeClose(inputStream);
                    }
                } catch (FileNotFoundException e) {
                    // FileNotFoundException is a subclass of IOException, so it must be caught
                    // first to get its own message.
                    createFileTransferError(FILE_NOT_FOUND_ERR, filePath, target2, conn, e);
                    callbackContext.onError(getFileUploadResult(fileSign, "errorMessage", "file not find"));
                } catch (IOException e) {
                    createFileTransferError(CONNECTION_ERR, filePath, target2, conn, e);
                    callbackContext.onError(getFileUploadResult(fileSign, "errorMessage", "connect server error"));
                } catch (JSONException e) {
                    callbackContext.onError(getFileUploadResult(fileSign, "errorMessage", "json exception"));
                } catch (Throwable e) {
                    createFileTransferError(CONNECTION_ERR, filePath, target2, conn, e);
                    callbackContext.onError(getFileUploadResult(fileSign, "errorMessage", "io exception"));
                } finally {
                    // The entry is removed on every outcome, including abort, errors and success.
                    synchronized (activeRequests) {
                        activeRequests.remove(objectId);
                    }

                    // Restores the saved verifier and factory only on the path that replaced them:
                    // HTTPS with trustEveryone.
                    if (conn != null && trustEveryone && useHttps) {
                        // Revert back to the proper verifier and socket factories
                        HttpsURLConnection https = (HttpsURLConnection) conn;
                        https.setHostnameVerifier(oldHostnameVerifier);
                        https.setSSLSocketFactory(oldSocketFactory);
                    }
                }
            }
        });
    }

    /**
     * Without a fileSign the data string is returned bare. Otherwise the result is {"fileSign":…,
     * <progress>:data}, where the second argument is the key name ("progress", "error", "data",
     * …). JSON text passed as data is embedded as a string value, not as an object.
     */
    private String getFileUploadResult(String fileSign, String progress, String data) {
        if (StringUtils.isEmpty(fileSign)) {
            return data;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("fileSign", fileSign);
            object.put(progress, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Same wrapping, but the data is nested as a real JSON object. A null object with an empty
     * fileSign gives "{}".
     */
    private String getFileUploadResult(String fileSign, String progress, JSONObject data) {
        if (StringUtils.isEmpty(fileSign)) {
            return data == null ? new JSONObject().toString() : data.toString();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("fileSign", fileSign);
            object.put(progress, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * A failure to close is ignored, so cleanup in finally blocks cannot throw.
     */
    private static void safeClose(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Gzip-encoded responses are wrapped so getTotalRawBytesRead counts compressed bytes consumed.
     * Because download sets Accept-Encoding itself, HttpURLConnection does not decompress
     * automatically, so this wrapper does the decompression.
     */
    private static TrackingInputStream getInputStream(URLConnection conn) throws IOException {
        String encoding = conn.getContentEncoding();
        if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
            return new TrackingGZIPInputStream(new ExposedGZIPInputStream(conn.getInputStream()));
        }
        return new SimpleTrackingInputStream(conn.getInputStream());
    }

    /**
     * Installs a TLS context built on trustAllCerts and returns the previous factory for restoring
     * later. If the setup throws, the connection keeps its original factory and that same factory
     * is returned.
     */
    private static SSLSocketFactory trustAllHosts(HttpsURLConnection connection) {
        // Install the trust manager
        SSLSocketFactory oldFactory = connection.getSSLSocketFactory();

        try {
            // Install our trust manager
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            SSLSocketFactory newFactory = sc.getSocketFactory();
            connection.setSSLSocketFactory(newFactory);
        } catch (Exception e) {
        }

        return oldFactory;
    }

    /**
     * The factory is initialised with a null KeyStore, which selects the system trust store. The
     * first X509TrustManager is returned, and it is looked up again on every call.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    /**
     * Every check delegates to the platform default manager, so a chain that fails platform
     * validation still throws CertificateException. getAcceptedIssuers returns an empty array when
     * no default manager can be obtained.
     */
    private static final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            try {
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new java.security.cert.X509Certificate[]{};
            }
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager().checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager().checkServerTrusted(chain, authType);
        }
    }};

    /**
     * Delegates every hostname check to HttpsURLConnection's default verifier.
     */
    private static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {

        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Collects the HTTP status and error-stream body from the connection, then builds the error
     * JSON. Any failure while reading them is swallowed, leaving status 0 and body null.
     */
    private static JSONObject createFileTransferError(int errorCode, String source, String target, URLConnection connection, Throwable throwable) {
        String body = null;
        int httpStatus = 0;

        // A null connection fails the instanceof test, so errors raised before the connection
        // opened get neither status nor body.
        if (connection != null && connection instanceof HttpURLConnection) {
            try {
                httpStatus = ((HttpURLConnection) connection).getResponseCode();
                InputStream err = ((HttpURLConnection) connection).getErrorStream();
                StringBuilder bodyBuilder = new StringBuilder();
                if (err != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(err, "UTF-8"));

                    try {
                        // Lines are joined with '\n' and no trailing newline. A body of "a\nb\n"
                        // is stored as "a\nb".
                        String line = reader.readLine();
                        while (line != null) {
                            bodyBuilder.append(line);
                            line = reader.readLine();
                            if (line != null) {
                                bodyBuilder.append('\n');
                            }
                        }

                        body = bodyBuilder.toString();
                    } finally {
                        reader.close();
                    }
                }
            } catch (Throwable e) {
            }
        }

        return createFileTransferError(errorCode, source, target, body, Integer.valueOf(httpStatus), throwable);
    }

    /**
     * Produces {"code","source","target"} plus optional "body", "http_status" and "exception".
     * When the JSON cannot be built, the partly filled object is returned.
     */
    private static JSONObject createFileTransferError(int errorCode, String source, String target, String body, Integer httpStatus, Throwable throwable) {
        JSONObject error = null;

        try {
            error = new JSONObject();
            error.put("code", errorCode);
            error.put("source", source);
            error.put("target", target);
            if (body != null) {
                error.put("body", body);
            }

            if (httpStatus != null) {
                error.put("http_status", httpStatus);
            }

            if (throwable != null) {
                String msg = throwable.getMessage();
                // An exception with a null or empty message is described by its toString, e.g. its
                // class name.
                if (msg == null || "".equals(msg)) {
                    msg = throwable.toString();
                }

                error.put("exception", msg);
            }
        } catch (JSONException e) {
        }

        return error;
    }

    /**
     * Returns the string at position, or the default when the array is too short or the element is
     * the literal "null". optString turns JSON null into that text, e.g. position 1 of ["a", null]
     * gives the default.
     */
    private static String getArgument(JSONArray args, int position, String defaultString) {
        String r = defaultString;
        if (args.length() > position) {
            r = args.optString(position);
        }
        if (r == null || "null".equals(r)) {
            r = defaultString;
        }
        return r;
    }

    /**
     * Copies a local Uri or an HTTP(S) resource into the target file on the thread pool. Progress
     * and a final FINISH result go to the callback; the final result's response field holds the
     * saved path. When the caller gave no target, the file may be renamed from Content-Disposition
     * or Content-Type.
     */
    private void download(final String source, boolean userTargetFile, String target, JSONObject args, CallbackContext callbackContext) throws JSONException {
        boolean trustEveryone = args.optBoolean("trustEveryone", false);
        final String objectId = args.optString("objectId", "1");
        JSONObject headers = args.optJSONObject("headers") == null ? new JSONObject() : args.optJSONObject("headers");

        // A plain path without a scheme is classified as unknown and rejected as "invalid_url".
        final Uri sourceUri = Uri.parse(source);
        // A one-element array so the task can replace the target after reading the response
        // headers.
        final Uri[] targetUri = {Uri.fromFile(new File(target))};

        // The scheme decides rejection here, while the prefix test below decides between local and
        // network copying.
        int uriType = getUriType(sourceUri);//获取类型
        final boolean useHttps = source.startsWith("https");
        // Any source not starting with "http" is copied through openForRead (file, content,
        // resource or data Uris). Other kinds throw there and are reported as "file not found".
        final boolean isLocalTransfer = !useHttps && !source.startsWith("http");
        if (uriType == URI_TYPE_UNKNOWN) {
            callbackContext.onError("invalid_url");
        } else {
            // Registered before queuing so abort can find it and delete its target file.
            final RequestContext context = new RequestContext(source, target, callbackContext);

            synchronized (activeRequests) {
                activeRequests.put(objectId, context);
            }

            final JSONObject finalHeaders = headers;

            final boolean finalUseHttps = useHttps;
            final boolean finalTrustEveryone = trustEveryone;

            getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // A request aborted while queued returns before touching the network or the
                    // disk.
                    if (context.aborted) {
                        return;
                    }

                    HttpURLConnection connection = null;
                    HostnameVerifier oldHostnameVerifier = null;
                    SSLSocketFactory oldSocketFactory = null;
                    boolean cached = false;
                    FileProgressResult result = new FileProgressResult();
                    TrackingInputStream inputStream = null;
                    OutputStream outputStream = null;

                    try {
                        // Set early so an abort during the transfer can delete the partial file.
                        context.targetFile = FileBridge.this.mapUriToFile(targetUri[0]);
                        // A local copy makes no network request, so the TLS, cookie and header
                        // handling below does not apply.
                        if (isLocalTransfer) {
                            OpenForReadResult readResult = FileBridge.this.openForRead(sourceUri);
                            if (readResult.length != -1) {
                                result.setStatus("PROGRESS");
                                result.setFinishSize(readResult.length);
                            }
                            inputStream = new SimpleTrackingInputStream(readResult.inputStream);
                        } else {
                            // Opening the connection does not contact the server; connect below
                            // does.
                            URL url2Download = new URL(sourceUri.toString());
                            connection = (HttpURLConnection) url2Download.openConnection();
                            // Same delegating TLS setup as upload, undone in the finally block.
                            if (finalUseHttps && finalTrustEveryone) {
                                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                                oldSocketFactory = trustAllHosts(httpsConnection);
                                // Save the current hostnameVerifier
                                oldHostnameVerifier = httpsConnection.getHostnameVerifier();
                                // Setup the connection's hostname verifier
                                httpsConnection.setHostnameVerifier(DO_NOT_VERIFY);
                            }
                            // Cookies come from the web view for the source URL, so authenticated
                            // resources download with the page's session.
                            connection.setRequestMethod("GET");

                            String cookie = getCookies(sourceUri.toString());
                            if (cookie != null) {
                                connection.setRequestProperty("cookie", cookie);
                            }
                            // Handle the other headers
                            connection.setRequestProperty("Accept-Encoding", "gzip");
                            // Custom headers are applied last and can override the gzip
                            // Accept-Encoding.
                            if (finalHeaders != null) {
                                addHeadersToRequest(connection, finalHeaders);
                            }
                            // Connects explicitly so the response code and headers can be
                            // inspected before any file is opened.
                            connection.connect();

                            // A 304 response sets cached, which skips writing the file and sending
                            // the completion callback.
                            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                                cached = true;
                                connection.disconnect();
                            } else {

                                // The total size is reported only when Content-Length is known and
                                // the encoding is absent or gzip.
                                if ((connection.getContentEncoding() == null || connection.getContentEncoding().equalsIgnoreCase("gzip")) && connection.getContentLength() != -1) {
                                    result.setStatus("PROGRESS");
                                    result.setFileSize(connection.getContentLength());
                                }


                                // Renaming from headers happens only when the caller did not
                                // supply a target.
                                if (!userTargetFile) {
                                    String disposition = connection.getHeaderField("Content-Disposition");
                                    String contentType = connection.getHeaderField("Content-Type");
                                    // A null result keeps the default name derived from the URL.
                                    String filename = getFileNameFromHeader(disposition, source, contentType);
                                    if (filename != null) {
                                        String storePath = FileBridge.this.getActivity().getExternalFilesDir(null).getAbsolutePath();
                                        // 只保留文件名，防止路径跳出下载目录
                                        String newTarget = storePath + "/" + new File(filename).getName();
                                        targetUri[0] = Uri.fromFile(new File(newTarget));
                                        context.target = newTarget;
                                        context.targetFile = FileBridge.this.mapUriToFile(targetUri[0]);
                                    }
                                }
                                // The stream is chosen after the target is settled, so the bytes
                                // go to the final path.
                                inputStream = FileBridge.getInputStream(connection);
                            }
                        }

                        // Skipped for a 304; otherwise the stream opened above is copied out.
                        if (!cached) {
                            try {
                                // Same abort handshake as upload: return if already aborted,
                                // otherwise publish the connection so abort can disconnect it. For
                                // local copies the connection is null.
                                synchronized (context) {
                                    if (context.aborted) {
                                        return;
                                    }

                                    context.connection = connection;
                                }

                                // The copy uses one 16 KiB buffer for every read.
                                byte[] buffer = new byte[MAX_BUFFER_SIZE];
                                int bytesRead = 0;

                                // For file Uris this creates missing parent directories and
                                // truncates any existing file.
                                outputStream = FileBridge.this.openOutputStream(targetUri[0]);
                                // The loop stops when read returns -1 (end of stream) or 0.
                                while ((bytesRead = inputStream.read(buffer)) > 0) {
                                    outputStream.write(buffer, 0, bytesRead);
                                    // Send a progress event
                                    result.setFinishSize(inputStream.getTotalRawBytesRead());
                                    // One progress callback per buffer, reporting raw bytes read
                                    // (compressed bytes for gzip) and not wrapped with fileSign.
                                    callbackContext.onSuccess(result.toJSONObject().toString());
                                }
                            } finally {
                                // The connection is unpublished and both streams are closed even
                                // when the copy throws.
                                synchronized (context) {
                                    context.connection = null;
                                }
                                safeClose(inputStream);
                                safeClose(outputStream);
                            }

                            // Existence is checked again through the mapped File before FINISH is
                            // reported.
                            File file = FileBridge.this.mapUriToFile(targetUri[0]);
                            context.targetFile = file;
                            if (file.exists()) {
                                result.setStatus("FINISH");
                                result.setFinishSize(result.getFileSize());
                                result.setResponse(file.getPath());
                                callbackContext.onSuccess(result.toJSONObject().toString());
                            } else {
                                callbackContext.onError("file download error");
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // Catch order matters because FileNotFoundException is an IOException.
                        callbackContext.onError("file not found" + e.getMessage());
                    } catch (IOException e) {
                        callbackContext.onError("io exception" + e.getMessage());
                    } catch (JSONException e) {
                        callbackContext.onError("json exception" + e.getMessage());
                    } catch (Throwable e) {
                        callbackContext.onError(e.getMessage());
                    } finally {
                        // The entry is removed on every outcome, matching upload.
                        synchronized (activeRequests) {
                            activeRequests.remove(objectId);
                        }

                        // Uses the same condition that replaced the TLS settings, so the saved
                        // values are restored only when they were swapped.
                        if (connection != null && trustEveryone && useHttps) {
                            // Revert back to the proper verifier and socket factories
                            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                            httpsConnection.setHostnameVerifier(oldHostnameVerifier);
                            httpsConnection.setSSLSocketFactory(oldSocketFactory);
                        }
                    }
                }
            });
        }
    }

    /**
     * Derives a file name from a response. With a Content-Disposition header, everything after
     * "filename=" is used. Without one, a URL that does not end in a known extension gets
     * "<millis>.<ext>" from the content type. Otherwise the result is null.
     */
    private String getFileNameFromHeader(String disposition, String url, String contentType) {
        if (disposition != null) {
            String prefix = "filename=";
            int index = disposition.indexOf(prefix);
            if (index != -1) {
                index += prefix.length();
                // Later parameters after filename= are kept as part of the name.
                String fileName = disposition.substring(index, disposition.length());
                // Handles an encoded-word such as "=?utf-8?b?…?=" by Base64-decoding the text
                // between the markers. new String uses the platform default charset.
                if (fileName.toLowerCase().contains("?utf-8?")) {
                    int start = fileName.toLowerCase().indexOf("=?utf-8?b?");
                    int end = fileName.toLowerCase().lastIndexOf("?=");
                    if (start >= 0 && end > 0) {
                        String base64Name = fileName.substring(start + "=?utf-8?b?".length(), end);
                        fileName = new String(Base64.decode(base64Name, Base64.NO_WRAP));
                    }
                }

                try {
                    // For example, 'attachment; filename="a%20b.pdf"' decodes to '"a b.pdf"', and
                    // the quote removal below yields "a b.pdf".
                    fileName = URLDecoder.decode(fileName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Only double quotes are removed; the caller keeps just the last path component.
                return fileName.replaceAll("\"", "");
            }
        } else if (!isUrlContainFileName(url)) {
            // For example, "application/pdf" gives "<current millis>.pdf". An unmapped type
            // returns null.
            String type = contentType != null ? getFileType(contentType) : null;
            if (contentType != null && type != null)
                return System.currentTimeMillis() + "." + type;
        }
        return null;
    }

    /**
     * Maps a Content-Type to an extension by substring match, so "application/pdf; charset=binary"
     * still gives "pdf".
     */
    private static String getFileType(String contentType) {
        String[] types = {"application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/zip",
                "application/rar",
                "application/pdf"};
        String[] extType = {"doc",
                "docx",
                "xls",
                "xlsx",
                "ppt",
                "pptx",
                "zip",
                "rar",
                "pdf"
        };
        // The two arrays are parallel; an entry added to one needs its counterpart at the same
        // index in the other.
        for (int i = 0; i < types.length; i++) {
            if (contentType.contains(types[i])) {
                return extType[i];
            }
        }

        return null;
    }

    /**
     * Tests the raw URL ending against the extension list, without a dot or query handling.
     */
    private static boolean isUrlContainFileName(String url) {
        String[] fileExt = {"avi", "mpeg", "3gp", "mp3", "mp4", "wav",
                "jpeg", "gif", "jpg", "png", "apk", "exe", "pdf", "rar", "zip", "docx",
                "doc", "xls", "xlsx", "ppt", "pptx", "txt",};
        for (String ext : fileExt) {
            if (url.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels a registered transfer. The entry is removed from the map at once. A pool task then
     * deletes the target file, sends "abort" to the transfer's callback, sets aborted and
     * disconnects any published connection. An unknown objectId does nothing.
     */
    private void abort(String objectId) {
        final RequestContext context;
        // Removing here means a later abort with the same id finds nothing.
        synchronized (activeRequests) {
            context = activeRequests.remove(objectId);
        }

        if (context != null) {
            // The cleanup runs on the pool, so abort returns before the transfer stops.
            getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Holding the context lock keeps the transfer thread from publishing a
                    // connection halfway through this sequence.
                    synchronized (context) {
                        if (context.targetFile != null) {
                            context.targetFile.delete();
                        }
                        // The error is sent before aborted is set, so the transfer's callback gets
                        // "abort" even if it finishes in the meantime.
                        context.callbackContext.onError("abort");
                        context.aborted = true;
                        // Only a connection published through the handshake can be disconnected; a
                        // local copy's reads continue until their next check.
                        if (context.connection != null) {
                            try {
                                context.connection.disconnect();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Opens a Uri for reading. It returns the stream, MIME type and length (-1 when unknown), plus
     * the AssetFileDescriptor for content and resource Uris.
     */
    public OpenForReadResult openForRead(Uri uri) throws IOException {
        return openForRead(uri, false);
    }

    /**
     * The stream is owned by the caller and must be closed after use.
     */
    public OpenForReadResult openForRead(Uri uri, boolean skipThreadCheck) throws IOException {
        int uriType = getUriType(uri);
        switch (uriType) {
            case URI_TYPE_FILE: {
                // A missing file throws FileNotFoundException from the FileInputStream
                // constructor.
                FileInputStream inputStream = new FileInputStream(uri.getPath());
                String mimeType = getMimeTypeFromPath(uri.getPath());
                // The length comes from the file channel's size.
                long length = inputStream.getChannel().size();
                return new OpenForReadResult(uri, inputStream, mimeType, length, null);
            }
            case URI_TYPE_DATA: {
                // A data Uri without a comma makes readDataUri return null and falls through to
                // the exception below.
                OpenForReadResult ret = readDataUri(uri);
                if (ret != null) {
                    return ret;
                }
                break;
            }
            case URI_TYPE_HTTP:
            case URI_TYPE_HTTPS: {
                // Fetching a header triggers the request. An error status makes getInputStream
                // throw.
                URL url = new URL(uri.toString());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoInput(true);
                // Parameters are dropped, so "text/html; charset=utf-8" becomes "text/html".
                String mimeType = urlConnection.getHeaderField("Content-Type");
                if (mimeType != null) {
                    mimeType = mimeType.split(";")[0];
                }
                // getContentLength returns -1 when the server sends no length.
                long length = urlConnection.getContentLength();
                InputStream inputStream = urlConnection.getInputStream();
                return new OpenForReadResult(uri, inputStream, mimeType, length, null);
            }
            case URI_TYPE_CONTENT:
            case URI_TYPE_RESOURCE: {
                // Uses the resolver set in doAction.
                String mimeType = contentResolver.getType(uri);
                AssetFileDescriptor assetFd = contentResolver.openAssetFileDescriptor(uri, "r");
                FileInputStream inputStream = assetFd.createInputStream();
                // The length may be AssetFileDescriptor.UNKNOWN_LENGTH (-1).
                long length = assetFd.getLength();
                return new OpenForReadResult(uri, inputStream, mimeType, length, assetFd);
            }
            default:
                break;
        }
        // Reached for asset, plugin and unknown Uris, and for data Uris without a comma.
        throw new FileNotFoundException("URI not supported by CordovaResourceApi: " + uri);
    }

    /**
     * Guesses a MIME type from the text after the last dot, lowercased. "3ga" and "js" have fixed
     * answers; other extensions go through MimeTypeMap, which may return null.
     */
    private String getMimeTypeFromPath(String path) {
        String extension = path;
        int lastDot = extension.lastIndexOf('.');
        if (lastDot != -1) {
            extension = extension.substring(lastDot + 1);
        }
        // Convert the URI string to lower case to ensure compatibility with MimeTypeMap
        extension = extension.toLowerCase(Locale.getDefault());
        // With no dot, the whole lowercased path is looked up as the extension.
        if (extension.equals("3ga")) {
            return "audio/3gpp";
        } else if (extension.equals("js")) {
            return "text/javascript";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Returns the type of the given URI.
     *
     * @param uri the URI to check.
     */
    public static int getUriType(Uri uri) {
        // Compares schemes case-insensitively. A Uri without a scheme has a null scheme, matches
        // nothing and is unknown.
        String scheme = uri.getScheme();
        if ("content".equalsIgnoreCase(scheme)) {
            return URI_TYPE_CONTENT;
        }
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equalsIgnoreCase(scheme)) {
            return URI_TYPE_RESOURCE;
        }
        if ("file".equalsIgnoreCase(scheme)) {
            // file Uris under /android_asset/ are treated as assets, which openForRead does not
            // open.
            if (uri.getPath().startsWith("/android_asset/")) {
                return URI_TYPE_ASSET;
            }
            return URI_TYPE_FILE;

        }
        if ("data".equalsIgnoreCase(scheme)) {
            return URI_TYPE_DATA;
        }
        if ("http".equalsIgnoreCase(scheme)) {
            return URI_TYPE_HTTP;
        }
        if ("https".equalsIgnoreCase(scheme)) {
            return URI_TYPE_HTTPS;
        }
        if (PLUGIN_URI_SCHEME.equalsIgnoreCase(scheme)) {
            return URI_TYPE_PLUGIN;
        }
        return URI_TYPE_UNKNOWN;
    }


    /**
     * Read Uri which data is Data Scheme
     *
     * @param uri
     * @return
     */
    private OpenForReadResult readDataUri(Uri uri) {

        // Parses "data:[type][;base64],payload". getSchemeSpecificPart returns decoded text, so
        // percent-escapes are already resolved. For example, "data:text/plain,hello%20world"
        // yields type text/plain and 11 bytes.
        String dataUriAsString = uri.getSchemeSpecificPart();
        int commaPos = dataUriAsString.indexOf(',');
        if (commaPos == -1) {
            return null;
        }
        // Everything before the first comma is split on ';': the first piece is the MIME type,
        // which may be empty.
        String[] mimeTypeAndEncoding = dataUriAsString.substring(0, commaPos).split(";");
        String mimeType = null;
        if (mimeTypeAndEncoding.length > 0) {
            mimeType = mimeTypeAndEncoding[0];
        }
        boolean isBase64 = false;
        // Any later piece equal to "base64", in any case, switches to Base64 decoding.
        for (int i = 1; i < mimeTypeAndEncoding.length; ++i) {
            if ("base64".equalsIgnoreCase(mimeTypeAndEncoding[i])) {
                isBase64 = true;
            }
        }
        byte[] data = null;
        String dataPartAsString = dataUriAsString.substring(commaPos + 1);
        // Without a base64 flag the payload text itself is the data, encoded as UTF-8.
        if (isBase64) {
            data = Base64.decode(dataPartAsString, Base64.DEFAULT);
        } else {
            try {
                data = dataPartAsString.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is guaranteed
                data = dataPartAsString.getBytes();
            }
        }

        // The length is always known because the data is already in memory.
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        return new OpenForReadResult(uri, bais, mimeType, data.length, null);

    }

    /**
     * The single-argument form truncates existing content.
     */
    public OutputStream openOutputStream(Uri uri) throws IOException {
        return openOutputStream(uri, false);
    }

    /**
     * Opens a Uri for writing. File Uris get their parent directories created; content and
     * resource Uris open through the resolver in "w" or "wa" mode. Any other kind throws
     * FileNotFoundException.
     */
    public OutputStream openOutputStream(Uri uri, boolean append) throws IOException {
        int uriType = getUriType(uri);
        switch (uriType) {
            case URI_TYPE_FILE: {
                // Missing parent directories are created so a new target path can be written.
                File file = new File(uri.getPath());
                // Create the directories if they don't exist.
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                return new FileOutputStream(file, append);
            }
            case URI_TYPE_CONTENT:
            case URI_TYPE_RESOURCE: {
                // "wa" appends and "w" writes from the start, following the append flag.
                AssetFileDescriptor assetFd = contentResolver.openAssetFileDescriptor(uri, append ? "wa" : "w");
                return assetFd.createOutputStream();
            }
            default:
                throw new FileNotFoundException("URI not supported by CordovaResourceApi: " + uri);
        }

    }

    /**
     * Returns a File that points to the internal URL.
     * If the URL does not map to a file, then null is returned.
     */
    public File mapUriToFile(Uri uri) {
        // File Uris map directly. Content Uris are resolved through their "_data" column.
        // Everything else maps to null, so abort has no file to delete for them.
        switch (getUriType(uri)) {
            case URI_TYPE_FILE:
                return new File(uri.getPath());
            case URI_TYPE_CONTENT:
                // Only the first row's "_data" value is used. A missing column, no rows or a null
                // value all give null.
                Cursor cursor = contentResolver.query(uri, LOCAL_FILE_PROJECTION, null, null, null);
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(LOCAL_FILE_PROJECTION[0]);
                        if (columnIndex != -1 && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            String filePath = cursor.getString(columnIndex);
                            if (filePath != null) {
                                return new File(filePath);
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * The column used to resolve a content Uri to a filesystem path.
     */
    private static final String[] LOCAL_FILE_PROJECTION = {"_data"};

    /**
     * Immutable result of openForRead.
     */
    public static final class OpenForReadResult {
        public final Uri uri;
        public final InputStream inputStream;
        public final String mimeType;
        /**
         * -1 means the size is unknown; upload then streams in chunked mode.
         */
        public final long length;
        public final AssetFileDescriptor assetFd;

        public OpenForReadResult(Uri uri, InputStream inputStream, String mimeType, long length, AssetFileDescriptor assetFd) {
            this.uri = uri;
            this.inputStream = inputStream;
            this.mimeType = mimeType;
            this.length = length;
            this.assetFd = assetFd;
        }
    }

    /**
     * Progress for gzip responses counts compressed input bytes, so it can be compared with the
     * compressed Content-Length.
     */
    private static class TrackingGZIPInputStream extends TrackingInputStream {
        private ExposedGZIPInputStream gzin;

        public TrackingGZIPInputStream(ExposedGZIPInputStream gzin) throws IOException {
            super(gzin);
            this.gzin = gzin;
        }

        @Override
        public long getTotalRawBytesRead() {
            // The Inflater's count excludes the gzip header bytes that GZIPInputStream reads
            // itself.
            return gzin.getInflater().getBytesRead();
        }
    }

    /**
     * Makes GZIPInputStream's protected Inflater reachable for byte counting.
     */
    private static class ExposedGZIPInputStream extends GZIPInputStream {
        public ExposedGZIPInputStream(InputStream in) throws IOException {
            super(in);
        }

        public Inflater getInflater() {
            return inf;
        }
    }

    /**
     * Common type for download's copy loop, which asks either stream for its raw byte count.
     */
    private static abstract class TrackingInputStream extends FilterInputStream {
        public TrackingInputStream(InputStream in) {
            super(in);
        }

        public abstract long getTotalRawBytesRead();
    }

    /**
     * Counts bytes as they pass through, for uncompressed responses and local sources.
     */
    private static class SimpleTrackingInputStream extends TrackingInputStream {
        private long bytesRead = 0;

        public SimpleTrackingInputStream(InputStream stream) {
            super(stream);
        }

        /**
         * Adds a read's return value to the running total; -1 (end of stream) is not counted.
         */
        private int updateBytesRead(int newBytesRead) {
            if (newBytesRead != -1) {
                bytesRead += newBytesRead;
            }
            return newBytesRead;
        }

        @Override
        public int read() throws IOException {
            return updateBytesRead(super.read());
        }

        // Note: FilterInputStream delegates read(byte[]) to read(byte[],int,int), so
        // we don't need to override it.

        @Override
        public int read(byte[] bytes, int offset, int length) throws IOException {
            // Bulk reads, including read(byte[]) through FilterInputStream, add the byte count
            // they return.
            return updateBytesRead(super.read(bytes, offset, length));
        }

        @Override
        public long getTotalRawBytesRead() {
            return bytesRead;
        }
    }

    /**
     * State shared between a transfer task and abort. aborted and connection are read and written
     * under this object's lock, and that handshake keeps cancellation from missing a live
     * connection.
     */
    private static final class RequestContext {
        /**
         * Once true, the transfer returns at its next locked check and never publishes another
         * connection.
         */
        boolean aborted;
        String source;
        String target;
        File targetFile;
        CallbackContext callbackContext;
        /**
         * Non-null only while a phase that abort may interrupt is in progress; reset to null after
         * each phase.
         */
        HttpURLConnection connection;

        RequestContext(String source, String target, CallbackContext callbackContext) {
            this.source = source;
            this.target = target;
            this.callbackContext = callbackContext;
        }
    }
}
