/*
 * Robolectric tests drive the order flow from checkout to payment, order lists, order detail,
 * review, coupons and partners. Each test first logs in a user and puts balance, coupons or bought
 * goods into BackendServer.STORE. It then opens screens by intent or by taps and checks two
 * things: the text the user sees and the order records the store holds. The static helpers at the
 * end build on one another: checkout opens DeterOrderActivity, submit fills the contact and waits
 * for PayActivity, setPayPassword and payKeys work the password dialogs, and myOrders, page, tab,
 * rowView and rowText reach the rows of the order list. Each test uses its own mobile number, so
 * ordersOf and last see only that test's orders.
 */
package com.miredex.lee.fudao;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miredex.lee.fudao.model.goods.GoodsModel;
import com.miredex.lee.fudao.model.order.CreateOrderDataModel;
import com.miredex.lee.fudao.ui.activity.CheckStandActivity;
import com.miredex.lee.fudao.ui.activity.CommentActivity;
import com.miredex.lee.fudao.ui.activity.CourseIntroActivity;
import com.miredex.lee.fudao.ui.activity.DeterOrderActivity;
import com.miredex.lee.fudao.ui.activity.LogisticsActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.activity.MyCouponsActivity;
import com.miredex.lee.fudao.ui.activity.MyOrderActivity;
import com.miredex.lee.fudao.ui.activity.MyPartnerActivity;
import com.miredex.lee.fudao.ui.activity.OrderDetailActivity;
import com.miredex.lee.fudao.ui.activity.PartnerDetailActivity;
import com.miredex.lee.fudao.ui.activity.PayActivity;
import com.miredex.lee.fudao.ui.activity.SetChangePayPassActivity;
import com.miredex.lee.fudao.ui.activity.WxLoginActivity;
import com.miredex.lee.fudao.ui.fragment.order.AllOrderFragment;
import com.miredex.lee.fudao.ui.fragment.order.OrderOverFragment;
import com.miredex.lee.fudao.ui.fragment.order.WaitPayFragment;
import com.miredex.lee.fudao.utils.UserInfoManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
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
        // The coupon takes 20 off orders of at least 50, and the 99.00 course is above that
        // threshold.
        JSONObject coupon = BackendServer.STORE.giveCoupon(mobile, coupon("C4401", 20, 50, "2099-12-31", 1));
        CourseIntroActivity intro = CourseTest.intro(1, "1");
        CourseTest.shows(intro, "+ 去购买");
        click(intro, R.id.tobuy);
        DeterOrderActivity deter = next(intro, DeterOrderActivity.class);
        assertTrue(visibleTexts(deter).contains("￥99.00"));
        // Submitting before a contact name is typed is refused with a toast, and no order is
        // created yet.
        click(deter, R.id.deter);
        assertEquals("请输入联系人姓名！", toast());
        click(deter, R.id.use_coupons);
        MyCouponsActivity coupons = next(deter, MyCouponsActivity.class);
        await(() -> visibleTexts(coupons).contains("立即使用"));
        // Tapping the row's status label picks the coupon, and returnResult hands the choice back
        // to the checkout screen.
        click(coupons, R.id.coupon_status);
        returnResult(coupons, deter);
        assertTrue(visibleTexts(deter).contains("已减免20.0元"));
        // The total shown is 99 − 20 = 79.0.
        assertTrue(visibleTexts(deter).contains("￥79.0"));
        PayActivity pay = submit(deter, "张三");
        assertTrue(visibleTexts(pay).contains("￥ 79.0"));
        JSONObject order = last(mobile);
        // State 1 is the unpaid order that submit leaves; the record also keeps the coupon code
        // and the reduced price.
        assertEquals(1, order.getIntValue("orderState"));
        assertEquals(0, new BigDecimal("79.00").compareTo(order.getBigDecimal("needPay")));
        assertEquals("C4401", order.getString("couponCode"));
        // The contact name typed at checkout is saved on the user as realName.
        assertEquals("张三", BackendServer.STORE.userByMobile(mobile).data.getString("realName"));
        // The coupon's state is still 1 after submitting. priceWithAndWithoutCoupon shows it
        // moving to 2 only once the order is paid.
        assertEquals(1, coupon.getIntValue("coupon_state"));

        // Without a login (partners need none) the checkout sends the user to log in.
        UserInfoManager.getInstance().logout();
        DeterOrderActivity tourist = checkout(partner(2, "黄金合伙人", 10000.0));
        await(() -> visibleTexts(tourist).contains("￥10000.0"));
        type(tourist, R.id.contact_person, "李四");
        type(tourist, R.id.contact_tele, "13800004402");
        click(tourist, R.id.deter);
        // Submitting while logged out shows a login prompt, and its confirm button opens the
        // WeChat login screen.
        await(() -> CourseTest.dialogTexts().contains("您还未登录,请先登录"));
        CourseTest.dialogButton(R.id.confirm);
        next(tourist, WxLoginActivity.class);
    }

    @Test
    public void j45PayOrder() {
        String mobile = "13800004501";
        loginAs(mobile);
        BackendServer.STORE.credit(mobile, new BigDecimal("500"));
        PayActivity pay = submit(checkout(course(2, "男性幸福课程 第二节", "199.00")), "王五");
        // The balance label shows the 500 credited above with two decimals.
        await(() -> visibleTexts(pay).contains("余额支付 (500.00元)"));
        click(pay, R.id.yue_pay_rela);
        // A fresh user has no payment password, so the first pay tap goes through the set-password
        // screen before the real payment.
        setPayPassword(pay, "123456");
        click(pay, R.id.deter);
        payKeys("123456");
        await(() -> "余额支付成功".equals(toast()));
        CheckStandActivity done = next(pay, CheckStandActivity.class);
        click(done, R.id.check_order);
        next(done, MyOrderActivity.class);
        JSONObject order = last(mobile);
        // After a balance payment the order has state 7 and payType 3.
        assertEquals(7, order.getIntValue("orderState"));
        assertEquals(3, order.getIntValue("payType"));
        // 500 − 199 leaves 301.00 on the account.
        assertEquals("301.00", BackendServer.STORE.userByMobile(mobile).data.getString("balance2"));

        // WeChat Pay: the SDK finds no WeChat app; Alipay and HuaBei go as far as the SDK.
        PayActivity other = submit(checkout(course(3, "男性幸福课程 第三节", "299.00")), "王五");
        // With no method picked, the pay tap takes the WeChat route, and the order gains a
        // prepayId.
        click(other, R.id.deter);
        await(() -> last(mobile).containsKey("prepayId"));
        click(other, R.id.ali_pay_rela);
        click(other, R.id.deter);
        await(() -> last(mobile).containsKey("alipayTrade"));
        click(other, R.id.ali_huabei_rela);
        // The instalment sheet for the 299.00 order shows 101.96 per period, which is 299 / 3 ≈
        // 99.67 plus the 2.29 fee.
        assertTrue(CourseTest.dialogTexts().contains("101.96元 x 3期"));
        assertTrue(CourseTest.dialogTexts().contains("手续费2.29元/期"));
        tapHuaBeiStage(0);
        assertTrue(visibleTexts(other).contains("(3期)"));
        click(other, R.id.deter);
        await(() -> last(mobile).getJSONObject("alipayTrade").containsKey("extend_params"));
        // Stage row 0 is the 3-period plan, so the Alipay trade carries hb_fq_num "3".
        assertEquals("3", last(mobile).getJSONObject("alipayTrade").getJSONObject("extend_params").getString("hb_fq_num"));
        assertEquals(1, last(mobile).getIntValue("orderState"));
        // None of the three SDK routes completes a payment, so the order stays unpaid (state 1)
        // and the pay screen stays open.
        assertFalse(other.isFinishing());
    }

    @Test
    public void j46MyOrders() {
        String mobile = "13800004601";
        loginAs(mobile);
        // The bought course 2 becomes the oldest order and is already completed. Courses 1 and 3
        // are then submitted but left unpaid.
        BackendServer.STORE.buy(mobile, CourseTest.goods(2, "男性幸福课程 第二节", "199.00", "1"));
        submit(checkout(course(1, "男性幸福课程 第一节", "99.00")), "赵六");
        submit(checkout(course(3, "男性幸福课程 第三节", "299.00")), "赵六");
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        MyOrderActivity orders = myOrders(main);
        RecyclerView all = page(orders, AllOrderFragment.class);
        // Lists show newest first: row 0 is course 3 at 299, and row 2 is the bought order. The
        // wait also covers the rows binding after the count arrives.
        await(() -> all.getAdapter().getItemCount() == 3 && rowText(all, 2, R.id.order_status).equals("已完成"));
        assertEquals("待支付", rowText(all, 0, R.id.order_status));
        assertEquals("订单合计￥ 299.0", rowText(all, 0, R.id.need_pay));
        rowView(all, 0, R.id.cancel_btn).performClick();
        await(() -> "取消订单成功".equals(toast()));
        assertEquals("已取消", rowText(all, 0, R.id.order_status));
        // ordersOf keeps creation order, so index 2 is the course 3 order just cancelled, and
        // state 3 means cancelled.
        assertEquals(3, BackendServer.STORE.ordersOf(mobile).get(2).getIntValue("orderState"));
        // On a cancelled row the main button is "buy again" and reopens checkout.
        rowView(all, 0, R.id.btn).performClick();
        next(orders, DeterOrderActivity.class);
        // The same cancel_btn now deletes, and the warn button of the confirm dialog goes ahead.
        rowView(all, 0, R.id.cancel_btn).performClick();
        CourseTest.dialogButton(R.id.warn);
        await(() -> "删除订单成功".equals(toast()));
        assertEquals(2, BackendServer.STORE.ordersOf(mobile).size());

        ((ViewPager) orders.findViewById(R.id.order_viewpager)).setCurrentItem(1);
        RecyclerView waiting = page(orders, WaitPayFragment.class);
        // Only the course 1 order (99.0) is unpaid now, and its pay button opens the cashier with
        // that amount.
        await(() -> waiting.getAdapter().getItemCount() == 1 && rowText(waiting, 0, R.id.order_status).equals("待支付"));
        rowView(waiting, 0, R.id.btn).performClick();
        PayActivity pay = next(orders, PayActivity.class);
        assertTrue(visibleTexts(pay).contains("￥ 99.0"));
        ((ViewPager) orders.findViewById(R.id.order_viewpager)).setCurrentItem(2);
        RecyclerView over = page(orders, OrderOverFragment.class);
        await(() -> over.getAdapter().getItemCount() == 1 && rowText(over, 0, R.id.order_status).equals("已完成"));
    }

    @Test
    public void j47OrderDetail() {
        String mobile = "13800004701";
        loginAs(mobile);
        BackendServer.STORE.buy(mobile, CourseTest.goods(2, "男性幸福课程 第二节", "199.00", "1"));
        submit(checkout(course(1, "男性幸福课程 第一节", "99.00")), "孙七");
        MyOrderActivity orders = myOrders((MainActivity) start(new Intent(app(), MainActivity.class)));
        RecyclerView all = page(orders, AllOrderFragment.class);
        // Row 1 is the older, bought order, and row 0 is the unpaid course 1 order.
        await(() -> "已完成".equals(rowText(all, 1, R.id.order_status)));
        rowView(all, 1, R.id.order_linear).performClick();
        OrderDetailActivity paid = next(orders, OrderDetailActivity.class);
        await(() -> visibleTexts(paid).contains("已完成"));
        // The detail shows the order number, payment method and goods name of the paid order,
        // which is store index 0.
        assertTrue(visibleTexts(paid).contains(BackendServer.STORE.ordersOf(mobile).get(0).getString("orderNo")));
        assertTrue(visibleTexts(paid).contains("余额支付"));
        assertTrue(visibleTexts(paid).contains("男性幸福课程 第二节"));

        rowView(all, 0, R.id.order_linear).performClick();
        OrderDetailActivity waiting = next(orders, OrderDetailActivity.class);
        await(() -> visibleTexts(waiting).contains("待支付"));
        assertTrue(visibleTexts(waiting).contains("￥ 0"));
        click(waiting, R.id.cancel_btn);
        await(() -> visibleTexts(waiting).contains("已取消"));
        assertEquals("取消订单成功", toast());
        // Cancelling from the detail updates both the screen and the store. Deleting then closes
        // the detail and leaves only the bought order.
        assertEquals(3, last(mobile).getIntValue("orderState"));
        click(waiting, R.id.delete_btn);
        CourseTest.dialogButton(R.id.warn);
        await(waiting::isFinishing);
        assertEquals("删除订单成功", toast());
        assertEquals(1, BackendServer.STORE.ordersOf(mobile).size());
    }

    @Test
    public void j47PaidFromDetailAndList() {
        String mobile = "13800004702";
        loginAs(mobile);
        BackendServer.STORE.credit(mobile, new BigDecimal("500"));
        submit(checkout(course(1, "男性幸福课程 第一节", "99.00")), "孙七");
        submit(checkout(course(2, "男性幸福课程 第二节", "199.00")), "孙七");
        MyOrderActivity orders = myOrders((MainActivity) start(new Intent(app(), MainActivity.class)));
        RecyclerView all = page(orders, AllOrderFragment.class);
        // Course 1 was submitted first, so it sits in row 1 and course 2 in row 0.
        await(() -> "待支付".equals(rowText(all, 1, R.id.order_status)));
        // Paid from the detail: the detail shows the paid state once the cashier closes.
        rowView(all, 1, R.id.order_linear).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        await(() -> visibleTexts(detail).contains("待支付"));
        click(detail, R.id.to_pay_btn);
        PayActivity pay = next(detail, PayActivity.class);
        await(() -> visibleTexts(pay).contains("余额支付 (500.00元)"));
        click(pay, R.id.yue_pay_rela);
        setPayPassword(pay, "123456");
        // The detail started PayActivity, so the cashier's result is handed to the detail, which
        // then reloads into the paid state.
        payByBalance(pay, detail);
        await(() -> visibleTexts(detail).contains("已完成"));
        // Paid from the list: the row shows the paid state.
        rowView(all, 0, R.id.btn).performClick();
        PayActivity fromList = next(orders, PayActivity.class);
        // The earlier 99.00 payment left 500 − 99 = 401.00, which the second cashier shows.
        await(() -> visibleTexts(fromList).contains("余额支付 (401.00元)"));
        click(fromList, R.id.yue_pay_rela);
        payByBalance(fromList, orders);
        await(() -> "已完成".equals(rowText(all, 0, R.id.order_status)));
    }

    /** Pays by balance, closes the cashier, and hands its result, forwarded by PayActivity, to the screen that asked for it. */
    static void payByBalance(PayActivity pay, Activity caller) {
        // Resetting first keeps a success toast from an earlier payment from ending the wait below
        // before this payment has finished.
        ShadowToast.reset();
        click(pay, R.id.deter);
        payKeys("123456");
        await(() -> "余额支付成功".equals(toast()));
        CheckStandActivity done = next(pay, CheckStandActivity.class);
        // The back button finishes the CheckStandActivity, and its result code is what gets
        // forwarded.
        click(done, R.id.back);
        shadowOf(caller).receiveResult(pay.getIntent(), shadowOf(done).getResultCode(), null);
    }

    @Test
    public void j48ReviewOrder() throws Exception {
        String mobile = "13800004801";
        loginAs(mobile);
        BackendServer.STORE.buy(mobile, CourseTest.goods(3, "男性幸福课程 第三节", "299.00", "1"));
        MyOrderActivity orders = myOrders((MainActivity) start(new Intent(app(), MainActivity.class)));
        RecyclerView all = page(orders, AllOrderFragment.class);
        await(() -> "已完成".equals(rowText(all, 0, R.id.order_status)));
        rowView(all, 0, R.id.btn).performClick();
        CommentActivity comment = next(orders, CommentActivity.class);
        click(comment, R.id.submit);
        assertEquals("请给个星吧", toast());
        ((ViewGroup) comment.findViewById(R.id.ratingBar)).getChildAt(4).performClick();
        type(comment, R.id.comment_et, "老师讲得很好");
        click(comment, R.id.submit);
        // With stars and text given, the missing photo is the last check before upload.
        assertEquals("请上传产品使用图", toast());
        // The photo picker is only launched once storage permission is granted. Without it, no
        // activity would be started for the next line to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(comment, R.id.add_pic_linear);
        Intent picker = shadowOf(comment).getNextStartedActivity();
        assertEquals("com.miredex.lee.fudao.ui.activity.MultiImageSelectActivity", picker.getComponent().getClassName());
        // The user picks a photo from the gallery.
        File photo = new File(app().getCacheDir(), "review4801.png");
        // A small file named .png in the app's cache stands for the photo picked in the gallery.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(comment).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Picking the photo is handled after the result arrives, so the submit is retried with a
        // fresh toast each time until it stops asking for a photo.
        await(() -> {
            ShadowToast.reset();
            comment.findViewById(R.id.submit).performClick();
            return !"请上传产品使用图".equals(toast());
        });
        await(comment::isFinishing);
        JSONObject order = last(mobile);
        assertEquals("5", order.getString("orderStar"));
        assertEquals("老师讲得很好", order.getString("comment"));
        // The uploaded photo is stored as a URL under the server's file path.
        assertTrue(order.getString("commentPic").startsWith("https://api.appserver.example/file/"));
        // The photo shows on the course's introduction (效果评估).
        CourseIntroActivity intro = CourseTest.intro(3, "1");
        LinearLayout images = intro.findViewById(R.id.linear_comment);
        await(() -> images.getChildCount() == 3);
    }

    @Test
    public void j49Logistics() {
        // The logistics screen needs no login or store data. It lists 11 rows once idle.
        LogisticsActivity logistics = (LogisticsActivity) start(new Intent(app(), LogisticsActivity.class));
        idle(100);
        assertTrue(visibleTexts(logistics).contains("查看物流"));
        assertEquals(11, ((RecyclerView) logistics.findViewById(R.id.log_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void j50MyCoupons() {
        String mobile = "13800005001";
        loginAs(mobile);
        String today = LocalDate.now().toString();
        // Three coupons cover the three states. One expires today and is still usable, one is
        // stored as used (state 2), and one expired yesterday shows as expired even though its
        // state is 1.
        BackendServer.STORE.giveCoupon(mobile, coupon("C5001", 10, 0, today, 1));
        BackendServer.STORE.giveCoupon(mobile, coupon("C5002", 20, 100, "2099-12-31", 2));
        BackendServer.STORE.giveCoupon(mobile, coupon("C5003", 30, 0, LocalDate.now().minusDays(1).toString(), 1));
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        click(main, R.id.mime);
        // Row 5 of the Mine list opens My Coupons.
        CourseTest.tapRow(main, R.id.mime_recycler, 5);
        MyCouponsActivity coupons = next(main, MyCouponsActivity.class);
        RecyclerView list = coupons.findViewById(R.id.coupons_recycler);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("立即使用", rowText(list, 0, R.id.coupon_status));
        assertEquals("有效期至" + today, rowText(list, 0, R.id.coupon_date));
        // A useLimit of 0 gives haveLimit 0, shown as usable without a threshold.
        assertEquals("无门槛使用", rowText(list, 0, R.id.coupon_limit));
        assertEquals("已使用", rowText(list, 1, R.id.coupon_status));
        assertEquals("满100.0元可用", rowText(list, 1, R.id.coupon_limit));
        assertEquals("已过期", rowText(list, 2, R.id.coupon_status));
        rowView(list, 0, R.id.coupon_status).performClick();
        returnResult(coupons, main);
        idle(100);
        // Using a coupon from My Coupons opened from Main sends the user to Main's second
        // fragment.
        assertTrue(main.getSupportFragmentManager().getFragments().get(1).isVisible());
    }

    @Test
    public void j51Partners() {
        String mobile = "13800005101";
        loginAs(mobile);
        BackendServer.STORE.credit(mobile, new BigDecimal("12000"));
        MyPartnerActivity partners = (MyPartnerActivity) start(new Intent(app(), MyPartnerActivity.class));
        await(() -> visibleTexts(partners).contains("钻石合伙人"));
        assertTrue(visibleTexts(partners).containsAll(Arrays.asList("白银合伙人", "黄金合伙人", "铂金合伙人")));
        // Row 1 of the partner list is the gold level.
        CourseTest.tapRow(partners, R.id.partner_recycler, 1);
        PartnerDetailActivity detail = next(partners, PartnerDetailActivity.class);
        assertTrue(visibleTexts(detail).contains("黄金合伙人"));
        click(detail, R.id.quick_buy);
        DeterOrderActivity deter = next(detail, DeterOrderActivity.class);
        await(() -> visibleTexts(deter).contains("￥10000.0"));
        // Partner goods reach checkout with the ispartner extra, which shows the lifetime-partner
        // line and the 10000.0 price.
        assertTrue(visibleTexts(deter).contains("终身合伙人"));
        PayActivity pay = submit(deter, "周八");
        await(() -> visibleTexts(pay).contains("余额支付 (12000.00元)"));
        click(pay, R.id.yue_pay_rela);
        setPayPassword(pay, "246810");
        click(pay, R.id.deter);
        payKeys("246810");
        await(() -> "余额支付成功".equals(toast()));
        JSONObject order = last(mobile);
        // Partner goods have goodsType "2", and the order is stored with the same orderType.
        assertEquals("2", order.getString("orderType"));
        assertEquals(7, order.getIntValue("orderState"));
        assertEquals("黄金合伙人", order.getJSONArray("list").getJSONObject(0).getString("goodsName"));
        // 12000 − 10000 leaves 2000.00.
        assertEquals("2000.00", BackendServer.STORE.userByMobile(mobile).data.getString("balance2"));
        // The partnership is granted: the Mine header shows the new level.
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        click(main, R.id.mime);
        // The Mine header reads the level from the user's data after the purchase, so it only
        // changes once the screen loads again.
        await(() -> main.getString(R.string.gold_level).equals(((TextView) main.findViewById(R.id.user_level_tv)).getText().toString()));
    }

    @Test
    public void priceWithAndWithoutCoupon() {
        String mobile = "13900004401";
        loginAs(mobile);
        BackendServer.STORE.credit(mobile, new BigDecimal("500"));
        submit(checkout(course(2, "男性幸福课程 第二节", "199.00")), "吴九");
        // Without a coupon the order costs the full 199.00 and has no couponCode key.
        assertEquals(0, new BigDecimal("199.00").compareTo(last(mobile).getBigDecimal("needPay")));
        assertFalse(last(mobile).containsKey("couponCode"));

        BackendServer.STORE.giveCoupon(mobile, coupon("C4411", 50, 500, "2099-12-31", 1));
        JSONObject coupon = BackendServer.STORE.giveCoupon(mobile, coupon("C4412", 30, 0, "2099-12-31", 1));
        DeterOrderActivity deter = checkout(course(2, "男性幸福课程 第二节", "199.00"));
        click(deter, R.id.use_coupons);
        MyCouponsActivity coupons = next(deter, MyCouponsActivity.class);
        RecyclerView list = coupons.findViewById(R.id.coupons_recycler);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Below the coupon's threshold it can't be used.
        rowView(list, 0, R.id.coupon_status).performClick();
        // The 50-off coupon needs 500 and the order is 199, so the tap is refused and the coupon
        // screen stays open.
        assertEquals("订单金额满500.0元才能使用该优惠券", toast());
        assertFalse(coupons.isFinishing());
        rowView(list, 1, R.id.coupon_status).performClick();
        returnResult(coupons, deter);
        // The no-threshold 30-off coupon gives 199 − 30 = 169.0.
        assertTrue(visibleTexts(deter).contains("￥169.0"));
        PayActivity pay = submit(deter, "吴九");
        assertEquals(0, new BigDecimal("169.00").compareTo(last(mobile).getBigDecimal("needPay")));
        await(() -> visibleTexts(pay).contains("余额支付 (500.00元)"));
        click(pay, R.id.yue_pay_rela);
        setPayPassword(pay, "135790");
        click(pay, R.id.deter);
        payKeys("135790");
        await(() -> "余额支付成功".equals(toast()));
        // Paid: the coupon is used up.
        assertEquals(2, coupon.getIntValue("coupon_state"));
        // 500 − 169 leaves 331.00.
        assertEquals("331.00", BackendServer.STORE.userByMobile(mobile).data.getString("balance2"));
        MyCouponsActivity again = (MyCouponsActivity) start(new Intent(app(), MyCouponsActivity.class));
        RecyclerView after = again.findViewById(R.id.coupons_recycler);
        // The used coupon now shows as used in the list, in row 1 after the other coupon.
        await(() -> after.getAdapter().getItemCount() == 2 && rowText(after, 1, R.id.coupon_status).equals("已使用"));
    }

    @Test
    public void orderStatesAndTheirButtons() {
        String mobile = "13900004601";
        loginAs(mobile);
        // The bought course 1 is completed, course 2 gets cancelled below, and course 3 stays
        // unpaid, giving one row per state.
        BackendServer.STORE.buy(mobile, CourseTest.goods(1, "男性幸福课程 第一节", "99.00", "1"));
        submit(checkout(course(2, "男性幸福课程 第二节", "199.00")), "郑十");
        submit(checkout(course(3, "男性幸福课程 第三节", "299.00")), "郑十");
        MyOrderActivity orders = myOrders((MainActivity) start(new Intent(app(), MainActivity.class)));
        RecyclerView all = page(orders, AllOrderFragment.class);
        await(() -> "已完成".equals(rowText(all, 2, R.id.order_status)));
        rowView(all, 1, R.id.cancel_btn).performClick();
        await(() -> "已取消".equals(rowText(all, 1, R.id.order_status)));
        // The list as the user opens it again.
        RecyclerView again = page(myOrders((MainActivity) start(new Intent(app(), MainActivity.class))), AllOrderFragment.class);
        await(() -> "待支付".equals(rowText(again, 0, R.id.order_status)));
        // Each row lists the status text, the main button's label, and the cancel button's label,
        // or null where that button is hidden.
        String[][] rows = {{"待支付", "去支付", "取消订单"}, {"已取消", "再次购买", "删除订单"}, {"已完成", "评价", null}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], rowText(again, i, R.id.order_status));
            assertEquals(rows[i][1], rowText(again, i, R.id.btn));
            assertTrue(rowView(again, i, R.id.btn).isShown());
            assertEquals(rows[i][2] != null, rowView(again, i, R.id.cancel_btn).isShown());
            if (rows[i][2] != null) {
                assertEquals(rows[i][2], rowText(again, i, R.id.cancel_btn));
            }
        }
    }

    @Test
    public void tabShownAgainAfterLoadMoreListsTheFirstPageOnce() {
        String mobile = "13900004701";
        loginAs(mobile);
        // Twelve completed orders are more than the first page of 10, so a load-more brings the
        // other 2.
        for (int i = 1; i <= 12; i++) {
            BackendServer.STORE.buy(mobile, CourseTest.goods(i, "男性幸福课程 第" + i + "节", "9.00", "1"));
        }
        MyOrderActivity orders = myOrders((MainActivity) start(new Intent(app(), MainActivity.class)));
        ViewPager pager = orders.findViewById(R.id.order_viewpager);
        // Item 2 is the completed tab, and moving there creates its fragment next to the All tab's
        // fragment.
        pager.setCurrentItem(2);
        RecyclerView all = page(orders, AllOrderFragment.class);
        RecyclerView over = page(orders, OrderOverFragment.class);
        await(() -> all.getAdapter().getItemCount() == 10 && over.getAdapter().getItemCount() == 10);
        AllOrderFragment allTab = tab(orders, AllOrderFragment.class);
        // onLoadMore is called directly with the fragment's refresh view, as a pull-up would.
        allTab.onLoadMore(allTab.getView().findViewById(R.id.refresh_view));
        OrderOverFragment overTab = tab(orders, OrderOverFragment.class);
        overTab.onLoadMore(overTab.getView().findViewById(R.id.refresh_view));
        await(() -> all.getAdapter().getItemCount() == 12 && over.getAdapter().getItemCount() == 12);
        pager.setCurrentItem(0);
        // Showing a tab again reloads its first page and replaces the list. If it appended, 12
        // rows would become 22 instead of 10.
        await(() -> all.getAdapter().getItemCount() == 10);
        pager.setCurrentItem(2);
        await(() -> over.getAdapter().getItemCount() == 10);
    }

    @Test
    public void paymentBranchesWrongPasswordAndBalanceTooLow() {
        String mobile = "13900004501";
        loginAs(mobile);
        BackendServer.STORE.credit(mobile, new BigDecimal("100"));
        PayActivity low = submit(checkout(course(2, "男性幸福课程 第二节", "199.00")), "钱一");
        await(() -> visibleTexts(low).contains("余额支付 (100.00元)"));
        click(low, R.id.yue_pay_rela);
        // With 100 against a 199 order, the balance row refuses the tap with a toast and stays
        // unselected.
        assertEquals("余额不足", toast());
        assertFalse(low.findViewById(R.id.selected_yue).isShown());

        BackendServer.STORE.credit(mobile, new BigDecimal("200"));
        CreateOrderDataModel order = new CreateOrderDataModel();
        order.setOrderNo(last(mobile).getString("orderNo"));
        order.setNeedPay("199.0");
        // The cashier opens straight on the existing unpaid order: it is given the order number
        // and amount in a CreateOrderDataModel under "ORDER".
        PayActivity pay = (PayActivity) start(new Intent(app(), PayActivity.class).putExtra("ORDER", order));
        await(() -> visibleTexts(pay).contains("余额支付 (300.00元)"));
        click(pay, R.id.yue_pay_rela);
        setPayPassword(pay, "112233");
        click(pay, R.id.deter);
        payKeys("332211");
        // A wrong password is counted in a dialog and leaves the order unpaid.
        await(() -> CourseTest.dialogTexts().contains("已错1次\n错3次账户将被锁定24小时"));
        assertEquals(1, last(mobile).getIntValue("orderState"));
        // The balance drops (a withdrawal elsewhere) before the right password is typed.
        BackendServer.STORE.credit(mobile, new BigDecimal("-250"));
        click(pay, R.id.deter);
        payKeys("112233");
        await(() -> "余额不足".equals(toast()));
        assertEquals(1, last(mobile).getIntValue("orderState"));
        assertEquals("50.00", BackendServer.STORE.userByMobile(mobile).data.getString("balance2"));
        assertFalse(pay.isFinishing());
    }

    /** Mine, then 我的订单. */
    static MyOrderActivity myOrders(MainActivity main) {
        click(main, R.id.mime);
        // Row 3 of the Mine list opens My Orders.
        CourseTest.tapRow(main, R.id.mime_recycler, 3);
        return next(main, MyOrderActivity.class);
    }

    /** The order list of the tab that holds this fragment. */
    static RecyclerView page(MyOrderActivity orders, Class<? extends Fragment> tab) {
        return tab(orders, tab).getView().findViewById(R.id.order_recycler);
    }

    static <T extends Fragment> T tab(MyOrderActivity orders, Class<T> tab) {
        // Idling first lets the pager attach the fragments, including any whose tab was just
        // selected. The first fragment of the class is returned, and an AssertionError names the
        // class if none is attached.
        idle(100);
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return tab.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The view with this id in the list's row at this position, scrolled into sight; null while the row isn't there. */
    static View rowView(RecyclerView list, int position, int id) {
        // Scrolling and then idling lets the list lay out the row. The holder is still null when
        // the position is past the list or its data has not arrived yet.
        list.scrollToPosition(position);
        idle(100);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView.findViewById(id);
    }

    static String rowText(RecyclerView list, int position, int id) {
        View view = rowView(list, position, id);
        // An absent row gives an empty string, so await conditions that compare text keep waiting
        // instead of failing on null.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    /** The checkout screen for these goods, as the course and partner pages open it. */
    static DeterOrderActivity checkout(GoodsModel goods) {
        Intent intent = new Intent(app(), DeterOrderActivity.class);
        intent.putExtra("goodsId", goods);
        // Only goodsType "2" gets the ispartner extra. Course goods go without it.
        if ("2".equals(goods.getGoodsType())) {
            intent.putExtra("ispartner", 1);
        }
        return (DeterOrderActivity) start(intent);
    }

    /** Submits the checkout with this contact name; returns the pay screen it opens. */
    static PayActivity submit(DeterOrderActivity deter, String name) {
        type(deter, R.id.contact_person, name);
        click(deter, R.id.deter);
        // Creating the order is waited for. peekNextStartedActivity leaves the intent in place, so
        // next can still take it and check that it is PayActivity.
        await(() -> shadowOf(deter).peekNextStartedActivity() != null);
        return next(deter, PayActivity.class);
    }

    /** Sets the payment password from the pay screen's prompt, as a user without one does. */
    static void setPayPassword(PayActivity pay, String password) {
        click(pay, R.id.deter);
        assertTrue(CourseTest.dialogTexts().contains("您还未设置支付密码哦，是否现在去设置?"));
        CourseTest.dialogButton(R.id.got);
        SetChangePayPassActivity set = next(pay, SetChangePayPassActivity.class);
        // The password is typed twice, once to enter it and once to confirm it.
        keys(set, password + password);
        click(set, R.id.confirm);
        await(set::isFinishing);
        // After returnResult the pay screen knows a password exists, so the caller's next pay tap
        // opens the password pad instead of the prompt.
        returnResult(set, pay);
    }

    /** Picks a HuaBei instalment row in the bottom sheet. */
    static void tapHuaBeiStage(int position) {
        android.support.v7.widget.RecyclerView stages = ShadowDialog.getLatestDialog().findViewById(R.id.huabei_stage_recycler);
        // Idling lets the sheet's list lay out its rows before the holder at the position is
        // looked up.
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
            // The pad has rows of three keys. '1'–'9' map to 0–8 and '0' to 10, so '5' gives row
            // 1, column 1, and '0' gives row 3, column 1. Any other character would give an index
            // outside the pad.
            int i = key == '0' ? 10 : key - '1';
            ((ViewGroup) pad.getChildAt(i / 3)).getChildAt(i % 3).performClick();
        }
        idle(100);
    }

    static GoodsModel course(int id, String name, String price) {
        // The goods JSON from CourseTest is parsed into GoodsModel, so checkout gets the same
        // fields as the course page.
        return JSON.parseObject(CourseTest.goods(id, name, price, "1").toJSONString(), GoodsModel.class);
    }

    static GoodsModel partner(int id, String name, double price) {
        GoodsModel goods = new GoodsModel();
        goods.setId(id);
        goods.setGoodsName(name);
        goods.setGoodsType("2");
        // String.valueOf(10000.0) gives "10000.0", which checkout shows as "￥10000.0".
        goods.setUnitPrice(String.valueOf(price));
        return goods;
    }

    static JSONObject coupon(String code, double denomination, double useLimit, String useEndDate, int state) {
        JSONObject coupon = new JSONObject();
        // The id comes from the code's hash, so each coupon code has its own id.
        coupon.put("id", code.hashCode());
        coupon.put("name", "新人立减券");
        coupon.put("coupon_code", code);
        coupon.put("gift_code", "G" + code);
        coupon.put("denomination", denomination);
        coupon.put("useLimit", useLimit);
        // A threshold above 0 sets haveLimit to 1. Otherwise the coupon shows as usable without a
        // threshold.
        coupon.put("haveLimit", useLimit > 0 ? 1 : 0);
        coupon.put("useEndDate", useEndDate);
        // State 1 shows as usable unless the end date has passed, and 2 shows as used.
        coupon.put("coupon_state", state);
        return coupon;
    }

    /** The user's latest order in the stand-in. */
    static JSONObject last(String mobile) {
        List<JSONObject> orders = BackendServer.STORE.ordersOf(mobile);
        // Orders are kept in creation order, so the last one is the newest. A user with no orders
        // makes get(-1) throw.
        return orders.get(orders.size() - 1);
    }
}
