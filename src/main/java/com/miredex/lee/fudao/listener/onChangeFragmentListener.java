package com.miredex.lee.fudao.listener;

/**
 * Single callback reporting an int page index to switch to.
 */
public interface onChangeFragmentListener {
    void onChange(int page);
}
