/*
 * Base for per-message-type row renderers: newView builds a row, bindView fills it with one
 * message of type T, and onItemClick is an optional hook.
 */
package com.zennomex.im.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennomex.im.model.MessageType;

/**
 * define display module when message item display
 */
public abstract class MessageProvider<T extends MessageType> {

    public abstract View newView(Context context, ViewGroup group);

    public abstract void bindView(View v, T data);

    /**
     * Does nothing by default; the subclasses call it first and then add their own click action.
     */
    public void onItemClick(View view, int position, T data) {

    }

}
