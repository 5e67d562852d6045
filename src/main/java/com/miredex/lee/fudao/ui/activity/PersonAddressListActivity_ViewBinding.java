/*
 * Binds PersonAddressListActivity's back button, title, right title, address list and refresh
 * layout by id under a root view, and unbind nulls them. After unbind, the activity's network
 * callbacks see refreshView as null.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonAddressListActivity_ViewBinding implements Unbinder {
  private PersonAddressListActivity target;

  @UiThread
  public PersonAddressListActivity_ViewBinding(PersonAddressListActivity target) {
    // Searches the activity's decor view, so the layout must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonAddressListActivity_ViewBinding(PersonAddressListActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
    target.addressRecycler = Utils.findRequiredViewAsType(source, R.id.address_recycler, "field 'addressRecycler'", RecyclerView.class);
    // The refresh layout comes from the SmartRefresh library, so the layout's refresh_view must be
    // that widget type.
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonAddressListActivity target = this.target;
    // A second unbind throws here because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.rightTitle = null;
    target.addressRecycler = null;
    target.refreshView = null;
  }
}
