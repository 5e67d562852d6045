/*
 * Shows one course's detail page. It reads the goods id and goods type from the launching intent
 * and builds a header (banner, price, tab row, HTML description) and a footer (promise and teacher
 * images, "load more" bar) inside linearComment. The detail request runs once from initView and
 * fills the page. It sets isInit and courseModel, which gate the share and buy buttons. The
 * purchase-state request runs on every onResume and sets type, which decides what the buy button
 * opens. Scrolling fades in the title bar and toggles a pinned copy of the tab row, and both tab
 * rows share one selection that also scrolls to the chosen section.
 */
package com.miredex.lee.fudao.ui.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.CourseIntroDataModel;
import com.miredex.lee.fudao.model.goods.CourseIntroModel;
import com.miredex.lee.fudao.model.goods.CourseIsBuyModel;
import com.miredex.lee.fudao.model.goods.GoodDescModel;
import com.miredex.lee.fudao.model.goods.GoodsCommentModel;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.dialog.LoginDialog;
import com.miredex.lee.fudao.ui.dialog.ShareDialog;
import com.miredex.lee.fudao.ui.view.MyMultyTypeBanner;
import com.miredex.lee.fudao.ui.view.MyScrollView;
import com.miredex.lee.fudao.ui.view.X5WebView;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.MyActivityManager;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.m7.imkfsdk.KfStartHelper;
import com.m7.imkfsdk.utils.MoorUserInfoManager;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseIntroActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.share)
    ImageView share;

    @BindView(R.id.app_bar)
    LinearLayout appBar;

    @BindView(R.id.scrollView)
    MyScrollView scrollView;

    /**
     * This and the other unannotated views below are found inside the inflated header or footer in
     * initView, not bound, so they stay null until initView has run.
     */
    MyMultyTypeBanner banner;

    TextView goodsPrice;

    TextView goodsViewNums;

    LinearLayout goods_intro_linear;

    TextView goodsName;

    TextView courseDetail;

    TextView effectEvaluation;

    TextView promiseTv;

    TextView teacherIntro;

    X5WebView webView;

    @BindView(R.id.linear_comment)
    LinearLayout linearComment;

    @BindView(R.id.bottom_bar)
    LinearLayout bottomBar;

    @BindView(R.id.consult)
    TextView consultTv;

    @BindView(R.id.tobuy)
    TextView tobuyTv;

    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.tab_layout)
    LinearLayout tabLayout;
    @BindView(R.id.tab_layout_2)
    LinearLayout tabLayout2;
    @BindView(R.id.tab_course_detail)
    TextView tabCourseDetail;
    @BindView(R.id.tab_effect_evaluation)
    TextView tabEffectEvaluation;
    @BindView(R.id.tab_promise)
    TextView tabPromise;
    @BindView(R.id.tab_teacher_intro)
    TextView tabTeacherIntro;

    @BindView(R.id.home)
    TextView homeTv;

    /**
     * headerView and footerView are re-added to linearComment each time createImageView rebuilds
     * it, so the same instances must be kept for the page's lifetime.
     */
    private View headerView;
    private View footerView;
    /**
     * Last scrollY reported by the scroll listener; the scroll* methods subtract it to turn
     * absolute section positions into the relative distance smoothScrollBy expects.
     */
    private int scrollOffset = 0;
    /**
     * Stays 0 below Lollipop, where the title bar gets no top margin, so the title-area sums below
     * reduce to the title bar height alone.
     */
    private int statusBarHeight = 0;
    /**
     * Set in changeTabBackgroud to the index of the tab after the selected one.
     */
    private int nextPosition = 1;

    private List<GoodsCommentModel> goodsCommentModels;

    /**
     * tabTvs holds the pinned strip and headerTabTvs the header row, both in the same order, so
     * index 0 to 3 means the same section in each list and in onClick.
     */
    private List<TextView> tabTvs = new ArrayList<>();
    private List<TextView> headerTabTvs = new ArrayList<>();
    private List<ImageView> commentImage = new ArrayList<>();
    private CustomDialog plzBuyDialog;

    private LoginDialog loginDialog;
    private ShareDialog dialog;
    private String goodsType;
    private GoodsModel courseModel;
    /**
     * -1 until the purchase request answers; 0 means bought, 1 not bought, 2 auth failure; the buy
     * click only acts on 0, 1 or 2.
     */
    private int type = -1;
    private TextView lookMoreTv;
    private LinearLayout lookMoreLinear;
    //展示图片的最大数量
    private int showImageSize = 3;
    private ImageView wePromiseIv;
    private ImageView teacherIntroIv;
    ImageView courseDescIv;
    LinearLayout linear_tab;
    LinearLayout linear_tab2;
    View headerDivider;
    @BindView(R.id.divider)
    View divider;
    private KfStartHelper helper;
    /**
     * Becomes true only after a detail response with non-null data, and keeps share and buy inert
     * until courseModel and the share dialog are filled.
     */
    private boolean isInit = false;
    /**
     * Defaults to empty so the TextUtils.isEmpty check in initView also covers a missing extra.
     */
    private String courseId = "";
    /**
     * Extra keys a caller must set; GOODS_TYPE is only read when GOODS_ID is present.
     */
    public static final String GOODS_ID = "goodsId";
    public static final String GOODS_TYPE = "goodsType";

    @Override
    protected void initView() {

        // Without the id extra goodsType stays null and every "5" check below takes its else
        // branch.
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra(GOODS_ID)){
            courseId = intent.getStringExtra(GOODS_ID);
            goodsType = intent.getStringExtra(GOODS_TYPE);
        }
        if(TextUtils.isEmpty(courseId))
            finish();
        // goodsType "5" picks one resource set here, in the footer, in changeTabBackgroud and for
        // the web view background; any other value, null included, picks the other.
        if("5".equals(goodsType)){
            tobuyTv.setBackgroundResource(R.drawable.shape_female_to_buy_btn_back);
        }else{
            tobuyTv.setBackgroundResource(R.drawable.shape_male_to_buy_btn_back);
        }
        // Inflated with no parent; it gets its layout params when added to linearComment below.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_course_intro_layout,null);
        banner = headerView.findViewById(R.id.banner);
        goodsPrice = headerView.findViewById(R.id.goods_price);
        goodsViewNums = headerView.findViewById(R.id.goods_view_nums);
        goodsName = headerView.findViewById(R.id.goods_name);
        goods_intro_linear = headerView.findViewById(R.id.goods_intro_linear);

        courseDetail = headerView.findViewById(R.id.course_detail);
        effectEvaluation = headerView.findViewById(R.id.effect_evaluation);
        promiseTv = headerView.findViewById(R.id.promise);
        teacherIntro = headerView.findViewById(R.id.teacher_intro);
        webView = headerView.findViewById(R.id.webView);
        courseDescIv = headerView.findViewById(R.id.course_desc_iv);
        linear_tab = headerView.findViewById(R.id.linear_tab);
        linear_tab2 = headerView.findViewById(R.id.linear_tab_2);

        headerDivider = headerView.findViewById(R.id.divider);

        // The add order here and below must match the 0 to 3 indices used in onClick and
        // changeTabBackgroud.
        tabTvs.add(tabCourseDetail);
        tabTvs.add(tabEffectEvaluation);
        tabTvs.add(tabPromise);
        tabTvs.add(tabTeacherIntro);

        headerTabTvs.add(courseDetail);
        headerTabTvs.add(effectEvaluation);
        headerTabTvs.add(promiseTv);
        headerTabTvs.add(teacherIntro);

        footerView = LayoutInflater.from(this).inflate(R.layout.footer_course_intro_layout,null);
        wePromiseIv = footerView.findViewById(R.id.we_promise_iv);
        teacherIntroIv = footerView.findViewById(R.id.teacher_intro_iv);
        lookMoreTv = footerView.findViewById(R.id.loadmore);
        lookMoreLinear = footerView.findViewById(R.id.loadmore_back);

        if("5".equals(goodsType)) {
            wePromiseIv.setImageResource(R.drawable.women_promise);
            teacherIntroIv.setImageResource(R.drawable.women_teacher_intro);
            courseDescIv.setImageResource(R.drawable.female_course_intro);
            linear_tab.setBackgroundResource(R.color.female_course_intro_background);
            tabLayout.setBackgroundResource(R.color.female_course_intro_background);
            tabLayout2.setBackgroundResource(R.color.white);
            linear_tab2.setBackgroundResource(R.color.white);
            goods_intro_linear.setBackgroundResource(R.color.female_course_intro_background);
            headerDivider.setBackgroundResource(R.color.female_tab_color);
            divider.setBackgroundResource(R.color.female_tab_color);
            lookMoreTv.setTextColor(Color.parseColor("#FF2788"));
            lookMoreTv.setBackgroundResource(R.color.female_course_intro_background);
            lookMoreLinear.setBackgroundResource(R.color.white);
        }else{
            wePromiseIv.setImageResource(R.drawable.we_promise);
            teacherIntroIv.setImageResource(R.drawable.teacher_intro);
            courseDescIv.setImageResource(R.drawable.course_desc_back);
            linear_tab.setBackgroundResource(R.drawable.bitmap_course_intro_back);
            tabLayout.setBackgroundResource(R.drawable.course_intro_back);
            headerDivider.setBackgroundResource(R.color.course_tab_color);
            divider.setBackgroundResource(R.color.course_tab_color);
            lookMoreTv.setTextColor(Color.parseColor("#999999"));
            lookMoreLinear.setBackgroundResource(R.drawable.course_intro_back);
        }

        // This runs before the first layout pass and before statusBarHeight is set, so the heights
        // read in scrollCourseDetail are all 0 and the scroll it asks for is by 0; only the tab
        // styling takes effect.
        changeTabBackgroud(0);
        // Header at index 0 and footer at index 1; createImageView later rebuilds the same order
        // with the comment images between them.
        linearComment.addView(headerView,0);
        linearComment.addView(footerView,1);
        // On Lollipop and up the content is drawn under a transparent status bar, so the title bar
        // is pushed down by the status bar height, and that height is added to every title-area
        // offset in the scroll math.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            statusBarHeight = SizeUtils.getStatusBarHeight(this);
            // The cast requires titleBar's parent in the layout to be a LinearLayout; any other
            // parent throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.setMargins(0,statusBarHeight,0,0);
            titleBar.setLayoutParams(layoutParams);
        }
        // Shown by the buy click when the purchase state is "not bought" and the goods number is
        // "N000004"; its only button just dismisses it.
        plzBuyDialog = new CustomDialog.Builder(this)
                .style(R.style.Dialog)
                .view(R.layout.dialog_single_button_tip)
                .setText(R.id.title, R.string.tips)
                .setText(R.id.tips, "请先购买第三节课!")
                .addViewOnclick(R.id.deter, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plzBuyDialog.dismiss();
                    }
                })
                .build();
        loginDialog = new LoginDialog(this,this);

        dialog = new ShareDialog(this,this);

        // The current user is handed to the customer-service SDK's user manager before the chat
        // helper is created.
        MoorUserInfoManager.getInstance().setUserDataModel(UserInfoManager.getInstance().getUserDataModel());
        helper = new KfStartHelper(this);
        // Detail is fetched once here; purchase state is fetched from onResume, which runs after
        // initView.
        requestCourseDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_intro;
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        share.setOnClickListener(this);

        courseDetail.setOnClickListener(this);
        effectEvaluation.setOnClickListener(this);
        promiseTv.setOnClickListener(this);
        teacherIntro.setOnClickListener(this);

        tabCourseDetail.setOnClickListener(this);
        tabEffectEvaluation.setOnClickListener(this);
        tabPromise.setOnClickListener(this);
        tabTeacherIntro.setOnClickListener(this);


        homeTv.setOnClickListener(this);
        consultTv.setOnClickListener(this);
        tobuyTv.setOnClickListener(this);
        lookMoreTv.setOnClickListener(this);

        //滑动监听
        scrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangeListener() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldX, int oldY) {

                // Kept so that a later tab click can compute how far to scroll from the current
                // position.
                scrollOffset = scrollY;
                float alpha;
                // Alpha ramps linearly over the title-area height: with a 120 px title bar and a
                // 60 px status bar, scrollY 90 gives 90/180 = 0.5 and a background alpha of
                // (int)(255*0.5) = 127, and any scrollY past 180 gives 1.
                if(scrollOffset > titleBar.getHeight() + statusBarHeight){
                    alpha = 1;
                }else{
                    alpha = (float) (scrollOffset * 1.0 / (titleBar.getHeight() + statusBarHeight));
                }

                appBar.setBackgroundColor(Color.argb((int) (255 * alpha), 255, 255, 255));

                // Past half opacity the white background would hide white icons, so the dark icon
                // pair is swapped in.
                if(alpha > 0.5){
                    back.setImageResource(R.mipmap.back);
                    share.setImageResource(R.drawable.black_share);
                }else{
                    back.setImageResource(R.mipmap.white_back);
                    share.setImageResource(R.drawable.white_share);
                }
                // This is the scrollY at which the header's tab row reaches the bottom of the
                // title area (the same formula scrollCourseDetail targets); from there the pinned
                // tabLayout is shown, so the tabs appear to stick. The visibility checks skip
                // redundant setVisibility calls.
                int height = banner.getHeight() + goods_intro_linear.getHeight() - (titleBar.getHeight() + statusBarHeight);
                if(scrollOffset >= height){
                    if(tabLayout.getVisibility() != View.VISIBLE){
                        tabLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(tabLayout.getVisibility() != View.GONE){
                        tabLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A header tab and its pinned twin share a case, so both rows always select the same
        // index.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.course_detail:
            case R.id.tab_course_detail:
                changeTabBackgroud(0);
                break;
            case R.id.effect_evaluation:
            case R.id.tab_effect_evaluation:
                changeTabBackgroud(1);
                break;
            case R.id.promise:
            case R.id.tab_promise:
                changeTabBackgroud(2);
                break;
            case R.id.teacher_intro:
            case R.id.tab_teacher_intro:
                changeTabBackgroud(3);
                break;
            case R.id.share:
                // The share dialog's title, text and link are filled only by the detail response,
                // so sharing waits for isInit.
                if(isInit)
                    dialog.show();
                break;
            case R.id.consult:
                // Customer service is opened only when AppUtils.isGotoLogin returns false for this
                // activity.
                if(!AppUtils.isGotoLogin(this)){
                    contactServer();
                }
                break;
            case R.id.tobuy:
                // The buy button branches on type from the purchase request: 0 opens
                // StudyDetailActivity, 1 opens DeterOrderActivity or the tip dialog, 2 opens
                // WxLoginActivity. All of them pass the whole courseModel under the "goodsId" key,
                // and -1 does nothing.
                Intent intent = new Intent();
                if(isInit) {
                    if (type == 0) {
                        intent.setClass(getApplicationContext(), StudyDetailActivity.class);
                        intent.putExtra("goodsId",courseModel);
                        startActivity(intent);
                    } else if (type == 1){
                        if(courseModel.getGoodsNo().equals("N000004")){
                            plzBuyDialog.show();
                        }else{
                            intent.setClass(getApplicationContext(), DeterOrderActivity.class);
                            intent.putExtra("goodsId",courseModel);
                            startActivity(intent);
                        }
                    }else if(type == 2){
                        intent.setClass(getApplicationContext(),WxLoginActivity.class);
                        // Request code 10000 is matched in onActivityResult, which refetches
                        // detail and purchase state after a successful login.
                        startActivityForResult(intent,10000);
                    }
                }
                break;
            case R.id.home:
                // The main activity is switched to its first fragment before it is brought forward
                // and this page closes.
                MyActivityManager.getInstance().getMainActivity().changeFragment(0);
                startActivity(new Intent(CourseIntroActivity.this,MainActivity.class));
                finish();
                break;
            case R.id.loadmore:
                showAllImage();
                break;
        }
    }

    /**
     * 点击展开显示所有图片
     */
    private void showAllImage() {
        // Only images from index showImageSize onward can be hidden, so only those are revealed;
        // the bar is hidden even when the list is empty.
        if(commentImage != null && commentImage.size()>0){
            if(commentImage.size() > showImageSize){
                for(int i = showImageSize; i< commentImage.size();i++){
                    ImageView imageView = commentImage.get(i);
                    if(imageView.getVisibility() != View.VISIBLE){
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        lookMoreLinear.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Purchase state is refetched on every resume, so returning from the order, study or login
        // screens updates the buy button and type.
        banner.onResume();
        requestCourseIsBuy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        banner.onStop();
    }

    @Override
    protected void onDestroy() {
        // Header and footer, which hold the web view and banner, are detached before the web view
        // is destroyed and the banner released.
        linearComment.removeAllViews();
        webView.destroy();
        GlideUtils.clearMemory(this);
        banner.onDestory();
        super.onDestroy();
    }


    private void requestCourseDetail(){
        Map<String,Object> params = new HashMap<>();
        // The id is sent as a string; the null token argument below means this request carries no
        // user token.
        params.put("goodsId",""+courseId);

        OkHttpUtils.getInstance().sendGet(params, "https://api.course-app.example/goods/detailWithCourse",
                null, new XCallBack<CourseIntroModel>() {
            // This and the failure callbacks below do nothing, so on any failure isInit stays
            // false and share and buy stay inert.
            @Override
            public void onAuthFailure(CourseIntroModel response) {

            }

            @Override
            public void onSuccess(CourseIntroModel response) {
                // Empty data or a response arriving after destroy is dropped before isInit is set,
                // so the page is only marked ready once views are actually filled.
                if(response.getData() == null || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)
                    return;
                isInit = true;
                CourseIntroDataModel dataModel = response.getData();

                courseModel = dataModel.getGoods();
                if(courseModel != null){
                    dialog.setTitle(courseModel.getGoodsName());
                    dialog.setDesc(courseModel.getGoodsRemark());
                    dialog.setImgurl(null);
                    dialog.setUrl("https://m.course-app.example/classList/"+courseId);
                    goodsName.setText(courseModel.getGoodsName());
                    goodsPrice.setText("￥"+courseModel.getUnitPrice());
                    // The %d conversion requires getViewNum to return an integral type; any other
                    // type makes String.format throw.
                    goodsViewNums.setText(String.format("%d人已参与",courseModel.getViewNum()));
                }
                if(dataModel.getBanner() != null){
                    banner.update(dataModel.getBanner());
                }
                // Comment images are rebuilt only for a non-empty list; an empty or null list on a
                // refetch leaves the earlier images in place.
                if(dataModel.getComment()!= null && dataModel.getComment().size()>0){
                    goodsCommentModels = dataModel.getComment();
                    LogUtil.e(""+dataModel.getComment().size());
                    createImageView();
                }

                if(dataModel.getGoodsDesc() != null && dataModel.getGoodsDesc().size()>0) {
                    // Only the first description entry is used; its comment field is HTML loaded
                    // with no base URL, and the web view is hidden when that field is empty.
                    GoodDescModel descModel = dataModel.getGoodsDesc().get(0);
                    if(!TextUtils.isEmpty(descModel.getComment())){
                        webView.setVisibility(View.VISIBLE);
                        webView.loadDataWithBaseURL(null, descModel.getComment(), "text/html", "utf-8", null);
                        if("5".equals(goodsType)) {
                            webView.setBackgroundColor(Color.parseColor("#ffffff"));
                        }else{
                            webView.setBackgroundColor(Color.parseColor("#00000000"));
                        }
                    }else{
                        webView.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onError(ErrorModel response) {

            }

            @Override
            public void onFailedCode(String errorCode,String description) {

            }
        });
    }

    /**
     * Both tab rows are restyled together: the selected tab gets a transparent background and
     * accent text, and every other tab gets the "unselect" drawable and white text. The tab right
     * after the selection is then overwritten with the "next" drawable. For example, position 1
     * leaves tabs 0 and 3 unselected, 1 transparent and 2 with the next drawable. Finally the page
     * scrolls to the matching section.
     */
    private void changeTabBackgroud(int position){

        int resource;
        int nextResource;
        int selectTextColorResource;
        if("5".equals(goodsType)){
            resource = R.drawable.female_course_intro_unselect;
            nextResource = R.drawable.female_course_intro_select_next_back;
            selectTextColorResource = R.color.female_tab_color;
        }else{
            resource = R.drawable.course_intro_unselect;
            nextResource = R.drawable.course_intro_select_next_back;
            selectTextColorResource = R.color.course_tab_color;
        }
        for (int i=0; i< tabTvs.size();i++){
            if(i == position){
                tabTvs.get(i).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                headerTabTvs.get(i).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                tabTvs.get(i).setTextColor(getResources().getColor(selectTextColorResource));
                headerTabTvs.get(i).setTextColor(getResources().getColor(selectTextColorResource));

                tabTvs.get(position).setBackgroundColor(getResources().getColor(android.R.color.transparent));
                headerTabTvs.get(position).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }else if(i != position){
                tabTvs.get(i).setBackgroundResource(resource);
                headerTabTvs.get(i).setBackgroundResource(resource);
                tabTvs.get(i).setTextColor(getResources().getColor(R.color.white));
                headerTabTvs.get(i).setTextColor(getResources().getColor(R.color.white));
            }
        }
        // The last tab (position 3) has no neighbour to its right, so no "next" drawable is
        // applied.
        if(position+1 < tabTvs.size()){
            nextPosition = position + 1;
            tabTvs.get(nextPosition).setBackgroundResource(nextResource);
            headerTabTvs.get(nextPosition).setBackgroundResource(nextResource);
        }
        // Only 0 to 3 map to a section; any other value restyles the tabs without scrolling.
        switch (position){
            case 0:
                scrollCourseDetail();
                break;
            case 1:
                scrollEffect();
                break;
            case 2:
                scrollPromise();
                break;
            case 3:
                scrollTeacherIntro();
                break;
        }

    }

    private void createImageView(){
        // The container is rebuilt from scratch in the order header, images, footer; the
        // footer-based scroll targets rely on the images sitting above the footer.
        commentImage.clear();
        linearComment.removeAllViews();
        linearComment.addView(headerView);
        if(goodsCommentModels != null && goodsCommentModels.size()>0){
            for(int i=0; i<goodsCommentModels.size(); i++){
                GoodsCommentModel commentModel = goodsCommentModels.get(i);
                // One full-width image per comment, loaded from getCourseLink; adjustViewBounds
                // lets the wrap_content height follow the image's aspect ratio.
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                GlideUtils.loadImage(this,commentModel.getCourseLink(),imageView);
                commentImage.add(imageView);
                linearComment.addView(imageView,new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Only the first showImageSize images start visible; showAllImage reveals the
                // rest.
                if(i<showImageSize){
                    imageView.setVisibility(View.VISIBLE);
                }else{
                    imageView.setVisibility(View.GONE);
                }
            }
            // The bar shows only when images are hidden: 5 comments give 3 visible, 2 gone and the
            // bar shown, while 3 comments hide it. A refetch shows it again after showAllImage has
            // hidden it.
            if(goodsCommentModels.size()>showImageSize) {
                lookMoreLinear.setVisibility(View.VISIBLE);
            }else{
                lookMoreLinear.setVisibility(View.GONE);
            }
        }
        linearComment.addView(footerView);
    }

    private void scrollCourseDetail(){
        // Targets the spot where the header tabs sit just under the title area: banner 600 + intro
        // 200 - (120 + 60) = 620, so from scrollY 100 the view scrolls by 520.
        int height = banner.getHeight() + goods_intro_linear.getHeight() - (titleBar.getHeight() + statusBarHeight);
        scrollView.smoothScrollBy(0,height - scrollOffset);
    }

    private void scrollEffect(){
        // Lands the end of the header, where the comment images start, just below the title area
        // and the pinned tab strip.
        int height = headerView.getHeight() - (titleBar.getHeight() + statusBarHeight) -  tabLayout.getHeight();

        scrollView.smoothScrollBy(0,height - scrollOffset);
    }

    private void scrollPromise(){
        // The target is the footer's top, under the title area and pinned tabs; while the
        // load-more bar shows, its height is added so the scroll passes it.
        if(lookMoreLinear.getVisibility() != View.VISIBLE) {
            scrollView.smoothScrollBy(0, footerView.getTop() - scrollOffset - (titleBar.getHeight() + statusBarHeight) -  tabLayout.getHeight());
        }else{
            scrollView.smoothScrollBy(0, footerView.getTop() + lookMoreLinear.getMeasuredHeight() - scrollOffset - (titleBar.getHeight() + statusBarHeight) -  tabLayout.getHeight());

        }
    }

    private void scrollTeacherIntro() {
        // This has the same target as scrollPromise plus the promise image's height, so the
        // section after the promise image lands under the pinned tabs.
        if (lookMoreLinear.getVisibility() != View.VISIBLE) {
            scrollView.smoothScrollBy(0, footerView.getTop() + wePromiseIv.getMeasuredHeight() - scrollOffset - (titleBar.getHeight() + statusBarHeight) - tabLayout.getHeight());
        } else {
            scrollView.smoothScrollBy(0, footerView.getTop() + lookMoreLinear.getHeight() + wePromiseIv.getMeasuredHeight() - scrollOffset - (titleBar.getHeight() + statusBarHeight) - tabLayout.getHeight());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed when the video player manager reports it handled the press; otherwise,
        // like every other key, it gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果全屏了
            if (NiceVideoPlayerManager.instance().onBackPressd()) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    private void requestCourseIsBuy() {
        // The progress dialog is shown on every call; each callback dismisses it, except a success
        // that arrives after the activity is destroyed, which returns first.
        showProgressDialog("");
        // The token is sent with this request; an auth failure sets type 2, hides share and turns
        // the buy button into a login prompt.
        String token = UserInfoManager.getInstance().getToken();
        Map<String, String> params = new HashMap<>();
        params.put("goodsId",""+courseId);
        OkHttpUtils.getInstance().sendPost(params, "https://api.course-app.example/sso/course/isBuy",
                token, new XCallBack<CourseIsBuyModel>() {
            @Override
            public void onAuthFailure(CourseIsBuyModel response) {
                type = 2;
                share.setVisibility(View.GONE);
                tobuyTv.setText("+ 去登录");
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(CourseIsBuyModel response) {

                // isDestroyed exists only from API 17, so older devices apply the response without
                // that check; both branches otherwise set the same state, with a true isData
                // meaning bought (type 0).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed())
                        return;
                    share.setVisibility(View.VISIBLE);
                    if (response.isData()) {
                        tobuyTv.setText("+ 加入学习");

                        type = 0;
                    } else {
                        tobuyTv.setText("+ 去购买");
                        type = 1;
                    }

                    dismissProgressDialog();
                } else {
                    share.setVisibility(View.VISIBLE);
                    if (response.isData()) {
                        tobuyTv.setText("+ 加入学习");
                        type = 0;
                    } else {
                        tobuyTv.setText("+ 去购买");
                        type = 1;
                    }

                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onError(ErrorModel response) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String errorCode, String description) {
                ToastUtils.showShort(getApplicationContext(),description);
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resulteCode, @Nullable Intent data) {
        // Only the login started with request code 10000 and finished with RESULT_OK refetches
        // both detail and purchase state.
        if (requestCode == 10000 && resulteCode == RESULT_OK) {
            requestCourseDetail();
            requestCourseIsBuy();
        }
    }

    /**
     * 联系客服
     */
    private void contactServer(){
        // The chat is started through helper with this app key and the current user's identifier
        // passed twice; it needs a non-null user data model, which the consult click's login check
        // precedes.
        String appKey = "YOUR_KF_ACCESS_ID";
        helper.initSdkChat(appKey, UserInfoManager.getInstance().getUserDataModel().getIdentifier(), UserInfoManager.getInstance().getUserDataModel().getIdentifier());
    }
}
