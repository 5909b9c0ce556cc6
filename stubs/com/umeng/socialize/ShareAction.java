// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves. A plain share service:
// open() shows a share board listing the platforms (and the app's own buttons); a tap on a platform shares
// to it, or goes to the app's board callback when it set one. share() hands the content to the chosen
// platform's app (a send intent) and reports, on the main thread, that it was shared, or the error.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private Object media;
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList.addAll(Arrays.asList(platforms));
        return this;
    }

    /**
     * The icon and grayIcon arguments are ignored in this stub, unlike the UMeng SDK, which draws
     * the added button on its share board with those drawable names.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform button = new SnsPlatform();
        button.mShowWord = showWord;
        button.mKeyword = keyword;
        buttons.add(button);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public void open() {
        int count = displayList.size() + buttons.size();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            // Entries show the SHARE_MEDIA constant name here, where the UMeng share board shows
            // each platform's icon and display label.
            names[i] = i < displayList.size() ? displayList.get(i).name() : buttons.get(i - displayList.size()).mShowWord;
        }
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> {
            dialog.dismiss();
            if (which >= displayList.size()) {
                if (boardListener != null) {
                    boardListener.onclick(buttons.get(which - displayList.size()), null);
                }
                return;
            }
            SHARE_MEDIA chosen = displayList.get(which);
            if (boardListener != null) {
                SnsPlatform sns = new SnsPlatform();
                sns.mKeyword = chosen.name();
                sns.mShowWord = chosen.name();
                boardListener.onclick(sns, chosen);
            } else {
                setPlatform(chosen).share();
            }
        }).show();
    }

    /**
     * The config is ignored in this stub, unlike the UMeng SDK, which styles its share board with
     * it.
     */
    public void open(ShareBoardConfig config) {
        open();
    }

    public void share() {
        Throwable error = null;
        try {
            activity.startActivity(sendIntent());
        } catch (RuntimeException e) {
            error = e;
        }
        if (callback == null) {
            return;
        }
        Throwable failed = error;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onStart(platform);
            if (failed == null) {
                callback.onResult(platform);
            } else {
                callback.onError(platform, failed);
            }
        });
    }

    /** The platform's send intent: a text message, a mail, or a plain send of the text, link or image. */
    private Intent sendIntent() {
        StringBuilder content = new StringBuilder(text == null ? "" : text);
        if (media instanceof UMWeb) {
            content.append(content.length() == 0 ? "" : " ").append(((UMWeb) media).toUrl());
        }
        Intent intent;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", content.toString());
        } else {
            intent = new Intent(Intent.ACTION_SEND).setType(media instanceof UMImage ? "image/*" : "text/plain");
            if (platform == SHARE_MEDIA.EMAIL && text != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, text);
            }
            if (media instanceof UMImage && ((UMImage) media).getSource() != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(((UMImage) media).getSource()));
            }
            intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        }
        return intent;
    }
}
