/*
 * Copies the splash screen's views into fields of a SplashActivity and attaches its click
 * handlers, then clears both when unbound. Each constructor looks up the views by id under a root
 * view and casts them where a typed field needs it. The four clickable views are also kept here,
 * so that unbind can detach their listeners. Both the ad image and the ad video send clicks to
 * onAddsClick. Create one instance per activity and call unbind on it once, because a second call
 * throws.
 */
package com.zennomex.hippius.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.FullVideoView;
import com.zennomex.hippius.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity's own fields are cleared separately.
   */
  private View tvSkipTimeView;

  private View imgAddsView;

  private View tvNoShowAgainView;

  private View videoAddsView;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // The window's decor view is the root, so the id lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    // Butterknife's findRequired* calls fail with the quoted description if the id is missing from
    // the layout, so the layout must contain every id bound here.
    target.rltAds = Utils.findRequiredViewAsType(source, R.id.rlt_ads, "field 'rltAds'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.tv_skip_time, "field 'tvSkipTime' and method 'onSkipTime'");
    target.tvSkipTime = Utils.castView(view, R.id.tv_skip_time, "field 'tvSkipTime'", TextView.class);
    tvSkipTimeView = view;
    // A debouncing listener drops a click that follows another too quickly, so a double tap on
    // skip calls onSkipTime only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_adds, "field 'imgAdds' and method 'onAddsClick'");
    target.imgAdds = Utils.castView(view, R.id.img_adds, "field 'imgAdds'", ImageView.class);
    imgAddsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddsClick(p0);
      }
    });
    target.vBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'vBottom'");
    view = Utils.findRequiredView(source, R.id.tv_no_show_again, "field 'tvNoShowAgain' and method 'onNoShowAgain'");
    target.tvNoShowAgain = Utils.castView(view, R.id.tv_no_show_again, "field 'tvNoShowAgain'", TextView.class);
    tvNoShowAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoShowAgain(p0);
      }
    });
    target.bar = Utils.findRequiredView(source, R.id.bar, "field 'bar'");
    // The video view shares onAddsClick with the ad image, so the handler gets the clicked view
    // and can tell which of the two fired.
    view = Utils.findRequiredView(source, R.id.video_adds, "field 'videoView' and method 'onAddsClick'");
    target.videoView = Utils.castView(view, R.id.video_adds, "field 'videoView'", FullVideoView.class);
    videoAddsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddsClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A null target means unbind has already run; throwing keeps the code below from dereferencing
    // views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rltAds = null;
    target.tvSkipTime = null;
    target.imgAdds = null;
    target.vBottom = null;
    target.tvNoShowAgain = null;
    target.bar = null;
    target.videoView = null;

    // Removing the listeners drops the anonymous classes, which hold the activity, from the views.
    tvSkipTimeView.setOnClickListener(null);
    tvSkipTimeView = null;
    imgAddsView.setOnClickListener(null);
    imgAddsView = null;
    tvNoShowAgainView.setOnClickListener(null);
    tvNoShowAgainView = null;
    videoAddsView.setOnClickListener(null);
    videoAddsView = null;
  }
}
