package com.miredex.lee.fudao.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.miredex.lee.fudao.ui.fragment.emotion.EmotionDetailFragment;

/**
 * Pager over the emoticon pages, one EmotionDetailFragment each.
 */
public class EmotiomPagerAdapter extends OrderPagerAdapter<EmotionDetailFragment> {

    public EmotiomPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
