/*
 * Opens a share panel for a JS "share" call and reports the outcome to the caller. share reads the
 * JSON arguments and builds either a bare image share with a small thumbnail or a web-link share
 * with title, summary and image. Both branches decode data: URIs as Base64 bitmaps and treat any
 * other string as a network image address. getShareAction picks the platforms offered, initializes
 * UMConfigure when needed and attaches umShareListener, which answers the callback saved by the
 * latest execute call. onActivityResult hands activity results on to UMShareAPI.
 */
package com.zennomex.plugin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.zennomex.baselibrary.jsbridge.CallbackContext;
import com.zennomex.baselibrary.jsbridge.HippiusPlugin;
import com.zennomex.baselibrary.utils.StringUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONObject;

public class ShareBridge extends HippiusPlugin {

    private static final String TAG = "ShareBridge";
    private static final String ACTION_SHARE = "share";
    private CallbackContext callbackContext;
    /**
     * Only onResult and onError answer the JS callback, so a started or cancelled share sends
     * nothing back. Both read the callbackContext field as it stands when the SDK calls them.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            callbackContext.onSuccess(String.valueOf(share_media));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            callbackContext.onError(String.valueOf(throwable));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    public String execute(String action, JSONObject args, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
        if (ACTION_SHARE.equals(action)) {
            share(args);
        }
        return null;
    }

    /**
     * Returns the part after the first comma, trimmed, so "data:image/png;base64,AAAA" gives
     * "AAAA". If there are further commas, only the text up to the second comma is kept. Null or
     * comma-free input is returned unchanged.
     */
    String getBase64(String content) {
        if (content != null && content.contains(",")) {
            return content.split(",")[1].trim();
        }
        return content;
    }

    /**
     * Decides whether the WeChat targets are listed in getShareAction; both values must be
     * non-empty.
     */
    private boolean isWeixinShareEnable() {
        return (!StringUtils.isEmpty("YOUR_WEIXIN_APP_ID") && !StringUtils.isEmpty("YOUR_WEIXIN_APP_SECRET"));
    }

    private boolean isQQShareEnable() {
        return (!StringUtils.isEmpty("YOUR_QQ_APP_ID") && !StringUtils.isEmpty("YOUR_QQ_APP_KEY"));
    }

    public void share(JSONObject json) {
        try {
            // Any type other than "image", including a missing one, takes the web-link branch.
            // That branch requires summary, title, redirectUrl and image. getString throws
            // JSONException for a missing key, which the catch below reports.
            if ("image".equals(json.optString("type"))) {
                json.optString("title", "图片");
                UMImage image;
                String originImage = json.getString("image");
                if (originImage.startsWith("data:")) { // data:image/png;base64,iVBORw0KGgoAA
                    // Base64解码
                    byte[] buff = Base64.decode(getBase64(originImage), Base64.DEFAULT);
                    Bitmap bitmap=BitmapFactory.decodeByteArray(buff,0,buff.length);
                    //选择本地的图片进行分享
                    image = new UMImage(getActivity(), bitmap);
                } else {
                    //网络图片
                    image = new UMImage(getActivity(), originImage);
                }
                Bitmap bitmap = image.asBitmap();
                int targetWidth = 100;
                // 按原图宽高比计算缩略图高度
                int targetHeight = Math.max(1, targetWidth * bitmap.getHeight() / bitmap.getWidth());
                Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
                image.setThumb(new UMImage(getActivity(), scaleBitmap));
                getShareAction().withMedia(image).open();
            } else {
                String summary = json.getString("summary");
                String title = json.getString("title");
                String redirectUrl = json.getString("redirectUrl");
                String originImage = json.getString("image");
                UMImage image;
                if (originImage.startsWith("data:")) { // data:image/png;base64,iVBORw0KGgoAA
                    // Base64解码
                    byte[] buff = Base64.decode(getBase64(originImage), Base64.DEFAULT);
                    Bitmap bitmap=BitmapFactory.decodeByteArray(buff,0,buff.length);
                    //选择本地的图片进行分享
                    image = new UMImage(getActivity(), bitmap);
                } else {
                    //网络图片
                    image = new UMImage(getActivity(), originImage);
                }
                UMWeb web = new UMWeb(redirectUrl, title, summary, image);
                // title is sent both as the share text and inside the UMWeb card.
                getShareAction().withText(title).withMedia(web).open();
            }
        } catch (Exception e) {
            // Exceptions thrown here are reported; the share itself answers through the listener.
            callbackContext.onError("发生异常：" + e);
        }
    }

    ShareAction getShareAction() {
        // With both QQ and WeChat enabled, seven targets are offered. QQ alone gives four and
        // WeChat alone gives five. SMS and email are always listed.
        SHARE_MEDIA[] shareQList;
        if (isQQShareEnable() && isWeixinShareEnable()) {
            shareQList = new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL};
        } else if (isQQShareEnable()) {
            shareQList = new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL};
        } else if (isWeixinShareEnable()) {
            shareQList = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
                    SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL};
        } else {
            shareQList = new SHARE_MEDIA[]{SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL};
        }
        // The SDK is initialized on first use, and the isInit check keeps later shares from
        // initializing it again.
        if (!UMConfigure.isInit) {
            UMConfigure.init(getActivity().getApplicationContext(), "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        }
        return new ShareAction(getActivity())
                .setDisplayList(shareQList).setCallback(umShareListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI, whatever its request code.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
