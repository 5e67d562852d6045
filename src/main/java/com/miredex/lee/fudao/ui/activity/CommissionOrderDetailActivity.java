/*
 * Shows the order behind one commission record. initView binds the text views by hand, reads the
 * record id from the launching intent and fetches the detail with a GET request that carries the
 * user's token. On success the callback fills six labels. Every callback path dismisses the
 * progress dialog opened before the request, and the paths that get a server message show it as a
 * toast.
 */
package com.miredex.lee.fudao.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.commission.CommissionOrderDataModel;
import com.miredex.lee.fudao.model.commission.CommissionOrderModel;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条佣金记录的订单详情，记录 id 由 CommissionDetailRecyclerAdapter 放在 "capitalId" 里传来。
 */
public class CommissionOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private TextView orderNo;
    private TextView goodsName;
    private TextView realName;
    private TextView needPay;
    private TextView commissionAmount;
    private TextView createTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commission_order_detail;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        orderNo = findViewById(R.id.order_no);
        goodsName = findViewById(R.id.goods_name);
        realName = findViewById(R.id.real_name);
        needPay = findViewById(R.id.need_pay);
        commissionAmount = findViewById(R.id.commission_amount);
        createTime = findViewById(R.id.create_time);
        title.setText("佣金详情");
        // A missing extra yields 0, and that 0 is still sent as the id. The request starts here,
        // before initListener attaches the back handler, so initListener relies on back already
        // being set.
        requestDetail(getIntent().getIntExtra("capitalId", 0));
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // back is the only view registered, so any click just closes the screen.
        finish();
    }

    private void requestDetail(int capitalId) {
        // Each callback below dismisses this dialog. A new callback branch must do the same, or
        // the dialog stays up.
        showProgressDialog("");
        Map<String, String> map = new HashMap<>();
        // Concatenating with an empty string turns the int into the query value, so 42 becomes
        // "42".
        map.put("capitalId", "" + capitalId);
        OkHttpUtils.getInstance().sendGet(map, "https://api.shop-app.example/sso/capital/capitalDetail", UserInfoManager.getInstance().getToken(), new XCallBack<CommissionOrderModel>() {
            @Override
            public void onSuccess(CommissionOrderModel model) {
                dismissProgressDialog();
                CommissionOrderDataModel data = model.getData();
                // A reply without data leaves the labels as laid out, and the dialog is already
                // dismissed above.
                if (data == null) {
                    return;
                }
                orderNo.setText("订单编号：" + data.getOrderNo());
                goodsName.setText("商品名称：" + data.getGoodsName());
                realName.setText("下单人：" + data.getRealName());
                // Amounts are shown as the model returns them, with a 元 suffix. No rounding or
                // formatting is applied here.
                needPay.setText("订单金额：" + data.getNeedPay() + "元");
                commissionAmount.setText("佣金：+" + data.getAmout() + "元");
                createTime.setText("时间：" + data.getCreateTime());
            }

            @Override
            public void onFailed(Throwable ex) {
                // Network or parsing failures close the dialog with no message and leave the
                // screen as laid out.
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), msg);
            }

            @Override
            public void onAuthFailure(CommissionOrderModel model) {
                dismissProgressDialog();
                // The toast text comes from the returned model rather than from a code and message
                // pair.
                ToastUtils.showShort(getApplicationContext(), model.getMsg());
            }

            @Override
            public void onError(ErrorModel error) {
                dismissProgressDialog();
            }
        });
    }
}
