/*
 * Connects the complaint detail screen's views to the fields of a ComplaintDetailActivity, wires
 * two debounced click handlers, and later tears those links down again. The constructor looks each
 * view up by id under a source view, which is the window's decor view when only the activity is
 * given. A required view that is missing or of the wrong type fails with a message naming the
 * field or method. The two clickable views are kept in fields so that unbind, which may run only
 * once, can null the activity's view fields and detach both listeners.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennomex.baselibrary.widget.RoundAngleImageView;
import com.zennomex.im.R;

public class ComplaintDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and then serves as the marker that the bindings are gone, so a second unbind
   * finds it null and throws.
   */
  private ComplaintDetailActivity target;

  /**
   * Held only so unbind can remove the click listener from this view.
   */
  private View tvStartTimeView;

  private View btnSubmitView;

  public ComplaintDetailActivity_ViewBinding(ComplaintDetailActivity target) {
    // Every bound id must therefore exist somewhere in the activity's window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public ComplaintDetailActivity_ViewBinding(final ComplaintDetailActivity target, View source) {
    this.target = target;

    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    View view;
    // Looked up once as a plain View because it is both a field and a click source; castView then
    // checks that it really is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'chooseStartTime'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap opens the time
    // chooser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStartTime();
      }
    });
    target.rlComplaintPerson = Utils.findRequiredViewAsType(source, R.id.rl_complaint_person, "field 'rlComplaintPerson'", RelativeLayout.class);
    target.rivPersonAvatar = Utils.findRequiredViewAsType(source, R.id.riv_person_avatar, "field 'rivPersonAvatar'", RoundAngleImageView.class);
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tvPersonName'", TextView.class);
    target.tvPersonTitle = Utils.findRequiredViewAsType(source, R.id.tv_complaint_person_title, "field 'tvPersonTitle'", TextView.class);
    target.rlComplaintGroup = Utils.findRequiredViewAsType(source, R.id.rl_complaint_group, "field 'rlComplaintGroup'", RelativeLayout.class);
    target.rivGroupAvatar = Utils.findRequiredViewAsType(source, R.id.riv_group_avatar, "field 'rivGroupAvatar'", RoundAngleImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvGroupTitle = Utils.findRequiredViewAsType(source, R.id.tv_complaint_group_title, "field 'tvGroupTitle'", TextView.class);
    target.edtDescription = Utils.findRequiredViewAsType(source, R.id.edt_description, "field 'edtDescription'", EditText.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rvImages'", RecyclerView.class);
    // The submit button has no field on the activity; only its listener is bound, so btnSubmitView
    // is the sole reference kept to it.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    ComplaintDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReason = null;
    target.tvStartTime = null;
    target.rlComplaintPerson = null;
    target.rivPersonAvatar = null;
    target.tvPersonName = null;
    target.tvPersonTitle = null;
    target.rlComplaintGroup = null;
    target.rivGroupAvatar = null;
    target.tvGroupName = null;
    target.tvGroupTitle = null;
    target.edtDescription = null;
    target.rvImages = null;

    // Removing the listeners drops the anonymous handlers, which capture the activity, so these
    // views no longer keep it reachable.
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
