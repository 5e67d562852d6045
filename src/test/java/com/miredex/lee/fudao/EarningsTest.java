/*
 * Robolectric tests of the earnings screens: the promotion centre, invite codes, commissions, the
 * commission ranking, withdrawals, the manager award and the profit pool. Each test first seeds
 * the in-process backend's Store with sign-ups, purchases and operator changes. It then signs in,
 * reaches the screen the way a user would (Mine tab, then 推广赚钱), waits for texts to load and
 * compares them with amounts worked out from the seeded orders. The private helpers walk view
 * trees, make simulated taps and pull gestures, and send requests through the app's own
 * OkHttpUtils with the signed-in token, blocking until each answer arrives.
 */
package com.miredex.lee.fudao;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.cash.CashModel;
import com.miredex.lee.fudao.ui.fragment.cash.AllCashFragment;
import com.miredex.lee.fudao.ui.fragment.cash.FailureCashFragment;
import com.miredex.lee.fudao.ui.fragment.cash.HadCashFragment;
import com.miredex.lee.fudao.ui.fragment.cash.WaitApplyFragment;
import com.miredex.lee.fudao.ui.fragment.cash.WaitPayCashFragment;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.StringCallBack;
import com.miredex.lee.fudao.ui.activity.BindTeleActivity;
import com.miredex.lee.fudao.ui.activity.CashActivity;
import com.miredex.lee.fudao.ui.activity.CommissionDetailActivity;
import com.miredex.lee.fudao.ui.activity.CommissionMoneyDetailActivity;
import com.miredex.lee.fudao.ui.activity.CommissionOrderDetailActivity;
import com.miredex.lee.fudao.ui.activity.CommissionRankActivity;
import com.miredex.lee.fudao.ui.activity.InviteCodeActivity;
import com.miredex.lee.fudao.ui.activity.InviteCodeListActivity;
import com.miredex.lee.fudao.ui.activity.MainActivity;
import com.miredex.lee.fudao.ui.activity.ManagerAwardActivity;
import com.miredex.lee.fudao.ui.activity.ManagerAwardDetailActivity;
import com.miredex.lee.fudao.ui.activity.PTPActivity;
import com.miredex.lee.fudao.ui.activity.PopularizeCenterActivity;
import com.miredex.lee.fudao.ui.activity.SetChangePayPassActivity;
import com.miredex.lee.fudao.ui.activity.SharesPoolActivity;
import com.miredex.lee.fudao.ui.activity.WithDrawalActivity;
import com.miredex.lee.fudao.ui.activity.WithDrawalResultActivity;
import com.miredex.lee.fudao.utils.MD5Utils;
import com.miredex.lee.fudao.utils.UserInfoManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.EarningsApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J52-J61: the promotion centre, invite codes, commissions, withdrawals, manager award and profit pool. */
public class EarningsTest extends AppTestCase {

    /**
     * One Store shared by every test; data one test seeds is still there for the next, which is
     * why each test uses its own range of mobile numbers (138000052xx for j52, 139000059xx for the
     * limits test, and so on).
     */
    private static final Store STORE = BackendServer.STORE;

    @Test
    public void j52PromotionCentre() {
        // Two levels of referral: the invitee buys 600 and that invitee's own invitee buys 400.
        // The 160.00 asserted below is 120.00 from the first order plus 40.00 from the second, the
        // same per-order amounts j56 reads.
        String promoter = "13800005201";
        STORE.signIn(promoter);
        invite(promoter, "13800005202", 600);
        invite("13800005202", "13800005203", 400);
        PTPActivity ptp = centre(promoter);
        // All three figures are awaited in one condition, so the test goes on only once every one
        // has loaded; the plain assertions after it read values already shown.
        await(() -> "160.00".equals(text(ptp, R.id.money_num)) && "160.00".equals(text(ptp, R.id.can_withdrawal_money))
                && "2".equals(text(ptp, R.id.friend_num)));
        assertEquals("2", text(ptp, R.id.detail_num));
        assertEquals("0", text(ptp, R.id.withdrawal_num));
        assertEquals("1", text(ptp, R.id.had_invote_friend_num));
        assertEquals("0.00", text(ptp, R.id.success_money));
        assertEquals("< 普通用户 >", text(ptp, R.id.recommended_name));
        click(ptp, R.id.withdrawal_btn);
        WithDrawalActivity withdraw = next(ptp, WithDrawalActivity.class);
        assertEquals("推广佣金提现", text(withdraw, R.id.title));
        // The withdrawal screen opens filled with the whole withdrawable amount, the same 160.00
        // the centre shows.
        assertEquals("160.00", text(withdraw, R.id.money_edit));
        // The screen no other screen opens shows the same.
        PopularizeCenterActivity same = (PopularizeCenterActivity) start(new Intent(app(), PopularizeCenterActivity.class));
        await(() -> "160.00".equals(text(same, R.id.money_num)) && "160.00".equals(text(same, R.id.can_withdrawal_money)));
        assertEquals("2", text(same, R.id.detail_num));
        assertEquals("1", text(same, R.id.had_invote_friend_num));
    }

