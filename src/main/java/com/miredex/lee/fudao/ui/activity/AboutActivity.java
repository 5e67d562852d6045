/*
 * Shows a static about page: initView sets the title and a version line built by AppUtils, and the
 * back button closes the screen.
 */
package com.miredex.lee.fudao.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.AppUtils;

/**
 * 关于我们：应用名和版本号。
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView versionTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        versionTv = findViewById(R.id.version_tv);
        title.setText("关于我们");
        versionTv.setText("版本号：" + AppUtils.getAppVersionStr(this));
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    /**
     * back is the only view that gets this listener, so any click just finishes.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
