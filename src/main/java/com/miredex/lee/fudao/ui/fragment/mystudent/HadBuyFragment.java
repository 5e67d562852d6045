/*
 * Shows a tab strip above a four-page ViewPager of StudentNodeFragment lists and slides the strip
 * in when the view first appears. onCreateView inflates and binds the layout once, then initView
 * builds one tab entry and one page fragment for each title. It hands the fragments to
 * OrderPagerAdapter and links the tab strip and the pager so that selecting either one moves the
 * other. startEnterAnim runs at the end of initView. onDestroyView cancels any animator still
 * running before it releases the view bindings.
 */
package com.miredex.lee.fudao.ui.fragment.mystudent;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.adapter.OrderPagerAdapter;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.ui.tab.TabEntity;
import com.miredex.lee.fudao.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class HadBuyFragment extends BaseFragment {
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.student_viewpager)
    ViewPager studentViewpager;
    @BindView(R.id.tab_linear)
    LinearLayout tabLinear;

    /**
     * Root view kept across view re-creation, so inflating, binding and setup run only on the
     * first onCreateView and later calls return the same tree.
     */
    private View mRoot;
    Unbinder unbinder;
    private OrderPagerAdapter orderPagerAdapter;
    /**
     * The number of titles sets the number of tabs and pages, and each index i becomes the page
     * StudentNodeFragment.getInstance(i), so the order here is the page order.
     */
    private String[] mTitles = {"合伙人", "所有学员","第三节课学员","第二节课学员"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private List<StudentNodeFragment> fragments = new ArrayList<>();
    private ValueAnimator alphaAnim;
    private ObjectAnimator slideInAnim;

    /**
     * Returns a new instance with an empty argument Bundle; this class reads no arguments.
     */
    public static HadBuyFragment getInstance() {
        HadBuyFragment hadBuyFragment = new HadBuyFragment();
        Bundle bundle = new Bundle();
        hadBuyFragment.setArguments(bundle);
        return hadBuyFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == mRoot) {
            mRoot = inflater.inflate(R.layout.fragment_had_buy_course, null);
            unbinder = ButterKnife.bind(this, mRoot);
            initView();
            initListener();
        }
        return mRoot;
    }

    @Override
    protected void initView() {

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
            StudentNodeFragment nodeFragment = StudentNodeFragment.getInstance(i);
            fragments.add(nodeFragment);
        }
        tabLayout.setTabData(mTabEntities);
        orderPagerAdapter = new OrderPagerAdapter(getChildFragmentManager());
        studentViewpager.setAdapter(orderPagerAdapter);
        orderPagerAdapter.setFragments(fragments);
        // The fragment list is handed over after the adapter is attached to the pager, so this
        // call is what tells the pager its pages have changed.
        orderPagerAdapter.notifyDataSetChanged();
        // A limit of 4 covers all three neighbours of any of the four pages, so every
        // StudentNodeFragment keeps its view and its loaded list while the user switches tabs.
        studentViewpager.setOffscreenPageLimit(4);
        studentViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step when the page changes by swiping.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab scrolls the pager to the same index; together with onPageSelected
                // this keeps tabs and pages in sync in both directions.
                studentViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Runs only when the root is first built, since initView is reached only from the first
        // onCreateView.
        startEnterAnim();
    }


    private void startEnterAnim() {
        LinearInterpolator mInterpolator = new LinearInterpolator();
        alphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Moves the strip's absolute y from 46 dp above the top of its parent, converted to pixels
        // by SizeUtils.dp2px, down to y 0.
        slideInAnim = ObjectAnimator.ofFloat(tabLinear, "y", new float[]{-SizeUtils.dp2px(getContext(), 46), 0});
        // The fade is driven by hand: on each frame the animated value, from 0 to 1, is copied
        // into the strip's alpha.
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                tabLinear.setAlpha(animatedValue);
            }
        });
        slideInAnim.setInterpolator(mInterpolator);
        alphaAnim.setInterpolator(mInterpolator);
        slideInAnim.setDuration(1000);
        alphaAnim.setDuration(1000);
        // Both animators share the linear interpolator and the 1000 ms duration and start back to
        // back, so the slide and the fade end together.
        slideInAnim.start();
        alphaAnim.start();
    }


    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only an animator that is still running is cancelled, which stops further frames from
        // writing to tabLinear after its view is gone.
        if(null != slideInAnim&&slideInAnim.isRunning()){
            slideInAnim.cancel();
            slideInAnim = null;
        }
        if(null != alphaAnim&&alphaAnim.isRunning()){
            alphaAnim.cancel();
            alphaAnim = null;
        }
        // Nulls tabLayout, studentViewpager and tabLinear; HadBuyFragment_ViewBinding.unbind
        // throws IllegalStateException if its bindings were already cleared.
        unbinder.unbind();
    }
}
