/*
 * Binds one order per row: it fills a nested goods list, the order number, item count and total,
 * then picks the status text and the look and action of the two buttons from the order state. The
 * host supplies an OnChangedOrderListener through setListener, and pay, cancel, buy-again and
 * delete clicks are passed to it. Row clicks and comment clicks start activities directly, with
 * the whole item as an extra. Rows are reused, so each state branch sets both buttons' visibility
 * again.
 */
package com.miredex.lee.fudao.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.model.order.UserOrderListItemModel;
import com.miredex.lee.fudao.ui.activity.CommentActivity;
import com.miredex.lee.fudao.ui.activity.OrderDetailActivity;
import com.miredex.lee.fudao.ui.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrderItemRecyclerAdapter extends BaseQuickAdapter<UserOrderListItemModel, BaseViewHolder> {


    /**
     * Order state codes, compared against item.getOrderState() in convert. Any value that no case
     * matches falls to the default branch.
     */
    public static final int TYPE_WAIT_PAY = 1;
    public static final int TYPE_HAD_PAY = 2;
    public static final int TYPE_HAD_CANCEL = 3;
    public static final int TYPE_WAIT_SEND = 4;
    public static final int TYPE_WAIT_RECEIVER = 5;
    public static final int TYPE_WAIT_COMMENT = 6;
    public static final int TYPE_HAD_OVER = 7;
    public static final int TYPE_HAD_DELETE = 8;
    public static final int TYPE_REFUND = 9;
    public static final int TYPE_PARTNER_LEVEL = 7;
    public static final int TYPE_COURSE_TO_LISTENER = 6;
    public static final int TYPE_PAY_SUCCESS_WAIT_DETER = 10;

    /**
     * Stays null until setListener is called. Every listener call below checks for null first, so
     * those button clicks do nothing while it is unset.
     */
    private OnChangedOrderListener listener;

    public void setListener(OnChangedOrderListener listener) {
        this.listener = listener;
    }

    /**
     * layoutResId must be a row layout holding goods_list, order_linear, order_id, goods_num,
     * need_pay, order_status, btn and cancel_btn, since convert looks up each of them.
     */
    public OrderItemRecyclerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserOrderListItemModel item) {
        // Read at bind time and captured by the click handlers. A listener therefore receives the
        // position the row had when it was last bound, not the one it has when clicked.
        final int pos = holder.getLayoutPosition();
        MyListView myListView = holder.getView(R.id.goods_list);
        Context context = myListView.getContext();
        // A new adapter is built on every bind. It is given a one-element list holding this order,
        // so the nested list shows only this order's goods.
        GoodsBaseAdapter goodsBaseAdapter = new GoodsBaseAdapter(context);
        List<UserOrderListItemModel> list = new ArrayList<>();
        list.add(item);
        myListView.setAdapter(goodsBaseAdapter);
        goodsBaseAdapter.setDatas(list);
        goodsBaseAdapter.notifyDataSetChanged();
        // A tap on the row body opens the detail screen. It passes the whole model under
        // "order_no", not just the number.
        holder.setOnClickListener(R.id.order_linear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), OrderDetailActivity.class);
                intent.putExtra("order_no", item);
                v.getContext().startActivity(intent);
            }
        });
        holder.setText(R.id.order_id, "订单编号" + item.getOrderNo());
        holder.setText(R.id.goods_num, "共" + item.getNum() + "件商品");
        // The escape is the fullwidth currency sign U+FFE5, printed before getNeedPay().
        holder.setText(R.id.need_pay, "订单合计\uffe5 " + item.getNeedPay());
        int orderState = item.getOrderState();
        // Each branch sets the visibility of btn and cancel_btn itself. Without this, a reused row
        // would keep the buttons of the order it showed before.
        switch (orderState) {
            // Unpaid: a white-on-yellow pay button calls onDeterOrder, and the visible cancel
            // button calls onCancelOrder.
            case TYPE_WAIT_PAY:
                holder.setText(R.id.order_status, R.string.wait_pay);
                holder.setText(R.id.btn, R.string.go_pay);
                holder.setVisible(R.id.btn, true);
                holder.setTextColor(R.id.btn, Color.WHITE);
                holder.setVisible(R.id.cancel_btn, true);
                holder.setBackgroundRes(R.id.btn, R.drawable.shape_button_back_yellow);
                holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onDeterOrder(pos,item);
                        }
                    }
                });
                holder.setOnClickListener(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onCancelOrder(pos,item);
                        }
                    }
                });
                break;
            // Paid but waiting to be handled: the status text is written inline, not taken from a
            // string resource, and both buttons are hidden.
            case TYPE_PAY_SUCCESS_WAIT_DETER:
                holder.setText(R.id.order_status,"支付成功，待处理");
                holder.setVisible(R.id.cancel_btn, false);
                holder.setVisible(R.id.btn, false);
                break;

            case TYPE_HAD_PAY:
                holder.setText(R.id.order_status, R.string.had_pay);
                holder.setBackgroundRes(R.id.btn, R.drawable.shape_button_back_yellow);
                holder.setVisible(R.id.btn, false);
                holder.setVisible(R.id.cancel_btn, false);
                break;
            // Cancelled orders get the same setup as the deleted and refunded branches below. The
            // yellow outlined button calls onBuyAgain, and cancel_btn is relabelled as delete and
            // calls onDeleteOrder.
            case TYPE_HAD_CANCEL:
                holder.setText(R.id.order_status, R.string.had_cancel);
                holder.setVisible(R.id.btn, true);
                holder.setVisible(R.id.cancel_btn, true);
                holder.setText(R.id.btn, R.string.buy_again);
                holder.setTextColor(R.id.btn, Color.parseColor("#FAC245"));
                holder.setBackgroundRes(R.id.btn, R.drawable.shape_button_yellow_line);
                holder.setText(R.id.cancel_btn, R.string.delete_order);
                holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onBuyAgain(pos,item);
                        }
                    }
                });
                holder.setOnClickListener(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onDeleteOrder(pos,item);
                        }
                    }
                });
                break;
            case TYPE_WAIT_SEND:
                holder.setText(R.id.order_status, R.string.wait_send);
                holder.setVisible(R.id.btn, false);
                holder.setVisible(R.id.cancel_btn, false);
                break;
            case TYPE_WAIT_RECEIVER:
                holder.setText(R.id.order_status, R.string.wait_receiver);
                holder.setText(R.id.btn, R.string.check_logistics);
                holder.setVisible(R.id.btn, true);
                // Removes any handler left from an earlier binding of this row. The logistics
                // button is then shown without an action.
                holder.setOnClickListener(R.id.btn, (View.OnClickListener) null);
                holder.setTextColor(R.id.btn, Color.parseColor("#979797"));
                holder.setBackgroundRes(R.id.btn, R.drawable.shape_button_white_back);
                holder.setVisible(R.id.cancel_btn, false);
                break;
            // Waiting for a comment: the grey comment button skips the listener and starts
            // CommentActivity with the item under "COMMENT_ORDER". It uses the nested list's
            // context captured above.
            case TYPE_WAIT_COMMENT:
                holder.setText(R.id.order_status, R.string.wait_comment);
                holder.setText(R.id.btn, R.string.comment);
                holder.setVisible(R.id.btn, true);
                holder.setVisible(R.id.cancel_btn, false);
                holder.setTextColor(R.id.btn, Color.parseColor("#979797"));
                holder.setBackgroundRes(R.id.btn, R.drawable.shape_button_white_back);
                holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("COMMENT_ORDER",item);
                        context.startActivity(intent);
                    }
                });
                break;
            // Finished orders show the same comment button and action as the waiting-for-comment
            // branch, with a different status text.
            case TYPE_HAD_OVER:
                holder.setText(R.id.order_status, R.string.had_over);
                holder.setText(R.id.btn, R.string.comment);
                holder.setVisible(R.id.btn, true);
                holder.setVisible(R.id.cancel_btn, false);
                holder.setTextColor(R.id.btn, Color.parseColor("#979797"));
                holder.setBackgroundRes(R.id.btn, R.drawable.shape_button_white_back);
                holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("COMMENT_ORDER",item);
                        context.startActivity(intent);
                    }
                });

                break;
            case TYPE_HAD_DELETE:
                holder.setText(R.id.order_status, R.string.order_had_delete);
                holder.setVisible(R.id.btn, true);
                holder.setVisible(R.id.cancel_btn, true);
                holder.setText(R.id.btn, R.string.buy_again);
                holder.setTextColor(R.id.btn, Color.parseColor("#FAC245"));
                holder.setBackgroundRes(R.id.btn, R.drawable.shape_button_yellow_line);
                holder.setText(R.id.cancel_btn, R.string.delete_order);
                holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onBuyAgain(pos,item);
                        }
                    }
                });
                holder.setOnClickListener(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onDeleteOrder(pos,item);
                        }
                    }
                });
                break;
            case TYPE_REFUND:
                holder.setText(R.id.order_status, R.string.had_money_back);
                holder.setVisible(R.id.btn, true);
                holder.setVisible(R.id.cancel_btn, true);
                holder.setText(R.id.btn, R.string.buy_again);
                holder.setTextColor(R.id.btn, Color.parseColor("#FAC245"));
                holder.setBackgroundRes(R.id.btn, R.drawable.shape_button_yellow_line);
                holder.setText(R.id.cancel_btn, R.string.delete_order);
                holder.setOnClickListener(R.id.btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onBuyAgain(pos,item);
                        }
                    }
                });
                holder.setOnClickListener(R.id.cancel_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onDeleteOrder(pos,item);
                        }
                    }
                });
                break;
            // Reached for any code not listed, for example 0 or 11. It shows the default status
            // text and hides both buttons.
            default:
                holder.setText(R.id.order_status, R.string.default_order_state);
                holder.setVisible(R.id.btn, false);
                holder.setVisible(R.id.cancel_btn, false);
                break;
        }
    }

    /**
     * Implemented by the host screen. The adapter only reports the bound position and the item and
     * does not change its own data, so the host must update or remove rows itself.
     */
    public interface OnChangedOrderListener{
        void onDeterOrder(int pos,UserOrderListItemModel item);
        void onCancelOrder(int pos,UserOrderListItemModel item);
        void onBuyAgain(int pos,UserOrderListItemModel item);
        void onDeleteOrder(int pos,UserOrderListItemModel item);
    }

}
