/*
 * Shows a course web page after asking the server whether the learner may study this course.
 * initView reads the GoodsModel extra, builds the web view, the prompt dialog and the share
 * dialog, then calls requestCanLearn. A successful reply loads the course URL. Each finished page
 * runs a script and then webJS, which stores the login token in sessionStorage and loads the
 * course URL the first time the token reads back. Two server error codes instead open the dialog,
 * whose confirm button acts on the shared type field; a null webview tells late network callbacks
 * that the screen is gone.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.CanStudyModel;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.ui.dialog.ShareDialog;
import com.miredex.lee.fudao.ui.view.X5WebView;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

public class StudyDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.linear_study)
    LinearLayout linear_study;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Created in code rather than bound from the layout, and set to null in onDestroy; the network
     * callbacks check it for null before touching the screen.
     */
    X5WebView webview;
    private GoodsModel courseModel;
    private int courseId;
    private String courseNo;
    private String goodsType;
    private CustomDialog dialog;
    private ShareDialog shareDialog;
    /**
     * The dialog's confirm action: -1 until an error code arrives, where the button only
     * dismisses; 0 for the purchase prompt; 1 for the earlier-lessons prompt.
     */
    private int type = -1;
    /**
     * Once true it stays true for the life of the activity; onSuccess in requestCanLearn loads the
     * URL without reading or setting it.
     */
    private boolean courseLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_detail;
    }

    @Override
    protected void initView() {

        if (getIntent().hasExtra("goodsId")) {
            courseModel = (GoodsModel) getIntent().getSerializableExtra("goodsId");
        }

        // Without the course model no ids, names or URLs below can be built, so the screen closes;
        // returning keeps initView from running on past finish().
        if (courseModel == null) {


            finish();
            return;

        }
        courseId = courseModel.getId();
        courseNo = courseModel.getGoodsNo();
        goodsType = courseModel.getGoodsType();
        title.setText(courseModel.getGoodsName());

        // The web view fills linear_study and stays invisible until webJS has confirmed that the
        // token is stored.
        webview = new X5WebView(this);
        linear_study.addView(webview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        webview.setListener(new X5WebView.onProgressChangeListener() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {

                // The bar is shown on every progress report and hidden once the value reaches 100,
                // so each new page load makes it appear again.
                StudyDetailActivity.this.progress.setVisibility(View.VISIBLE);
                StudyDetailActivity.this.progress.setProgress(progress);

                if (progress >= 100) {
                    StudyDetailActivity.this.progress.setVisibility(View.GONE);
                }
            }
        });

        webview.setOnPageFinishedListener(new X5WebView.onPageFinishedListener() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // Hides the element with id goBackBox and stretches the first element of class
                // page to full height; the script's result is ignored.
                webView.evaluateJavascript("document.getElementById(\"goBackBox\").style.display=\"none\";document.getElementsByClassName(\"page\")[0].style.height=\"100%\";", null);
                // This runs after every page load; the courseLoaded flag in webJS keeps it from
                // loading the course URL more than once.
                webJS();
            }
        });
        webview.setVisibility(View.INVISIBLE);

        // Built once and reused for both error codes; onFailedCode only swaps its texts and the
        // type field before showing it.
        dialog = new CustomDialog.Builder(this)
                .view(R.layout.dialog_double_button)
                .widthdp(260)
                .addViewOnclick(R.id.back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaving through the dialog's back button closes the whole activity, not
                        // just the dialog.
                        dialog.dismiss();
                        finish();
                    }
                })
                .addViewOnclick(R.id.got, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The order screen receives the same GoodsModel under the same goodsId key
                        // that this activity reads; the dialog is dismissed after either branch.
                        if (type == 0) {

                            Intent intent = new Intent(getApplicationContext(), DeterOrderActivity.class);
                            intent.putExtra("goodsId", courseModel);
                            startActivity(intent);
                        } else
                            if (type == 1) {
                            finish();
                        }

                        dialog.dismiss();
                    }
                })
                .setText(R.id.title, "温馨提示")
                .setText(R.id.tips, courseModel.getGoodsName() + "\n" + "尚未学习,请先学习!")
                .build();


        shareDialog = new ShareDialog(this, this);

        shareDialog.setTitle(courseModel.getGoodsName());
        shareDialog.setDesc(courseModel.getGoodsRemark());
        shareDialog.setImgurl(null);

        // The share link follows the same rule as the loaded page, and both user-level branches
        // apply it: goodsType "5" picks the womanClass path and any other or empty type picks
        // learnClass. For example, courseId 12, courseNo A7 and type 3 give .../learnClass/12/A7.
        if (UserInfoManager.getInstance().getUserDataModel().getUserLevel() <= 3) {
            if (!TextUtils.isEmpty(goodsType) && goodsType.equals("5")) {
                shareDialog.setUrl("https://m.courses.example/womanClass/" + courseId + "/" + courseNo);
                LogUtils.e("https://m.courses.example/womanClass/" + courseId + "/" + courseNo);
            } else {
                shareDialog.setUrl("https://m.courses.example/learnClass/" + courseId + "/" + courseNo);
            }

        } else {
            if (!TextUtils.isEmpty(goodsType) && goodsType.equals("5")) {
                shareDialog.setUrl("https://m.courses.example/womanClass/" + courseId + "/" + courseNo);
                LogUtils.e("https://m.courses.example/womanClass/" + courseId + "/" + courseNo);
            } else {
                shareDialog.setUrl("https://m.courses.example/learnClass/" + courseId + "/" + courseNo);
            }

        }

        //请求是否能学习
        requestCanLearn();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    // Writes the token into sessionStorage and retries until it reads back, then loads the course page once
    private void webJS() {
        String token = SharedPreferencesUtils.getToken(getApplicationContext());
        String setTokenScript = "sessionStorage.setItem('token','" + token + "');";
        webview.evaluateJavascript(setTokenScript, null);

        // The read-back is queued after the write, and its value is matched with contains rather
        // than equals, so quoting around the returned string does not stop a match.
        webview.evaluateJavascript("sessionStorage.getItem('token');", new ValueCallback<String>() {

            @Override
            public void onReceiveValue(String value) {
                if (!TextUtils.isEmpty(value) && value.contains(token)) {

                    // Trace: onSuccess loads the page and its finish calls webJS. The token reads
                    // back, so the view is shown and the URL loads again with the token stored.
                    // That second finish arrives here with courseLoaded true and does nothing.
                    if (!courseLoaded) {
                        webview.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(goodsType) && goodsType.equals("5")) {
                            webview.loadUrl("https://m.courses.example/womanClass/" + courseId + "/" + courseNo);
                            LogUtils.e("https://m.courses.example/womanClass/" + courseId + "/" + courseNo);
                        } else {
                            webview.loadUrl("https://m.courses.example/learnClass/" + courseId + "/" + courseNo);
                        }

                        courseLoaded = true;
                    }

                } else {
                    // An empty value or one without the token repeats the whole write-and-read,
                    // with no cap on the number of attempts.
                    webJS();
                }
            }
        });
    }


    /**
     * 请求是否能学习
     */
    private void requestCanLearn() {
        String token = SharedPreferencesUtils.getToken(this);

        Map<String, String> params = new HashMap<>();
        // courseId is sent as decimal text, so 12 becomes "12"; goodsType is sent exactly as the
        // model holds it.
        params.put("goodsId", courseId + "");
        params.put("goodsType", goodsType);

        // The token goes to sendPost as its own argument rather than inside params.
        OkHttpUtils.getInstance().sendPost(params, "https://api.courses.example/sso/goodsRecord/learn", token, new XCallBack<CanStudyModel>() {

            @Override
            public void onSuccess(CanStudyModel model) {

                // A reply that arrives after onDestroy finds webview null and is dropped.
                if (webview != null) {
                    if (!TextUtils.isEmpty(goodsType) && goodsType.equals("5")) {
                        webview.loadUrl("https://m.courses.example/womanClass/" + courseId + "/" + courseNo);
                        LogUtils.e("https://m.courses.example/womanClass/" + courseId + "/" + courseNo);
                    } else {
                        webview.loadUrl("https://m.courses.example/learnClass/" + courseId + "/" + courseNo);
                    }
                }

            }

            // Auth failures, server errors and transport failures leave the screen unchanged.
            @Override
            public void onAuthFailure(CanStudyModel model) {

            }

            @Override
            public void onError(ErrorModel errorModel) {

            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onFailedCode(String errorCode, String errorStr) {

                // Only these two codes open the dialog; any other failure code leaves the screen
                // unchanged. After onDestroy (webview null) no dialog is shown.
                if (webview == null) {
                    return;
                }
                // E00000024 sets type 0 and relabels the button for buying; E00000016 sets type 1
                // and sends the learner to earlier lessons. Both prompts keep the course name as
                // the first line of the tips text.
                if (errorCode.equals("E00000024")) {

                    type = 0;
                    dialog.setText(R.id.tips, courseModel.getGoodsName() + "\n" + "请先购买此课程");
                    dialog.setText(R.id.got, "去购买");
                    dialog.show();

                } else if (errorCode.equals("E00000016")) {
                    type = 1;
                    dialog.setText(R.id.tips, courseModel.getGoodsName() + "\n" + "请先学习该课程的前面课程!");
                    dialog.setText(R.id.got, "去学习");
                    dialog.show();
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // initListener registers only the toolbar back icon, so this handles just that id.
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers the early finish() in initView, where the web view is never
        // created.
        if (webview != null) {
            webview.onPause();
            webview.pauseTimers();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            webview.onResume();
            webview.resumeTimers();
        }

    }


    @Override
    protected void onDestroy() {

        // The view is detached from its parent before it is destroyed. The field is then nulled so
        // the network callbacks see the screen as gone.
        if (webview != null) {
            linear_study.removeView(webview);
            webview.freeMemory();
            webview.pauseTimers();
            webview.destroy();
            webview = null;
        }


        super.onDestroy();

        // Releases the share SDK's hold on this activity after its own teardown has run.
        UMShareAPI.get(this).release();
    }

}
