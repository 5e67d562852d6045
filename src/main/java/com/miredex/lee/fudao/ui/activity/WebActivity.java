/*
 * Shows a web page in a web view created in code, with a title bar, a load progress bar and a
 * share button. initView sets the title and share visibility from the title in the intent and the
 * stored login token, then loads the URL, or finishes at once if there is none. Every progress
 * update hides the bar at 100, trims elements on one site and calls webJS. webJS copies the stored
 * token into the page's sessionStorage and reloads the URL once after reading the token back. Page
 * scripts can call openRedPacket through the "fdjs" bridge, and the lifecycle methods pause,
 * resume and destroy the web view.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.dialog.RedPacketDialog;
import com.miredex.lee.fudao.ui.dialog.ShareDialog;
import com.miredex.lee.fudao.ui.view.X5WebView;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.linear_web)
    LinearLayout linear_web;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.share)
    ImageView share;

    private ShareDialog shareDialog;
    private Context mContext;
    X5WebView webview;
    //请求的url
    private String urlStr;
    //上个页面传递的标题
    private String titleStr;
    /**
     * Set after the first reload that follows a confirmed token, so later confirmations don't
     * reload the page again and loop.
     */
    private boolean reloadedWithToken = false;

    public static final String WEB_TITLE = "WEB_TITLE";
    public static final String WEB_URL = "WEB_URL";
    /**
     * Counts webJS attempts. Every progress update resets it to 0, so each update allows up to
     * three writes of the token.
     */
    private int retryTime = 0;
    private RedPacketDialog redPacketDialog;

    @Override
    protected void initView() {
        titleStr = getIntent().getStringExtra(WEB_TITLE);
        urlStr = getIntent().getStringExtra(WEB_URL);
        // With no title passed, the bar starts blank and the page's own title fills it later, in
        // onReceivedTitle.
        if (TextUtils.isEmpty(titleStr)) {
            title.setText("");
        } else {
            title.setText(titleStr);
            if ((titleStr.equals("学员分享")) || titleStr.equals("幸福书籍") || titleStr.equals("导师介绍"))
                share.setVisibility(View.VISIBLE);
        }
        mContext = this;
        // The last setting wins. The share icon is shown, then hidden for five fixed titles, and
        // hidden again below when no login token is stored.
        share.setVisibility(View.VISIBLE);
        share.setImageResource(R.mipmap.share);
        if ("服务协议".equals(titleStr) || "实名授权".equals(titleStr) || "代收款协议".equals(titleStr) || "产品介绍".equals(titleStr) || "用户协议和隐私政策".equals(titleStr)) {
            share.setVisibility(View.GONE);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        shareDialog = new ShareDialog(this, this);
        // Without a passed title, the share title and description use a fixed default string. The
        // shared URL is the starting one, not the page currently shown.
        shareDialog.setTitle(titleStr == null ? "福道文化" : titleStr);
        shareDialog.setDesc(titleStr == null ? "福道文化" : titleStr);
        shareDialog.setUrl(urlStr);
        // Built in code and added to linear_web so that onDestroy can detach it before destroying
        // it.
        webview = new X5WebView(this);
        linear_web.addView(webview,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        webview.getSettings().setUseWideViewPort(true);
        webview.setOnReceivedTitleListener(new X5WebView.onReceivedTitleListener() {
            @Override
            public void onReceivedTitle(WebView webView, String webTitle) {
                if (TextUtils.isEmpty(titleStr)) {
                    title.setText(webTitle);
                }
            }
        });
        webview.setListener(new X5WebView.onProgressChangeListener() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                progress.setVisibility(View.VISIBLE);
                progress.setProgress(newProgress);
                if (newProgress >= 100) {
                    progress.setVisibility(View.GONE);
                }
                // For URLs containing one fixed site prefix, the script hides the "goBackBox"
                // element and makes the first "page" element full height. It runs on every update
                // because those elements may not exist yet on early updates.
                if (urlStr.contains("https://m.webapp.example")) {
                    webView.evaluateJavascript("document.getElementById(\"goBackBox\").style.display=\"none\";" +
                            "document.getElementsByClassName(\"page\")[0].style.height=\"100%\";", null);
                }
                retryTime = 0;
                webJS();
            }
        });
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken()))
            share.setVisibility(View.GONE);
        if (TextUtils.isEmpty(urlStr)) {
            ToastUtils.showShort(getApplicationContext(), R.string.http_link_not_exist);
            finish();
        } else
            webview.loadUrl(urlStr);
        // Exposes this activity to page scripts as "fdjs". openRedPacket carries the annotation
        // that makes it callable from the page.
        webview.addJavascriptInterface(this, "fdjs");
    }

    // Writes the login token into the sessionStorage of the app's own pages (hosts under .example),
    // retrying up to three times; an outside page gets no token
    private void webJS() {
        // String.valueOf turns a missing URL into "null", which parses with no host, so a web view
        // with no page yet returns early.
        String host = Uri.parse(String.valueOf(webview.getUrl())).getHost();
        if (retryTime >= 3 || host == null || !host.endsWith(".example")) {
            return;
        }
        retryTime++;
        final String token = SharedPreferencesUtils.getToken(getApplicationContext());
        // JSONObject.quote escapes quotes and backslashes in the token, so the token can't break
        // out of the script string.
        final String js = "sessionStorage.setItem('token'," + JSONObject.quote(token) + ");";
        webview.evaluateJavascript(js, null);
        // The value read back arrives JSON-encoded (token abc comes back as "abc" with quotes), so
        // the check uses contains and not equals. An empty or mismatched result calls webJS again,
        // and retryTime limits that to three writes.
        webview.evaluateJavascript("sessionStorage.getItem('token');", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                LogUtils.e("WEBVIEW", "token read from sessionStorage");
                if (TextUtils.isEmpty(s) || !s.contains(token)) {
                    webJS();
                } else {
                    // The first confirmed token reloads the starting URL so the page loads with
                    // the token present. The resulting progress updates call webJS again, and
                    // those land here without another reload.
                    if (!reloadedWithToken) {
                        webview.setVisibility(View.VISIBLE);
                        webview.loadUrl(urlStr);
                        reloadedWithToken = true;
                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                shareDialog.show();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }


    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the activity only when there is nothing to
        // go back to.
        if (webview != null) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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

        // The view is detached from the layout before being destroyed. The field is then nulled so
        // that any later lifecycle callback skips the view.
        if (webview != null) {
            linear_web.removeView(webview);
            webview.freeMemory();
            webview.pauseTimers();
            webview.destroy();
            webview = null;
        }
        super.onDestroy();
        // Lets the share library free what it holds for this activity, after the base class has
        // finished its own teardown.
        UMShareAPI.get(this).release();
    }

    @JavascriptInterface
    public void openRedPacket() {
        LogUtils.e("openRedPacket");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRedPacketDialog();
            }
        });
    }

    /**
     * Creates one dialog on first use and reuses it after that. The isShowing check keeps repeated
     * calls from showing it twice.
     */
    public void showRedPacketDialog() {
        if (redPacketDialog == null) {
            redPacketDialog = new RedPacketDialog(this);
        }
        if (redPacketDialog != null && !redPacketDialog.isShowing()) {
            redPacketDialog.show();
        }
    }

}
