/*
 * Binds the student search screen's views from a root view into the activity's fields and clears
 * them again on unbind, which may run only once.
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

public class SearchFocusStudActivity_ViewBinding implements Unbinder {
  private SearchFocusStudActivity target;

  @UiThread
  public SearchFocusStudActivity_ViewBinding(SearchFocusStudActivity target) {
    // The decor view root makes the lookups cover the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFocusStudActivity_ViewBinding(SearchFocusStudActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the root or the view has another class; the
    // quoted field name labels that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.chooseTxt = Utils.findRequiredViewAsType(source, R.id.choose_txt, "field 'chooseTxt'", TextView.class);
    target.chooseLinear = Utils.findRequiredViewAsType(source, R.id.choose_linear, "field 'chooseLinear'", LinearLayout.class);
    target.searchImg = Utils.findRequiredViewAsType(source, R.id.search_img, "field 'searchImg'", ImageView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFocusStudActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a second unbind fails the check above.
    this.target = null;

    target.back = null;
    target.chooseTxt = null;
    target.chooseLinear = null;
    target.searchImg = null;
    target.searchEdit = null;
    target.recycler = null;
    // The activity's response handlers test this field for null to skip work after unbind.
    target.refreshView = null;
  }
}
