/*
 * Binds one monthly management-award row per ManagerAwardListModel, with a collapsible panel that
 * nests a second RecyclerView of that month's detail rows. Expansion state lives in the isExpand
 * map, keyed by the item's date string, so it survives view recycling. convert first adds a
 * missing key as false, then restores the panel visibility and arrow from the map. The click
 * handler flips both the map and the views. A load-more link appears only when details exist and
 * the model reports a next page, and it opens ManagerAwardDetailActivity with the whole item.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.commission.ManagerAwardListDetailModel;
import com.miredex.lee.fudao.model.commission.ManagerAwardListModel;
import com.miredex.lee.fudao.ui.activity.ManagerAwardDetailActivity;
import com.miredex.lee.fudao.utils.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerAwardAdapter extends BaseQuickAdapter<ManagerAwardListModel, BaseViewHolder> {

    /**
     * Keyed by date rather than by position, so rows that share a date share one expanded flag,
     * and the state is kept for as long as the adapter lives.
     */
    private Map<String, Boolean> isExpand = new HashMap<>();

    public ManagerAwardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ManagerAwardListModel item) {

        if(!isExpand.containsKey(item.getDate())) {
            isExpand.put(item.getDate(), false);
        }

        helper.setText(R.id.date_award, item.getDate().replace("-",".") + "月份管理奖");
        helper.setText(R.id.award_price, "￥" + item.getAmout());
        final LinearLayout linearLayout = helper.getView(R.id.manager_award_detail);
        final TextView loadMoreView = helper.getView(R.id.load_more);
        // This lookup runs after the seeding above, so the key is always present and unboxing
        // cannot meet a null.
        boolean expanded = isExpand.get(item.getDate());
        linearLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        helper.setImageResource(R.id.down_arrow, expanded ? R.drawable.up_arrow_1 : R.drawable.down_arrow_1);


        // A fresh detail adapter is built and attached on every bind, which replaces whatever a
        // recycled holder showed before.
        final ManagerAwardDetailAdapter adapter = new ManagerAwardDetailAdapter(R.layout.adapter_manager_award_detail);
        RecyclerView recyclerView = helper.getView(R.id.manager_award_detail_recycler);
        List<ManagerAwardListDetailModel> details = item.getList();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // The holder's RecyclerView is reused across binds, so the count check stops the divider
        // from being added again on each bind. The divider gives every child after the first a 1dp
        // top gap.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if(parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = SizeUtils.dp2px(parent.getContext(), 1f);
                }
            }
        });

        // With no details, the nested list stays empty and the load-more link is hidden.
        if (details != null && details.size() > 0) {
            adapter.setNewData(details);
            if (item.isHasNextPage()) { loadMoreView.setVisibility(View.VISIBLE); }
            else loadMoreView.setVisibility(View.GONE);
        } else {
            loadMoreView.setVisibility(View.GONE);
        }

        helper.setOnClickListener(R.id.expand_rela, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The map is read at click time rather than from a value captured at bind, so
                // repeated taps alternate correctly.
                if(isExpand.get(item.getDate())) {
                    isExpand.put(item.getDate(), false);
                    linearLayout.setVisibility(View.GONE);
                    helper.setImageResource(R.id.down_arrow, R.drawable.down_arrow_1);
                } else {
                    isExpand.put(item.getDate(), true);
                    helper.setImageResource(R.id.down_arrow, R.drawable.up_arrow_1);
                    linearLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ManagerAwardDetailActivity.class);
                intent.putExtra("data", item);
                mContext.startActivity(intent);
            }
        });
    }
}
