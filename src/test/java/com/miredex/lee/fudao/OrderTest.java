package com.miredex.lee.fudao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.ui.activity.CheckStandActivity;
import com.miredex.lee.fudao.ui.activity.CourseIntroActivity;
import com.miredex.lee.fudao.ui.activity.DeterOrderActivity;
import com.miredex.lee.fudao.ui.activity.MyCouponsActivity;
import com.miredex.lee.fudao.ui.activity.PayActivity;
import com.miredex.lee.fudao.ui.activity.SetChangePayPassActivity;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.miredex.lee.fudao.utils.UserInfoManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J44-J51: checkout, payment, my orders, order detail, review, logistics, my coupons and partners. */
public class OrderTest extends AppTestCase {

    @Test
    public void j44CheckoutWithCoupon() {
        String mobile = "13800004401";
        loginAs(mobile);
        JSONObject coupon = BackendServer.STORE.giveCoupon(mobile, coupon("C4401", 20, 50, "2099-12-31", 1));
        CourseIntroActivity intro = CourseTest.intro(1, "1");
        await(() -> visibleTexts(intro).contains("+ 去购买"));
        click(intro, R.id.tobuy);
        DeterOrderActivity deter = next(intro, DeterOrderActivity.class);
        assertTrue(visibleTexts(deter).contains("￥99.00"));
        click(deter, R.id.deter);
        assertEquals("请输入联系人姓名！", toast());
        click(deter, R.id.use_coupons);
        MyCouponsActivity coupons = next(deter, MyCouponsActivity.class);
        await(() -> visibleTexts(coupons).contains("立即使用"));
        click(coupons, R.id.coupon_status);
        returnResult(coupons, deter);
        assertTrue(visibleTexts(deter).contains("已减免20.0元"));
        assertTrue(visibleTexts(deter).contains("￥79.0"));
        PayActivity pay = submit(deter, "张三");
        assertTrue(visibleTexts(pay).contains("￥ 79.0"));
        JSONObject order = last(mobile);
        assertEquals(1, order.getIntValue("orderState"));
        assertEquals(0, new BigDecimal("79.00").compareTo(order.getBigDecimal("needPay")));
        assertEquals("C4401", order.getString("couponCode"));
        assertEquals("张三", BackendServer.STORE.userByMobile(mobile).data.getString("realName"));
        assertEquals(1, coupon.getIntValue("coupon_state"));

        // Without a login (partners need none) the checkout sends the user to log in.
        UserInfoManager.getInstance().logout();
        DeterOrderActivity tourist = checkout(partner(302, "黄金合伙人", 10000.0));
        await(() -> visibleTexts(tourist).contains("￥10000.0"));
        type(tourist, R.id.contact_person, "李四");
        type(tourist, R.id.contact_tele, "13800004402");
        click(tourist, R.id.deter);
        await(() -> CourseTest.dialogTexts().contains("您还未登录,请先登录"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        next(tourist, WxLoginActivity.class);
    }

    @Test
    public void j45PayOrder() {
        String mobile = "13800004501";
        loginAs(mobile);
        BackendServer.STORE.credit(mobile, new BigDecimal("500"));
        PayActivity pay = submit(checkout(course(2, "男性幸福课程 第二节", "199.00")), "王五");
        await(() -> visibleTexts(pay).contains("余额支付 (500.00元)"));
        click(pay, R.id.yue_pay_rela);
        setPayPassword(pay, "123456");
        click(pay, R.id.deter);
        payKeys("123456");
        await(() -> "余额支付成功".equals(toast()));
        next(pay, CheckStandActivity.class);
        JSONObject order = last(mobile);
        assertEquals(7, order.getIntValue("orderState"));
        assertEquals(3, order.getIntValue("payType"));
        assertEquals("301.00", BackendServer.STORE.userByMobile(mobile).data.getString("balance2"));

        // WeChat Pay: the SDK finds no WeChat app; Alipay and HuaBei go as far as the SDK.
        PayActivity other = submit(checkout(course(3, "男性幸福课程 第三节", "299.00")), "王五");
        click(other, R.id.deter);
        await(() -> last(mobile).containsKey("prepayId"));
        click(other, R.id.ali_pay_rela);
        click(other, R.id.deter);
        await(() -> last(mobile).containsKey("alipayTrade"));
        click(other, R.id.ali_huabei_rela);
        assertTrue(CourseTest.dialogTexts().contains("101.96元 x 3期"));
        assertTrue(CourseTest.dialogTexts().contains("手续费2.29元/期"));
        tapHuaBeiStage(0);
        assertTrue(visibleTexts(other).contains("(3期)"));
        click(other, R.id.deter);
        await(() -> last(mobile).getJSONObject("alipayTrade").containsKey("extend_params"));
        assertEquals("3", last(mobile).getJSONObject("alipayTrade").getJSONObject("extend_params").getString("hb_fq_num"));
        assertEquals(1, last(mobile).getIntValue("orderState"));
        assertFalse(other.isFinishing());
    }

    /** The checkout screen for these goods, as the course and partner pages open it. */
    static DeterOrderActivity checkout(GoodsModel goods) {
        Intent intent = new Intent(app(), DeterOrderActivity.class);
        intent.putExtra("goodsId", goods);
        if ("2".equals(goods.getGoodsType())) {
            intent.putExtra("ispartner", 1);
        }
        return (DeterOrderActivity) start(intent);
    }

    /** Submits the checkout with this contact name; returns the pay screen it opens. */
    static PayActivity submit(DeterOrderActivity deter, String name) {
        type(deter, R.id.contact_person, name);
        click(deter, R.id.deter);
        await(() -> shadowOf(deter).peekNextStartedActivity() != null);
        return next(deter, PayActivity.class);
    }

    /** Sets the payment password from the pay screen's prompt, as a user without one does. */
    static void setPayPassword(PayActivity pay, String password) {
        click(pay, R.id.deter);
        assertTrue(CourseTest.dialogTexts().contains("您还未设置支付密码哦，是否现在去设置?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.got).performClick();
        SetChangePayPassActivity set = next(pay, SetChangePayPassActivity.class);
        keys(set, password + password);
        click(set, R.id.confirm);
        await(set::isFinishing);
        returnResult(set, pay);
    }

    /** Picks a HuaBei instalment row in the bottom sheet. */
    static void tapHuaBeiStage(int position) {
        android.support.v7.widget.RecyclerView stages = ShadowDialog.getLatestDialog().findViewById(R.id.huabei_stage_recycler);
        idle(100);
        stages.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    /** Taps digits on the payment password pad. */
    static void payKeys(String digits) {
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup pad = dialog.findViewById(R.id.KeyboardView_pay);
        for (char key : digits.toCharArray()) {
            int i = key == '0' ? 10 : key - '1';
            ((ViewGroup) pad.getChildAt(i / 3)).getChildAt(i % 3).performClick();
        }
        idle(100);
    }

    static GoodsModel course(int id, String name, String price) {
        return JSON.parseObject(CourseTest.goods(id, name, price, "1").toJSONString(), GoodsModel.class);
    }

    static GoodsModel partner(int id, String name, double price) {
        GoodsModel goods = new GoodsModel();
        goods.setId(id);
        goods.setGoodsName(name);
        goods.setGoodsType("2");
        goods.setUnitPrice(String.valueOf(price));
        return goods;
    }

    static JSONObject coupon(String code, double denomination, double useLimit, String useEndDate, int state) {
        JSONObject coupon = new JSONObject();
        coupon.put("id", code.hashCode());
        coupon.put("name", "新人立减券");
        coupon.put("coupon_code", code);
        coupon.put("gift_code", "G" + code);
        coupon.put("denomination", denomination);
        coupon.put("useLimit", useLimit);
        coupon.put("haveLimit", useLimit > 0 ? 1 : 0);
        coupon.put("useEndDate", useEndDate);
        coupon.put("coupon_state", state);
        return coupon;
    }

    /** The user's latest order in the stand-in. */
    static JSONObject last(String mobile) {
        List<JSONObject> orders = BackendServer.STORE.ordersOf(mobile);
        return orders.get(orders.size() - 1);
    }
}
