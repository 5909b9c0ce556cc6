/*
 * EditText that adjusts the options its keyboard receives: after the base class fills them, an IME
 * action sharing any bit with IME_ACTION_DONE is replaced by DONE, and the no-enter-action flag is
 * cleared.
 */
package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class ActionEditText extends EditText {
    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The base call fills outAttrs first, so the masked low byte read next is the action it
        // chose. Example: SEARCH (3) shares bit 2 with DONE (6), so it is XORed out and replaced
        // by DONE.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        //取出当前的ImeOptions
        int imeActions = outAttrs.imeOptions & 0xff;
        //如果当前的Ime_Action与IME_ACTION_DONE有相同的位
        if ((imeActions & EditorInfo.IME_ACTION_DONE) != 0) {
            //把imeActions给移除
            outAttrs.imeOptions = outAttrs.imeOptions ^ imeActions;

            //设置为完成动作
            outAttrs.imeOptions = outAttrs.imeOptions | EditorInfo.IME_ACTION_DONE;
        }

        // TextView sets this flag on multi-line fields; clearing it lets the keyboard show the
        // action key instead of a newline key.
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }

        return connection;
    }
}
