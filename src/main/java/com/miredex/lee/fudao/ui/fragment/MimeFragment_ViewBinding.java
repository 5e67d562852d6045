/*
 * Binds and releases MimeFragment's two annotated views. The constructor finds mime_recycler and
 * refresh_view in the source view, checks their types and assigns them to the fragment's fields.
 * unbind nulls those fields and drops the target, so each instance can be unbound only once.
 */
package com.miredex.lee.fudao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MimeFragment_ViewBinding implements Unbinder {
  private MimeFragment target;

  @UiThread
  public MimeFragment_ViewBinding(MimeFragment target, View source) {
    this.target = target;

    target.mimeRecycler = Utils.findRequiredViewAsType(source, R.id.mime_recycler, "field 'mimeRecycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MimeFragment target = this.target;
    // target is cleared before the fields, so a second unbind fails here rather than touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mimeRecycler = null;
    target.refreshView = null;
  }
}
