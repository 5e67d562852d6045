/*
 * Shows the signed-in user's own profile header with two tabs, posts and follows, each backed by a
 * fragment in a ViewPager. initView creates the fragments for the current user id, wires the pager
 * and fills the header from UserInfoManager. It then starts one request for the post and follow
 * counts. Tab highlighting goes through changeTab whether the user swipes the pager or taps a tab
 * header, and onResume passes the resume on to both fragments.
 */
package com.miredex.lee.fudao.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.bbs.UserCenterModel;
import com.miredex.lee.fudao.ui.adapter.OrderPagerAdapter;
import com.miredex.lee.fudao.ui.fragment.post.FocusFragment;
import com.miredex.lee.fudao.ui.fragment.post.PostFragment;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的发贴
 */

public class SelfPostActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.head_img)
    RoundedImageView headImg;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.tab_layout)
    LinearLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager tabViewpager;
    @BindView(R.id.post_rela)
    RelativeLayout postRela;
    @BindView(R.id.self_cover)
    ImageView selfCover;
    @BindView(R.id.post_tab_num)
    TextView postTabNum;
    @BindView(R.id.post_tab_title)
    TextView postTabTitle;
    @BindView(R.id.focus_tab_num)
    TextView focusTabNum;
    @BindView(R.id.focus_tab_title)
    TextView focusTabTitle;
    @BindView(R.id.post_divider)
    View postDivider;
    @BindView(R.id.focus_rela)
    RelativeLayout focusRela;
    @BindView(R.id.focus_divider)
    View focusDivider;

    /**
     * Index 0 is the post tab and index 1 the follow tab, matching the order in which the
     * fragments are added to the pager.
     */
    private String[] tab_title_str = {"帖子", "关注"};
    private OrderPagerAdapter orderPagerAdapter;
    private PostFragment postFragment;
    private FocusFragment focusFragment;
    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    private int userID;
    private int pageNum = 1;
    /**
     * Sent with the count request; pageSize is kept as a string because it goes straight into the
     * parameter map.
     */
    private String pageSize = "10";

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, content is laid out behind the status bar, which is tinted a
            // half-transparent gray (alpha 128 of 255).
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.argb(128, 136, 136, 136));
        }

        postFragment = PostFragment.newInstance(UserInfoManager.getInstance().getUserDataModel().getId());
        focusFragment = FocusFragment.newInstance( UserInfoManager.getInstance().getUserDataModel().getId());

        // The order of adding sets the pager positions: posts at 0 and follows at 1, which
        // changeTab and onClick rely on.
        tabFragments.add(postFragment);
        tabFragments.add(focusFragment);

        orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());

        orderPagerAdapter.setFragments(tabFragments);
        tabViewpager.setAdapter(orderPagerAdapter);

        tabViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the header highlight in step when the user swipes between pages.
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        GlideUtils.loadHeadImage(this, UserInfoManager.getInstance().getUserDataModel().getWechatImg(), headImg);
        // userID must be set before requestData below, which sends it as userId.
        userID = UserInfoManager.getInstance().getUserDataModel().getId();
        userName.setText(UserInfoManager.getInstance().getUserDataModel().getName());
        // Both counts start at 0 and stay there if the count request fails.
        focusTabNum.setText("0");
        focusTabTitle.setText(tab_title_str[1]);
        postTabNum.setText("0");
        postTabTitle.setText(tab_title_str[0]);
        requestData();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        postRela.setOnClickListener(this);
        focusRela.setOnClickListener(this);
    }

    /**
     * Public, so other code can overwrite the follow count in the header; the number is written as
     * plain text with no formatting.
     */
    public void setFollowCount(int count) {
        focusTabNum.setText("" + count);
    }

    public void setPostCount(int count) {
        postTabNum.setText("" + count);
    }

    /**
     * Resets both headers, then highlights the given position, so a position other than 0 or 1
     * leaves both unselected. Setup never calls it, so until the first change the header colors
     * come from the layout.
     */
    private void changeTab(int position) {
        leaveCurrentState();
        if (position == 0) {
            postDivider.setBackgroundColor(getResources().getColor(R.color.share_pool_yellow_text_color));
            postTabNum.setTextColor(getResources().getColor(R.color.text_gray_selected));
            postTabTitle.setTextColor(getResources().getColor(R.color.text_gray_selected));
        } else if (position == 1) {
            focusDivider.setBackgroundColor(getResources().getColor(R.color.share_pool_yellow_text_color));
            focusTabTitle.setTextColor(getResources().getColor(R.color.text_gray_selected));
            focusTabNum.setTextColor(getResources().getColor(R.color.text_gray_selected));
        }
    }

    private void leaveCurrentState() {
        postDivider.setBackgroundColor(Color.WHITE);
        focusDivider.setBackgroundColor(Color.WHITE);
        postTabNum.setTextColor(getResources().getColor(R.color.text_gray_unselect));
        postTabTitle.setTextColor(getResources().getColor(R.color.text_gray_unselect));
        focusTabTitle.setTextColor(getResources().getColor(R.color.text_gray_unselect));
        focusTabNum.setTextColor(getResources().getColor(R.color.text_gray_unselect));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.focus_rela:
                // Styling comes first, then the page switch. When the page actually changes,
                // onPageSelected calls changeTab again with the same position, which gives the
                // same result.
                changeTab(1);
                tabViewpager.setCurrentItem(1);
                break;
            case R.id.post_rela:
                changeTab(0);
                tabViewpager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    /**
     * Posts pageNum 1, pageSize 10 and the user id to the community user-center endpoint. On
     * success it writes the post and follow counts into the tab headers; the failure callbacks
     * change nothing.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", pageSize);

        params.put("userId", "" + userID);
        OkHttpUtils.getInstance().sendPost(params, "https://api.tutoring-app.example/community/usercenter",
                UserInfoManager.getInstance().getToken(), new XCallBack<UserCenterModel>() {
                    @Override
                    public void onSuccess(UserCenterModel model) {
                        // The bound views are null after unbind, so a response that arrives after
                        // the screen has closed stops here.
                        if (postTabNum == null) {
                            return;
                        }
                        postTabNum.setText("" + model.getData().getPostCount());
                        focusTabNum.setText("" + model.getData().getFollowCount());
                    }

                    @Override
                    public void onFailed(Throwable error) {

                    }

                    @Override
                    public void onFailedCode(String code, String msg) {

                    }

                    @Override
                    public void onAuthFailure(UserCenterModel userCenterModel) {

                    }

                    @Override
                    public void onError(ErrorModel errorModel) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on initView having created both fragments before the first resume; each fragment
        // is told separately that the host has resumed.
        postFragment.onActivityResume();
        focusFragment.onActivityResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_self_post;
    }
}
