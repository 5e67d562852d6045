/*
 * Shows each partner tier as a row with its name, an icon chosen by keywords in the name, and a
 * divider that is hidden for one tier only.
 */
package com.miredex.lee.fudao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.goods.PartnerDataModel;

public class PartnerAdapter extends BaseQuickAdapter<PartnerDataModel,BaseViewHolder>{

    /**
     * Tier icons, indexed by the order of the keyword checks in convert.
     */
    private int[] resId = new int[]{
            R.drawable.high_level_partner,
            R.drawable.sliver_partner,
            R.drawable.gold_partner,
            R.drawable.platinum_partner,
            R.drawable.diamond_partner

    };

    public PartnerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartnerDataModel item) {
        helper.setText(R.id.partner_name,item.getPartnerName());
        String partnerName = item.getPartnerName();
        // setGone with false removes the divider and its space for names containing this keyword.
        // The else branch shows it again, so reused rows get it back.
        if (partnerName.contains("黄金")){
            helper.setGone(R.id.line,false);
        }else {
            helper.setVisible(R.id.line,true);
        }

        // The checks run in order and the first match wins. A name holding two keywords gets the
        // icon of the earlier check.
        if (partnerName.contains("高级")){
            helper.setImageResource(R.id.partner_img,resId[0]);
        }else if (partnerName.contains("白银")){
            helper.setImageResource(R.id.partner_img,resId[1]);
        }else if (partnerName.contains("黄金")){
            helper.setImageResource(R.id.partner_img,resId[2]);
        }else if (partnerName.contains("铂金")){
            helper.setImageResource(R.id.partner_img,resId[3]);
        }else if (partnerName.contains("钻石")){
            helper.setImageResource(R.id.partner_img,resId[4]);
        }

    }
}
