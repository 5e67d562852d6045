/*
 * Shows an order confirmation screen for the single goods item passed in the starting intent,
 * collects a contact name and phone, and submits the order. initView reads the item and fills a
 * RecyclerView with a header holding the contact fields and a footer holding the total and coupon
 * row. It then either takes the price directly or, for a partner item, fetches it first;
 * priceReady blocks the confirm button until a price is known. Confirming validates the inputs,
 * posts the contact details, and only when that succeeds creates the order and opens the payment
 * screen. A coupon chosen in MyCouponsActivity comes back through onActivityResult and lowers
 * needPay, which is sent with the order.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.BaseModel;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.SuborderList;
import com.miredex.lee.fudao.model.goods.CouponDataModel;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.goods.PartnerDataModel;
import com.miredex.lee.fudao.model.goods.PartnerDetailModel;
import com.miredex.lee.fudao.model.order.CreateOrderModel;
import com.miredex.lee.fudao.ui.adapter.DeterOrderAdapter;
import com.miredex.lee.fudao.ui.dialog.CustomDialog;
import com.miredex.lee.fudao.utils.AppUtils;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.SharedPreferencesUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeterOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key used to hand the current goods model to the coupon screen.
     */
    public static final String ORDER_GOODS = "order_money";
    /**
     * Request code that onActivityResult matches to recognise the coupon picker's result.
     */
    public static final int REQUESTCODE = 1;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.deter)
    TextView deter;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * These contact fields live in the inflated header, not the activity layout, so initView looks
     * them up by hand instead of binding them.
     */
    EditText contactPerson;
    EditText contactTele;
    private List<GoodsModel> goodsModels = new ArrayList<>();
    private View header;
    private View footer;
    private DeterOrderAdapter deterOrderAdapter;
    TextView deterAllMoney;
    RelativeLayout useCouponRela;
    TextView deductionTv;
    private GoodsModel courseModel;
    private List<SuborderList> goodsList = new ArrayList<>();
    private String orderType;
    /**
     * Amount to pay after any coupon; it starts equal to orderMoney and is sent both at order
     * level and in each suborder.
     */
    private double needPay = 0;
    private CouponDataModel couponDataModel;
    /**
     * Undiscounted unit price of the single item, the base from which a coupon is subtracted.
     */
    private double orderMoney;
    /**
     * Read from the "ispartner" extra with default 0; 1 means the price must be fetched by
     * requestPartnerDetail before confirming.
     */
    int isPartner;
    private CustomDialog tipLoginDialog;
    /**
     * Set true once a price is in place, either directly or after the partner request ends with
     * success or failure; confirm clicks are ignored until then.
     */
    boolean priceReady = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_deter_order;
    }

    @Override
    protected void initView() {
        title.setText(R.string.deter_order);
        // Inflated with a null parent so the adapter supplies layout params when it adds the view
        // as a header.
        header = LayoutInflater.from(this).inflate(R.layout.deter_order_header_layout, null);
        contactPerson = header.findViewById(R.id.contact_person);
        contactTele = header.findViewById(R.id.contact_tele);
        footer = LayoutInflater.from(this).inflate(R.layout.deter_order_footer_layout, null);
        deterAllMoney = footer.findViewById(R.id.deter_all_money);
        useCouponRela = footer.findViewById(R.id.use_coupons);
        deductionTv = footer.findViewById(R.id.deduction);
        deterOrderAdapter = new DeterOrderAdapter(R.layout.deter_order_item_layout);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(deterOrderAdapter);
        Intent intent = getIntent();
        // The goods model arrives serialized under "goodsId"; without that extra courseModel stays
        // null and the screen closes below.
        if (intent.hasExtra("goodsId")) {
            courseModel = (GoodsModel) intent.getSerializableExtra("goodsId");
            isPartner = intent.getIntExtra("ispartner", 0);
            // Goods type "5" is submitted as order type "1"; any other goods type is used
            // unchanged as the order type.
            if (courseModel.getGoodsType().equals("5")) {
                orderType = "1";
            } else {
                orderType = courseModel.getGoodsType();
            }
            goodsModels.add(courseModel);
        }

        // With nothing to order, the activity finishes before the adapter setup and price code
        // that dereference courseModel.
        if (courseModel == null) {
            finish();
            return;
        }
        deterOrderAdapter.addHeaderView(header);
        deterOrderAdapter.addFooterView(footer);
        deterOrderAdapter.setNewData(goodsModels);
        // Partner items show a total only after the detail request returns, and priceReady stays
        // false in the meantime.
        if (isPartner == 1) {
            priceReady = false;
            requestPartnerDetail();
        } else {
            // The price string is parsed directly; for example "99.00" gives orderMoney 99.0 and
            // needPay 99.0 until a coupon is applied.
            orderMoney = Double.parseDouble(courseModel.getUnitPrice());
            needPay = orderMoney;
            deterAllMoney.setText("￥" + courseModel.getUnitPrice());
            priceReady = true;
        }
        // The phone is pre-filled from the stored user only when one is present; otherwise the
        // field stays empty.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserDataModel().getUserMobile())) {
            contactTele.setText(UserInfoManager.getInstance().getUserDataModel().getUserMobile());
        }
        // Dialog shown when the profile update fails with code E00000066; confirming logs the user
        // out and opens WxLoginActivity.
        tipLoginDialog = new CustomDialog.Builder(this)
                .style(R.style.Dialog)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .view(R.layout.dialog_tip_to_login_layout)
                .cancelTouchout(false)
                .addViewOnclick(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoManager.getInstance().logout();
                        Intent intent = new Intent(DeterOrderActivity.this, WxLoginActivity.class);
                        startActivity(intent);
                    }
                })
                .build();

        contactPerson.setText(UserInfoManager.getInstance().getUserDataModel().getRealName());
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        deter.setOnClickListener(this);
        useCouponRela.setOnClickListener(this);
    }

    /**
     * First of the two submit requests: it saves the trimmed name and phone to the user profile,
     * then on success updates the cached real name and chains into requestCreateOrder. Every
     * failure callback dismisses the progress dialog shown in beforeRequest, so no order is
     * created.
     */
    private void requestEditNameData() {
        final String editname = contactPerson.getText().toString().trim();
        final String tele = contactTele.getText().toString().trim();
        String token = UserInfoManager.getInstance().getToken();
        Map<String, String> map = new HashMap<>();
        map.put("realName", editname);
        map.put("contactMobile", tele);
        OkHttpUtils.getInstance().sendPost(map, "https://api.shop.example/user/patch", token, new XCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                UserInfoManager.getInstance().getUserDataModel().setRealName(editname);
                requestCreateOrder();
            }

            @Override
            public void onFailed(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String message) {
                // Only this code shows the re-login dialog; any other code shows the server
                // message as a toast.
                if (code.equals("E00000066")) {
                    dismissProgressDialog();
                    tipLoginDialog.show();
                } else {
                    dismissProgressDialog();
                    ToastUtils.showShort(getApplicationContext(), message);
                }
            }

            @Override
            public void onAuthFailure(BaseModel model) {
                dismissProgressDialog();
                ToastUtils.showLong(getApplicationContext(), model.getMsg());
            }

            @Override
            public void onError(ErrorModel model) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.deter:
                // Clicks before the price is known do nothing, so a partner item still loading
                // cannot be submitted with needPay 0.
                if (priceReady) {
                    beforeRequest();
                }
                break;
            case R.id.use_coupons:
                // Sends the current item to the coupon list; the chosen coupon comes back through
                // onActivityResult under REQUESTCODE.
                Intent intent = new Intent(this, MyCouponsActivity.class);
                intent.putExtra(ORDER_GOODS, courseModel);
                startActivityForResult(intent, REQUESTCODE);
                break;
        }
    }

    /**
     * Checks stop at the first bad field, focusing it and showing a toast; only when both pass is
     * the progress dialog shown and the network chain started.
     */
    private void beforeRequest() {
        if (TextUtils.isEmpty(contactPerson.getText().toString().trim())) {
            contactPerson.requestFocus();
            ToastUtils.showShort(this, "请输入联系人姓名！");
            return;
        }
        // A number rejected by AppUtils.notPhone blocks submission.
        if (AppUtils.notPhone(contactTele.getText().toString().trim())) {
            contactTele.requestFocus();
            ToastUtils.showShort(this, R.string.plz_input_11_tele);
            return;
        }
        showProgressDialog("");
        requestEditNameData();
    }

    /**
     * Builds one suborder per goods model with quantity 1; each suborder carries the whole needPay
     * rather than a per-item share, and the order total is also needPay. It runs only after the
     * profile update succeeds.
     */
    private void requestCreateOrder() {
        // Cleared first so that submitting again after a failure does not duplicate suborders.
        goodsList.clear();
        for (GoodsModel goods : goodsModels) {
            SuborderList suborder = new SuborderList();
            suborder.setGoodsId(goods.getId() + "");
            suborder.setNum("1");
            suborder.setNeedPay(needPay + "");
            suborder.setOrderPay(goods.getUnitPrice());
            goodsList.add(suborder);
        }
        String token = SharedPreferencesUtils.getToken(this);
        Map map = new HashMap();
        map.put("orderType", orderType + "");
        map.put("orderChannel", "2");
        LogUtils.e(needPay+"");
        map.put("needPay", needPay + "");
        map.put("realname", contactPerson.getText().toString().trim());
        // The suborder list is serialized to a JSON string with fastjson and sent as a single form
        // field.
        map.put("suborderList", JSON.toJSON(goodsList).toString());
        map.put("addressId", "");
        // couponCode is left out of the request when no coupon was chosen.
        if (couponDataModel != null) {
            LogUtils.e(couponDataModel.getCoupon_code());
            map.put("couponCode", couponDataModel.getCoupon_code());
        }
        OkHttpUtils.getInstance().sendPost(map, "https://api.shop.example/sso/order/create", token, new XCallBack<CreateOrderModel>() {
            @Override
            public void onSuccess(CreateOrderModel model) {
                dismissProgressDialog();
                Intent intent = new Intent(DeterOrderActivity.this, PayActivity.class);
                // Only the first returned order goes to the payment screen; this screen then
                // finishes so that Back does not return to the confirmation.
                intent.putExtra("ORDER", model.getData().get(0));
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailed(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onFailedCode(String code, String message) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), message);
            }

            @Override
            public void onAuthFailure(CreateOrderModel model) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), model.getMsg());
            }

            @Override
            public void onError(ErrorModel model) {
                dismissProgressDialog();
                ToastUtils.showShort(getApplicationContext(), "网络异常，请稍后重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any return with this request code refreshes the total; a cancelled picker keeps the
        // previous needPay, with or without a coupon.
        if (requestCode == REQUESTCODE) {
            if (resultCode == RESULT_OK) {
                couponDataModel = (CouponDataModel) data.getSerializableExtra("from_deter_order");
                deductionTv.setText("已减免" + couponDataModel.getDenomination() + "元");
                // BigDecimal avoids binary rounding in the subtraction, so 0.3 minus 0.1 gives 0.2
                // rather than 0.19999999999999998. The discount is always taken from orderMoney,
                // so choosing a second coupon replaces the first discount instead of adding to it.
                needPay = BigDecimal.valueOf(orderMoney).subtract(new BigDecimal(String.valueOf(couponDataModel.getDenomination()))).doubleValue();
                LogUtils.e("onActivityResult\t" + needPay+"\t"+couponDataModel.getDenomination());
            }
            deterAllMoney.setText("￥" + needPay);
        }
    }

    /**
     * Fetches partner details by the id in courseModel; on success the item is rebuilt from the
     * response as goods type "2" and replaces the list. Every failure callback falls back to the
     * price that came with the intent.
     */
    private void requestPartnerDetail() {
        showProgressDialog("");
        Map map = new HashMap<>();
        map.put("partnerId", courseModel.getId() + "");
        OkHttpUtils.getInstance().sendGet(map, "https://api.shop.example/partner/detail", UserInfoManager.getInstance().getToken(), new XCallBack<PartnerDetailModel>() {
            @Override
            public void onSuccess(PartnerDetailModel model) {
                priceReady = true;
                PartnerDataModel data = model.getData();
                // With no data, the model from the intent is kept and its price is used below.
                if (data != null) {
                    GoodsModel courseModel = new GoodsModel();
                    courseModel.setGoodsImg(data.getPartnerImg());
                    courseModel.setGoodsName(data.getPartnerName());
                    courseModel.setGoodsType("2");
                    courseModel.setUnitPrice(String.valueOf(data.getUnitPrice()));
                    courseModel.setId(data.getId());
                    courseModel.setMarketPrice(String.valueOf(data.getMarketPrice()));
                    // The field is qualified because the local courseModel shadows it.
                    DeterOrderActivity.this.courseModel = courseModel;
                    DeterOrderActivity.this.goodsModels.clear();
                    DeterOrderActivity.this.goodsModels.add(DeterOrderActivity.this.courseModel);
                    deterOrderAdapter.setNewData(DeterOrderActivity.this.goodsModels);
                }
                orderMoney = Double.parseDouble(DeterOrderActivity.this.courseModel.getUnitPrice());
                needPay = orderMoney;
                deterAllMoney.setText("￥" + DeterOrderActivity.this.courseModel.getUnitPrice());
                dismissProgressDialog();
            }

            @Override
            public void onFailed(Throwable e) {
                finishRequestPartnerDetail();
            }

            @Override
            public void onFailedCode(String code, String message) {
                finishRequestPartnerDetail();
            }

            @Override
            public void onAuthFailure(PartnerDetailModel model) {
                finishRequestPartnerDetail();
            }

            @Override
            public void onError(ErrorModel model) {
                finishRequestPartnerDetail();
            }
        });
    }

    /**
     * Failure fallback: it enables the confirm button and shows the unit price passed in the
     * intent as the total.
     */
    private void finishRequestPartnerDetail(){
        dismissProgressDialog();
        priceReady = true;
        orderMoney = Double.parseDouble(courseModel.getUnitPrice());
        needPay = orderMoney;
        deterAllMoney.setText("￥" + courseModel.getUnitPrice());
    }
}
