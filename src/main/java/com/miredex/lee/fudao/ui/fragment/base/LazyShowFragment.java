package com.miredex.lee.fudao.ui.fragment.base;

/**
 * 显示的时候回调的fragment
 */

public abstract class LazyShowFragment extends BaseFragment {

    /**
     * Stays false until the first un-hide, so onLazyShow runs on the first show only.
     */
    private boolean isFirst = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // hidden is false here, so this holds only before the first show.
            if (isFirst == hidden) {
                onLazyShow();
            }
            isFirst = true;
        }
    }

    /**
     * 显示的时候回调
     */
    public abstract void onLazyShow();
}
