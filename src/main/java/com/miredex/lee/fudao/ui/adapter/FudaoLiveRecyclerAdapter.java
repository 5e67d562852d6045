package com.miredex.lee.fudao.ui.adapter;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import android.widget.AdapterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.other.FudaoLiveModel;
import com.miredex.lee.fudao.ui.activity.WebActivity;
import com.miredex.lee.fudao.ui.view.MyGridView;

public class FudaoLiveRecyclerAdapter extends BaseQuickAdapter<FudaoLiveModel, BaseViewHolder> {
    public FudaoLiveRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final FudaoLiveModel liveModel) {
        // The section title is fixed for every item.
        baseViewHolder.setText(R.id.title, "精彩推荐");
        MyGridView myGridView = baseViewHolder.getView(R.id.live_grid_view);
        // A fresh grid adapter is created and attached on every bind of this item.
        FudaoLiveBaseAdapter adapter = new FudaoLiveBaseAdapter(myGridView.getContext());
        // The first entry is left out of a copy of the model's list, which the click handler below
        // also reads.
        final List<GoodsModel> data = new ArrayList<>(liveModel.getData().subList(1, liveModel.getData().size()));//移除第一条数据
        myGridView.setAdapter(adapter);
        adapter.setDatas(data);
        adapter.notifyDataSetChanged();
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), WebActivity.class);
                // The grid position indexes the copied list directly, so the grid must show
                // that same list in the same order.
                GoodsModel goodsModel = data.get(position);
                intent.putExtra("WEB_TITLE", goodsModel.getGoodsName());
                // The goods name and link are passed to WebActivity under these extra keys.
                intent.putExtra("WEB_URL", goodsModel.getGoodsLink());
                view.getContext().startActivity(intent);
            }
        });
    }
}
