/*
 * Connects each view field of MyStudentActivity to a view found by id under a root view, and
 * clears those fields again on unbind. The one-argument constructor uses the window's decor view
 * as the root and then calls the two-argument constructor, which does all the lookups. unbind
 * works once: it forgets the target and nulls every field it set, and a second call throws.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;

public class MyStudentActivity_ViewBinding implements Unbinder {

    /**
     * Holds the bound activity until unbind; null here marks the bindings as already cleared.
     */
    private MyStudentActivity target;

    @UiThread
    public MyStudentActivity_ViewBinding(MyStudentActivity target) {
        // Searches the whole window, so every id below must be somewhere in the activity's current
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyStudentActivity_ViewBinding(MyStudentActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has another type, so a layout change that drops one of these ids stops the screen at
        // bind time.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
        target.headerBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'headerBar'", LinearLayout.class);
        target.myStudentNum = Utils.findRequiredViewAsType(source, R.id.my_student_num, "field 'myStudentNum'", TextView.class);
        target.focusStudNum = Utils.findRequiredViewAsType(source, R.id.focus_stud_num, "field 'focusStudNum'", TextView.class);
        target.hadBuyIv = Utils.findRequiredViewAsType(source, R.id.had_buy_iv, "field 'hadBuyIv'", ImageView.class);
        target.hadBuyTv = Utils.findRequiredViewAsType(source, R.id.had_buy_tv, "field 'hadBuyTv'", TextView.class);
        target.hadBuyLinear = Utils.findRequiredViewAsType(source, R.id.had_buy_linear, "field 'hadBuyLinear'", LinearLayout.class);
        target.notBuyIv = Utils.findRequiredViewAsType(source, R.id.not_buy_iv, "field 'notBuyIv'", ImageView.class);
        target.notBuyTv = Utils.findRequiredViewAsType(source, R.id.not_buy_tv, "field 'notBuyTv'", TextView.class);
        target.notBuyLinear = Utils.findRequiredViewAsType(source, R.id.not_buy_linear, "field 'notBuyLinear'", LinearLayout.class);
        target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
        target.focusStudLinear = Utils.findRequiredViewAsType(source, R.id.focus_stud_linear, "field 'focusStudLinear'", LinearLayout.class);
        // searchBar is bound here like the other fields, even though the activity declares it
        // after onClick.
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local first, so the field can be cleared before the views are
        // nulled.
        MyStudentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first means that an unbind call that happens again hits the check
        // above instead of nulling fields twice.
        this.target = null;

        // After this, the activity's view fields are null, so any late callback that touches them
        // would hit a null.
        target.back = null;
        target.title = null;
        target.topBar = null;
        target.headerBar = null;
        target.myStudentNum = null;
        target.focusStudNum = null;
        target.hadBuyIv = null;
        target.hadBuyTv = null;
        target.hadBuyLinear = null;
        target.notBuyIv = null;
        target.notBuyTv = null;
        target.notBuyLinear = null;
        target.frame = null;
        target.focusStudLinear = null;
        target.searchBar = null;
    }
}