    @Test
    public void j53InviteCodeSummary() {
        // Three sign-ups use three codes, but the third account buys nothing (price 0 makes invite
        // skip the purchase). The asserts show such a code still counts as unused: 1 unused, 2
        // used.
        String promoter = "13800005301";
        STORE.signIn(promoter);
        invite(promoter, "13800005302", 600);
        invite(promoter, "13800005303", 500);
        invite(promoter, "13800005304", 0);
        PTPActivity ptp = centre(promoter);
        click(ptp, R.id.invote_code_linear);
        await(() -> "3".equals(text(ptp, R.id.code_all_num)));
        // The invite-code amount is shown with one decimal (110.0), unlike the two-decimal
        // commission figures, and the withdrawal field below keeps that form.
        assertEquals("￥ 110.0", text(ptp, R.id.invite_money));
        assertEquals("1", text(ptp, R.id.no_use_code_num));
        assertEquals("2", text(ptp, R.id.had_use_code_num));
        assertEquals("2", text(ptp, R.id.success_invite_num));
        assertEquals("0", text(ptp, R.id.failure_invite_num));
        click(ptp, R.id.withdrawal_btn);
        WithDrawalActivity withdraw = next(ptp, WithDrawalActivity.class);
        assertEquals("邀请码佣金提现", text(withdraw, R.id.title));
        assertEquals("110.0", text(withdraw, R.id.money_edit));
        InviteCodeActivity same = (InviteCodeActivity) start(new Intent(app(), InviteCodeActivity.class));
        await(() -> "3".equals(text(same, R.id.code_all_num)));
        assertEquals("￥ 110.0", text(same, R.id.invite_money));
        assertEquals("2", text(same, R.id.success_invite_num));
    }

    @Test
    public void j54InviteCodeList() {
        String promoter = "13800005401";
        STORE.signIn(promoter);
        invite(promoter, "13800005402", 300);
        invite(promoter, "13800005403", 0);
        // The Store's account ids are read straight from the backend; the list labels each code
        // "YQ" followed by the id of the account that used it.
        int used = id("13800005402");
        int unused = id("13800005403");
        PTPActivity ptp = centre(promoter);
        click(ptp, R.id.invote_code_linear);
        click(ptp, R.id.latest_code_rela);
        InviteCodeListActivity list = next(ptp, InviteCodeListActivity.class);
        await(() -> visibleTexts(list).contains("YQ" + used));
        List<String> texts = visibleTexts(list);
        // texts() yields three strings per row in order: code, state, date line. The used code
        // sits exactly three strings after the unused one, so the later invitee's row comes first.
        assertEquals(texts.indexOf("YQ" + unused) + 3, texts.indexOf("YQ" + used));
        assertEquals("未使用", texts.get(texts.indexOf("YQ" + unused) + 1));
        assertTrue(texts.get(texts.indexOf("YQ" + unused) + 2).startsWith("有效期至"));
        assertEquals("已使用", texts.get(texts.indexOf("YQ" + used) + 1));
        assertTrue(texts.get(texts.indexOf("YQ" + used) + 2).startsWith("使用时间 "));
    }

