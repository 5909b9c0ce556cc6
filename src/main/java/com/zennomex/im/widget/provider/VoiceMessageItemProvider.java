/*
 * Renders a voice message as one TextView whose text shows the duration and whose minimum width
 * grows with it, and plays or stops the audio on tap. The player is the shared AudioPlayManager
 * instance. Tapping the bubble that is already playing stops it, while tapping another bubble
 * starts that one.
 */
package com.zennomex.im.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.HandIM;
import com.zennomex.im.R;
import com.zennomex.im.manager.AudioPlayManager;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.ProviderTag;

/**
 * Voice bubble: its length in seconds, wider the longer it is; a tap plays it (the local file,
 * else the remote one) or stops it, and marks it listened.
 */
@ProviderTag(messageType = HVoiceMessage.class)
public class VoiceMessageItemProvider extends MessageProvider<HVoiceMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMinHeight(Utils.getDimen(R.dimen.dp_46));
        int padding = Utils.getDimen(R.dimen.dp_10);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    @Override
    public void bindView(View view, HVoiceMessage content) {
        TextView textView = (TextView) view;
        textView.setText("\u25B6 " + content.getDuration() + "\"");
        // Width is dp_50 plus dp_4 per second, capped at 60 seconds. A 10 second clip gets dp_50 +
        // 10 × dp_4, and a 90 second clip is drawn as if it were 60.
        textView.setMinWidth(Utils.getDimen(R.dimen.dp_50) + Math.min(content.getDuration(), 60) * Utils.getDimen(R.dimen.dp_4));
    }

    @Override
    public void onItemClick(View view, int position, HVoiceMessage data) {
        // The local file is preferred. With neither URI there is nothing to play and the tap is
        // ignored.
        Uri uri = data.getLocalUri() != null ? data.getLocalUri() : data.getRemoteUri();
        if (uri == null) {
            return;
        }
        // The playing URI is compared with the one just chosen, so a bubble that switched from
        // remote to local counts as a different clip.
        if (uri.equals(AudioPlayManager.getInstance().getPlayingUri())) {
            AudioPlayManager.getInstance().stopPlay();
            return;
        }
        AudioPlayManager.getInstance().startPlay(view.getContext(), uri, null);
        // The listened flag is set and reported to HandIM only on the first play, not on later
        // ones.
        if (!data.isListened()) {
            data.setListened(true);
            HandIM.getInstance().setVoiceMessageListened(data);
        }
    }
}
