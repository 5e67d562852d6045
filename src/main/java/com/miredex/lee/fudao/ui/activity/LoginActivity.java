/*
 * Hosts two login pages, code login and password login, in a ViewPager under a CommonTabLayout
 * strip. initView builds both fragments and the pager adapter, then gives the strip two title
 * entries in the same order as the fragment list. Two listeners keep the strip and the pager in
 * step: a tab tap moves the pager, and a swipe moves the selected tab. It also turns off the
 * swipe-back gesture and shows the top bar only when another activity is tracked below this one;
 * the back button just finishes the activity.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.adapter.OrderPagerAdapter;
import com.miredex.lee.fudao.ui.fragment.login.CodeLoginFragment;
import com.miredex.lee.fudao.ui.fragment.login.PasswordLoginFragment;
import com.miredex.lee.fudao.ui.tab.TabEntity;
import com.miredex.lee.fudao.utils.MyActivityManager;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.header_bar)
    LinearLayout headerBar;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private boolean isagree = true;
    private List<Fragment> fragments;
    private CodeLoginFragment codeLoginFragment;
    private PasswordLoginFragment passwordLoginFragment;
    private OrderPagerAdapter orderPagerAdapter;
    /**
     * Titles for the two tabs: index 0 must stay paired with codeLoginFragment and index 1 with
     * passwordLoginFragment, because both listeners pass positions straight across without
     * mapping.
     */
    private String[] tab_title_str = {"验证码登录", "密码登录"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();


    @Override
    protected void initView() {
        codeLoginFragment = CodeLoginFragment.getInstance();
        passwordLoginFragment = PasswordLoginFragment.getInstance();
        fragments = new ArrayList<>();
        fragments.add(codeLoginFragment);
        fragments.add(passwordLoginFragment);

        // The fragment list reaches the adapter only after the adapter is attached to the pager,
        // so notifyDataSetChanged is what makes the pager re-read the page count and create both
        // pages.
        orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(orderPagerAdapter);
        orderPagerAdapter.setFragments(fragments);
        orderPagerAdapter.notifyDataSetChanged();

        tabLayout.setIndicatorColor(getResources().getColor(R.color.share_pool_yellow_text_color));
        tabLayout.setTextSelectColor(getResources().getColor(R.color.share_pool_yellow_text_color));
        tabLayout.setTextUnselectColor(getResources().getColor(R.color.share_pool_gray_text_color));

        tabEntities.add(new TabEntity(tab_title_str[0]));
        tabEntities.add(new TabEntity(tab_title_str[1]));
        tabLayout.setTabData(tabEntities);
        tabLayout.setIconVisible(false);

        // Tab position equals page index, so tapping the tab at position 1 shows
        // passwordLoginFragment.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Mirrors the tab listener: swiping to page 0 selects tab 0, so the indicator follows the
        // visible page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Turns off the swipe-back gesture supplied by BaseActivity's layout, so this screen
        // cannot be swiped away.
        getSwipeBackLayout().setEnableGesture(false);
        // 栈中只有当前界面时隐藏顶部返回栏
        if (MyActivityManager.getInstance().size() == 1) {
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

}
