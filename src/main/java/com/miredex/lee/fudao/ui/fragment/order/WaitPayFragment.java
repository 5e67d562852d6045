/*
 * Shows the user's orders that await payment in a paged pull-to-refresh list, and handles each
 * row's cancel, delete, pay and buy-again actions. Refresh, load-more and becoming visible all
 * lead to requestOrderList. It posts the page number, page size and wait-pay state with the stored
 * token. The response then either replaces or extends the adapter's rows, depending on isRefresh.
 * pageNum, isRefresh and hasNextPage are shared between the listeners and the request callbacks,
 * and a failed load-more rolls pageNum back. A paid row is updated in onActivityResult from the
 * position and model saved when its pay button was tapped.
 */
package com.miredex.lee.fudao.ui.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.order.CreateOrderDataModel;
import com.miredex.lee.fudao.model.order.MyOrderModel;
import com.miredex.lee.fudao.model.order.UserOrderListItemModel;
import com.miredex.lee.fudao.ui.activity.DeterOrderActivity;
import com.miredex.lee.fudao.ui.activity.MyOrderActivity;
import com.miredex.lee.fudao.ui.activity.PayActivity;
import com.miredex.lee.fudao.ui.adapter.OrderItemRecyclerAdapter;
import com.miredex.lee.fudao.ui.fragment.base.BaseFragment;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitPayFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener{

    /**
     * Starts true so the first load-more is allowed; each successful load then sets it from
     * whether the returned page was full.
     */
    private boolean hasNextPage = true;

    @BindView(R.id.order_recycler)
    RecyclerView orderRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;
    /**
     * Set in onCreateView and released in onDestroyView, which clears the bound view fields.
     */
    Unbinder unbinder;

    private List<UserOrderListItemModel> datas;
    private OrderItemRecyclerAdapter orderItemRecyclerAdapter;

    /**
     * Read by the success callback to choose between replacing rows (true) and appending them
     * (false), and by the failure callbacks to decide whether to undo a page increment.
     */
    private boolean isRefresh=true;

    private int pageSize=10;
    /**
     * Page index starting at 1; refresh and becoming visible reset it to 1, load-more raises it
     * before the request, and a failed load-more lowers it again.
     */
    private int pageNum=1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order, null);
        // Binding must come before initView, which uses refreshView and orderRecycler; until then
        // both fields are null.
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        initListener();
        return rootView;
    }

    @Override
    protected void initView() {
        datas = new ArrayList<>();
        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);
        // With this off, load-more is not triggered while the rows don't fill the screen, so a
        // short list shows no load-more footer.
        refreshView.setEnableLoadMoreWhenContentNotFull(false);

        orderItemRecyclerAdapter = new OrderItemRecyclerAdapter(R.layout.order_item_wait_pay_layout);
        orderItemRecyclerAdapter.setListener(new OrderItemRecyclerAdapter.OnChangedOrderListener() {
            @Override
            public void onCancelOrder(int pos, UserOrderListItemModel orderModel) {
                //取消订单
                requestCancelOrder(pos, orderModel);
            }

            @Override
            public void onDeterOrder(int pos, UserOrderListItemModel orderModel) {
                // Position and model are kept so onActivityResult can update this row after
                // payment; a later tap overwrites them, so only the latest pay attempt is tracked.
                deterOrderIndex = pos;
                deterOrder = orderModel;
                //去支付
                CreateOrderDataModel orderDataModel = new CreateOrderDataModel();
                orderDataModel.setOrderNo(orderModel.getOrderNo());
                // Whatever type getNeedPay returns is turned into text by string concatenation.
                orderDataModel.setNeedPay(orderModel.getNeedPay()+"");

                Intent intent = new Intent(getActivity(), PayActivity.class);
                intent.putExtra("ORDER", orderDataModel);
                getActivity().startActivityForResult(intent, MyOrderActivity.DETER_ORDER);

            }

            @Override
            public void onDeleteOrder(int pos, UserOrderListItemModel orderModel) {
                requestDeleteOrder(pos, orderModel);

            }

            @Override
            public void onBuyAgain(int postion, UserOrderListItemModel orderModel) {
                //再来一单
                GoodsModel goodsModel = new GoodsModel();
                // Builds a goods model from the order's own fields, with the order type passed as
                // the goods type, so DeterOrderActivity can start a new order for the same goods.
                goodsModel.setUnitPrice(String.valueOf(orderModel.getUnitPrice()));
                goodsModel.setId(orderModel.getGoodsId());
                goodsModel.setGoodsType(String.valueOf(orderModel.getOrderType()));
                goodsModel.setGoodsName(orderModel.getGoodsName());
                goodsModel.setGoodsImg(orderModel.getGoodsImg());

                Intent intent = new Intent(getActivity(), DeterOrderActivity.class);
                intent.putExtra("goodsId", goodsModel);
                startActivity(intent);

            }
        });

        orderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        orderRecycler.setAdapter(orderItemRecyclerAdapter);
        orderRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 15 dp above every row except the one at position 0, so rows are spaced
                // apart without a gap at the top of the list.
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.top = SizeUtils.dp2px(parent.getContext(), 15);
                }
            }
        });

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view,null);
        // Shown by the adapter while it holds no rows, for example after a refresh returns an
        // empty list.
        orderItemRecyclerAdapter.setEmptyView(emptyView);

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Starts over from page 1; because isRefresh is true, the response replaces all existing
        // rows.
        pageNum=1;
        requestOrderList();
        isRefresh = true;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // If the last page was short, no request is sent, so the footer is closed right here; no
        // callback will reach finishLoad.
        if (hasNextPage){
            pageNum++;
            isRefresh = false;
            requestOrderList();
        }else{
            ToastUtils.showShort(getContext(),"已经是最后一页了～");
            refreshLayout.finishLoadMore();
        }
    }

    //获取订单列表
    private void requestOrderList(){
        String token = SharedPreferencesUtils.getToken(getContext());

        Map<String,String> params = new HashMap<>();
        params.put("pageNum",""+pageNum);
        params.put("pageSize",""+pageSize);
        // Restricts the query to orders awaiting payment, using the adapter's wait-pay state
        // constant.
        params.put("orderState",""+OrderItemRecyclerAdapter.TYPE_WAIT_PAY);

        OkHttpUtils.getInstance().sendPost(params, "https://api.company.example/sso/order/queryList", token, new XCallBack<MyOrderModel>() {
            @Override
            public void onSuccess(MyOrderModel model) {
                List<UserOrderListItemModel> datas = model.getData().getList();
                if (datas != null) {
                    // A full page is taken as a sign that more pages exist. With pageSize 10, a
                    // page of 10 rows keeps load-more on and a page of 7 turns it off. A null list
                    // also turns it off.
                    hasNextPage = model.getData().getList().size() >= pageSize;
                }else{
                    hasNextPage = false;
                }

                if (isRefresh) {
                    // On refresh the new page replaces the rows; on load-more it is appended after
                    // the rows already shown.
                    orderItemRecyclerAdapter.setNewData(model.getData().getList());
                }else{
                    orderItemRecyclerAdapter.addData(model.getData().getList());
                }

                // Stops whichever spinner started this request, refresh or load-more.
                finishLoad();
            }

            @Override
            public void onFailed(Throwable ex) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page. For example, pageNum went from 2 to 3 and the failure brings it back to 2.
                if (!isRefresh) pageNum--;
                finishLoad();

            }

            @Override
            public void onFailedCode(String errorCode, String error) {
                // Same rollback as onFailed, and the server's error text is also shown.
                if (!isRefresh) pageNum--;
                finishLoad();
                ToastUtils.showShort(getContext(),error);
            }

            @Override
            public void onAuthFailure(MyOrderModel model) {
                if (!isRefresh) pageNum--;
                finishLoad();
                // Shows the message carried in the auth-failure response body.
                ToastUtils.showShort(getContext(),model.getMsg());
            }

            @Override
            public void onError(ErrorModel err) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }
        });
    }

    //取消订单
    private void requestCancelOrder(final int pos, final UserOrderListItemModel orderModel){
        String token = SharedPreferencesUtils.getToken(getContext());

        Map<String,String> params = new HashMap<>();
        params.put("orderNo",orderModel.getOrderNo());

        OkHttpUtils.getInstance().sendPost(params, "https://api.company.example/sso/order/cancelOrder", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // Removes just the cancelled row at the position captured when its button was
                // tapped, without reloading the list.
                orderItemRecyclerAdapter.remove(pos);
                ToastUtils.showShort(getContext(),"取消订单成功");
            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFailedCode(String errorCode, String error) {
                ToastUtils.showShort(getContext(),error);
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                ToastUtils.showShort(getContext(),model.getMsg());
            }

            @Override
            public void onError(ErrorModel err) {
                ToastUtils.showShort(getContext(),err.getMessage());
            }
        });
    }

    /**
     * -1 together with a null deterOrder means no pay attempt has been made yet; onActivityResult
     * requires both to be set.
     */
    private int deterOrderIndex = -1;
    private UserOrderListItemModel deterOrder;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the PayActivity launch with code DETER_ORDER and a RESULT_OK result updates a row. The
        // launch goes through the host activity, not this fragment.
        if (requestCode == MyOrderActivity.DETER_ORDER && resultCode == Activity.RESULT_OK) {
            if (deterOrderIndex != -1 && deterOrder != null) {
                // Marks the remembered row as over and redraws just that position, without
                // fetching the list again.
                deterOrder.setOrderState(OrderItemRecyclerAdapter.TYPE_HAD_OVER);
                orderItemRecyclerAdapter.setData(deterOrderIndex,deterOrder);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible, page 1 is fetched again and replaces the rows;
        // becoming hidden does nothing.
        if (isVisibleToUser) {
            pageNum = 1;
            isRefresh = true;
            requestOrderList();
        }
    }

    //删除订单
    private void requestDeleteOrder(final int pos, final UserOrderListItemModel orderModel){
        String token = SharedPreferencesUtils.getToken(getContext());

        Map<String,String> params = new HashMap<>();
        params.put("orderNo",orderModel.getOrderNo());

        OkHttpUtils.getInstance().sendPost(params, "https://api.company.example/sso/order/deleteOrder", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // After a delete, the list is fetched again rather than the row being removed
                // locally; the request uses whatever pageNum and isRefresh currently hold.
                requestOrderList();
                ToastUtils.showShort(getContext(),"删除订单成功");
            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFailedCode(String errorCode, String error) {
                ToastUtils.showShort(getContext(),error);
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                ToastUtils.showShort(getContext(),model.getMsg());
            }

            @Override
            public void onError(ErrorModel err) {
                ToastUtils.showShort(getContext(),err.getMessage());
            }
        });
    }

    /**
     * Closes whichever indicator is running. The null check covers callbacks that arrive after
     * onDestroyView, when unbind has set refreshView to null.
     */
    private void finishLoad(){
        if (refreshView != null) {
            if (refreshView.isRefreshing()) {
                refreshView.finishRefresh();
            }
            if (refreshView.isLoading()) {
                refreshView.finishLoadMore();
            }
        }
    }
}
