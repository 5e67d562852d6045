/*
 * Assigns the fragment's recycler and refresh layout from the inflated view by id, failing at bind
 * time if either is missing or of another type. unbind nulls both, after which
 * ManagerAwardFragment.finishLoad skips its work through its null check, and a second unbind
 * throws.
 */
package com.miredex.lee.fudao.ui.fragment.ptp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miredex.lee.fudao.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ManagerAwardFragment_ViewBinding implements Unbinder {
    private ManagerAwardFragment target;

    @UiThread
    public ManagerAwardFragment_ViewBinding(ManagerAwardFragment target, View source) {
        this.target = target;

        target.managerAwardRecycler = Utils.findRequiredViewAsType(source, R.id.manager_award_recycler, "field 'managerAwardRecycler'", RecyclerView.class);
        target.awardRefreshLayout = Utils.findRequiredViewAsType(source, R.id.award_refresh_layout, "field 'awardRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ManagerAwardFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.managerAwardRecycler = null;
        target.awardRefreshLayout = null;
    }
}
