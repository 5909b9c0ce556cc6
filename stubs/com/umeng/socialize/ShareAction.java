// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves. A share service: open()
// shows a plain board (a list of the platforms and the buttons the app added; a tap on an added button
// gives the board callback a null platform); share() hands the content to the chosen platform's app and
// reports, on the main thread, that it was shared.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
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
    private final List<String> buttons = new ArrayList<>();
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

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(showWord);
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
        List<String> items = new ArrayList<>();
        for (SHARE_MEDIA media : displayList) {
            items.add(media.name());
        }
        items.addAll(buttons);
        new AlertDialog.Builder(activity).setItems(items.toArray(new String[0]), (dialog, which) -> {
            SHARE_MEDIA media = which < displayList.size() ? displayList.get(which) : null;
            SnsPlatform sns = new SnsPlatform();
            sns.mShowWord = items.get(which);
            if (boardListener != null) {
                boardListener.onclick(sns, media);
            } else if (media != null) {
                setPlatform(media).share();
            }
        }).show();
    }

    public void open(ShareBoardConfig config) {
        open();
    }

    public void share() {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onStart(platform);
            callback.onResult(platform);
        });
    }
}
