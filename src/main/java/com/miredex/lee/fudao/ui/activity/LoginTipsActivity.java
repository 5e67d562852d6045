/*
 * Prompts a signed-out user, and on tap opens WxLoginActivity and closes itself.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.miredex.lee.fudao.R;

/**
 * 未登录提示页，"去登录"打开微信登录页。
 */
public class LoginTipsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by LoginTipsActivity_ViewBinding.
     */
    TextView submit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_tips;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        // submit must be bound before this runs, or this call throws NullPointerException.
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, WxLoginActivity.class));
        // finish removes this prompt from the back stack, so back from the login page does not
        // return here.
        finish();
    }
}
