/*
 * Builds and runs an app home screen: one RecyclerView whose rows are course goods, with a header
 * holding the banner, a nine-entry menu grid, hot recommendations, a red-packet countdown with
 * marquee and hot courses, and a footer holding auto-scrolling student courses, a partner carousel
 * with dots and a health-care grid. requestAllData starts a numbered round of four request chains.
 * Each chain reports once to finishRefresh(generation), and the fourth completion of the current
 * round stops the pull-to-refresh spinner. A Handler drives the one-second countdown, the
 * three-second student-course step and the delayed hiding of the message tip.
 */
package com.miredex.lee.fudao.ui.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.MimeItemModel;
import com.miredex.lee.fudao.model.goods.BannerModel;
import com.miredex.lee.fudao.model.goods.CouponsModel;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.goods.HealthCareDataModel;
import com.miredex.lee.fudao.model.goods.HomeBannerDataModel;
import com.miredex.lee.fudao.model.goods.HomeBannerModel;
import com.miredex.lee.fudao.model.goods.HomeDataModel;
import com.miredex.lee.fudao.model.goods.PartnerDataModel;
import com.miredex.lee.fudao.model.goods.PartnerModel;
import com.miredex.lee.fudao.model.redpacket.RedPacketNewModel;
import com.miredex.lee.fudao.model.redpacket.RedPacketRankDataModel;
import com.miredex.lee.fudao.model.redpacket.RedPacketTimeModel;
import com.miredex.lee.fudao.ui.activity.AuthorityAnswerActivity;
import com.miredex.lee.fudao.ui.activity.CourseIntroActivity;
import com.miredex.lee.fudao.ui.activity.CourseListActivity;
import com.miredex.lee.fudao.ui.activity.DeterOrderActivity;
import com.miredex.lee.fudao.ui.activity.FudaoBookActivity;
import com.miredex.lee.fudao.ui.activity.FudaoLiveActivity;
import com.miredex.lee.fudao.ui.activity.HealthCareListActivity;
import com.miredex.lee.fudao.ui.activity.MyPartnerActivity;
import com.miredex.lee.fudao.ui.activity.NewsActivity;
import com.miredex.lee.fudao.ui.activity.RedPacketRankActivity;
import com.miredex.lee.fudao.ui.activity.StudentShareActivity;
import com.miredex.lee.fudao.ui.activity.WebActivity;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.miredex.lee.fudao.ui.adapter.HealthCareAdapter;
import com.miredex.lee.fudao.ui.adapter.HomeAdapter;
import com.miredex.lee.fudao.ui.adapter.HomeCourseAdapter;
import com.miredex.lee.fudao.ui.adapter.HomePartnerAdapter;
import com.miredex.lee.fudao.ui.adapter.HotRecommendAdapter;
import com.miredex.lee.fudao.ui.adapter.MimeRecyclerAdapter;
import com.miredex.lee.fudao.ui.adapter.StudentCourseAdapter;
import com.miredex.lee.fudao.ui.dialog.CouponDialog;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.dialog.RedPacketDialog;
import com.miredex.lee.fudao.ui.fragment.base.BaseMainFragment;
import com.miredex.lee.fudao.ui.view.StartSnapHelper;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.BannerGlideImageLoader;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.TimeUtil;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.m7.imkfsdk.KfStartHelper;
import com.m7.imkfsdk.utils.MoorUserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sunfusheng.marqueeview.MarqueeView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends BaseMainFragment implements OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, DiscreteScrollView.ScrollListener<RecyclerView.ViewHolder>
        , DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>, OnBannerListener {
    /**
     * Pull-to-refresh container. A pull calls onRefresh, and its spinner is stopped from
     * finishRefresh once the round's last completion arrives. initView turns load-more off.
     */
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.share)
    ImageView share;
    private Unbinder unbinder;
    @BindView(R.id.home_recycler)
    RecyclerView homeRecycler;
    /**
     * Fragment layout, inflated without a parent. onCreateView returns it, and it is the target
     * ButterKnife binds against.
     */
    public View root;
    /**
     * The nine fixed menu entries, added in initView. Their order is the position mapping used by
     * onItemClick, so reordering them means changing that switch too.
     */
    private List<MimeItemModel> menuDatas = new ArrayList<>();
    private HomeAdapter adapter;
    private RecyclerView menuRecycler, hotRecommandRecycler;
    private RecyclerView healthCareRecycler;
    private MimeRecyclerAdapter menuAdapter;
    private HotRecommendAdapter hotRecommendAdapter;
    private HealthCareAdapter healthCareAdapter;
    private RecyclerView studentCourseRecycler;
    private TextView moreHealthCareTv;
    private StudentCourseAdapter studentCourseAdapter;
    /**
     * Starts empty and is replaced by the banner response's student list. The student item
     * decoration compares positions against its size to give the last item a right margin.
     */
    private List<HealthCareDataModel> studentCourseModels = new ArrayList<>();
    private List<String> bannerImageUrls = new ArrayList<>();
    /**
     * Rows of the main list. requestAllData clears it, and the type "7" and then type "6" course
     * responses append to it. The same list object is handed to the adapter each time.
     */
    private List<GoodsModel> homeDataModel = new ArrayList<>();

    /**
     * Completions counted in the current round. onRefresh resets it to 0, and the first load
     * relies on its initial 0. finishRefresh compares it with MAX_HTTP_INTERFACE.
     */
    private int finishedRequests = 0;
    /**
     * Round of requestAllData, increased at its start so callbacks of an earlier round are ignored.
     */
    private int requestGeneration = 0;
    /**
     * Round that the next getRedPacketInfo call reports to, or -1 for a countdown refetch.
     */
    private int redPacketGeneration = -1;
    /**
     * requestAllData yields four completions: one from requestBanner, one from requestCourseData
     * at the end of the women-course chain, one from requestPartner and one from getRedPacketInfo.
     */
    public static final int MAX_HTTP_INTERFACE = 4;
    /**
     * Inflated separately in onCreateView and attached to the main adapter as header and footer.
     * Their child views are therefore found with findViewById on these roots rather than bound by
     * ButterKnife.
     */
    private View headView, footerView;
    private MarqueeView mMarqueeView;
    private RelativeLayout countDownRela;
    /**
     * Built in initView so that it cannot be dismissed by touching outside it. Its confirm button
     * dismisses it and starts WxLoginActivity for result with request code 10000.
     */
    private CustomDialog tipLoginDialog;
    /**
     * Filled and shown by requestCoupons when unclaimed gifts come back.
     */
    private CouponDialog couponDialog;
    private HomePartnerAdapter homePartnerAdapter;
    /**
     * Created in initView after the chat SDK's user manager has been given the current user.
     * contactServer uses it to open the chat.
     */
    private KfStartHelper helper;
    /**
     * Ten dp in pixels, computed once in initView and used by the student-course spacing
     * decoration.
     */
    private int dp10;

    @BindView(R.id.msg_num_iv)
    ImageView msgNumIv;

    /**
     * 合作伙伴
     **/
    private DiscreteScrollView partnerList;
    private List<Integer> partner = new ArrayList<>();
    /**
     * Latest partner list. Item clicks index into it with a bounds check, and its size decides how
     * many indicator dots exist.
     */
    private List<PartnerDataModel> partnerDataModels;

    /**
     * 热门课程
     **/
    private RecyclerView courseRecyclerView;
    /**
     * Replaced by the banner response's recommended list. Course item clicks read from it after
     * checking the position against its size.
     */
    private List<GoodsModel> courseModels = new ArrayList<>();
    private HomeCourseAdapter homeCourseAdapter;
    /**
     * 精彩活动
     **/
    private LinearLayout studentCourseLinear, redPacketLinear, hotCourseLinearlayout, indictorLinear;
    ImageView fudaoBook, teacherIntro;
    ImageView news;
    Banner banner;
    LinearLayout hotRecommendLinear;
    /**
     * One indicator dot per partner, in carousel order. onCurrentItemChanged highlights the dot at
     * the current adapter position.
     */
    private List<ImageView> indictorImage = new ArrayList<>();
    /**
     * Remaining countdown value, taken from timeModel.getTime(). It drops by one on each
     * START_TIMER_DOWN message, which repeats every 1000 ms while the value stays at or above 0.
     */
    private long timer = 0;
    /**
     * What-codes for handler messages. STUDENT_PLAY_TIME is the delay in milliseconds between
     * automatic student-course steps.
     */
    public static final int START_TIMER_DOWN = 0;
    public static final int START_STUDENT_COURSE_PLAY = 1;
    public static final int STUDENT_PLAY_TIME = 3000;
    public static final int HIDE_FLOAT_MSG_TIPS = 2;
    private TextView redPacketDetailTv, redPacketStateTv, redPacketDownTimeTv;
    private RedPacketDialog redPacketDialog;
    /**
     * Latest red-packet timing state. Here, flag 1 shows the until-start label and a not-started
     * toast, and flag 2 lets the countdown row open the dialog. Flag 3 hides the red-packet row
     * and gives an ended toast.
     */
    private RedPacketTimeModel timeModel;
    private LinearLayoutManager studentCourseLinearManager;
    /**
     * Index the student list was last stepped or dragged to. The auto-step moves on from here.
     */
    private int studentCurrentPos = 0;
    /**
     * Main-thread handler owned by the fragment rather than its view. onDestroyView clears all of
     * its messages. The request callbacks check getView() before re-arming a loop, so no loop is
     * started without a view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_TIMER_DOWN:
                    // Example: with timer 2, the first message shows 1 and the next shows 0 one
                    // second later. The third message takes timer to -1 and goes to the else
                    // branch.
                    timer = timer - 1;
                    if (timer >= 0) {
                        handler.sendEmptyMessageDelayed(START_TIMER_DOWN, 1000);
                        if (redPacketDownTimeTv != null) {
                            redPacketDownTimeTv.setText(TimeUtil.getCountDownStr(timer));
                        }
                    } else {
                        // When the countdown runs out while flag is 1, the dialog opens before the
                        // refetch. Because redPacketGeneration is -1 at this point, that refetch
                        // does not count toward any refresh round.
                        if (timeModel != null && timeModel.getFlag() == 1) {
                            if (!redPacketDialog.isShowing()) {
                                redPacketDialog.show();
                            }
                        }
                        getRedPacketInfo();
                    }

                    break;
                case START_STUDENT_COURSE_PLAY:
                    // Steps forward one item and wraps to 0 after the last one; with 3 items the
                    // positions go 1, 2, 0, 1. The message re-arms itself every STUDENT_PLAY_TIME,
                    // even while the list is empty.
                    if (studentCourseRecycler != null && studentCourseAdapter.getData().size() > 0) {
                        if (studentCurrentPos + 1 < studentCourseAdapter.getData().size()) {
                            studentCurrentPos++;
                        } else {
                            studentCurrentPos = 0;
                        }
                        studentCourseRecycler.smoothScrollToPosition(studentCurrentPos);
                    }
                    handler.sendEmptyMessageDelayed(START_STUDENT_COURSE_PLAY, STUDENT_PLAY_TIME);
                    break;
                // Sent once, 3000 ms after initListener, to hide the new-message tip.
                case HIDE_FLOAT_MSG_TIPS:
                    if (newMsgIv != null) {
                        newMsgIv.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    /**
     * Clicks on this tip and on ivCustomServiceH both go to handleServerRela.
     */
    @BindView(R.id.new_msg_iv)
    ImageView newMsgIv;
    @BindView(R.id.ivCustomServiceH)
    ImageView ivCustomServiceH;
    /**
     * Pulse animation on msgNumIv. It is recreated by startAlphaAnim and set to null when
     * cancelled.
     */
    private ValueAnimator alphaAnim;
    /**
     * Span objects built once in initView and applied to every marquee line. The size span
     * enlarges only the money amount.
     */
    private AbsoluteSizeSpan absoluteSizeSpan;
    private ForegroundColorSpan blackForegroundColorSpan;
    private ForegroundColorSpan redForegroundColorSpan;
    private ForegroundColorSpan blueForegroundColorSpan;
    private ForegroundColorSpan blackYuanForegroundColorSpan;
    /**
     * Marquee lines, rebuilt from the rank data on each red-packet response that has entries.
     */
    private List<CharSequence> strings = new ArrayList<>();
    /**
     * Last banner response. OnBannerClick keeps it to look up the clicked item by position.
     */
    public HomeBannerModel homeBannerModel;
    /**
     * Set when the user opens customer service from a floating button. From then on startAlphaAnim
     * does nothing, and nothing in this class sets it back.
     */
    private boolean isClickFloatBtn = false;

    /**
     * ButterKnife must bind before initView, which uses the bound views. initView must run before
     * initListener and requestAllData, which use the views and adapters it creates. Coupons are
     * requested only here, not on pull-to-refresh.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, null);
        headView = inflater.inflate(R.layout.home_item_header_layout, null);
        unbinder = ButterKnife.bind(this, root);
        footerView = inflater.inflate(R.layout.home_footer_layout, null);
        initView();
        initListener();
        requestAllData();
        requestCoupons();
        return root;
    }

    /**
     * Finds the header and footer views and gives each list its layout manager, adapter and
     * spacing. It also builds the dialogs and text spans and hands the current user to the chat
     * SDK. Lists start empty except the fixed menu; data arrives later from the requests.
     */
    @Override
    protected void initView() {
        back.setVisibility(View.GONE);
        title.setText(R.string.home_title);
        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(false);
        refreshView.setOnRefreshListener(this);

        banner = headView.findViewById(R.id.banner);
        menuRecycler = headView.findViewById(R.id.menu_recycler);
        hotRecommandRecycler = headView.findViewById(R.id.hot_recycler);
        menuAdapter = new MimeRecyclerAdapter(R.layout.home_menu_item_layout);
        hotRecommendLinear = headView.findViewById(R.id.hot_recommend_linear);
        mMarqueeView = headView.findViewById(R.id.scrolltextview);
        redPacketDetailTv = headView.findViewById(R.id.redpacket_detail);
        redPacketStateTv = headView.findViewById(R.id.redpacket_state);
        redPacketDownTimeTv = headView.findViewById(R.id.count_down_tv);
        redPacketLinear = headView.findViewById(R.id.redpacket_linear);
        courseRecyclerView = headView.findViewById(R.id.course_recycler);
        hotCourseLinearlayout = headView.findViewById(R.id.hot_course_linear);
        countDownRela = headView.findViewById(R.id.count_down_rela);
        homeCourseAdapter = new HomeCourseAdapter(R.layout.adapter_home_course);
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        courseRecyclerView.setAdapter(homeCourseAdapter);

        // Five columns, so the nine menu entries lay out as a row of five and a row of four.
        menuRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        menuDatas.add(new MimeItemModel(R.drawable.company_intro, getString(R.string.company_intro)));//公司介绍
        menuDatas.add(new MimeItemModel(R.drawable.course_intro, getString(R.string.course_intro)));//课程介绍
        menuDatas.add(new MimeItemModel(R.drawable.company_cul, getString(R.string.company_cul)));//企业文化
        menuDatas.add(new MimeItemModel(R.drawable.company_future, getString(R.string.company_future)));//未来发展
        menuDatas.add(new MimeItemModel(R.drawable.course_share, getString(R.string.student_share)));//同学分享
        menuDatas.add(new MimeItemModel(R.drawable.join_male, "购买男性课程"));//购买男性课程
        menuDatas.add(new MimeItemModel(R.drawable.live, getString(R.string.live)));//直播
        menuDatas.add(new MimeItemModel(R.drawable.join_female, "购买女性课程"));//购买女性课程
        menuDatas.add(new MimeItemModel(R.drawable.service_consultation, getString(R.string.service_consultation)));//客服咨询
        menuRecycler.setAdapter(menuAdapter);
        menuAdapter.setNewData(menuDatas);

        hotRecommendAdapter = new HotRecommendAdapter(R.layout.home_hot_recommend_layout);
        hotRecommandRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        hotRecommandRecycler.setAdapter(hotRecommendAdapter);
        // Two-column spacing. Even positions get 10dp on the left and 5dp on the right, and odd
        // positions the reverse. The outer edges therefore get 10dp, the gap between columns is
        // 5dp + 5dp = 10dp, and each item also gets 10dp above.
        hotRecommandRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = hotRecommandRecycler.getChildAdapterPosition(view);
                int space = SizeUtils.dp2px(getContext(), 10);
                if (position % 2 == 0) {
                    outRect.left = space;
                    outRect.right = space / 2;
                } else {
                    outRect.right = space;
                    outRect.left = space / 2;
                }
                outRect.top = space;
            }
        });

        fudaoBook = footerView.findViewById(R.id.fudao_book);
        teacherIntro = footerView.findViewById(R.id.teacher_intro);
        partnerList = footerView.findViewById(R.id.partner_list);
        indictorLinear = footerView.findViewById(R.id.indicator_linear);
        studentCourseLinear = footerView.findViewById(R.id.student_course_linear);
        studentCourseRecycler = footerView.findViewById(R.id.student_course_recycler);
        // Horizontal list whose snap helper aligns items by their start. The handler's
        // START_STUDENT_COURSE_PLAY step scrolls it.
        studentCourseLinearManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        studentCourseRecycler.setLayoutManager(studentCourseLinearManager);
        new StartSnapHelper().attachToRecyclerView(studentCourseRecycler);
        dp10 = SizeUtils.dp2px(getContext(), 10);
        // Every item gets dp10 on its left, and only the last item also gets dp10 on its right, so
        // the row ends with the margin it starts with. Example: with 3 models, position 2 matches
        // because 2 + 1 == 3.
        studentCourseRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = dp10;
                if (parent.getChildAdapterPosition(view) + 1 == studentCourseModels.size()) {
                    outRect.right = dp10;
                }

            }
        });
        studentCourseAdapter = new StudentCourseAdapter(R.layout.adapter_student_course);
        studentCourseRecycler.setAdapter(studentCourseAdapter);
        studentCourseAdapter.setNewData(studentCourseModels);
        news = footerView.findViewById(R.id.news);
        healthCareRecycler = footerView.findViewById(R.id.health_care_list);
        // Both column branches give 10dp on each side. Positions 0 and 1 form the first row of the
        // two-column grid and get 10dp on top; from position 2 on, each row gets 20dp.
        healthCareRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int space = SizeUtils.dp2px(parent.getContext(), 10);
                //step1:设置左右的间隔
                if (position % 2 == 0) {
                    outRect.left = space;
                    outRect.right = space;
                } else {
                    outRect.right = space;
                    outRect.left = space;
                }
                //step2:设置上下间隔
                if (position > 1) {
                    outRect.top = space * 2;
                } else {
                    outRect.top = space;
                }
            }
        });
        healthCareAdapter = new HealthCareAdapter(R.layout.adapter_health_care_layout);
        moreHealthCareTv = footerView.findViewById(R.id.more_health_care);
        healthCareRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        healthCareRecycler.setAdapter(healthCareAdapter);

        //设置图片加载器
        banner.setImageLoader(new BannerGlideImageLoader()).setOnBannerListener(this).start();

        // Course rows sit between headView and footerView, and the header and footer scroll with
        // the rows because they belong to the adapter.
        homeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeAdapter(false, R.layout.home_item_layout);
        adapter.addHeaderView(headView);
        adapter.addFooterView(footerView);
        homeRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tipLoginDialog = new CustomDialog.Builder(getContext())
                .style(R.style.Dialog)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .view(R.layout.dialog_kick_group_tips)
                .cancelTouchout(false)
                .setText(R.id.tips, "账号在其它设备登录，如非本人操作，请\n注意账号安全或者联系客服")
                .addViewOnclick(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipLoginDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WxLoginActivity.class);
                        startActivityForResult(intent, 10000);
                    }
                })
                .build();
        couponDialog = new CouponDialog(getActivity());
        homePartnerAdapter = new HomePartnerAdapter(R.layout.adapter_home_partner_item);
        partnerList.setAdapter(homePartnerAdapter);
        // Side items shrink toward 90% scale while the centered item is full size.
        partnerList.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.9f)
                .setMaxScale(1.0f)
                .build());

        partnerList.addScrollListener(this);
        partnerList.addOnItemChangedListener(this);
        partnerList.scrollToPosition(1);
        // Turns the partner into a GoodsModel with goods type "2" and passes it as the "goodsId"
        // extra, together with "ispartner" = 1. Clicks beyond the current partner list do nothing.
        homePartnerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("ispartner", 1);
                if (partnerDataModels != null && partnerDataModels.size() > position) {
                    PartnerDataModel model = partnerDataModels.get(position);
                    intent.setClass(getContext(), DeterOrderActivity.class);
                    GoodsModel goodsModel = new GoodsModel();
                    goodsModel.setGoodsImg(model.getPartnerImg());
                    goodsModel.setGoodsName(model.getPartnerName());
                    goodsModel.setGoodsType("2");
                    goodsModel.setUnitPrice(String.valueOf(model.getUnitPrice()));
                    goodsModel.setId(model.getId());
                    goodsModel.setMarketPrice(String.valueOf(model.getMarketPrice()));
                    intent.putExtra("goodsId", goodsModel);
                    startActivity(intent);
                }
            }
        });
        // Colors and the 20sp size used by the marquee lines that getRedPacketInfo builds.
        blueForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#094CF8"));
        redForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF0103"));
        absoluteSizeSpan = new AbsoluteSizeSpan(SizeUtils.sp2px(getContext(), 20));
        blackForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        blackYuanForegroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        redPacketDialog = new RedPacketDialog(getContext());
        // Copies the current user into the chat SDK's user manager before the helper that
        // contactServer uses is created.
        MoorUserInfoManager.getInstance().setUserDataModel(UserInfoManager.getInstance().getUserDataModel());
        helper = new KfStartHelper(getActivity());
    }

    /**
     * Sends clicks to onClick and onItemClick, adds the course and scroll listeners, and schedules
     * the tip hiding 3000 ms after setup.
     */
    @Override
    protected void initListener() {
        fudaoBook.setOnClickListener(this);
        teacherIntro.setOnClickListener(this);
        news.setOnClickListener(this);
        menuAdapter.setOnItemClickListener(this);
        moreHealthCareTv.setOnClickListener(this);
        // Opens the course page with the course id as a string and the clicked course's goods
        // type. Positions outside courseModels are ignored.
        homeCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < courseModels.size()) {
                    GoodsModel goodsModel = courseModels.get(position);
                    Intent intent = new Intent();
                    intent.setClass(view.getContext(), CourseIntroActivity.class);
                    LogUtils.e(goodsModel.getGoodsType());
                    intent.putExtra("goodsId", String.valueOf(goodsModel.getId()));
                    intent.putExtra("goodsType", goodsModel.getGoodsType());
                    view.getContext().startActivity(intent);
                }
            }
        });
        redPacketDetailTv.setOnClickListener(this);
        countDownRela.setOnClickListener(this);
        // Pauses the automatic student-course step while the list is dragged or settling, and
        // syncs studentCurrentPos to the first visible item so the next step continues from there.
        // At idle the step is re-armed unless one is already pending, so only one loop runs.
        studentCourseRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!handler.hasMessages(START_STUDENT_COURSE_PLAY)) {
                        handler.sendEmptyMessageDelayed(START_STUDENT_COURSE_PLAY, STUDENT_PLAY_TIME);
                    }
                } else {
                    handler.removeMessages(START_STUDENT_COURSE_PLAY);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        studentCurrentPos = linearLayoutManager.findFirstVisibleItemPosition();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        newMsgIv.setOnClickListener(this);
        ivCustomServiceH.setOnClickListener(this);

        handler.sendEmptyMessageDelayed(HIDE_FLOAT_MSG_TIPS,3000);
    }

    /**
     * Unbinds the views and drops every pending handler message. This stops the countdown, the
     * student-course loop and the tip hiding, so none of them touches views after they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resets the completion count before starting a new round. requestAllData raises the round
     * number, so late callbacks from the old round are not counted.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        finishedRequests = 0;
        requestAllData();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e("HomeFragment", "onStart");
    }

    @Override
    public void onResume() {
        // Banner autoplay and the marquee run only between onResume and onPause.
        super.onResume();
        banner.startAutoPlay();
        mMarqueeView.startFlipping();
        // Restarts the badge pulse unless the user has already opened customer service.
        startAlphaAnim();
    }


    @Override
    public void onPause() {
        LogUtils.e("HomeFragment", "onPause");
        super.onPause();
        banner.stopAutoPlay();
        mMarqueeView.stopFlipping();
        stopAlphaAnim();
    }

    /**
     * Pulses msgNumIv: alpha goes from 1 to 0 over 2000 ms and back again, forever, so one
     * fade-out and fade-in takes 4000 ms. A running animation is cancelled first so that two never
     * drive the view at once.
     */
    private void startAlphaAnim() {
        if (!isClickFloatBtn) {
            if (alphaAnim != null && alphaAnim.isRunning()) {//如果动画在运行，则取消
                alphaAnim.cancel();
                alphaAnim = null;
            }
            if (msgNumIv.getVisibility() != View.VISIBLE) {
                msgNumIv.setVisibility(View.VISIBLE);
            }
            alphaAnim = ValueAnimator.ofFloat(1.0f, 0f);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    msgNumIv.setAlpha(alpha);
                }
            });
            alphaAnim.setDuration(2000);
            alphaAnim.setRepeatMode(ValueAnimator.REVERSE);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.start();
        }
    }

    /**
     * Cancels and drops only a running animation. The badge keeps whatever alpha it had at that
     * moment.
     */
    private void stopAlphaAnim() {
        if (alphaAnim != null && alphaAnim.isRunning()) {//如果动画在运行，则取消
            alphaAnim.cancel();
            alphaAnim = null;
        }
    }

    /**
     * Routes clicks from the footer, the header, the red-packet row and the floating buttons by
     * view id. The two floating buttons share handleServerRela.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.fudao_book:
                intent.setClass(getContext(), FudaoBookActivity.class);
                startActivity(intent);
                break;
            case R.id.teacher_intro:
                intent.setClass(getContext(), WebActivity.class);
                intent.putExtra("WEB_TITLE", "导师介绍");
                intent.putExtra("WEB_URL", "https://m.example/teacherIntroduction");
                startActivity(intent);
                break;
            case R.id.news:
                intent.setClass(getContext(), NewsActivity.class);
                startActivity(intent);
                break;
            case R.id.more_health_care:
                intent.setClass(getContext(), HealthCareListActivity.class);
                startActivity(intent);
                break;
            case R.id.redpacket_detail:
                intent.setClass(getContext(), RedPacketRankActivity.class);
                startActivity(intent);
                break;
            case R.id.count_down_rela:
                showRedPacketDialog();
                break;
            case R.id.new_msg_iv:
            case R.id.ivCustomServiceH:
                handleServerRela();
                break;
        }
    }

    /**
     * Acts only when AppUtils.isGotoLogin returns false. It then opens the chat, stops the badge
     * pulse for good through isClickFloatBtn, and hides the badge.
     */
    private void handleServerRela() {
        if (!AppUtils.isGotoLogin(getActivity())) {
            isClickFloatBtn = true;
            contactServer();
            stopAlphaAnim();
            msgNumIv.setVisibility(View.GONE);
        }
    }

    /**
     * One request fills several header and footer sections from the same response. Hot recommend,
     * hot course and student course are hidden when their list is empty, but health care keeps its
     * old items. The banner images are replaced even when data is null, which empties the banner.
     * Every outcome reports once to finishRefresh with the round number captured at the start.
     */
    private void requestBanner() {
        final int generation = requestGeneration;
        OkHttpUtils.getInstance().sendGet(null, "https://api.example/cms/broadcast", new XCallBack<HomeBannerModel>() {
            @Override
            public void onSuccess(HomeBannerModel model) {
                homeBannerModel = model;
                bannerImageUrls.clear();
                HomeBannerDataModel data = model.getData();
                if (data != null) {
                    List<BannerModel> banner = data.getBanner();
                    if (banner != null && banner.size() > 0) {
                        for (BannerModel bannerModel : banner) {
                            bannerImageUrls.add(bannerModel.getCmsImg());
                        }
                    }
                    List<HealthCareDataModel> goodsObjList = data.getGoodsObjList();
                    if (goodsObjList != null && goodsObjList.size() > 0) {
                        healthCareAdapter.setNewData(goodsObjList);
                    }
                    List<GoodsModel> hotRecommendeds = data.getHotRecommendeds();
                    if (hotRecommendeds != null && hotRecommendeds.size() > 0) {
                        hotRecommendAdapter.setNewData(hotRecommendeds);
                        hotRecommendLinear.setVisibility(View.VISIBLE);
                    } else {
                        hotRecommendLinear.setVisibility(View.GONE);
                    }
                    courseModels = data.getRecommendeds();
                    if (courseModels != null && courseModels.size() > 0) {
                        homeCourseAdapter.setNewData(courseModels);
                        hotCourseLinearlayout.setVisibility(View.VISIBLE);
                    } else {
                        hotCourseLinearlayout.setVisibility(View.GONE);
                    }
                    studentCourseModels = data.getStudentGoodsObjList();
                    if (studentCourseModels != null && studentCourseModels.size() > 0) {
                        studentCourseAdapter.setNewData(studentCourseModels);
                        studentCourseLinear.setVisibility(View.VISIBLE);
                        // Starts the student loop only when the view exists and no step is
                        // pending, so repeated responses do not stack loops. An empty list stops
                        // the loop instead.
                        if (getView() != null && !handler.hasMessages(START_STUDENT_COURSE_PLAY)) {
                            handler.sendEmptyMessageDelayed(START_STUDENT_COURSE_PLAY, STUDENT_PLAY_TIME);
                        }
                    } else {
                        studentCourseLinear.setVisibility(View.GONE);
                        handler.removeMessages(START_STUDENT_COURSE_PLAY);
                    }

                }
                banner.update(bannerImageUrls);
                finishRefresh(generation);
            }

            @Override
            public void onFailed(Throwable throwable) {
                finishRefresh(generation);
            }

            @Override
            public void onFailedCode(String code, String msg) {
                finishRefresh(generation);
            }

            @Override
            public void onAuthFailure(HomeBannerModel model) {
                finishRefresh(generation);
                ToastUtils.showShort(getContext(), model.getMsg());
            }

            @Override
            public void onError(ErrorModel errorResponseModel) {
                finishRefresh(generation);
                ToastUtils.showShort(getContext(), errorResponseModel.getMessage());
            }
        });
    }

    /**
     * Every outcome of the latest round hands on to requestCourseData. The type "6" list is
     * therefore requested and appended after the type "7" list, and that round's chain reports
     * exactly one finishRefresh.
     */
    private void requestWomenCourseData() {
        final int generation = requestGeneration;
        Map<String, String> params = new HashMap<>();
        params.put("type", "7");
        OkHttpUtils.getInstance().sendGet(params, "https://api.example/goods/womenclasss", new XCallBack<HomeDataModel>() {
            @Override
            public void onSuccess(HomeDataModel model) {
                // A response from an earlier round is dropped without chaining, because the newer
                // round has already started its own chain.
                if (generation != requestGeneration) {
                    return;
                }
                homeDataModel.addAll(model.getData());
                adapter.setNewData(homeDataModel);
                adapter.notifyDataSetChanged();
                requestCourseData();
            }

            @Override
            public void onFailed(Throwable throwable) {
                if (generation == requestGeneration) {
                    requestCourseData();
                }
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (generation == requestGeneration) {
                    requestCourseData();
                }
            }

            @Override
            public void onAuthFailure(HomeDataModel model) {
                if (generation == requestGeneration) {
                    requestCourseData();
                }
                ToastUtils.showShort(getContext(), model.getMsg());
            }

            @Override
            public void onError(ErrorModel errorResponseModel) {
                if (generation == requestGeneration) {
                    requestCourseData();
                }
                ToastUtils.showShort(getContext(), errorResponseModel.getMessage());
            }
        });
    }


    /**
     * Second link of the course chain: it appends the type "6" list after the type "7" rows and
     * reports the chain's single completion. A stale success is dropped before it touches
     * homeDataModel. Every outcome still reports with its own round number, which finishRefresh
     * ignores if a newer round has begun.
     */
    private void requestCourseData() {
        final int generation = requestGeneration;
        Map<String, String> params = new HashMap<>();
        params.put("type", "6");
        OkHttpUtils.getInstance().sendGet(params, "https://api.example/goods/classs", new XCallBack<HomeDataModel>() {
            @Override
            public void onSuccess(HomeDataModel model) {
                if (generation != requestGeneration) {
                    return;
                }
                homeDataModel.addAll(model.getData());
                adapter.setNewData(homeDataModel);
                adapter.notifyDataSetChanged();
                finishRefresh(generation);
            }

            @Override
            public void onFailed(Throwable throwable) {
                finishRefresh(generation);
            }

            @Override
            public void onFailedCode(String code, String msg) {
                finishRefresh(generation);
            }

            @Override
            public void onAuthFailure(HomeDataModel model) {
                ToastUtils.showShort(getContext(), model.getMsg());
                finishRefresh(generation);
            }

            @Override
            public void onError(ErrorModel errorResponseModel) {
                finishRefresh(generation);
                ToastUtils.showShort(getContext(), errorResponseModel.getMessage());
            }
        });
    }

    /**
     * Starts a round. The round number goes up first so that the request chains started here
     * capture it. redPacketGeneration is set just before the red-packet call because
     * getRedPacketInfo reads it and then resets it.
     */
    private void requestAllData() {
        requestGeneration++;
        homeDataModel.clear();
        // The adapter holds this list, so it must hear of the change before its next layout.
        adapter.notifyDataSetChanged();
        requestBanner();
        requestWomenCourseData();
        requestPartner();
        redPacketGeneration = requestGeneration;
        getRedPacketInfo();
    }


    /**
     * Sends the user token and shows the coupon dialog only when the data list is non-empty. Every
     * failure is silent, and this request does not count toward a refresh round.
     */
    private void requestCoupons() {
        OkHttpUtils.getInstance().sendPost(null, "https://api.example/sso/gift/unaccalimed_gift", UserInfoManager.getInstance().getToken(), new XCallBack<CouponsModel>() {
            @Override
            public void onSuccess(CouponsModel model) {
                if (model.getData() != null && model.getData().size() > 0) {
                    couponDialog.setModels(model.getData());
                    couponDialog.show();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
            }

            @Override
            public void onFailedCode(String code, String msg) {
            }

            @Override
            public void onAuthFailure(CouponsModel model) {
            }

            @Override
            public void onError(ErrorModel errorResponseModel) {
            }
        });
    }

    /**
     * Updates the carousel when the list is non-empty. The dots are rebuilt only when their count
     * differs from the partner count, so a same-size response keeps the existing dots. An empty or
     * missing list leaves the old carousel, and every outcome reports once to finishRefresh.
     */
    private void requestPartner() {
        final int generation = requestGeneration;
        OkHttpUtils.getInstance().sendGet(null, "https://api.example/partner/list", new XCallBack<PartnerModel>() {
            @Override
            public void onSuccess(PartnerModel model) {
                partnerDataModels = model.getData();
                if (partnerDataModels != null && partnerDataModels.size() > 0) {
                    homePartnerAdapter.setNewData(partnerDataModels);
                    if (indictorImage.size() != partnerDataModels.size()) {
                        indictorLinear.removeAllViews();
                        indictorImage.clear();
                        createIndictor(partnerDataModels.size());
                    }
                }
                finishRefresh(generation);
            }

            @Override
            public void onFailed(Throwable throwable) {
                finishRefresh(generation);
            }

            @Override
            public void onFailedCode(String code, String msg) {
                finishRefresh(generation);
            }

            @Override
            public void onAuthFailure(PartnerModel model) {
                finishRefresh(generation);
            }

            @Override
            public void onError(ErrorModel errorResponseModel) {
                finishRefresh(generation);
            }
        });
    }

    /**
     * Appends size unselected dots, each 6dp square with a 3dp left margin; onCurrentItemChanged
     * marks the selected one. Callers clear indictorLinear and indictorImage first so the two stay
     * in step.
     */
    private void createIndictor(int size) {
        int px = SizeUtils.dp2px(getContext(), 6);
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.partner_no_selected_point);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(px, px);
            layoutParams.leftMargin = px / 2;
            indictorLinear.addView(imageView, layoutParams);
            indictorImage.add(imageView);
        }
    }

    /**
     * Menu clicks, where position is the index into menuDatas as built in initView, so 0–8 are the
     * nine entries in that order. The two buy-course entries open the course list with COURSE_TYPE
     * "6" and "7", the same type codes the home rows load with. Customer service opens only when
     * AppUtils.isGotoLogin returns false.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        switch (position) {
            case 0:// 公司介绍
                intent.setClass(getContext(), WebActivity.class);
                intent.putExtra("WEB_URL", "https://m.example/groupprofile");
                intent.putExtra("WEB_TITLE", getString(R.string.home_menu_item_company_intro));
                startActivity(intent);
                break;
            case 1:// 课程介绍
                intent.setClass(getContext(), WebActivity.class);
                intent.putExtra("WEB_URL", "https://mp.weixin.qq.com/s/y4UXVAJV7kZbgzSVJNS9Yw");
                intent.putExtra("WEB_TITLE", getString(R.string.home_menu_item_course_intro));
                startActivity(intent);
                break;
            case 2:// 企业文化
                intent.setClass(getContext(), WebActivity.class);
                intent.putExtra("WEB_URL", "https://mp.weixin.qq.com/s/pj2tVAzfZf1WsgIfUiFb5Q");
                intent.putExtra("WEB_TITLE", getString(R.string.home_menu_item_company_culture));
                startActivity(intent);
                break;
            case 3:// 未来发展
                intent.setClass(getContext(), WebActivity.class);
                intent.putExtra("WEB_URL", "https://mp.weixin.qq.com/s/s7k66x_zzIcccGwM1fB0xA");
                intent.putExtra("WEB_TITLE", getString(R.string.home_menu_item_company_future));
                startActivity(intent);
                break;
            case 4:// 同学分享
                intent.setClass(getContext(), StudentShareActivity.class);
                startActivity(intent);
                break;
            case 5://购买男性课程
                intent.setClass(view.getContext(), CourseListActivity.class);//跳转课程类型界面
                intent.putExtra("COURSE_TYPE", "6");
                view.getContext().startActivity(intent);
                break;
            case 6:    //直播按钮
                intent.setClass(getActivity(), FudaoLiveActivity.class);
                startActivity(intent);
                break;
            case 7: //购买女性课程
                intent.setClass(view.getContext(), CourseListActivity.class);//跳转课程类型界面
                intent.putExtra("COURSE_TYPE", "7");
                view.getContext().startActivity(intent);
                break;
            case 8: //客服咨询
                if (!AppUtils.isGotoLogin(getActivity())) {
                    contactServer();
                }
                break;
            case 9:
                intent.setClass(getActivity(), MyPartnerActivity.class);
                startActivity(intent);
                break;
            case 10: //授权答题
                intent.setClass(getActivity(), AuthorityAnswerActivity.class);
                startActivity(intent);
                break;
            case 11://合作伙伴
                intent.setClass(getActivity(), MyPartnerActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the chat, passing the user's identifier twice. It reads the user model straight from
     * UserInfoManager, and both callers check AppUtils.isGotoLogin first.
     */
    private void contactServer() {
        helper.initSdkChat("YOUR_KF_ACCESS_ID", UserInfoManager.getInstance().getUserDataModel().getIdentifier(), UserInfoManager.getInstance().getUserDataModel().getIdentifier());
    }

    /**
     * Stops the spinner when the count reaches exactly MAX_HTTP_INTERFACE. Example: the banner,
     * the course chain and the partner request complete, making 3, and the red-packet reply makes
     * 4, which stops the spinner. The order of arrival does not matter.
     */
    private void finishRefresh() {
        finishedRequests++;
        if (finishedRequests == MAX_HTTP_INTERFACE) {
            refreshView.finishRefresh();
        }
    }

    /**
     * Counts a completion only for the current round. Countdown refetches pass -1, which never
     * equals requestGeneration because that starts at 0 and only increases.
     */
    private void finishRefresh(int generation) {
        if (generation == requestGeneration) {
            finishRefresh();
        }
    }

    /**
     * Per-frame scroll progress of the partner carousel is not used; the dots are updated in
     * onCurrentItemChanged.
     */
    @Override
    public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder currentHolder, @Nullable RecyclerView.ViewHolder newHolder) {

    }

    /**
     * Resets every dot to unselected, then marks the one at adapterPosition. A position at or
     * beyond the dot count leaves all dots unselected.
     */
    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        if (indictorImage != null) {
            for (int i = 0; i < indictorImage.size(); i++) {
                indictorImage.get(i).setImageResource(R.drawable.partner_no_selected_point);
            }
        }
        if (adapterPosition < indictorImage.size()) {
            indictorImage.get(adapterPosition).setImageResource(R.drawable.partner_red_selected_point);
        }
    }

    /**
     * 首页banner
     */
    @Override
    public void OnBannerClick(int position) {
        // position follows the order of bannerImageUrls, which is built from the same banner list.
        // cmsType 12 and 13 open the course page with goodsType "1" and "5", and 3 opens the link
        // in WebActivity. Any other type does nothing.
        if (homeBannerModel != null && homeBannerModel.getData() != null) {
            List<BannerModel> banner = homeBannerModel.getData().getBanner();
            if (banner != null && banner.size() > 0) {
                if (banner.size() > position) {
                    BannerModel bannerModel = banner.get(position);
                    Intent intent = new Intent();
                    int cmsType = bannerModel.getCmsType();
                    switch (cmsType) {
                        case 12:
                            intent.setClass(getActivity(), CourseIntroActivity.class);
                            // The banner's comment field carries the course id that is passed on
                            // as goodsId.
                            intent.putExtra("goodsId", bannerModel.getComment());
                            intent.putExtra("goodsType", "1");
                            startActivity(intent);
                            break;
                        case 13:
                            intent.setClass(getActivity(), CourseIntroActivity.class);
                            intent.putExtra("goodsId", bannerModel.getComment());
                            intent.putExtra("goodsType", "5");
                            startActivity(intent);
                            break;
                        case 3://url
                            String cmsLink = bannerModel.getCmsLink();
                            String cmsTitle = bannerModel.getCmsTitle();
                            intent.setClass(getActivity(), WebActivity.class);
                            intent.putExtra("WEB_TITLE", cmsTitle);
                            intent.putExtra("WEB_URL", cmsLink);
                            startActivity(intent);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Reads redPacketGeneration and resets it at once, so only the call made by requestAllData
     * reports to a round; countdown refetches capture -1. On success it sets the countdown row
     * from data1 and rebuilds the marquee from the rank list. Every outcome reports once.
     */
    private void getRedPacketInfo() {
        final int generation = redPacketGeneration;
        redPacketGeneration = -1;
        OkHttpUtils.getInstance().sendGet(null, "https://api.example/user/newestUserRedpackage", UserInfoManager.getInstance().getToken(), new XCallBack<RedPacketNewModel>() {
            @Override
            public void onSuccess(RedPacketNewModel model) {
                if (model.getData1() != null) {
                    timeModel = model.getData1();
                    if (timeModel.getFlag() == 3) {
                        redPacketLinear.setVisibility(View.GONE);
                    } else {
                        redPacketLinear.setVisibility(View.VISIBLE);
                        if (timeModel.getFlag() == 1) {
                            redPacketStateTv.setText("距开始:");
                        } else {
                            redPacketStateTv.setText("距结束:");
                        }
                        timer = timeModel.getTime();
                        // timer is replaced on each response, but a new countdown loop starts only
                        // if none is pending, so a refetch during a running countdown just updates
                        // the value. The first message fires at once, so the first value shown is
                        // getTime() minus one.
                        if (handler != null && getView() != null && !handler.hasMessages(START_TIMER_DOWN)) {
                            handler.sendEmptyMessage(START_TIMER_DOWN);
                        }
                    }
                    List<RedPacketRankDataModel> data = model.getData();
                    if (data != null && data.size() > 0) {
                        strings.clear();
                        for (RedPacketRankDataModel redPacketRankDataModel : data) {
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            String name;
                            if (!TextUtils.isEmpty(redPacketRankDataModel.getName())) {
                                name = redPacketRankDataModel.getName();
                                // Names longer than 4 characters are cut to 4 plus "...", making
                                // them 7 characters long. An empty name becomes four spaces.
                                if (name.length() > 4) {
                                    name = name.substring(0, 4) + "...";
                                }
                            } else {
                                name = "    ";
                            }
                            spannableStringBuilder.append(name);
                            spannableStringBuilder.append(" 成功领取红包 ");
                            String s = String.valueOf(redPacketRankDataModel.getMoney());
                            int length = s.length();
                            spannableStringBuilder.append(s);
                            spannableStringBuilder.append(" 元");
                            // Span offsets: each line is the name, then a fixed 8-character middle
                            // text, then the money, then the unit. Example: name "ABCD..." (7)
                            // with money "1.5" puts the blue span on 0–7 and the red, enlarged
                            // span on 15–18. The black span lies under the whole line.
                            spannableStringBuilder.setSpan(blackForegroundColorSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(blueForegroundColorSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(redForegroundColorSpan, name.length() + 8, name.length() + 8 + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(absoluteSizeSpan, name.length() + 8, name.length() + 8 + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            strings.add(spannableStringBuilder);
                        }
                        mMarqueeView.stopFlipping();
                        mMarqueeView.startWithList(strings);
                    }
                }
                finishRefresh(generation);
            }

            @Override
            public void onFailed(Throwable throwable) {
                finishRefresh(generation);
            }

            @Override
            public void onFailedCode(String code, String msg) {
                finishRefresh(generation);
            }

            @Override
            public void onAuthFailure(RedPacketNewModel redPacketNewModel) {
                finishRefresh(generation);
            }

            @Override
            public void onError(ErrorModel errorResponseModel) {
                finishRefresh(generation);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Toggles only the marquee; banner autoplay stays as onResume and onPause leave it.
        if (!hidden) {
            if (mMarqueeView != null) {
                mMarqueeView.startFlipping();
            }
        } else {
            if (mMarqueeView != null) {
                mMarqueeView.stopFlipping();
            }
        }
    }

    /**
     * 显示红包dialog，判断条件变化
     */
    public void showRedPacketDialog() {
        // Nothing happens while the dialog is already open or before the first red-packet
        // response. Flag 2 opens the dialog, flags 1 and 3 show a toast instead, and any other
        // flag does nothing.
        if (redPacketDialog != null && !redPacketDialog.isShowing() && timeModel != null) {
            if (timeModel.getFlag() == 2) {
                if (!redPacketDialog.isShowing()) {
                    redPacketDialog.show();
                }
            } else if (timeModel.getFlag() == 1) {
                ToastUtils.showShort(getContext(), "活动还未开始");
            } else if (timeModel.getFlag() == 3) {
                ToastUtils.showShort(getContext(), "活动已结束");
            }
        }
    }

    /**
     * Overrides left without action; this class handles being hidden and shown in onHiddenChanged.
     */
    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }
}
