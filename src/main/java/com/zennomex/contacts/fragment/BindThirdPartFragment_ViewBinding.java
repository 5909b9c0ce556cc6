/*
 * Wires BindThirdPartFragment's three row layouts and three text views from the inflated source
 * view. It routes a click on each row to onQQClick, onWechatClick or onWeiboClick. The row views
 * are kept so unbind can detach their listeners, and unbind clears the fragment's fields and may
 * run only once.
 */
package com.zennomex.contacts.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class BindThirdPartFragment_ViewBinding implements Unbinder {
  private BindThirdPartFragment target;

  private View qqView;
  private View wechatView;
  private View weiboView;

  public BindThirdPartFragment_ViewBinding(final BindThirdPartFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.rlt_qq, "field 'rltQQ' and method 'onQQClick'");
    target.rltQQ = Utils.castView(view, R.id.rlt_qq, "field 'rltQQ'", RelativeLayout.class);
    // Kept so unbind can remove this row's click listener.
    qqView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_wechat, "field 'rltWeChat' and method 'onWechatClick'");
    target.rltWeChat = Utils.castView(view, R.id.rlt_wechat, "field 'rltWeChat'", RelativeLayout.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlt_weibo, "field 'rltWeiBo' and method 'onWeiboClick'");
    target.rltWeiBo = Utils.castView(view, R.id.rlt_weibo, "field 'rltWeiBo'", RelativeLayout.class);
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeiboClick(p0);
      }
    });
    // Text views get no listeners, so only the fields are assigned.
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQQ'", TextView.class);
    target.tvWeChat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWeChat'", TextView.class);
    target.tvWeibo = Utils.findRequiredViewAsType(source, R.id.tv_weibo, "field 'tvWeibo'", TextView.class);
  }

  @Override
  public void unbind() {
    BindThirdPartFragment target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rltQQ = null;
    target.rltWeChat = null;
    target.rltWeiBo = null;
    target.tvQQ = null;
    target.tvWeChat = null;
    target.tvWeibo = null;

    // Each listener is removed so the row views stop holding references back to the fragment.
    qqView.setOnClickListener(null);
    qqView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
  }
}
