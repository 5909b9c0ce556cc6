/*
 * Fills a contact card built from the contact_item_mine_avatar_right_item layout with an avatar,
 * name, company, position and a QR-code icon. It has no background-edit icon, and card backgrounds
 * go on the whole view. Constructors inflate the layout and cache the children, and the setters
 * are then called in any order. QR taps go to an IMineAvatarCardEventListener.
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

public class AvatarRightView extends RelativeLayout {

  private Context mContext;

  private TextView tvName;
  private TextView tvCompany;
  private TextView tvPosition;
  private ImageView ivAvatar;
  private ImageView ivAvatarBorder;
  private ImageView ivQRCode;

  private IMineAvatarCardEventListener mEventListener;
  /**
   * Built lazily on the first URL background load and kept for later loads.
   */
  private ViewTarget<View, GlideDrawable> viewTarget;

  public AvatarRightView(Context context) {
    this(context, null);
  }

  public AvatarRightView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Every constructor reaches this one, so the children are always looked up before a setter runs.
   */
  public AvatarRightView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    initView();
  }

  private void initView() {
    LayoutInflater.from(mContext).inflate(R.layout.contact_item_mine_avatar_right_item, this, true);
    tvName = (TextView) findViewById(R.id.tv_name);
    tvCompany = (TextView) findViewById(R.id.tv_company);
    tvPosition = (TextView) findViewById(R.id.tv_position);
    ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
    ivAvatarBorder = (ImageView) findViewById(R.id.iv_avatar_border);
    ivQRCode = (ImageView) findViewById(R.id.iv_qrcode);
  }

  /**
   * Until this is called, the QR icon has no click handler. The listener must be non-null since
   * the handler calls it directly.
   */
  public void setEventListener(IMineAvatarCardEventListener eventListener) {
    this.mEventListener = eventListener;
    ivQRCode.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        mEventListener.onQRCodeClick();
      }
    });
  }

  /**
   * mInfo must be non-null. base_default_icon serves as the placeholder for the avatar load.
   */
  public void setUserInfo(UserInfo mInfo) {
    ImageLoadUtils.loadImage(ivAvatar, mInfo.getImageUrl(), "public", R.drawable.base_default_icon);
    // The phone number is used only when the nickname is null, not when it is empty.
    String nickName = mInfo.getNickName() != null ? mInfo.getNickName() : mInfo.getPhone();
    tvName.setText(nickName);
  }

  public void setMasterTenantInfo(TenantUserInfo info) {
    if (info != null) {
      tvCompany.setVisibility(VISIBLE);
      tvPosition.setVisibility(VISIBLE);
      tvCompany.setText(info.getTenantName());
      tvPosition.setText(info.getMasterPosition());
      // The QR icon is visible only for a value of 1, and any other value hides it.
      ivQRCode.setVisibility(info.getHaveQrCode() == 1 ? VISIBLE : GONE);
    } else {
      // With null info, all three tenant-related views are hidden.
      tvCompany.setVisibility(GONE);
      tvPosition.setVisibility(GONE);
      ivQRCode.setVisibility(GONE);
    }
  }

  public void onAppThemeRefreshIvAvatarBorder(AppTheme theme) {
    // The border view is shown and loaded only for a border URL that is not empty. Otherwise it is
    // hidden.
    if (!StringUtils.isEmpty(theme.getAvatarBorder())) {
      ivAvatarBorder.setVisibility(VISIBLE);
      ImageLoadUtils.loadImage(ivAvatarBorder, theme.getAvatarBorder(), 0);
    } else {
      ivAvatarBorder.setVisibility(GONE);
    }
  }

  /**
   * Unlike the name and position, the company colour is also switched here. True gives white text
   * and the white QR icon, and false gives the global colours and the default icon.
   */
  public void onRefreshTextColor(boolean isChineseBg) {
    if (isChineseBg) {
      tvCompany.setTextColor(Utils.getColor(R.color.white));
      tvName.setTextColor(Utils.getColor(R.color.white));
      tvPosition.setTextColor(Utils.getColor(R.color.white));

      ivQRCode.setImageResource(R.drawable.contact_qrcode_white_icon);
    } else {
      tvCompany.setTextColor(Utils.getColor(R.color.global_title_context_color));
      tvName.setTextColor(Utils.getColor(R.color.global_title_context_color));
      tvPosition.setTextColor(Utils.getColor(R.color.global_context_color));

      ivQRCode.setImageResource(R.drawable.contact_qrcode_icon);
    }
  }

  public void onRefreshCardBg(int resId) {
    // Sets the background on this whole view, since this layout has no separate card container.
    setBackgroundResource(resId);
  }

  public void onRefreshCardBgByUrl(String bgUrl) {
    if (viewTarget == null) {
      // Sets the loaded drawable's current state as this view's background instead of an image
      // source.
      viewTarget = new ViewTarget<View, GlideDrawable>(this) {

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
          view.setBackground(resource.getCurrent());
        }
      };
    }
    // Each call reuses the same target, so a newer URL replaces the earlier request bound to it.
    Glide.with(mContext).load(bgUrl).into(viewTarget);
  }
}
