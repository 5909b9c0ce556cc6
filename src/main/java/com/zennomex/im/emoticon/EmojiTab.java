/*
 * Builds the emoji page as a fixed-height, scrolling GridView. The adapter and the click handler
 * share emojiCount, so position emojiCount is always the delete cell and every lower position is
 * the code point FIRST plus that position. Taps go to mListener.
 */
package com.zennomex.im.emoticon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.im.R;

/**
 * The emoji page: every emoji of AndroidEmoji in a grid of 8 columns, the delete key last.
 */
public class EmojiTab implements IEmoticonTab {

    /**
     * Text of the delete cell, shown only at the last position.
     */
    private static final String DELETE = "\u232B";

    private IEmojiItemClickListener mListener;

    public void setOnItemClickListener(IEmojiItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public View obtainTabPager(Context context) {
        // The range is inclusive, hence the +1. For example, FIRST 100 and LAST 179 give 80 emoji
        // at positions 0 to 79, with delete at 80 and a count of 81.
        final int emojiCount = AndroidEmoji.LAST - AndroidEmoji.FIRST + 1;
        GridView gridView = new GridView(context);
        gridView.setNumColumns(8);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getDimen(R.dimen.dp_260)));
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojiCount + 1;
            }

            @Override
            public String getItem(int position) {
                // Character.toChars yields two chars for code points above the Basic Multilingual
                // Plane, so each emoji string may be one or two chars long.
                return position == emojiCount ? DELETE : new String(Character.toChars(AndroidEmoji.FIRST + position));
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(24);
                // Set on every bind, reused cells included, so every cell keeps the same height.
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getDimen(R.dimen.dp_46)));
                textView.setText(getItem(position));
                return textView;
            }
        });
        // mListener is read at tap time, so it may be set after the page is built; without one,
        // taps do nothing.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (mListener == null) {
                return;
            }
            if (position == emojiCount) {
                mListener.onDeleteClick();
            } else {
                mListener.onEmojiClick(new String(Character.toChars(AndroidEmoji.FIRST + position)));
            }
        });
        return gridView;
    }
}
