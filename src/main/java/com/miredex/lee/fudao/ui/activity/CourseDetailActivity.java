/*
 * Shows one course, read from the intent extra under GOODS, in a web view built in code, and
 * drives a buy button whose action depends on whether the user owns the course. initView sets up
 * the view, dialogs and share data, then fetches the course detail. Its success picks the page
 * address, stores it in mUrl and loads it, and the progress listener later uses mUrl to decide
 * whether to hide parts of the page with script. Each onResume asks the server whether the course
 * is bought and records the answer in type, which onClick reads; a successful login result repeats
 * both requests.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.CourseDetailModel;
import com.miredex.lee.fudao.model.goods.CourseIsBuyModel;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.dialog.LoginDialog;
import com.miredex.lee.fudao.ui.dialog.ShareDialog;
import com.miredex.lee.fudao.ui.view.X5WebView;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailActivity extends BaseActivity implements View .OnClickListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.linear_course)
    LinearLayout linear_course;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.buy_btn)
    Button buyBtn;
    /**
     * Created in initView and added to linear_course rather than bound from the layout; onDestroy
     * destroys and nulls it, which the null checks in the callbacks rely on.
     */
    X5WebView webview;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.share)
    ImageView share;

    private int courseId;

    private String courseNo;
    private String goodsType;

    /**
     * Intent extra key used both to read the course here and to pass it to the study and order
     * screens.
     */
    public static final String GOODS = "goodsId";

    private LoginDialog loginDialog;
    private GoodsModel courseModel;

    private CustomDialog plzBuyDialog;

    /**
     * Button mode set by the ownership check: -1 until it answers (clicks do nothing), 0 owned, 1
     * not owned, 2 login needed.
     */
    private int type = -1;

    private ShareDialog dialog;

    /**
     * Page address chosen once the detail request succeeds; null until then.
     */
    private String mUrl;

    @Override
    protected void initView() {
        title.setText("课程详情");
        share.setVisibility(View.VISIBLE);
        courseModel = (GoodsModel) getIntent().getSerializableExtra(GOODS);

        // Without the passed course nothing below can run, so the screen closes, and the return
        // stops the rest of initView from dereferencing it.
        if (courseModel == null) {
            finish();
            return;
        }

        courseId = courseModel.getId();
        courseNo = courseModel.getGoodsNo();

        goodsType = courseModel.getGoodsType();

        // No goods type hides the buy button; type "5" only changes its background.
        if (TextUtils.isEmpty(courseModel.getGoodsType())) {
            buyBtn.setVisibility(View.GONE);
        } else if (courseModel.getGoodsType().equals("5")) {
            buyBtn.setBackgroundResource(R.drawable.women_buy_btn_back);
        }

        webview = new X5WebView(this);
        linear_course.addView(webview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        webview.setListener(new X5WebView.onProgressChangeListener() {
            @Override
            public void onProgressChanged(WebView webView, int current) {
                progress.setVisibility(View.VISIBLE);
                progress.setProgress(current);

                // Each event shows the bar first, so it stays visible until progress reaches 100.
                if (current == 100) {
                    progress.setVisibility(View.GONE);
                }

                // Script runs on every progress event for pages on the mobile site and hides page
                // elements. Goods type "5" also hides one more element, while the other branch
                // instead stretches the comment block.
                if (mUrl.contains("https://m.course-app.example")) {

                    if (!TextUtils.isEmpty(goodsType) && goodsType.equals("5")) {
                        webView.evaluateJavascript("document.getElementById(\"goBackBox\").style.display = \"none\";document.getElementsByClassName(\"studyList\")[0].style.display=\"none\";document.getElementById(\"androidImg\").style.display=\"none\";document.getElementsByClassName(\"page\")[0].style.height=\"100%\";", null);

                    } else {
                        webView.evaluateJavascript("document.getElementById(\"goBackBox\").style.display = \"none\";document.getElementsByClassName(\"studyList\")[0].style.display=\"none\";document.getElementsByClassName(\"page\")[0].style.height=\"100%\";document.getElementsByClassName(\"comment\")[0].style.height=\"100%\"", null);
                    }
                }
            }
        });

        // Shown instead of the order screen for one specific goods number when the course is not
        // owned.
        plzBuyDialog = new CustomDialog.Builder(this).style(R.style.Dialog).view(R.layout.dialog_single_button_tip)
                .setText(R.id.title, R.string.tips)
                .setText(R.id.tips, "请先购买第三节课!")
                .addViewOnclick(R.id.deter, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plzBuyDialog.dismiss();
                    }
                })
                .build();

        dialog = new ShareDialog(this, this);
        dialog.setTitle(courseModel.getGoodsName());
        dialog.setDesc(courseModel.getGoodsRemark());
        // The share dialog gets its title and description now; its URL is set only when the detail
        // request succeeds.
        dialog.setImgurl(null);

        loginDialog = new LoginDialog(this, this);

        //设置webview水平方向的滚动条是否显示
        webview.setHorizontalScrollBarEnabled(false);
        //设置webview垂直方向上的滚动条是否显示。
        webview.setVerticalScrollBarEnabled(true);

        // Only the detail request starts here; the ownership check is made in onResume.
        requestCourseDetail();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_courese_detail;
    }

    /**
     * Success reads nothing from the response; it picks the mobile page by goods type and sets
     * both the share URL and mUrl to it. Auth and network failures are silent, while coded
     * failures and errors show a toast.
     */
    private void requestCourseDetail () {
        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", courseId + "");
        OkHttpUtils.getInstance().sendGet(map, "https://api.course-app.example/goods/detail", token, new XCallBack<CourseDetailModel>() {
            @Override
            public void onSuccess(CourseDetailModel courseDetailModel) {

                // The web view is null after onDestroy, so a reply arriving after the screen has
                // closed does nothing.
                if (webview != null) {

                    if (!TextUtils.isEmpty(goodsType) && goodsType.equals("5")) {
                        dialog.setUrl("https://m.course-app.example/womanList/" + courseId);
                        mUrl = "https://m.course-app.example/womanList/" + courseId;
                    } else {
                        dialog.setUrl("https://m.course-app.example/classList/" + courseId);
                        mUrl = "https://m.course-app.example/classList/" + courseId;
                    }

                    webview.loadUrl(mUrl);
                }
            }

            @Override
            public void onAuthFailure(CourseDetailModel courseDetailModel) {

            }

            @Override
            public void onFailed(Throwable throwable) {

            }

            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onError(ErrorModel errorModel) {
                ToastUtils.showShort(getApplicationContext(), errorModel.getMessage());
            }
        });
    }

    private void requestCourseIsBuy () {

        // Every callback path below dismisses this dialog.
        showProgressDialog("");

        String token = SharedPreferencesUtils.getToken(this);
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", courseId + "");

        OkHttpUtils.getInstance().sendPost(map, "https://api.course-app.example/sso/course/isBuy", token, new XCallBack<CourseIsBuyModel>() {
            @Override
            public void onSuccess(CourseIsBuyModel courseIsBuyModel) {

                // Share is hidden only while the user is logged out; a successful check shows it
                // again.
                share.setVisibility(View.VISIBLE);

                if (courseIsBuyModel.isData()) {
                    buyBtn.setText("去学习");
                    type = 0;
                } else {
                    buyBtn.setText("去购买");
                    type = 1;
                }

                dismissProgressDialog();
            }

            @Override
            public void onAuthFailure(CourseIsBuyModel courseIsBuyModel) {

                // A rejected token switches the button to login mode and shows the login dialog
                // with the server's message.
                type = 2;

                share.setVisibility(View.GONE);

                buyBtn.setText("去登录");

                loginDialog.setTips(courseIsBuyModel.getMsg());
                loginDialog.show();

                dismissProgressDialog();
            }

            @Override
            public void onFailed(Throwable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(getApplicationContext(), msg);
                dismissProgressDialog();
            }

            @Override
            public void onError(ErrorModel errorModel) {
                dismissProgressDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();

                break;

            case R.id.buy_btn:
                Intent intent = new Intent();

                // type comes from the last ownership check; at -1, before any answer, none of
                // these branches runs.
                if (type == 0) {
                    intent.setClass(getApplicationContext(), StudyDetailActivity.class);
                    intent.putExtra(GOODS, courseModel);
                    startActivity(intent);

                } else if (type == 1) {

                    // This one goods number gets the buy-first dialog instead of the order screen.
                    if (courseModel.getGoodsNo().equals("N000004")) {
                        plzBuyDialog.show();
                    } else {

                        intent.setClass(getApplicationContext(), DeterOrderActivity.class);
                        intent.putExtra(GOODS, courseModel);
                        startActivity(intent);
                    }

                } else if (type == 2) {

                    intent.setClass(getApplicationContext(), WxLoginActivity.class);
                    // The login result returns to onActivityResult under request code 10000.
                    startActivityForResult(intent, 10000);
                }
                break;

            case R.id.share:

                dialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // After a successful login both requests run again so the page and the button match the
        // new session.
        if (requestCode == 10000 && resultCode == RESULT_OK) {

            requestCourseDetail();

            requestCourseIsBuy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
            // The page and its timers are paused while the screen is in the background; onResume
            // restarts both.
            webview.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (webview != null) {
            webview.onResume();
            webview.resumeTimers();
            LogUtils.e("onResume");
        }

        // The ownership check runs on every resume, so coming back from ordering or study
        // refreshes the button.
        requestCourseIsBuy();
    }

    @Override
    protected void onDestroy() {

        // The view is detached and its listeners cleared before destroy, then nulled so pending
        // callbacks see null.
        if (webview != null) {
            linear_course.removeView(webview);
            webview.setListener(null);
            webview.setOnPageFinishedListener(null);
            webview.setOnReceivedTitleListener(null);
            webview.freeMemory();
            webview.pauseTimers();
            webview.destroy();
            webview = null;
        }

        super.onDestroy();

        // Share resources tied to this activity are released after the base teardown.
        UMShareAPI.get(this).release();
    }
}
