/*
 * Binds the nine view fields of NewStudentSearchActivity, from the back button and search field to
 * the RecyclerView and SmartRefreshLayout, to the views with matching ids under a root view. The
 * one-argument constructor takes the activity window's decor view as the root. Each lookup goes
 * through findRequiredViewAsType, which throws if an id is missing or its view has a different
 * type. The layout must therefore keep all nine ids with these types, including searchBar, which
 * the activity does not read. unbind clears the target first and then nulls every field, so the
 * activity no longer references its views. A second unbind finds target null and throws
 * IllegalStateException.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewStudentSearchActivity_ViewBinding implements Unbinder {
  private NewStudentSearchActivity target;

  @UiThread
  public NewStudentSearchActivity_ViewBinding(NewStudentSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewStudentSearchActivity_ViewBinding(NewStudentSearchActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.searchGoBtn = Utils.findRequiredViewAsType(source, R.id.search_go_btn, "field 'searchGoBtn'", TextView.class);
    target.clearSearchIv = Utils.findRequiredViewAsType(source, R.id.clear_search_iv, "field 'clearSearchIv'", ImageView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", RelativeLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewStudentSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.searchGoBtn = null;
    target.clearSearchIv = null;
    target.searchEdit = null;
    target.searchBar = null;
    target.topBar = null;
    target.headerBar = null;
    target.recycler = null;
    target.refreshView = null;
  }
}
