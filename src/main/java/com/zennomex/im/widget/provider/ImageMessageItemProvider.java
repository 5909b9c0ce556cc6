/*
 * Displays an image message as a thumbnail and opens a picture pager on click. newView caches the
 * image view in a holder tag that bindView reads back, and bindView picks the loader by the
 * thumbnail URI's scheme.
 */
package com.zennomex.im.widget.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.im.R;
import com.zennomex.im.activity.PicturePagerActivity;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.model.ProviderTag;

@ProviderTag(messageType = HImageMessage.class)
public class ImageMessageItemProvider extends MessageProvider<HImageMessage> {

    private static final String TAG = "ImageMessageItemProvide";

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.him_item_image_message, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = (ImageView) view.findViewById(R.id.him_image);

        view.setTag(viewHolder);

        return view;
    }

    @Override
    public void bindView(View view, HImageMessage content) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        // A thumbnail URI whose string starts with "http" (which also covers "https") is loaded as
        // a remote URL; anything else, such as a file URI, goes to the file loader. The thumb URI
        // must be non-null because toString is called on it.
        if (content.getThumbUri().toString().startsWith("http")){
            ImageLoadUtils.loadImage(viewHolder.imageView, content.getThumbUri().toString(), 0);
        } else {
            ImageLoadUtils.loadImageFile(viewHolder.imageView, content.getThumbUri());
        }
    }

    @Override
    public void onItemClick(View view, int position, HImageMessage data) {
        super.onItemClick(view, position, data);
        // The pager is started from the row view's own context rather than a stored one.
        PicturePagerActivity.startActivity(view.getContext(), data);
    }


    private static class ViewHolder {
        ImageView imageView;
    }
}
