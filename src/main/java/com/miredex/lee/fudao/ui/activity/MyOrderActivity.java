/*
 * Shows the user's orders in three tabs, all, awaiting payment and completed, each backed by its
 * own fragment in a ViewPager. Titles, tab entities and fragments are added in the same order, so
 * index i names the same page in the tab bar, the pager and orderFragments. Two listeners keep tab
 * and page selection in step in both directions, and results for the order request code are passed
 * on to every fragment.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.adapter.OrderPagerAdapter;
import com.miredex.lee.fudao.ui.fragment.order.AllOrderFragment;
import com.miredex.lee.fudao.ui.fragment.order.OrderOverFragment;
import com.miredex.lee.fudao.ui.fragment.order.WaitPayFragment;
import com.miredex.lee.fudao.ui.tab.TabEntity;

import java.util.ArrayList;

/**
 * 我的订单页面
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request code checked in onActivityResult; results under any other code are not passed to the
     * fragments.
     */
    public static final int DETER_ORDER = 0x249;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.order_viewpager)
    ViewPager orderViewpager;
    /**
     * The order here must match the fragment order in orderFragments, or a tab would show another
     * list.
     */
    private String[] tab_title_str = {"全部", "待支付", "已完成"};
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Fragment> orderFragments = new ArrayList<>();//订单fragment集合
    private AllOrderFragment allOrderFragment;
    private WaitPayFragment waitPayFragment;
    private OrderOverFragment overFragment;
    private OrderPagerAdapter orderPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_layout;
    }

    @Override
    protected void initView() {
        tabLayout.setIndicatorColor(getResources().getColor(R.color.share_pool_yellow_text_color));
        tabLayout.setTextSelectColor(getResources().getColor(R.color.share_pool_yellow_text_color));
        tabLayout.setTextUnselectColor(getResources().getColor(R.color.share_pool_gray_text_color));
        title.setText(R.string.my_order);
        tabEntities.add(new TabEntity(tab_title_str[0]));
        tabEntities.add(new TabEntity(tab_title_str[1]));
        tabEntities.add(new TabEntity(tab_title_str[2]));
        allOrderFragment = new AllOrderFragment();
        waitPayFragment = new WaitPayFragment();
        overFragment = new OrderOverFragment();
        tabLayout.setTabData(tabEntities);
        tabLayout.setIconVisible(false);
        orderFragments.add(allOrderFragment);
        orderFragments.add(waitPayFragment);
        orderFragments.add(overFragment);
        orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        orderPagerAdapter.setFragments(orderFragments);
        // Any page has at most two neighbours, so a limit of 3 keeps all three fragments alive
        // once created and they keep their state when switching tabs.
        orderViewpager.setOffscreenPageLimit(3);
        orderViewpager.setAdapter(orderPagerAdapter);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager; the page listener below moves the tab bar when the user
                // swipes.
                orderViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        orderViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK under DETER_ORDER is forwarded; each fragment receives the same intent
        // and decides itself what to reload.
        if (requestCode == DETER_ORDER) {
            if (resultCode == RESULT_OK) {
                for (int i = 0; i < orderFragments.size(); i++) {
                    orderFragments.get(i).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
