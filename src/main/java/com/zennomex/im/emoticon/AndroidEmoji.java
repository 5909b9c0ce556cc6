package com.zennomex.im.emoticon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * The emoji the input panel offers (Unicode emoticons U+1F600 - U+1F64F) and their spans: an emoji
 * in a text is drawn 1.2 times the text size.
 */
public class AndroidEmoji {

    static final int FIRST = 0x1F600;
    static final int LAST  = 0x1F64F;

    private static final float EMOJI_SCALE = 1.2f;

    public static void init(Context context) {
    }

    private static boolean isEmojiCodePoint(int codePoint) {
        return codePoint >= FIRST && codePoint <= LAST;
    }

    /**
     * @return true when the text holds at least one emoji
     */
    public static boolean isEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * The text with a span on each emoji.
     */
    public static CharSequence ensure(String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        ensure(spannable);
        return spannable;
    }

    /**
     * Sets a span on each emoji of the text, in place.
     */
    public static void ensure(Spannable spannable) {
        if (spannable == null) {
            return;
        }
        String text = spannable.toString();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            int count = Character.charCount(codePoint);
            if (isEmojiCodePoint(codePoint)) {
                spannable.setSpan(new RelativeSizeSpan(EMOJI_SCALE), i, i + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += count;
        }
    }
}
