/*
 * Shows a withdrawal record screen with five tabs, each paired by index with one fragment in a
 * ViewPager, plus a summary line holding a record count and a total amount. initView first links
 * the tab layout and the pager so each follows the other. It then fills the summary with zero
 * placeholders and calls requestCashList last. That request's success callback rebuilds the
 * summary from the server totals, reusing the two colour spans kept in fields. The back button
 * closes the activity.
 */
package com.miredex.lee.fudao.ui.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.cash.CashModel;
import com.miredex.lee.fudao.ui.adapter.OrderPagerAdapter;
import com.miredex.lee.fudao.ui.fragment.cash.AllCashFragment;
import com.miredex.lee.fudao.ui.fragment.cash.FailureCashFragment;
import com.miredex.lee.fudao.ui.fragment.cash.HadCashFragment;
import com.miredex.lee.fudao.ui.fragment.cash.WaitApplyFragment;
import com.miredex.lee.fudao.ui.fragment.cash.WaitPayCashFragment;
import com.miredex.lee.fudao.ui.tab.TabEntity;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.cash_detail)
    TextView cashDetail;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Tab labels in display order. Index i here must match index i in the fragments list built in
     * initView, because tab and pager positions are passed to each other unchanged.
     */
    private String[] tab_title_str = {"全部", "待审核", "待打款", "已提现", "无效"};

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private List<Fragment> fragments;
    private OrderPagerAdapter adapter;
    private AllCashFragment allCashFragment;
    private WaitApplyFragment waitApplyFragment;
    private WaitPayCashFragment waitPayCashFragment;
    private HadCashFragment hadCashFragment;
    private FailureCashFragment failureCashFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_detail;
    }

    @Override
    protected void initView() {
        tabLayout.setIndicatorColor(getResources().getColor(R.color.share_pool_yellow_text_color));
        tabLayout.setTextSelectColor(getResources().getColor(R.color.share_pool_yellow_text_color));
        tabLayout.setTextUnselectColor(getResources().getColor(R.color.share_pool_gray_text_color));
        title.setText(R.string.my_order);
        // One tab entity per label, in array order, so tab positions run 0 to 4 just like the
        // fragment list.
        tabEntities.add(new TabEntity(tab_title_str[0]));
        tabEntities.add(new TabEntity(tab_title_str[1]));
        tabEntities.add(new TabEntity(tab_title_str[2]));
        tabEntities.add(new TabEntity(tab_title_str[3]));
        tabEntities.add(new TabEntity(tab_title_str[4]));
        tabLayout.setTabData(tabEntities);
        tabLayout.setIconVisible(false);
        fragments = new ArrayList<>();
        allCashFragment = new AllCashFragment();
        waitApplyFragment = new WaitApplyFragment();
        waitPayCashFragment = new WaitPayCashFragment();
        hadCashFragment = new HadCashFragment();
        failureCashFragment = new FailureCashFragment();
        // The order of this list fixes which page each tab opens, so it must follow the order of
        // tab_title_str.
        fragments.add(allCashFragment);
        fragments.add(waitApplyFragment);
        fragments.add(waitPayCashFragment);
        fragments.add(hadCashFragment);
        fragments.add(failureCashFragment);
        adapter = new OrderPagerAdapter<>(getSupportFragmentManager());
        // The limit keeps that many pages on each side of the current one. Five pages are at most
        // four apart, so a limit of 5 keeps every fragment alive once created, and none is rebuilt
        // when switching tabs.
        viewpager.setOffscreenPageLimit(5);
        viewpager.setAdapter(adapter);
        // Tab taps move the pager, and onPageSelected below moves the tab indicator, so both stay
        // on the same index whichever one the user touches.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The fragments reach the adapter only after it is attached to the pager, so
        // notifyDataSetChanged is needed for the pager to pick up the pages.
        adapter.setFragments(fragments);
        adapter.notifyDataSetChanged();

        // Both spans live in fields so the request callback can reuse them. They are created
        // before requestCashList runs, which is why the request is the last step of initView.
        colorSpan1 = new ForegroundColorSpan(Color.parseColor("#F5A623"));
        colorSpan2 = new ForegroundColorSpan(Color.parseColor("#F5A623"));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Placeholder shown until the server answers. Offsets: first character at 0, count "0" at
        // 1, the fixed 11-character literal at 2 to 12, "0.00" at 13 to 16 and the last character
        // at 17. So spans [1,2) and [13,17) colour exactly the count and the amount.
        builder.append("共").append("0").append("条数据,提现累计 - ").append("0.00").append("元");
        builder.setSpan(colorSpan1, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan2, 13, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cashDetail.setText(builder);
        requestCashList();
    }

    private ForegroundColorSpan colorSpan1;
    private ForegroundColorSpan colorSpan2;

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, in initListener.
        int id = view.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 获取提现列表
     */
    private void requestCashList() {
        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> param = new HashMap<>();
        // Only the totals in the response are read, not the list items, so a single item per page
        // is requested.
        param.put("pageNum", "1");
        param.put("pageSize", "1");
        OkHttpUtils.getInstance().sendGet(param, "https://api.app.example/sso/capital/cash", token, new XCallBack<CashModel>() {
            @Override
            public void onSuccess(CashModel s) {
                String parAmount = s.getData().getParAmount();
                int parTol = s.getData().getParTol();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("共").append(parTol + "").append("条数据,提现累计 - ").append(parAmount).append("元");
                // Span bounds follow the builder layout: one leading character, the count, the
                // fixed 11-character literal, the amount, then one trailing character. For parTol
                // 25 the count span is [1,3).
                builder.setSpan(colorSpan1, 1, String.valueOf(parTol).length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The amount starts after 1 + count length + 11 characters. For parTol 25 and
                // parAmount "120.50" that is 11+2+1 = 14, and it ends at 14+6 = 20.
                builder.setSpan(colorSpan2, 11 + String.valueOf(parTol).length()+1, 11 + parAmount.length() + String.valueOf(parTol).length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                cashDetail.setText(builder);
            }

            // Server failure codes and auth failures only show a toast. The summary keeps whatever
            // text it had.
            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(CashModel errorModel) {
                ToastUtils.showShort(getApplicationContext(), errorModel.getMsg());

            }

            // Transport failures and errors do nothing here, leaving the zero placeholder or the
            // last successful summary on screen.
            @Override
            public void onFailed(Throwable throwable) {

            }

            @Override
            public void onError(ErrorModel errorModel) {

            }
        });
    }

}
