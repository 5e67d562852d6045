/*
 * Builds the emoji picker's pager, with one EmotionDetailFragment per page of emoji. Each page
 * forwards taps to an outer append listener together with the configured image format. The
 * constructor fixes the page count, and initView creates and numbers the pages on the first
 * onCreateView only. setAppendEmojiListener and setImgformat must be called before any emoji is
 * tapped, because the per-page callbacks read those fields when the tap happens.
 */
package com.miredex.lee.fudao.ui.fragment.emotion;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.listener.onAppendEmojiListener;
import com.miredex.lee.fudao.ui.adapter.EmotiomPagerAdapter;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class EmotionFragment extends BaseFragment {

    private View root;

    // 表情
    private ViewPager viewPager;

    private EmotiomPagerAdapter emotiomPagerAdapter;

    /**
     * Max and pageSize must agree with the 134 cap and the 35-per-page split that
     * EmotionDetailFragment.setPageNum computes on its own.
     */
    private int Max = 134;

    private int pageSize = 35;

    private int page;

    private List<EmotionDetailFragment> detailFragments;

    private onAppendEmojiListener listener;

    private String imgformat;

    public EmotionFragment() {
        // 134 / 35 = 3.83, which rounds to 4 pages, so the last page holds the remaining indices
        // 105 to 133.
        page = (int) (Math.round(Max * 1.0 / pageSize));
        detailFragments = new ArrayList<>();
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_emotion_layout, null);
            initView();
            initListener();
        }
        return root;
    }


    public void setAppendEmojiListener(onAppendEmojiListener listener) {
        this.listener = listener;
    }

    public void setImgformat(String imgformat) {
        this.imgformat = imgformat;
    }

    @Override
    protected void initView() {
        viewPager = root.findViewById(R.id.emoticon_pager);

        emotiomPagerAdapter = new EmotiomPagerAdapter(getChildFragmentManager());

        // Each page gets its number here, before it is shown, so its range is already set when its
        // own onResume fills the grid.
        for (int i = 0; i < page; ++i) {

            EmotionDetailFragment emotionDetailFragment = new EmotionDetailFragment();

            emotionDetailFragment.setListener(new EmotionDetailFragment.onEmojiClickListener() {
                @Override
                public void onClick(int position) {
                    String.valueOf(position);
                    // listener and imgformat are read at tap time, not when the page is built. The
                    // value passed is the overall index that the page computed.
                    listener.appendEmoji(imgformat, position);
                }
            });

            emotionDetailFragment.setPageNum(i);

            detailFragments.add(emotionDetailFragment);
        }


        // The page list is handed over after the adapter is attached, and notifyDataSetChanged
        // makes the pager pick up the pages.
        viewPager.setAdapter(emotiomPagerAdapter);
        emotiomPagerAdapter.setFragments(detailFragments);
        emotiomPagerAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initListener() {

    }
}