    @Test
    public void j55CommissionSummary() {
        String promoter = "13800005501";
        STORE.signIn(promoter);
        // One 1500 purchase earns 300.00 commission; withdrawing 150 of it before the centre opens
        // leaves 150.00 withdrawable.
        invite(promoter, "13800005502", 1500);
        // loginAs must come before setPayPassword and withdraw, because post sends the signed-in
        // user's token; the server refuses a withdrawal with no payment password (see
        // withdrawalLimitsAndFee).
        loginAs(promoter);
        setPayPassword();
        withdraw("150", 5, 3);
        PTPActivity ptp = centre(promoter);
        click(ptp, R.id.com_money);
        CommissionMoneyDetailActivity summary = next(ptp, CommissionMoneyDetailActivity.class);
        // 可提现 is what is left to withdraw; nothing has lapsed (已失效).
        await(() -> "150.00".equals(text(summary, R.id.all_money)) && "150.00元".equals(text(summary, R.id.whitdrawal_money_num)));
        assertEquals("0.00元", text(summary, R.id.money_num));
        assertEquals("150.00元", text(summary, R.id.apply_money_num));
        assertEquals("300.00元", text(summary, R.id.wait_money_num));
        assertEquals("0.00元", text(summary, R.id.failure_money_num));
        click(summary, R.id.com_withdrawal_btn);
        // The summary's withdraw button opens the withdrawal screen with capitalType 5, the same
        // type the withdraw helper uses for commission.
        assertEquals(5, next(summary, WithDrawalActivity.class).capitalType);
    }

    @Test
    public void j56CommissionRecords() {
        String promoter = "13800005601";
        STORE.signIn(promoter);
        // The first order's number is kept as a string; the second order is kept whole because its
        // number, buyer and amount are all checked.
        String first = invite(promoter, "13800005602", 600).getString("orderNo");
        JSONObject second = invite("13800005602", "13800005603", 400);
        PTPActivity ptp = centre(promoter);
        click(ptp, R.id.com_detail_rela);
        CommissionDetailActivity records = next(ptp, CommissionDetailActivity.class);
        await(() -> visibleTexts(records).contains("共2条数据,合计佣金160.00元"));
        List<String> texts = visibleTexts(records);
        // In each record the string after the order label is its commission: the second-level
        // order gives 40.00 (10% of 400), the first-level order 120.00 (20% of 600).
        assertEquals("+40.00", texts.get(texts.indexOf("二级订单: " + second.getString("orderNo")) + 1));
        assertEquals("+120.00", texts.get(texts.indexOf("一级订单: " + first) + 1));
        // A pull to refresh shows the same records again, not twice as many.
        ((SmartRefreshLayout) records.findViewById(R.id.refresh_view)).autoRefresh();
        // autoRefresh only starts the refresh, so the test waits until the layout stops refreshing
        // before reading the list.
        await(() -> !((SmartRefreshLayout) records.findViewById(R.id.refresh_view)).isRefreshing());
        assertTrue(visibleTexts(records).contains("共2条数据,合计佣金160.00元"));
        // Both are received; the pending tab, refreshed, lists none of them.
        clickText(records, "待收佣金");
        ((SmartRefreshLayout) records.findViewById(R.id.refresh_view)).autoRefresh();
        await(() -> !((SmartRefreshLayout) records.findViewById(R.id.refresh_view)).isRefreshing());
        assertFalse(visibleTexts(records).contains("+40.00"));
        clickText(records, "已收佣金");
        // findViewById returns the first order_linear in the tree, the top row; the detail asserts
        // show that row is the second, newer order.
        click(records, R.id.order_linear);
        CommissionOrderDetailActivity detail = next(records, CommissionOrderDetailActivity.class);
        await(() -> visibleTexts(detail).contains("佣金：+40.00元"));
        assertTrue(visibleTexts(detail).contains("订单编号：" + second.getString("orderNo")));
        assertTrue(visibleTexts(detail).contains("下单人：13800005603"));
        assertTrue(visibleTexts(detail).contains("订单金额：400.00元"));
    }

    @Test
    public void j57CommissionRanking() {
        String promoter = "13800005701";
        STORE.signIn(promoter);
        // A 1000000 purchase gives 200000.00, the same 20% first-level rate as in j56, large
        // enough to put the promoter first.
        invite(promoter, "13800005702", 1000000);
        PTPActivity ptp = centre(promoter);
        click(ptp, R.id.com_rank);
        CommissionRankActivity rank = next(ptp, CommissionRankActivity.class);
        await(() -> "我的排名：第1名".equals(text(rank, R.id.my_rank)));
        assertEquals("200000.00元", text(rank, R.id.my_money));
        List<String> texts = visibleTexts(rank);
        // lastIndexOf takes the promoter's list row rather than any earlier text with the same
        // mobile on the screen.
        assertEquals("200000.00元", texts.get(texts.lastIndexOf(promoter) + 1));
    }

