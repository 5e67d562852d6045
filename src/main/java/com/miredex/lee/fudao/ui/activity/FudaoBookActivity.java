/*
 * Shows a screen titled with the fudao_book string, where the back button closes it.
 */
package com.miredex.lee.fudao.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;

/**
 * Only back is given this listener, so onClick does not check which view fired. share and
 * rightTitle are bound but get no listener here.
 */
public class FudaoBookActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;

    @Override
    protected void initView() {
        title.setText(R.string.fudao_book);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fudao_book_detail;
    }

    @Override
    public void onClick(View v) {
        // Any click routed here closes the screen.
        finish();
    }
}
