/*
 * Returns layout id 0 and sets up no views or listeners of its own.
 */
package com.miredex.lee.fudao.ui.activity;

public class VideoActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }
}
