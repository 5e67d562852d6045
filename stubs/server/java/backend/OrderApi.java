/*
 * Turns catalogue goods, or partnerships for order type 2, into orders priced in the shared store,
 * less any usable coupon, and leaves them waiting for payment in state 1. Balance payment marks an
 * order paid through the store, which then runs the two listeners that register adds first: one
 * uses up the coupon and one raises the buyer's user level. The WeChat and Alipay routes only
 * build and sign the data their SDKs take, and record it on the order. Store-wide changes are made
 * while holding the store's lock.
 */
package backend;

import static backend.BackendServer.STORE;
import static backend.BackendServer.envelope;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in backend: orders (create, list, detail, cancel, delete, review), payment (balance, WeChat and Alipay
 * orders for their SDKs, HuaBei fee rates) and the user's coupons. A coupon given at checkout lowers the price
 * and is used up when the order is paid.
 */
final class OrderApi {

    /** Alipay's HuaBei fee rates for 3, 6 and 12 instalments, as the app reads them (a fraction of the amount). */
    private static final String[] HUABEI_FEE = {"0.023", "0.045", "0.075"};

    private OrderApi() {
    }

    static void register() {
        STORE.paidListeners.add(OrderApi::useCoupon);
        STORE.paidListeners.add(OrderApi::grantPartnership);
        route("/sso/order/create", r -> {
            Store.User user = r.user();
            JSONArray suborders = JSON.parseArray(r.param("suborderList"));
            if (suborders == null || suborders.isEmpty()) {
                return envelope("E00000002", "请选择商品");
            }
            List<JSONObject> items = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i < suborders.size(); i++) {
                JSONObject suborder = suborders.getJSONObject(i);
                JSONObject goods = CourseApi.byId("2".equals(r.param("orderType")) ? "partners" : "goods", suborder.getString("goodsId"));
                if (goods == null) {
                    return envelope("E00000002", "商品不存在");
                }
                JSONObject item = new JSONObject(true);
                item.put("goodsId", goods.getIntValue("id"));
                item.put("goodsName", goods.containsKey("partnerName") ? goods.getString("partnerName") : goods.getString("goodsName"));
                item.put("goodsImg", goods.containsKey("partnerImg") ? goods.getString("partnerImg") : goods.getString("goodsImg"));
                item.put("unitPrice", goods.getBigDecimal("unitPrice"));
                item.put("num", suborder.getIntValue("num"));
                item.put("needPay", goods.getBigDecimal("unitPrice").multiply(BigDecimal.valueOf(suborder.getIntValue("num"))));
                total = total.add(item.getBigDecimal("needPay"));
                items.add(item);
            }
            JSONObject coupon = null;
            if (!r.param("couponCode").isEmpty()) {
                coupon = coupon(user, r.param("couponCode"));
                if (coupon == null || coupon.getIntValue("coupon_state") != 1 || expired(coupon)) {
                    return envelope("E00000002", "优惠券不可用");
                }
                if (coupon.getIntValue("haveLimit") == 1 && total.compareTo(coupon.getBigDecimal("useLimit")) < 0) {
                    return envelope("E00000002", "订单金额满" + coupon.getString("useLimit") + "元才能使用该优惠券");
                }
                total = total.subtract(coupon.getBigDecimal("denomination")).max(BigDecimal.ZERO);
            }
            JSONObject order = STORE.createOrder(user, r.param("orderType"), items, total);
            order.put("realname", r.param("realname"));
            order.put("orderChannel", r.param("orderChannel"));
            if (coupon != null) {
                order.put("couponCode", coupon.getString("coupon_code"));
            }
            JSONObject created = new JSONObject(true);
            created.put("orderNo", order.getString("orderNo"));
            created.put("needPay", total.toPlainString());
            return ok(Collections.singletonList(created));
        });
        route("/sso/order/queryList", r -> {
            Store.User user = r.user();
            List<JSONObject> rows = new ArrayList<>();
            synchronized (STORE) {
                for (int i = STORE.orders.size() - 1; i >= 0; i--) {
                    JSONObject order = STORE.orders.get(i);
                    if (order.getIntValue("userId") == user.id()
                            && (r.param("orderState").isEmpty() || r.param("orderState").equals(order.getString("orderState")))) {
                        rows.add(row(order));
                    }
                }
            }
            JSONObject data = new JSONObject();
            data.put("list", r.page(rows));
            return ok(data);
        });
        route("/sso/order/query", r -> {
            JSONObject order = own(r);
            if (order == null) {
                return noOrder();
            }
            JSONObject data = new JSONObject(true);
            data.put("orderNo", order.getString("orderNo"));
            data.put("createTime", order.getString("createTime"));
            data.put("orderState", order.getIntValue("orderState"));
            data.put("payType", order.getIntValue("payType"));
            data.put("totalPay", order.getBigDecimal("needPay"));
            data.put("list", order.get("list"));
            return ok(data);
        });
        route("/sso/order/cancelOrder", r -> {
            JSONObject order = own(r);
            if (order == null) {
                return noOrder();
            }
            synchronized (STORE) {
                if (order.getIntValue("orderState") != 1) {
                    return envelope("E00000002", "订单不能取消");
                }
                order.put("orderState", 3);
            }
            return ok(null);
        });
        route("/sso/order/deleteOrder", r -> {
            JSONObject order = own(r);
            if (order == null) {
                return noOrder();
            }
            synchronized (STORE) {
                // Only an order that was never paid goes; paid ones stay for commissions and students.
                if (order.getIntValue("orderState") != 1 && order.getIntValue("orderState") != 3) {
                    return envelope("E00000002", "订单不能删除");
                }
                STORE.orders.remove(order);
            }
            return ok(null);
        });
        route("/sso/order/commentOrder", r -> {
            JSONObject order = own(r);
            if (order == null) {
                return noOrder();
            }
            if (order.getIntValue("orderState") != 7) {
                return envelope("E00000002", "订单未完成，不能评价");
            }
            synchronized (STORE) {
                order.put("commentPic", r.param("commentPic"));
                order.put("orderStar", r.param("orderStar"));
                order.put("comment", r.param("comment"));
                order.put("commentTime", Store.now());
            }
            return ok(null);
        });
        route("/payment/sso/balanceCreate", r -> {
            Store.User user = r.user();
            JSONObject order = payable(r);
            if (order == null) {
                return envelope("E00000002", "订单不存在或已支付");
            }
            BigDecimal amount = order.getBigDecimal("needPay");
            synchronized (STORE) {
                if (STORE.balance(user, "balance2").compareTo(amount) < 0) {
                    return envelope("E00000023", "余额不足");
                }
                JSONObject fields = new JSONObject();
                // 3: an order paid from the balance (payType 3)
                fields.put("capitalType", 3);
                fields.put("capitalState", 1);
                fields.put("orderNo", order.getString("orderNo"));
                STORE.addCapital(user, "balance2", amount.negate(), fields);
                STORE.paid(order, 3);
            }
            return ok(null);
        });
        route("/payment/sso/weixinAPP", r -> {
            JSONObject order = payable(r);
            if (order == null) {
                return envelope("E00000002", "订单不存在或已支付");
            }
            // The prepay order WeChat would give back, signed for the app's PayReq.
            JSONObject data = new JSONObject(true);
            data.put("appid", "YOUR_WECHAT_APP_ID");
            data.put("partnerid", "1900000109");
            data.put("prepayid", "wx" + order.getString("orderNo"));
            data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("package", "Sign=WXPay");
            // WeChat Pay signs the request's key=value pairs sorted by key, with the merchant key
            // appended, and hashes that with MD5 or HMAC-SHA256; this stub instead takes the MD5
            // of the JSON text, so the sign does not match what WeChat computes.
            data.put("sign", md5(data.toJSONString()).toUpperCase());
            synchronized (STORE) {
                order.put("prepayId", data.getString("prepayid"));
            }
            return ok(data);
        });
        route("/payment/alipayApp", r -> {
            JSONObject order = payable(r);
            if (order == null) {
                return envelope("E00000002", "订单不存在或已支付");
            }
            // The signed order string the Alipay SDK takes (payV2).
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", order.getString("orderNo"));
            biz.put("total_amount", order.getBigDecimal("needPay").toPlainString());
            biz.put("subject", ((JSONObject) order.getJSONArray("list").get(0)).getString("goodsName"));
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            if (!r.param("hbFqNum").isEmpty()) {
                JSONObject extend = new JSONObject(true);
                extend.put("hb_fq_num", r.param("hbFqNum"));
                extend.put("hb_fq_seller_percent", "0");
                biz.put("extend_params", extend);
            }
            synchronized (STORE) {
                order.put("alipayTrade", biz);
            }
            String content = "app_id=2021000000000000&biz_content=" + biz.toJSONString() + "&charset=utf-8"
                    + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + Store.now() + "&version=1.0";
            // With sign_type RSA2, Alipay expects a Base64 RSA signature over SHA-256; this stub
            // appends a hex MD5 digest of the string instead.
            return ok(content + "&sign=" + md5(content));
        });
        route("/server/alipayHbfee", r -> {
            JSONObject data = new JSONObject(true);
            data.put("one", HUABEI_FEE[0]);
            data.put("two", HUABEI_FEE[1]);
            data.put("three", HUABEI_FEE[2]);
            return ok(data);
        });
        route("/sso/gift/giftList", r -> {
            Store.User user = r.user();
            List<JSONObject> list = new ArrayList<>();
            synchronized (STORE) {
                for (JSONObject coupon : STORE.coupons) {
                    if (coupon.getIntValue("userId") == user.id()) {
                        JSONObject model = new JSONObject(true);
                        model.putAll(coupon);
                        model.put("expired", coupon.getIntValue("coupon_state") != 2 && expired(coupon) ? 1 : 0);
                        list.add(model);
                    }
                }
            }
            return ok(r.page(list));
        });
    }

    /** A row of the order lists (UserOrderListItemModel): the order with its first item's goods. */
    private static JSONObject row(JSONObject order) {
        JSONObject item = (JSONObject) order.getJSONArray("list").get(0);
        JSONObject row = new JSONObject(true);
        row.put("orderNo", order.getString("orderNo"));
        row.put("orderState", order.getIntValue("orderState"));
        row.put("orderType", order.getIntValue("orderType"));
        row.put("needPay", order.getBigDecimal("needPay"));
        int num = 0;
        for (Object each : order.getJSONArray("list")) {
            num += ((JSONObject) each).getIntValue("num");
        }
        row.put("num", num);
        row.put("goodsId", item.getIntValue("goodsId"));
        row.put("goodsName", item.getString("goodsName"));
        row.put("goodsImg", item.getString("goodsImg"));
        row.put("unitPrice", item.getBigDecimal("unitPrice"));
        return row;
    }

    /** The caller's order named by orderNo, or null. */
    private static JSONObject own(BackendServer.Request r) {
        Store.User user = r.user();
        JSONObject order = STORE.order(r.param("orderNo"));
        return order != null && order.getIntValue("userId") == user.id() ? order : null;
    }

    /** The caller's order waiting for payment, or null. */
    private static JSONObject payable(BackendServer.Request r) {
        JSONObject order = own(r);
        return order != null && order.getIntValue("orderState") == 1 ? order : null;
    }

    private static Map<String, Object> noOrder() {
        return envelope("E00000002", "订单不存在");
    }

    private static JSONObject coupon(Store.User user, String code) {
        synchronized (STORE) {
            for (JSONObject coupon : STORE.coupons) {
                if (coupon.getIntValue("userId") == user.id() && code.equals(coupon.getString("coupon_code"))) {
                    return coupon;
                }
            }
        }
        return null;
    }

    /** Past its last day of use (useEndDate, yyyy-MM-dd). */
    private static boolean expired(JSONObject coupon) {
        String end = coupon.getString("useEndDate");
        return end != null && !end.isEmpty() && end.compareTo(Store.now().substring(0, 10)) < 0;
    }

    /** The coupon an order was placed with is used up once the order is paid. */
    private static void useCoupon(JSONObject order) {
        String code = order.getString("couponCode");
        if (code == null) {
            return;
        }
        for (JSONObject coupon : STORE.coupons) {
            if (coupon.getIntValue("userId") == order.getIntValue("userId") && code.equals(coupon.getString("coupon_code"))) {
                coupon.put("coupon_state", 2);
                coupon.put("use_time", Store.now());
            }
        }
    }

    /** A paid partnership (order type 2) makes the buyer that partner: a partner's id is its user level. */
    private static void grantPartnership(JSONObject order) {
        if ("2".equals(order.getString("orderType"))) {
            JSONObject item = (JSONObject) order.getJSONArray("list").get(0);
            STORE.userById(order.getString("userId")).data.put("userLevel", item.getIntValue("goodsId"));
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