    @Test
    public void j58WithdrawalRecords() {
        String promoter = "13800005801";
        STORE.signIn(promoter);
        // A 1000 purchase gives 200.00, enough for the 150 withdrawal the server accepts with code
        // "Y".
        invite(promoter, "13800005802", 1000);
        loginAs(promoter);
        setPayPassword();
        assertEquals("Y", withdraw("150", 5, 3).getString("code"));
        PTPActivity ptp = centre(promoter);
        // The centre's withdrawal count must reach 1 before its row is opened, so the records
        // screen sees the new withdrawal.
        await(() -> "1".equals(text(ptp, R.id.withdrawal_num)));
        click(ptp, R.id.withdrawal_rela);
        CashActivity cash = next(ptp, CashActivity.class);
        await(() -> "共1条数据,提现累计 - 150.00元".equals(text(cash, R.id.cash_detail)));
        // Each record row's texts come in the order title, amount, number beginning "TX", state.
        List<String> rows = texts(tab(cash, AllCashFragment.class));
        assertEquals("推广佣金提现", rows.get(0));
        assertEquals("-150.00元", rows.get(1));
        assertTrue(rows.get(2).startsWith("编号:TX"));
        assertEquals("待审核", rows.get(3));
        // The only record is pending, so the pending tab lists exactly the same texts as the all
        // tab.
        assertEquals(rows, texts(tab(cash, WaitApplyFragment.class)));
    }

    @Test
    public void j59WithdrawMoney() {
        String promoter = "13800005901";
        STORE.signIn(promoter);
        // 600 gives 120.00, above the 100 minimum, so the withdraw button opens the screen rather
        // than showing the minimum toast.
        invite(promoter, "13800005902", 600);
        PTPActivity ptp = centre(promoter);
        await(() -> "120.00".equals(text(ptp, R.id.can_withdrawal_money)));
        click(ptp, R.id.withdrawal_btn);
        WithDrawalActivity withdraw = next(ptp, WithDrawalActivity.class);
        // The amount field is disabled; the whole balance is withdrawn and the user cannot edit
        // it.
        assertFalse(withdraw.findViewById(R.id.money_edit).isEnabled());
        // No Alipay bound: its row asks to bind one; the offline way stays chosen.
        click(withdraw, R.id.ali_pay_rela);
        // Cancelling the bind prompt leaves the offline way selected, as the next assertion
        // checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.other_select_status).getVisibility());
        // No payment password yet: the user sets one first.
        click(withdraw, R.id.withdrawal_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.got).performClick();
        SetChangePayPassActivity pass = next(withdraw, SetChangePayPassActivity.class);
        // The six digits are typed twice, for the new password and its confirmation.
        keys(pass, "123456123456");
        click(pass, R.id.confirm);
        await(pass::isFinishing);
        // The result is handed back so the withdrawal screen sees that a password now exists; the
        // second tap then asks for it instead of prompting again.
        returnResult(pass, withdraw);
        click(withdraw, R.id.withdrawal_btn);
        // OrderTest.payKeys enters the password on the payment keypad the withdraw button opens.
        OrderTest.payKeys("123456");
        await(withdraw::isFinishing);
        WithDrawalResultActivity result = next(withdraw, WithDrawalResultActivity.class);
        assertEquals("提现金额：120.00元", text(result, R.id.totalamount));
        assertEquals("线下提现", text(result, R.id.casht_ype));
        assertTrue(text(result, R.id.time).startsWith("预计到账时间："));
        // Withdrawing all 120.00 leaves balance1 at 0.00, and the newest record (first in cash's
        // list) is pending.
        assertEquals("0.00", STORE.userByMobile(promoter).data.getString("balance1"));
        assertEquals("待审核", cash("").getData().getParList().getList().get(0).getCapitalStateStr());
    }

