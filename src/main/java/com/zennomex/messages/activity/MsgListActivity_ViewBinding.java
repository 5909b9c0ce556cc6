/*
 * Butter Knife binding for MsgListActivity. It finds the list, refresh layout, header, new-message
 * banners, bottom menu and input views by id and assigns them to the activity's fields. It routes
 * clicks, editor actions, text changes and touches on some of them to the activity's handler
 * methods. Each view that gets a listener is also kept in a field here, so unbind can detach
 * exactly what was attached before it nulls the activity's fields. unbind may run only once.
 */
package com.zennomex.messages.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.HeaderBar;
import com.zennomex.messages.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MsgListActivity_ViewBinding implements Unbinder {
  private MsgListActivity target;

  /**
   * These views hold listeners set below. Keeping them lets unbind remove those listeners without
   * going through the activity's fields, which it has already nulled.
   */
  private View llToTopMsgClickView;
  private View rltNewMsgClickView;
  private View edtInputClickView;
  /**
   * Stored because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher edtInputTextWatcher;
  private View ivMenuClickView;
  private View tvSendClickView;
  private View ivKeyBoardClickView;

  @UiThread
  public MsgListActivity_ViewBinding(MsgListActivity target) {
    // Looks up every view from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgListActivity_ViewBinding(final MsgListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has the wrong type, so the
    // layout must contain all these views.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", HeaderBar.class);
    target.rcvMsg = Utils.findRequiredViewAsType(source, R.id.rcv_msg, "field 'rcvMsg'", RecyclerView.class);
    // This view is both a field and a click target, so it is fetched once untyped, cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.ll_to_top_msg, "field 'llToTopMsg' and method 'on2TopUnReadMsg'");
    target.llToTopMsg = Utils.castView(view, R.id.ll_to_top_msg, "field 'llToTopMsg'", LinearLayout.class);
    llToTopMsgClickView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself on the main thread,
    // which blocks double calls from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on2TopUnReadMsg();
      }
    });
    target.tvNumNewMsg = Utils.findRequiredViewAsType(source, R.id.tv_num_new_msg, "field 'tvNumNewMsg'", TextView.class);
    // The field name and the stored view's name differ here, but both refer to the same
    // rlt_new_msg_num view.
    view = Utils.findRequiredView(source, R.id.rlt_new_msg_num, "field 'rltNewMsgNum' and method 'onRltNewMsgNum'");
    target.rltNewMsgNum = Utils.castView(view, R.id.rlt_new_msg_num, "field 'rltNewMsgNum'", RelativeLayout.class);
    rltNewMsgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRltNewMsgNum();
      }
    });
    target.tvNewMsgNumTip = Utils.findRequiredViewAsType(source, R.id.tv_new_msg_num, "field 'tvNewMsgNumTip'", TextView.class);
    target.llBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'llBottomMenu'", LinearLayout.class);
    target.llBottomInput = Utils.findRequiredViewAsType(source, R.id.ll_bottom_input, "field 'llBottomInput'", LinearLayout.class);
    // The input field carries three listeners: the editor action, text changes and touch. All of
    // them are removed in unbind through edtInputClickView.
    view = Utils.findRequiredView(source, R.id.edt_input, "field 'edtInput', method 'onMsgSendClick', method 'onTextChanged', and method 'onTouchEvent'");
    target.edtInput = Utils.castView(view, R.id.edt_input, "field 'edtInput'", EditText.class);
    edtInputClickView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The handler's return value tells the EditText whether the editor action, for example the
        // keyboard's send key, was consumed.
        return target.onMsgSendClick(p0, p1, p2);
      }
    });
    // Only afterTextChanged forwards to the activity, so onTextChanged receives the complete
    // Editable after each edit. The other two callbacks do nothing.
    edtInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(edtInputTextWatcher);
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // If the handler returns true, the EditText does not handle the touch itself.
        return target.onTouchEvent(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onMenuClick'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    ivMenuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    // Views bound only as fields get no listener and are not kept in this class.
    target.llMenuContainer = Utils.findRequiredViewAsType(source, R.id.ll_menu_container, "field 'llMenuContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onSendText'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_keyboard, "field 'ivKeyBoard' and method 'onKeyboardClick'");
    target.ivKeyBoard = Utils.castView(view, R.id.iv_keyboard, "field 'ivKeyBoard'", ImageView.class);
    ivKeyBoardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKeyboardClick(p0);
      }
    });
    // Bound as a plain View with no cast and no listener.
    target.ivKeyBoardBar = Utils.findRequiredView(source, R.id.iv_keyboard_bar, "field 'ivKeyBoardBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgListActivity target = this.target;
    // Throws on a second unbind, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor so the activity no longer holds its views through
    // them.
    target.refresh = null;
    target.headerBar = null;
    target.rcvMsg = null;
    target.llToTopMsg = null;
    target.tvNumNewMsg = null;
    target.rltNewMsgNum = null;
    target.tvNewMsgNumTip = null;
    target.llBottomMenu = null;
    target.llBottomInput = null;
    target.edtInput = null;
    target.ivMenu = null;
    target.llMenuContainer = null;
    target.tvSend = null;
    target.ivKeyBoard = null;
    target.ivKeyBoardBar = null;

    // Listener removal uses the views kept here, because the activity's fields are already null at
    // this point.
    llToTopMsgClickView.setOnClickListener(null);
    llToTopMsgClickView = null;
    rltNewMsgClickView.setOnClickListener(null);
    rltNewMsgClickView = null;
    ((TextView) edtInputClickView).setOnEditorActionListener(null);
    ((TextView) edtInputClickView).removeTextChangedListener(edtInputTextWatcher);
    // The watcher was removed by its stored instance just above, so the reference can now be
    // dropped.
    edtInputTextWatcher = null;
    // Clears the touch listener last, after the editor and text listeners on the same view.
    edtInputClickView.setOnTouchListener(null);
    edtInputClickView = null;
    ivMenuClickView.setOnClickListener(null);
    ivMenuClickView = null;
    tvSendClickView.setOnClickListener(null);
    tvSendClickView = null;
    ivKeyBoardClickView.setOnClickListener(null);
    ivKeyBoardClickView = null;
  }
}
