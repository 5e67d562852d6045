/*
 * Binds one searched student row: avatar and goods image through GlideUtils, a partner or student
 * level icon, and three text fields where each match of the current keyword is shown in red. The
 * keyword is shared state set by setKeyWord and read on every bind. For each of the three fields,
 * the code finds the match positions with StringUtils.getIndexsFromStr and places a
 * ForegroundColorSpan of the keyword's length at each position. When a field is empty, the code
 * shows a fixed "无" placeholder instead.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.student.HadBuyStudentDataModel;
import com.miredex.lee.fudao.utils.GlideUtils;
import com.miredex.lee.fudao.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SearchStudentAdapter extends BaseQuickAdapter<HadBuyStudentDataModel, BaseViewHolder> {

    /**
     * Search term that the text fields are matched against. It must not be null, because
     * String.contains would throw on each bind.
     */
    private String keyWord = "";

    public SearchStudentAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Only rows bound after this call use the new keyword; rows already on screen keep their old
     * highlighting until they are bound again.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    protected void convert(BaseViewHolder helper, HadBuyStudentDataModel item) {
        CircleImageView headImg = helper.getView(R.id.head_img);
        ImageView goodsImg = helper.getView(R.id.goods_img);

        GlideUtils.loadHeadImage(mContext,item.getWechatImg(),headImg);

        // Levels 1 to 3 and 7 to 8 get the partner icon; every other value, such as 0, 5 or 9,
        // gets the student icon.
        if (item.getUserLevel() >= 1 && item.getUserLevel() <= 3 ||
                item.getUserLevel() >= 7 && item.getUserLevel() <= 8){
            helper.setImageResource(R.id.user_level_img,R.drawable.icon_partner);
        }else helper.setImageResource(R.id.user_level_img,R.drawable.icon_student);

        if (!TextUtils.isEmpty(item.getWechatName())) {
            // Without a match, the label and name are set as plain text and no spans are built.
            if (!item.getWechatName().contains(keyWord)) {
                helper.setText(R.id.wechat_name_tv, String.format("微信名：%s", item.getWechatName()));
            }else{
                List<Integer> keyWordIndex = StringUtils.getIndexsFromStr(item.getWechatName(), keyWord);
                // The label "微信名：" is four characters long, so the name begins at offset 4 inside
                // this builder.
                SpannableStringBuilder wechatName = new SpannableStringBuilder("微信名：").append(item.getWechatName());
                for (int i = 0; i < keyWordIndex.size(); i++) {
                    int index = keyWordIndex.get(i);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F95957"));
                    // Each match index is shifted by the four-character label. For example,
                    // keyword "ab" found at index 2 of the name is colored over 6 to 8 of the
                    // whole text.
                    wechatName.setSpan(foregroundColorSpan,index + 4,index + 4 + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                helper.setText(R.id.wechat_name_tv,wechatName);
            }
        } else helper.setText(R.id.wechat_name_tv, "微信名：无");

        if (!TextUtils.isEmpty(item.getRealName())) {
            if (!item.getRealName().contains(keyWord)) {
                helper.setText(R.id.real_name_tv, item.getRealName());
            }else{
                List<Integer> keyWordIndex = StringUtils.getIndexsFromStr(item.getRealName(), keyWord);
                // Real name and mobile have no label, so match indexes are used unshifted as span
                // bounds.
                SpannableStringBuilder wechatName = new SpannableStringBuilder().append(item.getRealName());
                for (int i = 0; i < keyWordIndex.size(); i++) {
                    int index = keyWordIndex.get(i);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F95957"));
                    wechatName.setSpan(foregroundColorSpan,index ,index + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                helper.setText(R.id.real_name_tv,wechatName);
            }
        } else helper.setText(R.id.real_name_tv, "无");

        if (!TextUtils.isEmpty(item.getUserMobile())) {
            if (!item.getUserMobile().contains(keyWord)) {
                helper.setText(R.id.user_mobile_tv, item.getUserMobile());
            }else{
                List<Integer> keyWordIndex = StringUtils.getIndexsFromStr(item.getUserMobile(), keyWord);
                SpannableStringBuilder wechatName = new SpannableStringBuilder().append(item.getUserMobile());
                for (int i = 0; i < keyWordIndex.size(); i++) {
                    int index = keyWordIndex.get(i);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F95957"));
                    wechatName.setSpan(foregroundColorSpan,index ,index + keyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                helper.setText(R.id.user_mobile_tv,wechatName);
            }
        } else helper.setText(R.id.user_mobile_tv, "无");

        // Purchase time is preferred, then registration time, each with its own label. If both are
        // empty, the view is left as it was.
        if (!TextUtils.isEmpty(item.getBuyTime()))
        helper.setText(R.id.buy_time_tv,String.format("购买时间：%s",item.getBuyTime()));
        else if (!TextUtils.isEmpty(item.getCreateTime()))
            helper.setText(R.id.buy_time_tv,String.format("注册时间：%s",item.getCreateTime()));

        GlideUtils.loadImage(mContext,item.getGoodsImg(),goodsImg);
    }
}