    @Test
    public void j60ManagerAward() {
        String manager = "13800006001";
        STORE.signIn(manager);
        // The operator makes the promoter a partner (diamond): the nearest partner above a buyer earns the award.
        STORE.userByMobile(manager).data.put("userLevel", 1);
        // This invitee buys nothing and only links the chain; the buyer below it pays 100 here and
        // then 200, 300 and 400.
        invite(manager, "13800006002", 0);
        invite("13800006002", "13800006003", 100);
        for (int price : new int[]{200, 300, 400}) {
            STORE.buy("13800006003", goods(price));
        }
        MainActivity main = mine(manager);
        click(main, R.id.manager_award_tv);
        ManagerAwardActivity award = next(main, ManagerAwardActivity.class);
        // The total 50.00 is 5% of the 1000 bought; the per-order amounts fit that rate: 400 gives
        // 20.00, 200 gives 10.00, 100 gives 5.00.
        await(() -> "50.00".equals(text(award, R.id.total_amount_tv)));
        assertEquals("50.00", text(award, R.id.month_amount_tv));
        // The month heading is built from the current date in yyyy.MM form, so the award must fall
        // in the month the test runs.
        String month = new SimpleDateFormat("yyyy.MM").format(new Date()) + "月份管理奖";
        assertEquals("￥50.00", visibleTexts(award).get(visibleTexts(award).indexOf(month) + 1));
        click(award, R.id.expand_rela);
        List<String> texts = visibleTexts(award);
        // After expanding, the 20.00 and 10.00 rows show but 5.00 does not; the 5.00 row only
        // appears on the detail screen opened next.
        assertTrue(texts.contains("20.00") && texts.contains("10.00") && !texts.contains("5.00"));
        assertTrue(texts.contains("13800006003"));
        click(award, R.id.load_more);
        ManagerAwardDetailActivity detail = next(award, ManagerAwardDetailActivity.class);
        await(() -> visibleTexts(detail).contains("5.00"));
        assertEquals("￥50.00", text(detail, R.id.award_price));
        // BigDecimal.equals compares scale too, so balance2 must be stored with two decimals:
        // "50.0" would fail against 50.00.
        assertEquals(new BigDecimal("50.00"), new BigDecimal(STORE.userByMobile(manager).data.getString("balance2")));
        // The promotion centre's 管理奖 tab shows the same award.
        PTPActivity ptp = centre(manager);
        click(ptp, R.id.admin_price_linear);
        await(() -> "50.00".equals(text(ptp, R.id.total_amount_tv)));
        assertEquals("￥50.00", visibleTexts(ptp).get(visibleTexts(ptp).indexOf(month) + 1));
    }

    @Test
    public void j61ProfitPool() {
        String holder = "13800006101";
        STORE.signIn(holder);
        // The operator gives the user a share of the profit pool; 2% of every order paid goes into it.
        STORE.userByMobile(holder).data.put("isBonus", "1");
        STORE.signIn("13800006102");
        // At 2% a 50000 order adds 1000 to the pool; the test asserts only that the holder's share
        // is at least 100, then reads the exact figure from the store.
        STORE.buy("13800006102", goods(50000));
        String share = STORE.userByMobile(holder).data.getString("balance3");
        assertTrue(new BigDecimal(share).compareTo(new BigDecimal(100)) >= 0);
        MainActivity main = mine(holder);
        ((RecyclerView) main.findViewById(R.id.mime_recycler)).scrollToPosition(6);
        clickText(main, main.getString(R.string.shares_pool));
        SharesPoolActivity pool = next(main, SharesPoolActivity.class);
        // The leading space matches how the pool row shows its date.
        String today = " " + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        await(() -> visibleTexts(pool).contains("利润池: " + share) && visibleTexts(pool).contains(today));
        List<String> texts = visibleTexts(pool);
        // In a pool row the amount is the second string after the date.
        assertEquals(share, texts.get(texts.indexOf(today) + 2));
        pullUp(pool.findViewById(R.id.refresh_view));
        // The pool holds one record, so a pull up asks for another page and gets the "no more"
        // toast.
        await(() -> "没有更多了～".equals(toast()));
        click(pool, R.id.withdrawal_btn);
        WithDrawalActivity withdraw = next(pool, WithDrawalActivity.class);
        assertEquals("利润池佣金提现", text(withdraw, R.id.title));
        // As on the other screens, the withdrawal field is filled with the whole pool share.
        assertEquals(share, text(withdraw, R.id.money_edit));
    }

