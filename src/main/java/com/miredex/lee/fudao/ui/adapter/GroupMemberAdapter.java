/*
 * Fills a grid of group member cells through MyBaseAdapter's bindView hook, keeping a view holder
 * in each cell's tag. Two reserved user ids get fixed launcher icons. Every other member gets a
 * default head image, then an avatar URL joined from up to three custom-info segments, plus the
 * name card or the user id as the label.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.tencent.imsdk.TIMGroupMemberInfo;

import java.util.Map;

public class GroupMemberAdapter extends MyBaseAdapter<TIMGroupMemberInfo> {
    private Context context;
    private LayoutInflater inflater;

    public GroupMemberAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent, TIMGroupMemberInfo groupMemberInfo) {

        // A cell is inflated only when no recycled view is passed in. Its holder goes into the tag
        // so later binds can skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grid_group_member_layout, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.headImg = convertView.findViewById(R.id.head_img);
            viewHolder.nickName = convertView.findViewById(R.id.user_name);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // These two reserved user ids get fixed launcher icons in place of an avatar, and their
        // name label is left empty.
        holder.nickName.setText("");
        if (groupMemberInfo.getUser().equals("com.miredex.lee.fudao.+")) {
            holder.headImg.setImageResource(R.mipmap.ic_launcher);
        } else if (groupMemberInfo.getUser().equals("com.miredex.lee.fudao.-")) {
            holder.headImg.setImageResource(R.mipmap.ic_launcher_round);
        } else {
            // The default image is set before the remote load, so a recycled cell never keeps the
            // last member's avatar. It stays in place when no segments exist.
            holder.headImg.setImageResource(R.mipmap.head_img);

            for (Map.Entry<String, byte[]> entry : groupMemberInfo.getCustomInfo().entrySet()) {
                LogUtils.e("GroupMemberAdapter",entry.getKey() + "\n" + entry.getValue());
            }

            //头像地址分段存放在自定义字段中，拼接后加载
            Map<String, byte[]> customInfo = groupMemberInfo.getCustomInfo();
            // The segments are joined in the order member_head_pic, member_head_pic1,
            // member_head_pic2, and empty or missing ones are dropped. For example, "a", none and
            // "c" give "ac".
            StringBuilder imgUrl = new StringBuilder();

            if (customInfo.containsKey("member_head_pic")) {
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String url = new String(customInfo.get("member_head_pic"));
                if (!TextUtils.isEmpty(url)) {
                    imgUrl.append(url);
                }
            }
            if (customInfo.containsKey("member_head_pic1")) {
                String url = new String(customInfo.get("member_head_pic1"));
                if (!TextUtils.isEmpty(url)) {
                    imgUrl.append(url);
                }
            }
            if (customInfo.containsKey("member_head_pic2")) {
                String url = new String(customInfo.get("member_head_pic2"));
                if (!TextUtils.isEmpty(url)) {
                    imgUrl.append(url);
                }
            }

            // The load runs only when at least one segment was found. Otherwise the default head
            // image set above stays.
            if (!TextUtils.isEmpty(imgUrl)) {
                LogUtils.e(imgUrl.toString());
                GlideUtils.loadImage(context, imgUrl.toString(), holder.headImg);
            }

            //显示群成员名字
            if (!TextUtils.isEmpty(groupMemberInfo.getNameCard())) {
                holder.nickName.setText(groupMemberInfo.getNameCard());
            } else {
                // The raw user id is the fallback label when there is no name card.
                holder.nickName.setText(groupMemberInfo.getUser());
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView headImg;
        TextView nickName;
    }
}
