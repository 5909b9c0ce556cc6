/*
 * Lets a web page photograph or pick a business card, crop it, and have its text recognized, then
 * returns the fields to the page's callback. execute checks storage and camera permissions and
 * replays the call after a grant. execute2 prepares the cache folder, requests an access token,
 * then starts the camera (request 1321) or the gallery picker (1323). Both results lead to
 * clipPic, whose crop result (1322) is shrunk and Base64-encoded by image2Base64.
 * recognizeBusinessCard then sends it to the presenter, which answers through the two interface
 * callbacks.
 */
package com.zennomex.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.businesscard.ApiPresenter;
import com.zennomex.businesscard.BaiduToken;
import com.zennomex.businesscard.BusinessCardInfo;
import com.zennomex.businesscard.IBaiduBridge;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

public class BusinessCardBridge extends HippiusPlugin implements IBaiduBridge {
    private static final String TAG = "BusinessCardBridge";

    private static final String ACTION_TAKE_PICTURE = "takePicture";
    private static final String ACTION_CHOOSE_PICTURE = "choosePicture";

    /**
     * Source handed to the crop activity; it is set by takePicture or by the gallery branch of
     * onActivityResult, so clipPic must run after one of them.
     */
    private Uri imageUri;
    private Uri croppedUri;

    private String CARD_DIC;

    private final String IMAGE_TYPE = "image/*";
    /**
     * First used as the folder to create, then as the camera output file; the gallery branch
     * replaces it with the picked image's path.
     */
    private File cardFile = null;
    private File cardClipFile = null;
    private String cardFileName = "card.jpg";
    private String cardClipFileName = "cardClip.jpg";

    private ApiPresenter apiPresenter;
    private BaiduToken baiduToken;

    private String encodingType = "JPEG";

    /**
     * Shared by token errors, recognition results and crop failures, so it must be set before init
     * starts the token request.
     */
    private CallbackContext callbackContext;

    private String action;

    private JSONObject args;

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        // Without all three, the call is saved in fields and request code 1 lets
        // onRequestPermissionsResult resume it.
        if (hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)) {
            execute2(action, args, callbackContext);
        } else {
            this.action = action;
            this.args = args;
            this.callbackContext = callbackContext;
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    1);
        }
        return null;
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the one used in execute. On denial the JS callback gets an error.
        if (requestCode == 1 && hasPermissions(permissions)) {
            execute2(action, args, callbackContext);
        } else if (requestCode == 1 && callbackContext != null) {
            callbackContext.onError("permission denied");
        }
    }

    private void execute2(String action, JSONObject args, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        init();
        if (ACTION_TAKE_PICTURE.equals(action)) {
            takePicture();
        } else if (ACTION_CHOOSE_PICTURE.equals(action)) {
            choosePicture();
        }
    }

    /**
     * The token arrives asynchronously from the request started in init; until it has arrived,
     * only a toast is shown and nothing is sent.
     */
    private void recognizeBusinessCard(String base64) {
        showLoading();
        if (null != baiduToken) {
            apiPresenter.recognizeBusinessCard(base64, baiduToken.getAccessToken());
        } else {
            Toast.makeText(getActivity(), "try later", Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        CARD_DIC = Utils.getExternalCacheDir() + File.separator + "cardIcon";
        initHeadIconFile();
        apiPresenter = new ApiPresenter(this);
        apiPresenter.getBaiduToken();

    }

    private void initHeadIconFile() {
        cardFile = new File(CARD_DIC);
        if (!cardFile.exists()) {
            cardFile.mkdirs();
        }
        cardFile = new File(CARD_DIC, cardFileName);
        cardClipFile = new File(CARD_DIC, cardClipFileName);
    }

    @Override
    public void onBaiduToken(boolean isSuccess, BaiduToken baiduToken) {
        // On success the token is cached for recognizeBusinessCard; on failure the page is told to
        // check the API key and secret.
        if (isSuccess) {
            this.baiduToken = baiduToken;
        } else {
            callbackContext.onError("get baidu token error, check apiKey android apiSecret");
        }
    }

    @Override
    public void onBusinessCardResult(boolean isSuccess, BusinessCardInfo businessCardInfo, String error) {
        // Dismisses the loading shown in recognizeBusinessCard; only the words-result part of the
        // response is serialized for the page.
        dismissLoading();
        if (isSuccess) {
            callbackContext.onSuccess(new Gson().toJson(businessCardInfo.getWordsResult()));
        } else {
            callbackContext.onError(error);
        }
    }

    private void takePicture() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                imageUri = Uri.fromFile(cardFile);
            } else {
                imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", cardFile);
            }
            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(camera, 1321);
        }
    }

    private void choosePicture() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent choosePic = new Intent(Intent.ACTION_GET_CONTENT);
            choosePic.setDataAndType(android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI, IMAGE_TYPE);
            startActivityForResult(choosePic, 1323);
        }
    }

    private void clipPic() {
        Uri headUri = imageUri;
        Intent startClip = new Intent("com.android.camera.action.CROP");
        startClip.setDataAndType(headUri, IMAGE_TYPE);
        startClip.putExtra("crop", "true");
        croppedUri = Uri.fromFile(cardClipFile);
        startClip.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startClip.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startClip.putExtra(MediaStore.EXTRA_OUTPUT, croppedUri);
        startActivityForResult(startClip, 1322);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1321 && resultCode == Activity.RESULT_OK) {
            clipPic();
        } else if (requestCode == 1322 && resultCode == Activity.RESULT_OK) {
            // image2Base64 decodes the file directly, so its existence is checked first.
            if (!cardClipFile.exists()) {
                callbackContext.onError("file not find!");
                return;
            }
            recognizeBusinessCard(image2Base64(cardClipFile));
        } else if (requestCode == 1323 && resultCode == Activity.RESULT_OK) {
            // The picked content URI is resolved to a file path, then wrapped the same way as in
            // takePicture before cropping.
            Uri pic = data.getData();
            String path = Utils.getPath(getActivity(), pic);
            cardFile = new File(path);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                imageUri = Uri.fromFile(cardFile);
            } else {
                imageUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", cardFile);
            }
            clipPic();
        }
    }


    private String image2Base64(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        // downsample by powers of two until the shorter side is at most 800 px
        if (width > 800 && height > 800) {
            // Example: 3000x2000 has a minimum of 2000, then 1000 at size 2, then 500 at size 4,
            // so the bitmap decodes at 750x500; if either side is 800 or less, sampleSize stays 1.
            while (Math.min(width / sampleSize, height / sampleSize) > 800) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG quality 50 and NO_WRAP Base64 give a single line of text with no newline
        // characters; the method returns null if compression fails.
        boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        if (success) {
            byte[] b = stream.toByteArray();
            String s = new String(Base64.encode(b, Base64.NO_WRAP));
            System.gc();
            return s;
        }
        return null;
    }
}
