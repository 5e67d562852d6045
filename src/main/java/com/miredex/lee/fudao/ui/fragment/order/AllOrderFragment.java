/*
 * Shows the user's orders in a paged list with pull-to-refresh, and lets each row be cancelled,
 * paid, deleted or bought again. Page requests go to the order query endpoint without an
 * orderState filter. The response callback replaces the rows on refresh or appends them on
 * load-more, and each failure path steps pageNum back after a load-more. Row actions post to the
 * cancel or delete endpoint, or open the payment or order screen. A successful result changes only
 * the affected row in the adapter instead of reloading. deterOrder and deterOrderIndex carry the
 * tapped row from the adapter listener to the delete dialog and to onActivityResult.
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
import com.miredex.lee.fudao.model.order.UserOrderDataModel;
import com.miredex.lee.fudao.model.order.UserOrderListItemModel;
import com.miredex.lee.fudao.ui.activity.DeterOrderActivity;
import com.miredex.lee.fudao.ui.activity.MyOrderActivity;
import com.miredex.lee.fudao.ui.activity.PayActivity;
import com.miredex.lee.fudao.ui.adapter.OrderItemRecyclerAdapter;
import com.miredex.lee.fudao.ui.dialog.WarningDialog;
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

public class AllOrderFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.order_recycler)
    RecyclerView orderRecycler;
    @BindView(R.id.refresh_view)
    SmartRefreshLayout refreshView;

    Unbinder unbinder;
    private List<UserOrderListItemModel> datas;
    private OrderItemRecyclerAdapter orderItemRecyclerAdapter;
    /**
     * Rows asked for per request, and also the threshold the list callback uses to decide whether
     * another page exists.
     */
    private int pageSize = 10;
    /**
     * Page index sent as pageNum, counting from 1. It is reset to 1 on refresh and raised by one
     * on each load-more.
     */
    private int pageNum = 1;
    /**
     * Read in the list callback: true replaces the adapter rows, false appends them and makes
     * failures undo the page increment.
     */
    private boolean isRefresh = true;
    private boolean hasNextPage = true;
    private WarningDialog warningDialog;
    /**
     * Position and item of the row last tapped for pay or delete. -1 and null mean no row has been
     * chosen yet.
     */
    private int deterOrderIndex = -1;
    private UserOrderListItemModel deterOrder;
    /**
     * Set once onCreateView has bound the views and built the adapter that the list callback
     * writes to, so setUserVisibleHint makes no request before then.
     */
    private boolean viewCreated = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initListener();
        viewCreated = true;
        // The first page is requested as soon as the view exists, using the starting values
        // pageNum 1 and isRefresh true.
        requestOrderList();
        return view;
    }

    @Override
    protected void initView() {
        datas = new ArrayList<>();

        refreshView.setEnableRefresh(true);
        refreshView.setEnableLoadMore(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadMoreListener(this);

        orderItemRecyclerAdapter = new OrderItemRecyclerAdapter(R.layout.order_item_wait_pay_layout);
        orderRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        orderRecycler.setAdapter(orderItemRecyclerAdapter);
        orderRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 15dp gap above every row except the one at position 0.
                if (parent.getChildLayoutPosition(view) != 0) {
                    outRect.top = SizeUtils.dp2px(parent.getContext(), 15);
                }
            }
        });

        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        orderItemRecyclerAdapter.setEmptyView(view);
        // With this off, load-more is not offered while the rows do not fill the screen, for
        // example when the first page holds three orders.
        refreshView.setEnableLoadMoreWhenContentNotFull(false);

        warningDialog = new WarningDialog(getContext());
        warningDialog.setText(R.id.back, R.string.cancel);
        warningDialog.setText(R.id.tips, R.string.warn_delete_order);
        warningDialog.setText(R.id.title, R.string.tips);
        warningDialog.setText(R.id.warn, R.string.delete_order);
        warningDialog.setOnClickListener(R.id.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warningDialog.dismiss();
            }
        });
        // The confirm button deletes the row recorded by onDeleteOrder. The dialog is shared, so
        // the row tapped last is the one that gets deleted.
        warningDialog.setOnClickListener(R.id.warn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDeleteOrder(deterOrderIndex, deterOrder);
                warningDialog.dismiss();
            }
        });
    }

    @Override
    protected void initListener() {
        orderItemRecyclerAdapter.setListener(new OrderItemRecyclerAdapter.OnChangedOrderListener() {
            @Override
            public void onCancelOrder(int index, UserOrderListItemModel item) {
                requestCancelOrder(index, item);
            }

            @Override
            public void onDeterOrder(int index, UserOrderListItemModel item) {
                // The row is remembered so that a successful payment result can mark it finished
                // in onActivityResult.
                deterOrderIndex = index;
                deterOrder = item;
                CreateOrderDataModel order = new CreateOrderDataModel();
                order.setOrderNo(item.getOrderNo());
                order.setNeedPay(item.getNeedPay()+"");
                Intent intent = new Intent(getActivity(), PayActivity.class);
                intent.putExtra("ORDER", order);
                // request code of the payment screen, checked in onActivityResult
                getActivity().startActivityForResult(intent, MyOrderActivity.DETER_ORDER);
            }

            @Override
            public void onDeleteOrder(int index, UserOrderListItemModel item) {
                // This only records the row and asks for confirmation; the delete request is sent
                // from the dialog's confirm button.
                deterOrder = item;
                deterOrderIndex = index;
                warningDialog.show();
            }

            @Override
            public void onBuyAgain(int index, UserOrderListItemModel item) {
                // Rebuilds a goods entry from the order's fields so the order screen can place the
                // same item again. The whole model is passed under the key goodsId.
                GoodsModel goods = new GoodsModel();
                goods.setUnitPrice(String.valueOf(item.getUnitPrice()));
                goods.setId(item.getGoodsId());
                goods.setGoodsType(String.valueOf(item.getOrderType()));
                goods.setGoodsName(item.getGoodsName());
                goods.setGoodsImg(item.getGoodsImg());
                Intent intent = new Intent(getActivity(), DeterOrderActivity.class);
                intent.putExtra("goodsId", goods);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. finishLoad checks refreshView for null because a response
        // can arrive after this point.
        unbinder.unbind();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh always restarts at page 1, so the callback replaces every row.
        pageNum = 1;
        requestOrderList();
        isRefresh = true;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // hasNextPage turns false after a short or empty page. From then on no request is made
        // here, and the load-more spinner is stopped at once.
        if (hasNextPage) {
            // Raised before the request is sent. If the request fails, the failure callback lowers
            // it again: a failed page 3 leaves pageNum at 2, so the next load-more asks for page 3
            // again.
            pageNum++;
            requestOrderList();
            isRefresh = false;
        } else {
            ToastUtils.showShort(getContext(), "已经是最后一页了～");
            refreshLayout.finishLoadMore();
        }
    }

    private void requestOrderList() {
        String token = SharedPreferencesUtils.getToken(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        OkHttpUtils.getInstance().sendPost(params, "https://api.shop.example/sso/order/queryList", token, new XCallBack<MyOrderModel>() {
            @Override
            public void onSuccess(MyOrderModel myOrderModel) {
                UserOrderDataModel dataModel = myOrderModel.getData();
                // A response with no data or no list changes no rows but still stops the spinners.
                if (dataModel != null && dataModel.getList() != null) {
                    List<UserOrderListItemModel> list = dataModel.getList();
                    if (!list.isEmpty()) {
                        // A full page means more rows may follow. With pageSize 10, a page of 10
                        // rows sets this to true and a page of 7 rows sets it to false.
                        hasNextPage = list.size() >= pageSize;
                        if (isRefresh) {
                            orderItemRecyclerAdapter.setNewData(list);
                        } else {
                            orderItemRecyclerAdapter.addData(list);
                        }
                    } else {
                        // An empty page clears the rows on refresh and leaves them untouched on
                        // load-more.
                        if (isRefresh) {
                            orderItemRecyclerAdapter.setNewData(list);
                        }
                        hasNextPage = false;
                        ToastUtils.showShort(getContext(), R.string.no_any_more);
                    }
                }
                finishLoad();
            }

            @Override
            public void onFailed(Throwable e) {
                // Undoes the load-more increment. A refresh always uses page 1, so there is
                // nothing to undo in that case.
                if (!isRefresh) pageNum--;
                finishLoad();
            }

            @Override
            public void onFailedCode(String code, String msg) {
                if (!isRefresh) pageNum--;
                finishLoad();
                ToastUtils.showShort(getContext(), msg);
            }

            @Override
            public void onAuthFailure(MyOrderModel myOrderModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
                ToastUtils.showShort(getContext(), myOrderModel.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (!isRefresh) pageNum--;
                finishLoad();
            }
        });
    }

    private void requestCancelOrder(int index, UserOrderListItemModel item) {
        String token = SharedPreferencesUtils.getToken(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", item.getOrderNo());
        OkHttpUtils.getInstance().sendPost(params, "https://api.shop.example/sso/order/cancelOrder", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // The row object at index is changed in place to the cancelled state and then set
                // back into the adapter. index is the position captured when the button was tapped.
                item.setOrderState(OrderItemRecyclerAdapter.TYPE_HAD_CANCEL);
                orderItemRecyclerAdapter.setData(index, item);

                ToastUtils.showShort(getContext(), "取消订单成功");
            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onFailedCode(String code, String msg) {
                // The server's failure text is shown as it is, and the row stays unchanged.
                ToastUtils.showShort(getContext(), msg);
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                ToastUtils.showShort(getContext(), model.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                ToastUtils.showShort(getContext(), R.string.sever_error);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the page becomes visible after its view exists, the list reloads from page 1
        // and replaces the rows.
        if (isVisibleToUser && viewCreated) {
            pageNum = 1;
            isRefresh = true;
            requestOrderList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MyOrderActivity.DETER_ORDER && resultCode == Activity.RESULT_OK) {
            // Skipped when no pay tap has recorded a row.
            if (deterOrderIndex != -1 && deterOrder != null) {
                // TYPE_HAD_OVER is the state OrderOverFragment requests in its list query.
                deterOrder.setOrderState(OrderItemRecyclerAdapter.TYPE_HAD_OVER);
                orderItemRecyclerAdapter.setData(deterOrderIndex, deterOrder);
            }
        }
    }

    private void requestDeleteOrder(int index, UserOrderListItemModel item) {
        String token = SharedPreferencesUtils.getToken(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", item.getOrderNo());
        OkHttpUtils.getInstance().sendPost(params, "https://api.shop.example/sso/order/deleteOrder", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // Removes the row at the index captured when delete was tapped.
                orderItemRecyclerAdapter.remove(index);
                ToastUtils.showShort(getContext(), "删除订单成功");
            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onFailedCode(String code, String msg) {
                ToastUtils.showShort(getContext(), msg);
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                ToastUtils.showShort(getContext(), model.getMsg());
            }

            @Override
            public void onError(ErrorModel errorModel) {
                ToastUtils.showShort(getContext(), errorModel.getMessage());
            }
        });
    }

    /**
     * Ends whichever indicator is running, so this one helper serves refresh, load-more and every
     * failure path.
     */
    private void finishLoad() {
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
