/*
 * Binds OftenContactListActivity's recycler view field from the layout and clears it on unbind. A
 * missing or mistyped view fails at bind time, and calling unbind twice throws
 * IllegalStateException.
 */
package com.zennomex.contacts.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennomex.contacts.R;

public class OftenContactListActivity_ViewBinding implements Unbinder {
  private OftenContactListActivity target;

  public OftenContactListActivity_ViewBinding(OftenContactListActivity target) {
    // Passes the decor view as the source, so the lookup covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public OftenContactListActivity_ViewBinding(OftenContactListActivity target, View source) {
    this.target = target;

    target.rvOftenContact = Utils.findRequiredViewAsType(source, R.id.rv_often_contact, "field 'rvOftenContact'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OftenContactListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOftenContact = null;
  }
}
