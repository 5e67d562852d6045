/*
 * Finds the five views that SharesPoolActivity marks with BindView, assigns them to its fields,
 * and clears them on unbind. The header views that activity uses are not handled here; only ids
 * present under the given root are looked up.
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

public class SharesPoolActivity_ViewBinding implements Unbinder {
    private SharesPoolActivity target;

    @UiThread
    public SharesPoolActivity_ViewBinding(SharesPoolActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SharesPoolActivity_ViewBinding(SharesPoolActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_title, "field 'rightTitle'", TextView.class);
        target.poolRecycler = Utils.findRequiredViewAsType(source, R.id.pool_recycler, "field 'poolRecycler'", RecyclerView.class);
        // The activity's network callbacks test this field for null to tell that unbind has
        // happened.
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SharesPoolActivity target = this.target;
        // A repeated unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.rightTitle = null;
        target.poolRecycler = null;
        target.refreshView = null;
    }
}
