/*
 * Wires MsgSearchActivity's view fields and callbacks to views found under a source view, and
 * undoes this in unbind. Each required lookup fails through Utils if the id is absent or the view
 * has the wrong type. The search box gets a TextWatcher that forwards only afterTextChanged to the
 * activity. The delete and cancel labels get debounced click listeners that call onDelete and
 * onCancelClick. The views carrying listeners are kept in fields so unbind can detach them.
 */
package com.zennomex.messages.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.messages.R;

public class MsgSearchActivity_ViewBinding implements Unbinder {
    private MsgSearchActivity target;

    private View view2131427617;
    private TextWatcher view2131427617TextWatcher;
    private View view2131428233;
    private View view2131428220;

    /**
     * Uses the window's decor view as the root, so any id in the activity's layout can be found.
     */
    public MsgSearchActivity_ViewBinding(MsgSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MsgSearchActivity_ViewBinding(final MsgSearchActivity target, View source) {
        this.target = target;

        View view;
        target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tab_menu, "field 'tabMenu'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // Looked up as a plain View because it both fills a field and hosts a listener; it is then
        // cast to EditText for the field.
        view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'onTextChanged'");
        target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", EditText.class);
        view2131427617 = view;
        // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback the activity
        // asked for; the other two methods do nothing.
        view2131427617TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.onTextChanged(s);
            }
        };
        ((TextView) view).addTextChangedListener(view2131427617TextWatcher);
        target.rcvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rcv_search_history, "field 'rcvSearchHistory'", RecyclerView.class);
        target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", FrameLayout.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onDelete'");
        view2131428233 = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still
        // pending, so a quick double tap reaches onDelete once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDelete(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
        view2131428220 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MsgSearchActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabMenu = null;
        target.viewPager = null;
        target.edtSearch = null;
        target.rcvSearchHistory = null;
        target.llHistory = null;
        target.progressBar = null;
        target.ivSearch = null;
        target.ivBack = null;

        ((TextView) view2131427617).removeTextChangedListener(view2131427617TextWatcher);
        // The watcher was just removed from the held view, so the box no longer calls into the
        // activity before the references are dropped.
        view2131427617TextWatcher = null;
        view2131427617 = null;
        // Clearing the click listeners releases the anonymous classes that capture target.
        view2131428233.setOnClickListener(null);
        view2131428233 = null;
        view2131428220.setOnClickListener(null);
        view2131428220 = null;
    }
}
