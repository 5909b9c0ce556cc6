/*
 * Binds LoginEnterSSOFragment to its layout. The constructor finds every required view by id and
 * assigns it to the fragment's matching field. For the three third-party icons and the main login
 * button, it also attaches debounced click listeners that call the fragment's handlers. Those four
 * clickable views are also held here so unbind can remove their listeners. unbind clears both the
 * fragment's fields and these references, and a second call throws.
 */
package com.zennomex.loginupdatelibrary.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.DarkLayer;
import com.zennomex.loginupdatelibrary.R;

public class LoginEnterSSOFragment_ViewBinding implements Unbinder {
  private LoginEnterSSOFragment target;

  /**
   * Held only so unbind can clear this view's click listener; the fragment's own ivLoginQQ field
   * is nulled separately.
   */
  private View ivLoginQQView;

  private View ivLoginWeChatView;

  private View ivLoginWeiboView;

  private View btnLoginView;

  public LoginEnterSSOFragment_ViewBinding(final LoginEnterSSOFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts. It throws with the field description if the id
    // is missing or the view has another type, so every view here must exist in the layout.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_image_logo, "field 'ivLogo'", ImageView.class);
    target.tvWelcomeMsg = Utils.findRequiredViewAsType(source, R.id.tv_welcome_msg, "field 'tvWelcomeMsg'", TextView.class);
    target.darkLayer = Utils.findRequiredViewAsType(source, R.id.dark_layer, "field 'darkLayer'", DarkLayer.class);
    target.llThirdPartyLogin = Utils.findRequiredViewAsType(source, R.id.ll_third_party_login, "field 'llThirdPartyLogin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_iv_qq, "field 'ivLoginQQ' and method 'onLoginQQ'");
    target.ivLoginQQ = Utils.castView(view, R.id.login_iv_qq, "field 'ivLoginQQ'", ImageView.class);
    ivLoginQQView = view;
    // The debouncing listener drops quick repeated taps, so a fast double tap calls onLoginQQ
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginQQ(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_weixin, "field 'ivLoginWeChat' and method 'onLoginWechat'");
    target.ivLoginWeChat = Utils.castView(view, R.id.login_iv_weixin, "field 'ivLoginWeChat'", ImageView.class);
    ivLoginWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_weibo, "field 'ivLoginWeibo' and method 'onLoginWeibo'");
    target.ivLoginWeibo = Utils.castView(view, R.id.login_iv_weibo, "field 'ivLoginWeibo'", ImageView.class);
    ivLoginWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginWeibo();
      }
    });
    target.llPolicy = Utils.findRequiredViewAsType(source, R.id.ll_policy, "field 'llPolicy'", LinearLayout.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    target.cbPolicy = Utils.findRequiredViewAsType(source, R.id.cb_policy, "field 'cbPolicy'", CheckBox.class);
    // The main button has no field in the fragment, so only the click is bound and the description
    // names just onLoginClick.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginEnterSSOFragment target = this.target;
    // A null target means unbind already ran; failing here avoids null dereferences on the cleared
    // view fields below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivLogo = null;
    target.tvWelcomeMsg = null;
    target.darkLayer = null;
    target.llThirdPartyLogin = null;
    target.ivLoginQQ = null;
    target.ivLoginWeChat = null;
    target.ivLoginWeibo = null;
    target.llPolicy = null;
    target.tvPolicy = null;
    target.cbPolicy = null;

    // Listeners are removed before the references are dropped, since the views can outlive this
    // binding and would otherwise still forward clicks to the fragment.
    ivLoginQQView.setOnClickListener(null);
    ivLoginQQView = null;
    ivLoginWeChatView.setOnClickListener(null);
    ivLoginWeChatView = null;
    ivLoginWeiboView.setOnClickListener(null);
    ivLoginWeiboView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
