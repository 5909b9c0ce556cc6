/*
 * Connects GroupQrCodeActivity to its inflated views. The constructor finds each required view by
 * id, stores it in the activity's fields, and wires the save and share views to the activity's
 * click handlers; unbind undoes this. The two click views are kept here only so that unbind can
 * detach their listeners.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.im.R;

public class GroupQrCodeActivity_ViewBinding implements Unbinder {
  private GroupQrCodeActivity target;

  private View viewSaveToLocal;

  private View viewShare;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the whole activity
   * layout.
   */
  public GroupQrCodeActivity_ViewBinding(GroupQrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupQrCodeActivity_ViewBinding(final GroupQrCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQRCode'", ImageView.class);
    target.rltQRCode = Utils.findRequiredViewAsType(source, R.id.rlt_qr_code, "field 'rltQRCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_save_to_local, "method 'onSaveToLocal'");
    viewSaveToLocal = view;
    // The debouncing listener ignores further taps until the main thread re-enables it, so a quick
    // burst of taps starts one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveToLocal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onShareClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupQrCodeActivity target = this.target;
    // target is nulled on the first call, so a second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvNum = null;
    target.ivQRCode = null;
    target.rltQRCode = null;

    viewSaveToLocal.setOnClickListener(null);
    viewSaveToLocal = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
