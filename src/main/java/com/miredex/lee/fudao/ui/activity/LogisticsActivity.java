/*
 * Shows a logistics screen: a RecyclerView topped by an inflated header, then a list of
 * FakeLogisticsModel rows, each with a date and an info text. initView inflates the header and
 * finds its four views, attaches the adapter with a linear layout, passes it the header, and then
 * fills the rows with ten identical entries built in a loop. The back button finishes the
 * activity.
 */
package com.miredex.lee.fudao.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.fakemodel.FakeLogisticsModel;
import com.miredex.lee.fudao.ui.adapter.LogisticsRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseActivity implements View.OnClickListener {

    private LogisticsRecyclerAdapter logisticsRecyclerAdapter;
    private List<FakeLogisticsModel> models = new ArrayList<>();
    private View headerView;
    ImageView goodsImg;
    TextView goodsNum;
    TextView logStatus;
    TextView logId;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.log_recycler)
    RecyclerView logRecycler;

    @Override
    protected void initView() {
        title.setText(R.string.check_logistics);
        // Inflated with no parent; the view reaches the list only through addHeaderView below.
        headerView = LayoutInflater.from(this).inflate(R.layout.logistics_header_layout, null);
        goodsImg = headerView.findViewById(R.id.goods_img);
        goodsNum = headerView.findViewById(R.id.goods_num);
        logStatus = headerView.findViewById(R.id.log_status);
        logId = headerView.findViewById(R.id.log_id);

        logisticsRecyclerAdapter = new LogisticsRecyclerAdapter(R.layout.logistics_item_layout);
        logRecycler.setLayoutManager(new LinearLayoutManager(this));
        logRecycler.setAdapter(logisticsRecyclerAdapter);
        logisticsRecyclerAdapter.addHeaderView(headerView);

        // Builds ten entries, for i from 0 to 9, each with the same date and info strings.
        for (int i = 0; i < 10; i++) {
            FakeLogisticsModel fakeLogisticsModel = new FakeLogisticsModel();
            fakeLogisticsModel.setDate("2018-06-13 12:03:16");
            fakeLogisticsModel.setInfo("referenced from method android.support.v4.app.ActivityCompat.setEnterSharedElementCallback");
            models.add(fakeLogisticsModel);
        }

        logisticsRecyclerAdapter.setNewData(models);
        logisticsRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
