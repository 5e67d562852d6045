package com.miredex.lee.fudao.ui.activity;

/**
 * Subclass of BaseActivity that sets up no views or listeners of its own.
 */
public class ChooseFriendActivity extends BaseActivity {


    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }


    @Override
    public int getLayoutId() {
        return 0;
    }

}
