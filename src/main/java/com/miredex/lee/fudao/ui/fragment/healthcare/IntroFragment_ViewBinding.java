/*
 * Fills the seven bound fields of IntroFragment from the inflated layout, each looked up by id and
 * checked against the field's type, and clears them all on unbind. After unbind the target is
 * dropped, so a second call throws IllegalStateException.
 */
package com.miredex.lee.fudao.ui.fragment.healthcare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.view.X5WebView;
import com.hedgehog.ratingbar.RatingBar;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  @UiThread
  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
    target.goodsRating = Utils.findRequiredViewAsType(source, R.id.goods_rating, "field 'goodsRating'", RatingBar.class);
    target.goodsScore = Utils.findRequiredViewAsType(source, R.id.goods_score, "field 'goodsScore'", TextView.class);
    target.goodsViewNums = Utils.findRequiredViewAsType(source, R.id.goods_view_nums, "field 'goodsViewNums'", TextView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goodsPrice'", TextView.class);
    target.rootLinear = Utils.findRequiredViewAsType(source, R.id.root_linear, "field 'rootLinear'", LinearLayout.class);
    // The web view is looked up as the app's X5WebView class, so the layout must declare that view
    // type under this id.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", X5WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first marks the binding as used up before the fields are nulled.
    this.target = null;

    target.goodsName = null;
    target.goodsRating = null;
    target.goodsScore = null;
    target.goodsViewNums = null;
    target.goodsPrice = null;
    target.rootLinear = null;
    target.webView = null;
  }
}
