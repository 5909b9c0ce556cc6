/*
 * Binds MultiMsgActivity's list view with ButterKnife. The constructor looks up the required
 * him_list view under the given root, which by default is the window's decor view, and assigns it
 * to listView. unbind clears that field and throws if it is called a second time.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.im.R;

public class MultiMsgActivity_ViewBinding implements Unbinder {
  private MultiMsgActivity target;

  @UiThread
  public MultiMsgActivity_ViewBinding(MultiMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiMsgActivity_ViewBinding(MultiMsgActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.him_list, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiMsgActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