    @Test
    public void withdrawalLimitsAndFee() {
        String promoter = "13900005901";
        STORE.signIn(promoter);
        invite(promoter, "13900005902", 400);
        PTPActivity ptp = centre(promoter);
        // 400 gives only 80.00, below the 100 minimum, so the centre shows a toast and opens
        // nothing.
        await(() -> "80.00".equals(text(ptp, R.id.can_withdrawal_money)));
        click(ptp, R.id.withdrawal_btn);
        assertEquals("满100元才能提现哦～", toast());
        // The withdrawal screen's own checks, on an amount typed in.
        WithDrawalActivity commission = (WithDrawalActivity) start(new Intent(app(), WithDrawalActivity.class).putExtra("capitalType", 5));
        // 99.99 is below the minimum, so the screen stops it with its own toast; capitalType 6 is
        // checked below with 0, which fails the non-positive check.
        type(commission, R.id.money_edit, "99.99");
        click(commission, R.id.withdrawal_btn);
        assertEquals("金额小于100元无法提现!", toast());
        WithDrawalActivity balance = (WithDrawalActivity) start(new Intent(app(), WithDrawalActivity.class).putExtra("capitalType", 6));
        type(balance, R.id.money_edit, "0");
        click(balance, R.id.withdrawal_btn);
        assertEquals("提现金额不能小于0元", toast());
        // Clearing the mobile in the local user model makes the withdraw button ask for a phone
        // binding; confirming opens BindTeleActivity.
        UserInfoManager.getInstance().getUserDataModel().setUserMobile("");
        click(balance, R.id.withdrawal_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        next(balance, BindTeleActivity.class);
        // The server's checks: payment password, minimum, balance, Alipay, pool right; then 1% fee.
        invite(promoter, "13900005903", 600);
        // The server's checks are probed in order: with no payment password even a valid 150 is
        // refused, so setPayPassword must come after this line.
        assertEquals("请先设置支付密码", withdraw("150", 5, 3).getString("msg"));
        setPayPassword();
        assertEquals("金额小于100元无法提现!", withdraw("99", 5, 3).getString("msg"));
        // 200.01 is one cent over the 200.00 available.
        assertEquals("可提现余额不足", withdraw("200.01", 5, 3).getString("msg"));
        // cashType 1 needs a bound account, which this user lacks; cashType 3 passes this check.
        assertEquals("请先绑定支付宝", withdraw("150", 5, 1).getString("msg"));
        assertEquals("您当前没有分红权限！", withdraw("150", 8, 3).getString("msg"));
        // capitalType 6 draws on a different balance, which is empty, so even 50 is refused.
        assertEquals("可提现余额不足", withdraw("50", 6, 3).getString("msg"));
        // The accepted 150 leaves 200.00 − 150.00 = 50.00, and the record's fee is 1% of 150 =
        // 1.50.
        assertEquals("150.00", withdraw("150", 5, 3).getJSONObject("data").getString("money"));
        assertEquals("50.00", STORE.userByMobile(promoter).data.getString("balance1"));
        assertEquals("1.50", cash("").getData().getParList().getList().get(0).getFee());
    }

    @Test
    public void withdrawalTabsByState() {
        String promoter = "13900005801";
        STORE.signIn(promoter);
        // A 5000 purchase gives 1000.00 commission to draw the four withdrawals from.
        invite(promoter, "13900005802", 5000);
        loginAs(promoter);
        setPayPassword();
        String[] numbers = new String[4];
        for (int i = 0; i < 4; i++) {
            // Withdrawals of 100, 110, 120 and 130; cash lists newest first, so get(0) right after
            // each request is that request's record and numbers[i] holds the i-th number.
            withdraw(String.valueOf(100 + 10 * i), 5, 3);
            numbers[i] = cash("").getData().getParList().getList().get(0).getCapitalNo();
        }
        // The operator reviews: approved (waiting for payment), paid out, invalid (the money goes back).
        EarningsApi.review(numbers[1], 2);
        EarningsApi.review(numbers[2], 5);
        EarningsApi.review(numbers[3], 3);
        // 1000 − (100 + 110 + 120 + 130) = 540, and the invalid 130 is returned: 540 + 130 =
        // 670.00.
        assertEquals("670.00", STORE.userByMobile(promoter).data.getString("balance1"));
        PTPActivity ptp = centre(promoter);
        click(ptp, R.id.withdrawal_rela);
        CashActivity cash = next(ptp, CashActivity.class);
        // The invalid withdrawal gave its money back: not in the total.
        await(() -> "共4条数据,提现累计 - 330.00元".equals(text(cash, R.id.cash_detail)));
        assertEquals(4, rows(tab(cash, AllCashFragment.class).findViewById(R.id.recycler)).size());
        // numbers[0] was never reviewed and stays pending (−100.00); the approved numbers[1] waits
        // for payment (−110.00).
        assertEquals("-100.00元", texts(tab(cash, WaitApplyFragment.class)).get(1));
        assertEquals("-110.00元", texts(tab(cash, WaitPayCashFragment.class)).get(1));
        // Index 3 is the state text of the tab's first row, in the same row order as j58.
        assertEquals("已提现", texts(tab(cash, HadCashFragment.class)).get(3));
        assertEquals("无效", texts(tab(cash, FailureCashFragment.class)).get(3));
        assertEquals(1, rows(tab(cash, FailureCashFragment.class).findViewById(R.id.recycler)).size());
        // All four records fit on the first page, so a pull up on the all tab finds no more.
        pullUp(tab(cash, AllCashFragment.class).findViewById(R.id.refresh_view));
        await(() -> "没有更多提现记录～".equals(toast()));
    }

    @Test
    public void recordListsPage() {
        String promoter = "13900005601";
        STORE.signIn(promoter);
        // Sixteen invitees (suffixes 02 to 17) each buy 100, each earning 20.00: 16 × 20.00 =
        // 320.00 in the header.
        for (int i = 2; i <= 17; i++) {
            invite(promoter, String.format("139000056%02d", i), 100);
        }
        PTPActivity ptp = centre(promoter);
        click(ptp, R.id.com_detail_rela);
        CommissionDetailActivity records = next(ptp, CommissionDetailActivity.class);
        await(() -> visibleTexts(records).contains("共15条数据,合计佣金320.00元"));
        pullUp(records.findViewById(R.id.refresh_view));
        // A pull up loads until the list holds all 16 commission rows.
        await(() -> rows(records.findViewById(R.id.com_recycler)).size() == 16);
        click(ptp, R.id.invote_code_linear);
        click(ptp, R.id.latest_code_rela);
        InviteCodeListActivity codes = next(ptp, InviteCodeListActivity.class);
        // The code list shows 10 rows first; a pull loads the last 6 (16 in all), and the next
        // pull finds none.
        await(() -> rows(codes.findViewById(R.id.invite_code_recycler)).size() == 10);
        pullUp(codes.findViewById(R.id.refresh_view));
        await(() -> rows(codes.findViewById(R.id.invite_code_recycler)).size() == 16);
        pullUp(codes.findViewById(R.id.refresh_view));
        await(() -> "没有更多了～".equals(toast()));
    }

    /**
     * The id is 900 + price mod 97, so 600 gives 918; prices with the same remainder share an id.
     * unitPrice keeps the exact whole price as a BigDecimal.
     */
    static JSONObject goods(int price) {
        JSONObject goods = new JSONObject();
        goods.put("id", 900 + price % 97);
        goods.put("goodsName", "课程" + price);
        goods.put("goodsImg", "");
        goods.put("goodsType", "1");
        goods.put("unitPrice", new BigDecimal(price));
        return goods;
    }

    /** An account registered with the inviter's code, which then buys a course of this price (none at 0): its order. */
    private static JSONObject invite(String inviter, String mobile, int price) {
        STORE.invite(inviter, mobile);
        // With price 0 no order is made and null is returned, so callers only read the order when
        // they passed a price.
        return price == 0 ? null : STORE.buy(mobile, goods(price));
    }

    private static int id(String mobile) {
        // The Store's own numeric id of the account with this mobile, read without going through
        // the app.
        return STORE.userByMobile(mobile).data.getIntValue("id");
    }

    /** The main screen on its Mine tab, for the user of this mobile signed in. */
    private static MainActivity mine(String mobile) {
        // Signing in before MainActivity starts makes the screen open as that user.
        loginAs(mobile);
        MainActivity main = (MainActivity) start(new Intent(app(), MainActivity.class));
        click(main, R.id.mime);
        return main;
    }

    /** The promotion centre, as the user opens it: Mine tab, 推广赚钱. */
    private static PTPActivity centre(String mobile) {
        MainActivity main = mine(mobile);
        clickText(main, "推广赚钱");
        // next returns the activity the main screen started and checks its class, so the centre
        // must be reachable by tapping 推广赚钱.
        return next(main, PTPActivity.class);
    }

    /** The text of the shown view with this id. */
    private static String text(Activity activity, int id) {
        // The view must be shown and be a TextView; a view of another type fails the cast.
        View view = shown(activity.getWindow().getDecorView(), id);
        assertNotNull("no shown view " + activity.getResources().getResourceEntryName(id), view);
        return ((TextView) view).getText().toString();
    }

    /** Taps the row or button that shows this text. */
    private static void clickText(Activity activity, String text) {
        // Idling first lets pending layout finish, so the text's view is in place before the
        // search.
        idle(100);
        View view = shownText(activity.getWindow().getDecorView(), text);
        assertNotNull("no shown " + text, view);
        // Row texts are often not clickable themselves, so the tap climbs to the nearest clickable
        // ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        // performClick returns true only when a click listener ran, so a tap that does nothing
        // fails here.
        assertTrue(view.performClick());
        idle(100);
    }

    /** The page of the withdrawal records screen that this fragment shows, once its list has loaded. */
    private static View tab(CashActivity cash, Class<? extends Fragment> type) {
        // Pages are found among the fragments the support manager holds, by class.
        for (Fragment fragment : cash.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // It waits for at least one row, so a page that stays empty cannot be read this
                // way.
                await(() -> rows(fragment.getView().findViewById(R.id.recycler)).size() > 0);
                idle(100);
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The rows a list holds (not only those on screen). */
    private static List<?> rows(RecyclerView list) {
        // The adapter must be a BaseQuickAdapter; getData gives every row, including those
        // scrolled off.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The texts of a list's rows, in order. */
    private static List<String> texts(View view) {
        // Texts are collected depth-first in view order, skipping hidden subtrees and empty text
        // views, so an index within a row stays the same only while that row shows the same
        // fields.
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof test sits in the loop condition, so a plain view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The user scrolls the list to its end and pulls it further up: the screen loads more. */
    private static void pullUp(View refresh) {
        // The refresh layout's first child must be the RecyclerView.
        RecyclerView list = (RecyclerView) ((ViewGroup) refresh).getChildAt(0);
        // Scrolling to the last item first puts the list at its end, so the upward drag below
        // pulls the layout for more instead of scrolling the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(100);
        // Every event shares one timestamp t; what matters is the sequence of positions.
        long t = SystemClock.uptimeMillis();
        // A 700-pixel upward drag: down at 800, moves through 780, 500 and 100, up at 100.
        int[] ys = {800, 780, 500, 100};
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int y : ys) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        idle(100);
    }

    /** The signed-in user sets the payment password 123456, as the app sends it. */
    static void setPayPassword() {
        // The password is hashed with five MD5 rounds before sending, so the server stores the
        // same value the app's keypad sends later.
        String pwd = "123456";
        for (int i = 0; i < 5; i++) {
            pwd = MD5Utils.MD5(pwd);
        }
        Map<String, String> params = new HashMap<>();
        params.put("paymentPwd", pwd);
        post("https://api.service.example/user/paymentpassword/set", params);
    }

    /** The signed-in user's withdrawal request, as the withdrawal screen sends it: the server's answer. */
    static JSONObject withdraw(String money, int capitalType, int cashType) {
        Map<String, String> params = new HashMap<>();
        params.put("money", money);
        params.put("capitalType", String.valueOf(capitalType));
        params.put("cashType", String.valueOf(cashType));
        // The amount goes as the typed string, so values such as "200.01" reach the server
        // unrounded.
        return post("https://api.shop.example/payment/sso/putForward", params);
    }

    private static JSONObject post(String url, Map<String, String> params) {
        // A one-element array lets the anonymous callback store its answer in a variable the
        // method can read.
        String[] answer = new String[1];
        OkHttpUtils.getInstance().sendPost(params, url, UserInfoManager.getInstance().getToken(), new StringCallBack() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(Throwable ex) {
                // A failed request becomes "{}", so the caller gets an empty JSONObject whose
                // getString answers null.
                answer[0] = "{}";
            }
        });
        // sendPost answers asynchronously; the wait ends once either callback has stored an
        // answer.
        await(() -> answer[0] != null);
        return JSON.parseObject(answer[0]);
    }

    /** The signed-in user's withdrawal records (first page, newest first), in one state or all. */
    private static CashModel cash(String state) {
        Map<String, String> params = new HashMap<>();
        // Only the first page of 15 records is asked for, so get(0) is the newest record.
        params.put("pageNum", "1");
        params.put("pageSize", "15");
        // An empty state sends no capitalState, which asks for records in every state.
        if (!state.isEmpty()) {
            params.put("capitalState", state);
        }
        CashModel[] answer = new CashModel[1];
        // Only onSuccess stores an answer; every failure callback leaves it null, so the await
        // below is never satisfied by a failure.
        OkHttpUtils.getInstance().sendGet(params, "https://api.app.example/sso/capital/cash", UserInfoManager.getInstance().getToken(), new XCallBack<CashModel>() {
            @Override
            public void onSuccess(CashModel model) {
                answer[0] = model;
            }

            @Override
            public void onFailed(Throwable ex) {
            }

            @Override
            public void onFailedCode(String code, String msg) {
            }

            @Override
            public void onAuthFailure(CashModel model) {
            }

            @Override
            public void onError(ErrorModel error) {
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }
}
