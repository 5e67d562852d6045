/*
 * Shows one order's details in a pull-to-refresh list. The list header holds the order number,
 * time, state label and the action buttons for that state; the footer holds the pay method and the
 * amounts. initView builds the header and footer, reads the order item passed in the intent,
 * prepares the delete-confirmation dialog and sends the first detail request, and initListener
 * then routes every button to onClick. Each detail response rewrites the header and footer and
 * gives the line items to the adapter. Cancel and delete posts share the canceling flag, and a
 * successful cancel, a pull-down or a return from the pay screen queries the detail again.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.order.CreateOrderDataModel;
import com.miredex.lee.fudao.model.order.OrderDetailDataModel;
import com.miredex.lee.fudao.model.order.OrderDetailModel;
import com.miredex.lee.fudao.model.order.UserOrderListItemModel;
import com.miredex.lee.fudao.ui.adapter.OrderDetailRecyclerAdapter;
import com.miredex.lee.fudao.ui.dialog.WarningDialog;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements OnRefreshListener, View.OnClickListener{
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    /**
     * Inflated in initView and attached to the adapter as header and footer, so the unannotated
     * view fields below are looked up inside them rather than bound by ButterKnife.
     */
    private View headerView;
    private View footerView;
    private OrderDetailRecyclerAdapter orderDetailRecyclerAdapter;
    /**
     * Confirmation dialog for deleting the order; its warn button starts requestDeleteOrder and
     * its back button only closes it.
     */
    private WarningDialog warningDialog;

    //head
    TextView orderNo;
    TextView orderTime;
    TextView orderState;
    TextView cancelBtn;
    //已取消布局
    LinearLayout stateCancel;
    TextView cancelBuyAgainBtn;
    //待支付布局
    LinearLayout stateWait;
    TextView toPayBtn;
    //已完成布局
    LinearLayout stateOver;
    TextView commentBtn;
    TextView buyAgainBtn;
    TextView deleteBtn;
    // footer
    private TextView payTypeTv;
    TextView orderAmount;
    TextView payAmount;

    /**
     * Intent key whose value is a whole serialized UserOrderListItemModel, not just the number;
     * initView casts it back, and every request and button reads from that object.
     */
    public static final String ORDER_NO = "order_no";
    //待支付
    public static final int TYPE_WAIT_PAY            = 1;
    //已支付
    public static final int TYPE_HAD_PAY             = 2;
    //已取消
    public static final int TYPE_HAD_CANCEL          = 3;
    //等待发货
    public static final int TYPE_WAIT_SEND           = 4;
    //等待收货
    public static final int TYPE_WAIT_RECEIVER       = 5;
    //等待评价
    public static final int TYPE_WAIT_COMMENT        = 6;
    //已完成
    public static final int TYPE_HAD_OVER            = 7;

    /**
     * Source of the order number for all three requests, and of the goods, price and amount data
     * passed to the buy-again, comment and pay screens.
     */
    private UserOrderListItemModel listBean;

    @Override
    protected void initView() {
        title.setText(R.string.order_detail);
        orderDetailRecyclerAdapter = new OrderDetailRecyclerAdapter(R.layout.order_detail_layout);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(orderDetailRecyclerAdapter);

        // The null parent is used because the adapter attaches these views later; their children
        // are found on the inflated views, since they are not in the activity's own layout yet.
        headerView = LayoutInflater.from(this).inflate(R.layout.order_detail_header_layout , null);
        footerView = LayoutInflater.from(this).inflate(R.layout.order_detail_footer_layout , null);

        payTypeTv        = footerView.findViewById(R.id.paytype);

        orderNo          = headerView.findViewById(R.id.order_no);
        orderTime        = headerView.findViewById(R.id.order_time);
        orderState       = headerView.findViewById(R.id.order_state);
        cancelBtn        = headerView.findViewById(R.id.cancel_btn);
        toPayBtn         = headerView.findViewById(R.id.to_pay_btn);
        stateWait        = headerView.findViewById(R.id.state_wait);
        commentBtn       = headerView.findViewById(R.id.comment_btn);
        buyAgainBtn      = headerView.findViewById(R.id.buy_again_btn);
        stateOver        = headerView.findViewById(R.id.state_over);
        deleteBtn        = headerView.findViewById(R.id.delete_btn);
        cancelBuyAgainBtn= headerView.findViewById(R.id.cancel_buy_again_btn);
        stateCancel      = headerView.findViewById(R.id.state_cancel);


        orderAmount      = footerView.findViewById(R.id.order_amount);
        payAmount        = footerView.findViewById(R.id.pay_amount);

        // Header and footer stay attached across reloads, and setNewData replaces only the item
        // rows between them.
        orderDetailRecyclerAdapter.addHeaderView(headerView);
        orderDetailRecyclerAdapter.addFooterView(footerView);

        refreshView.setEnableLoadMore(false);
        refreshView.setEnableRefresh(true);

        // The extra must be a UserOrderListItemModel, or the cast throws ClassCastException.
        listBean = (UserOrderListItemModel) getIntent().getSerializableExtra(ORDER_NO);

        warningDialog = new WarningDialog(this);
        warningDialog.setText(R.id.back , R.string.cancel);
        warningDialog.setText(R.id.tips , R.string.warn_delete_order);
        warningDialog.setText(R.id.title , R.string.tips);
        warningDialog.setText(R.id.warn , R.string.delete_order);

        warningDialog.setOnClickListener(R.id.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warningDialog.dismiss();
            }
        });

        // While a cancel or delete is in flight, a tap here only shows the progress dialog and
        // sends nothing. Otherwise it posts the delete and raises the flag, which every delete
        // callback clears again.
        warningDialog.setOnClickListener(R.id.warn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //执行操作
                if (canceling){
                    showProgressDialog("");
                } else {
                    showProgressDialog("");
                    requestDeleteOrder();
                    canceling = true;
                }
                warningDialog.dismiss();
            }
        });


        // The first load is sent directly rather than through the refresh layout; onRefresh sends
        // the same request on each pull.
        requestOrderDetail();

    }

    /**
     * Needs initView to have run first, because the header buttons it wires are assigned there.
     */
    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        refreshView.setOnRefreshListener(this);

        cancelBtn.setOnClickListener(this);
        toPayBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        buyAgainBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        cancelBuyAgainBtn.setOnClickListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestOrderDetail();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 585 is the request code passed when PayActivity is started in onClick, so any return
        // from paying reloads the detail whatever the resultCode.
        if (requestCode == 585){
            requestOrderDetail();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.delete_btn:
                //删除
                warningDialog.show();
                break;
            // Both buy-again buttons build a GoodsModel from listBean, turning the unit price and
            // the order type into strings, and hand it to DeterOrderActivity under the key
            // "goodsId".
            case R.id.buy_again_btn:
            case R.id.cancel_buy_again_btn:
                GoodsModel goods = new GoodsModel();
                goods.setUnitPrice(String.valueOf(listBean.getUnitPrice()));
                goods.setId(listBean.getGoodsId());
                goods.setGoodsType(String.valueOf(listBean.getOrderType()));
                goods.setGoodsName(listBean.getGoodsName());
                goods.setGoodsImg(listBean.getGoodsImg());
                Intent intent = new Intent(this , DeterOrderActivity.class);
                intent.putExtra("goodsId" , goods);
                startActivity(intent);
                break;
            case R.id.cancel_btn:
                // Uses the same canceling guard as the delete dialog, so a second tap while a
                // request is pending sends no new request.
                if (canceling){
                    showProgressDialog("");
                } else {
                    showProgressDialog("");
                    requestCancelOrder();
                    canceling = true;
                }
                break;
            case R.id.comment_btn:
                //去评价
                Intent intent0 = new Intent(this , CommentActivity.class);
                intent0.putExtra("COMMENT_ORDER" , listBean);
                startActivity(intent0);
                break;
            case R.id.to_pay_btn:
                //去支付
                CreateOrderDataModel orderDataModel = new CreateOrderDataModel();
                orderDataModel.setOrderNo(listBean.getOrderNo());
                // Appending "" turns the amount into a string; the order is started for result
                // with 585, which onActivityResult uses to reload.
                orderDataModel.setNeedPay(listBean.getNeedPay()+"");
                Intent intent1 = new Intent(OrderDetailActivity.this , PayActivity.class);
                intent1.putExtra("ORDER" , orderDataModel);
                startActivityForResult(intent1, 585);
                break;
        }
    }

    /**
     * Posts the order number with the stored token, and on success fills the header, state panels,
     * items and footer from the response. Every callback ends the refresh animation, whether the
     * call was started by initView, onRefresh, onActivityResult or a successful cancel.
     */
    private void requestOrderDetail(){
        String authorization = SharedPreferencesUtils.getToken(this);
        Map<String, String> params = new HashMap<>();
        params.put("orderNo" , listBean.getOrderNo());
        OkHttpUtils.getInstance().sendPost(params, "https://api.shop.example/sso/order/query", authorization, new XCallBack<OrderDetailModel>() {
            @Override
            public void onSuccess(OrderDetailModel o) {
                OrderDetailDataModel data = o.getData();
                orderNo.setText(data.getOrderNo());
                orderTime.setText(data.getCreateTime());
                changeOrderState(data.getOrderState());
                orderDetailRecyclerAdapter.setNewData(data.getList());
                orderAmount.setText("￥ "+data.getTotalPay());
                // The pay amount shows the total only for state 7; for example, a state-1 order
                // with total 30 shows order amount ￥ 30 and pay amount ￥ 0.
                if (data.getOrderState() != TYPE_HAD_OVER){
                    payAmount.setText("￥ 0");
                } else {
                    payAmount.setText("￥ "+data.getTotalPay());
                }
                // Codes 1, 2, 3 and 5 have their own labels; 4 and any other value fall to the
                // generic pay label.
                switch (data.getPayType()){
                    case 1:
                        payTypeTv.setText(R.string.alipay);
                        break;
                    case 2:
                        payTypeTv.setText(R.string.wechat_pay);
                        break;
                    case 3:
                        payTypeTv.setText(R.string.yue_pay);
                        break;
                    case 5:
                        payTypeTv.setText(R.string.pay_huabei);
                        break;
                    default:
                        payTypeTv.setText(R.string.pay);
                        break;
                }



                // The null check matters because unbind in the binding class sets refreshView to
                // null, so a response that arrives after unbinding skips this call.
                if (refreshView != null){
                    refreshView.finishRefresh();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (refreshView != null){
                    refreshView.finishRefresh();
                }
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (refreshView != null){
                    refreshView.finishRefresh();
                }
                ToastUtils.showShort(getApplicationContext() , msg);
            }

            // The server's message in the auth-failure body is shown as a toast.
            @Override
            public void onAuthFailure(OrderDetailModel s) {
                if (refreshView != null){
                    refreshView.finishRefresh();
                }
                ToastUtils.showShort(getApplicationContext() , s.getMsg());
            }

            @Override
            public void onError(ErrorModel errorMsg) {
                if (refreshView != null){
                    refreshView.finishRefresh();
                }
            }
        });
    }

    /**
     * 改变订单状态
     * @param orderState 状态码
     */
    private void changeOrderState(int orderState) {
        // States 1, 3 and 7 have their own panels. Codes 2, 4, 5 and 6 set their label and hide
        // all panels.
        switch (orderState){
            // A code outside 1–7 matches no case and leaves the label and panels as they were.
            case TYPE_WAIT_PAY:
                //待支付
                this.orderState.setText("待支付");
                stateOver.setVisibility(View.GONE);
                stateCancel.setVisibility(View.GONE);
                stateWait.setVisibility(View.VISIBLE);

                break;
            case TYPE_HAD_CANCEL:
                this.orderState.setText("已取消");
                stateOver.setVisibility(View.GONE);
                stateCancel.setVisibility(View.VISIBLE);
                stateWait.setVisibility(View.GONE);

                break;
            case TYPE_HAD_OVER:
                this.orderState.setText("已完成");
                stateOver.setVisibility(View.VISIBLE);
                stateCancel.setVisibility(View.GONE);
                stateWait.setVisibility(View.GONE);
                break;
            case TYPE_HAD_PAY:
            case TYPE_WAIT_SEND:
            case TYPE_WAIT_RECEIVER:
            case TYPE_WAIT_COMMENT:
                if (orderState == TYPE_HAD_PAY){
                    this.orderState.setText(R.string.had_pay);
                } else if (orderState == TYPE_WAIT_SEND){
                    this.orderState.setText(R.string.wait_send);
                } else if (orderState == TYPE_WAIT_RECEIVER){
                    this.orderState.setText(R.string.wait_receiver);
                } else {
                    this.orderState.setText(R.string.wait_comment);
                }
                stateOver.setVisibility(View.GONE);
                stateCancel.setVisibility(View.GONE);
                stateWait.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shared by the cancel and delete flows: it is raised after a request is sent and cleared in
     * every callback of both, so only one of them runs at a time.
     */
    private boolean canceling = false;

    /**
     * On success it queries the detail again, so the header moves to the cancelled panel with its
     * buy-again button.
     */
    private void requestCancelOrder() {
        String token = SharedPreferencesUtils.getToken(this);
        Map<String , String> param = new HashMap<>();
        param.put("orderNo" , listBean.getOrderNo());
        OkHttpUtils.getInstance().sendPost(param, "https://api.shop.example/sso/order/cancelOrder", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                canceling = false;
                dismissProgressDialog();
                requestOrderDetail();
                ToastUtils.showShort(getApplicationContext() , "取消订单成功");
            }

            // Each failure path clears the flag and closes the progress dialog so the buttons work
            // again; only network failure shows no toast.
            @Override
            public void onFailed(Throwable e) {
                canceling = false;
                dismissProgressDialog();

            }

            @Override
            public void onFailedCode(String code, String msg) {
                canceling = false;
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext() , msg);

            }

            @Override
            public void onAuthFailure(BaseModel o) {
                canceling = false;
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext() , o.getMsg());
            }

            @Override
            public void onError(ErrorModel errorMsg) {
                canceling = false;
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext() , errorMsg.getMessage());
            }
        });
    }

    /**
     * On success it toasts and closes the activity, since the order no longer exists to show;
     * failures clear the flag and stay on the screen.
     */
    private void requestDeleteOrder() {
        String token = SharedPreferencesUtils.getToken(this);
        Map<String , String> param = new HashMap<>();
        param.put("orderNo" , listBean.getOrderNo());
        OkHttpUtils.getInstance().sendPost(param, "https://api.shop.example/sso/order/deleteOrder", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext() , "删除订单成功");
                finish();
                canceling = false;
            }

            @Override
            public void onFailed(Throwable e) {
                dismissProgressDialog();
                canceling = false;

            }

            @Override
            public void onFailedCode(String code, String msg) {
                canceling = false;
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext() , msg);

            }

            @Override
            public void onAuthFailure(BaseModel o) {
                canceling = false;
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext() , o.getMsg());
            }

            @Override
            public void onError(ErrorModel errorMsg) {
                canceling = false;
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext() , errorMsg.getMessage());
            }
        });
    }

    /**
     * This layout must contain every id bound in the ViewBinding class, including refresh_view and
     * recycler.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }
}
