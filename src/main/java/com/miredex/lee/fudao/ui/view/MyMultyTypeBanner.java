/*
 * Keeps one view per banner entry in a shared page list that the pager adapter, the auto-scroll
 * runnable and the video pause and release loops all read. update rebuilds that list and restarts
 * scrolling, and selecting any page pauses every video. The hosting screen must forward onResume,
 * onStop and onDestory. Scrolling only runs after onResume, and only while there is more than one
 * page.
 */
package com.miredex.lee.fudao.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miredex.lee.fudao.model.goods.GoodsBannerModel;
import com.miredex.lee.fudao.ui.view.videoplayer.CourseIntroPlayController;
import com.miredex.lee.fudao.ui.view.videoplayer.FudaoVideoPlayer;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of image and video pages (bannerType 1 is a video, any other an image) that turns every
 * few seconds between onResume and onStop. It does not turn away from a video that is playing.
 */
public class MyMultyTypeBanner extends FrameLayout {

    private static final int DELAY = 3000;
    private static final int TYPE_VIDEO = 1;
    /**
     * Order matches the banner list. Adapter positions index straight into it.
     */
    private final List<View> pages = new ArrayList<>();
    private ViewPager viewPager;
    private TextView indicator;
    private boolean resumed;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Looks at the current page each tick. A playing video keeps its page, but the
            // runnable still reschedules, so turning resumes after the video stops.
            View page = pages.get(viewPager.getCurrentItem());
            if (!(page instanceof FudaoVideoPlayer && ((FudaoVideoPlayer) page).isPlaying())) {
                // Wraps to the first page. With 3 pages, item 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            }
            postDelayed(this, DELAY);
        }
    };

    public MyMultyTypeBanner(Context context) {
        this(context, null);
    }

    public MyMultyTypeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(Color.parseColor("#66000000"));
        int padding = SizeUtils.dp2px(context, 6);
        indicator.setPadding(padding, 0, padding, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
        params.setMargins(0, 0, padding, padding);
        addView(indicator, params);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page view itself is the key object, which is why isViewFromObject compares
                // by identity.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Returning POSITION_NONE makes the pager drop every item on notifyDataSetChanged,
                // so update's new views replace the old ones.
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any page change pauses all videos, including one the user swiped away from.
                pauseVideos();
                showIndicator(position);
            }
        });
    }

    /**
     * Replaces the pages with one per banner entry and starts again from the first.
     */
    public void update(List<GoodsBannerModel> banners) {
        // Released before the list is cleared, while the old players can still be reached.
        releaseVideos();
        pages.clear();
        for (GoodsBannerModel banner : banners) {
            if (banner.getBannerType() == TYPE_VIDEO) {
                FudaoVideoPlayer player = new FudaoVideoPlayer(getContext());
                // The controller reads the url for its preview frame, so the url goes first.
                player.setUrl(banner.getBannerUrl());
                player.setController(new CourseIntroPlayController(getContext()));
                pages.add(player);
            } else {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImage(getContext(), banner.getBannerUrl(), imageView);
                pages.add(imageView);
            }
        }
        // Every page stays attached, so a video keeps its surface while another page shows.
        viewPager.setOffscreenPageLimit(Math.max(1, pages.size()));
        viewPager.getAdapter().notifyDataSetChanged();
        // false jumps to the first page without a slide animation.
        viewPager.setCurrentItem(0, false);
        showIndicator(0);
        startScroll();
    }

    public void onResume() {
        resumed = true;
        startScroll();
    }

    public void onStop() {
        resumed = false;
        removeCallbacks(autoScroll);
        pauseVideos();
    }

    public void onDestory() {
        resumed = false;
        removeCallbacks(autoScroll);
        releaseVideos();
    }

    private void startScroll() {
        removeCallbacks(autoScroll);
        // startScroll always clears a pending tick first, so repeated update or onResume calls
        // never stack runnables. An update before onResume waits for onResume to start turning.
        if (resumed && pages.size() > 1) {
            postDelayed(autoScroll, DELAY);
        }
    }

    private void showIndicator(int position) {
        // The "n/total" text hides for a single page or none. Position 0 of 4 shows "1/4".
        indicator.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
        indicator.setText((position + 1) + "/" + pages.size());
    }

    private void pauseVideos() {
        for (View page : pages) {
            if (page instanceof FudaoVideoPlayer) {
                ((FudaoVideoPlayer) page).pause();
            }
        }
    }

    private void releaseVideos() {
        for (View page : pages) {
            if (page instanceof FudaoVideoPlayer) {
                ((FudaoVideoPlayer) page).release();
            }
        }
    }
}
