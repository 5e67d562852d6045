/*
 * Fills grid cells for live items from GoodsModel with a cover image, a title and a viewer count.
 * Cells are reused through a ViewHolder stored as the view tag, so only a new cell is inflated and
 * searched for its child views.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.utils.GlideUtils;

/**
 * 直播资源列表
 */
public class FudaoLiveBaseAdapter extends MyBaseAdapter<GoodsModel> {

    private Context context;
    private LayoutInflater inflater;

    public FudaoLiveBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected View bindView(int i, View convertView, ViewGroup viewGroup, GoodsModel liveModel) {
        // holder is set on both branches below: built for a new cell, or read back from the tag of
        // a reused one.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fudao_live_item_item_layout, null);
            holder = new ViewHolder();
            holder.live_img = convertView.findViewById(R.id.live_img);
            holder.live_title = convertView.findViewById(R.id.live_title);
            holder.live_player_num = convertView.findViewById(R.id.live_play_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideUtils.loadImage(context, liveModel.getGoodsImg(), holder.live_img);
        holder.live_title.setText(liveModel.getGoodsName());
        // viewNum is concatenated as it is, e.g. 12 gives "12人已观看", with no leading space.
        holder.live_player_num.setText(liveModel.getViewNum() + "人已观看");
        return convertView;
    }


    static class ViewHolder {
        ImageView live_img;
        TextView live_title;
        TextView live_player_num;
    }
}
