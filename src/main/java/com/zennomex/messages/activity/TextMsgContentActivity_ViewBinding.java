/*
 * Connects TextMsgContentActivity's title, time and content TextViews and its top view to their
 * layout ids, and nulls them on unbind.
 */
package com.zennomex.messages.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.messages.R;

public class TextMsgContentActivity_ViewBinding implements Unbinder {
    private TextMsgContentActivity target;

    public TextMsgContentActivity_ViewBinding(TextMsgContentActivity target) {
        // Uses the window's decor view as the root in which all four views are searched.
        this(target, target.getWindow().getDecorView());
    }

    public TextMsgContentActivity_ViewBinding(TextMsgContentActivity target, View source) {
        this.target = target;

        // Each lookup fails at bind time if its view is missing or has the wrong type; the field
        // name in the string appears in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_msg_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        // viewTop needs no cast, so it is bound as a plain View.
        target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    }

    @Override
    public void unbind() {
        TextMsgContentActivity target = this.target;
        // A second unbind throws, because the first call cleared target before the four fields
        // were nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTime = null;
        target.tvContent = null;
        target.viewTop = null;
    }
}
