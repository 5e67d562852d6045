/*
 * Calls onLazyShow once, the first time onHiddenChanged reports the fragment as visible, using
 * hasShown to skip every later visible report.
 */
package com.miredex.lee.fudao.ui.fragment.base;

/**
 * 显示的时候回调的fragment
 */

public abstract class LazyShowFragment extends BaseFragment {

    private boolean hasShown = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Inside this branch hidden is false, so the test holds only while hasShown is still
            // false.
            if (hasShown == hidden) {
                onLazyShow();
            }
            hasShown = true;
        }
    }

    /**
     * 显示的时候回调
     */
    public abstract void onLazyShow();
}
