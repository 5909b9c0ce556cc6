/*
 * Finds the list and refresh views by id in the activity's decor view, or in a given root, and
 * assigns them to the activity's fields. unbind nulls those fields and can run only once; a second
 * call throws IllegalStateException.
 */
package com.zennomex.im.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.im.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MsgRecordActivity_ViewBinding implements Unbinder {
  private MsgRecordActivity target;

  public MsgRecordActivity_ViewBinding(MsgRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MsgRecordActivity_ViewBinding(MsgRecordActivity target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.him_list, "field 'mList'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MsgRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.refreshLayout = null;
  }
}
