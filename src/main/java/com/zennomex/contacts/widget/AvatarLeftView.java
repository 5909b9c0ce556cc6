/*
 * Fills a contact card view for the user with an avatar, a name, company and position lines, a
 * QR-code icon and a background-edit icon, all taken from the contact_item_mine_avatar_left_item
 * layout. Each constructor ends in the three-argument one, which inflates that layout and caches
 * the child views. A host then calls the independent setters to push in user, tenant, theme,
 * colour and background data. Taps on the two icons are forwarded to an
 * IMineAvatarCardEventListener.
 */
package com.zennomex.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.zennomex.baselibrary.bean.AppTheme;
import com.zennomex.baselibrary.bean.TenantUserInfo;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.R;

public class AvatarLeftView extends RelativeLayout {

  private Context mContext;

  private TextView tvName;
  private TextView tvCompany;
  private TextView tvPosition;
  private ImageView ivAvatar;
  private ImageView ivAvatarBorder;
  private ImageView ivQRCode;
  private RelativeLayout rltCardBg;
  private ImageView ivBgEdit;

  private IMineAvatarCardEventListener mEventListener;
  /**
   * Created on the first URL background load and then reused, so every later load is bound to the
   * same Glide target.
   */
  private ViewTarget<View, GlideDrawable> viewTarget;

  public AvatarLeftView(Context context) {
    this(context, null);
  }

  public AvatarLeftView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The layout is inflated and the child views are looked up before the constructor returns, so
   * any setter below can be called right after construction.
   */
  public AvatarLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    initView();
  }

  private void initView() {
    // With attachToRoot true, the layout's children are added directly under this RelativeLayout,
    // which is why findViewById on this view finds them next.
    LayoutInflater.from(mContext).inflate(R.layout.contact_item_mine_avatar_left_item, this, true);
    tvName = (TextView) findViewById(R.id.tv_name);
    tvCompany = (TextView) findViewById(R.id.tv_company);
    tvPosition = (TextView) findViewById(R.id.tv_position);
    ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
    ivAvatarBorder = (ImageView) findViewById(R.id.iv_avatar_border);
    ivQRCode = (ImageView) findViewById(R.id.iv_qrcode);
    rltCardBg = (RelativeLayout) findViewById(R.id.rlt_card_bg);
    ivBgEdit = (ImageView) findViewById(R.id.iv_bg_edit);
  }

  /**
   * Click handlers are attached only here, so the QR and edit icons do nothing until this is
   * called. The listener must be non-null because both handlers call it without a check.
   */
  public void setEventListener(IMineAvatarCardEventListener eventListener) {
    this.mEventListener = eventListener;
    ivQRCode.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        mEventListener.onQRCodeClick();
      }
    });

    ivBgEdit.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View view) {
        mEventListener.onEditAvatarBgClick();
      }
    });
  }

  /**
   * mInfo must be non-null. The avatar falls back to base_default_icon as the placeholder resource
   * passed to the loader.
   */
  public void setUserInfo(UserInfo mInfo) {
    ImageLoadUtils.loadImage(ivAvatar, mInfo.getImageUrl(), "public", R.drawable.base_default_icon);
    // Only a null nickname falls back to the phone number. An empty nickname is kept and shows as
    // blank.
    String nickName = mInfo.getNickName() != null ? mInfo.getNickName() : mInfo.getPhone();
    tvName.setText(nickName);
  }

  public void setMasterTenantInfo(TenantUserInfo info) {
    if (info != null) {
      tvCompany.setVisibility(VISIBLE);
      tvPosition.setVisibility(VISIBLE);
      tvCompany.setText(info.getTenantName());
      tvPosition.setText(info.getMasterPosition());
      // Only a value of exactly 1 shows the QR icon. A value of 0 or any other number hides it.
      ivQRCode.setVisibility(info.getHaveQrCode() == 1 ? VISIBLE : GONE);
    } else {
      tvCompany.setVisibility(GONE);
      tvPosition.setVisibility(GONE);
      ivQRCode.setVisibility(GONE);
    }
  }

  public void onAppThemeRefreshIvAvatarBorder(AppTheme theme) {
    // The border is shown only when the theme's border URL is not empty by StringUtils.isEmpty.
    // Otherwise it is set to GONE.
    if (!StringUtils.isEmpty(theme.getAvatarBorder())) {
      ivAvatarBorder.setVisibility(VISIBLE);
      ImageLoadUtils.loadImage(ivAvatarBorder, theme.getAvatarBorder(), 0);
    } else {
      ivAvatarBorder.setVisibility(GONE);
    }
  }

  /**
   * When true, name, position and both icons switch to white variants. When false, they return to
   * the global colours and the default icons. The company text colour is not touched in either
   * branch.
   */
  public void onRefreshTextColor(boolean isChineseBg) {
    if (isChineseBg) {
      tvName.setTextColor(Utils.getColor(R.color.white));
      tvPosition.setTextColor(Utils.getColor(R.color.white));

      ivQRCode.setImageResource(R.drawable.contact_qrcode_white_icon);
      ivBgEdit.setImageResource(R.drawable.contact_img_white_icon);
    } else {
      tvName.setTextColor(Utils.getColor(R.color.global_title_context_color));
      tvPosition.setTextColor(Utils.getColor(R.color.global_context_color));

      ivQRCode.setImageResource(R.drawable.contact_qrcode_icon);
      ivBgEdit.setImageResource(R.drawable.contact_img_icon);
    }
  }

  public void onRefreshCardBg(int resId) {
    // Applied to the inner card container rltCardBg, not to this view itself.
    rltCardBg.setBackgroundResource(resId);
  }

  public void onRefreshCardBgByUrl(String bgUrl) {
    if (viewTarget == null) {
      // Puts the loaded drawable on rltCardBg as its background, because a layout has no image
      // content. getCurrent() passes the drawable's current state.
      viewTarget = new ViewTarget<View, GlideDrawable>(rltCardBg) {

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
          view.setBackground(resource.getCurrent());
        }
      };
    }
    // Loading into the reused target lets Glide replace an earlier request on it when a new URL
    // arrives.
    Glide.with(mContext).load(bgUrl).into(viewTarget);
  }
}
