/*
 * EmojiTab passes each emoji as a string to onEmojiClick and its last cell to onDeleteClick.
 */
package com.zennomex.im.emoticon;

/**
 * Taps on the emoji page: an emoji, or the delete key.
 */
public interface IEmojiItemClickListener {
    void onEmojiClick(String emoji);

    void onDeleteClick();
}
