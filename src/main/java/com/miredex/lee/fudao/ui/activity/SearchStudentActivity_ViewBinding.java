/*
 * Connects SearchStudentActivity's @BindView fields to views in a layout and disconnects them
 * again. The constructor looks up each id in the source view and casts the view to the field's
 * type, and a missing or mistyped view fails here with a message naming the field. The
 * one-argument constructor uses the window's decor view as the source, so the activity's content
 * must already be set. unbind clears the fields.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchStudentActivity_ViewBinding implements Unbinder {
  private SearchStudentActivity target;

  @UiThread
  public SearchStudentActivity_ViewBinding(SearchStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchStudentActivity_ViewBinding(SearchStudentActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.chooseTxt = Utils.findRequiredViewAsType(source, R.id.choose_txt, "field 'chooseTxt'", TextView.class);
    target.searchImg = Utils.findRequiredViewAsType(source, R.id.search_img, "field 'searchImg'", ImageView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
    target.chooseLinear = Utils.findRequiredViewAsType(source, R.id.choose_linear, "field 'chooseLinear'", LinearLayout.class);
    target.editLinearLayout = Utils.findRequiredViewAsType(source, R.id.edit_linear, "field 'editLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchStudentActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets late callbacks in the activity detect an unbound screen, as its null
    // checks on refreshView do.
    target.back = null;
    target.chooseTxt = null;
    target.searchImg = null;
    target.searchEdit = null;
    target.recycler = null;
    target.refreshView = null;
    target.chooseLinear = null;
    target.editLinearLayout = null;
  }
}
