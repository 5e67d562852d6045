/*
 * Renders installment-plan rows for a payment of needPay, marking the selected plan and showing
 * each plan's per-period repayment and per-period fee. The setters only store values and redraw
 * nothing, so the caller must refresh the adapter afterwards.
 */
package com.miredex.lee.fudao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.pay.HuaBeiModel;
import com.miredex.lee.fudao.utils.LogUtils;

import java.text.DecimalFormat;

public class AliHuaBeiAdapter extends BaseQuickAdapter<HuaBeiModel, BaseViewHolder> {

    private double needPay;
    /**
     * -1 matches no layout position, so no row shows as selected until setStagePosition is called.
     */
    private int stagePosition = -1;

    public AliHuaBeiAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuaBeiModel item) {


        if (helper.getLayoutPosition() == stagePosition) {
            helper.setImageResource(R.id.selected, R.drawable.selected);
        } else {
            helper.setImageResource(R.id.selected, R.drawable.unselected);
        }

        // Example: needPay 1000, rate 2.3 and 3 periods give a fee of 23, a per-period repayment
        // of 1023 / 3 = 341 and a per-period fee of 7.666…, shown as 7.67. Both casts pass the
        // value through float precision.
        double poundage = (float) (needPay * item.getPoundageRate() * 1.0 / 100);
        double repaymentAmount = (float) ((needPay * 1.0 + poundage) / item.getStageNum());
        double repaymentPoundage = poundage / item.getStageNum();
        LogUtils.e("poundage\t" + poundage + "\trepayEach\t" + repaymentAmount + "\tpoundageEach\t" + repaymentPoundage);
        // The pattern always prints two decimals and at least one integer digit, so 0.5 shows as
        // 0.50.
        DecimalFormat format = new DecimalFormat("##0.00");
        helper.setText(R.id.repay_all, format.format(repaymentAmount) + "元 x " + item.getStageNum() + "期");
        helper.setText(R.id.poundage_each, "手续费" + format.format(repaymentPoundage) + "元/期");
    }

    public void setStagePosition(int stagePosition) {
        this.stagePosition = stagePosition;
    }

    public void setNeedPay(double needPay) {
        this.needPay = needPay;
    }
}
