package backend;

import static backend.BackendServer.STORE;
import static backend.BackendServer.envelope;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in backend: promotion and earnings. Paid orders earn money records (Store.capital): the buyer's
 * inviters their commissions, the inviter the invite-code commission of an invited account's first order,
 * the nearest partner above the buyer the manager award, the profit-pool holders their shares; withdrawals
 * are negative records of the balance they draw on. Every total and list here is summed from those records.
 */
public final class EarningsApi {

    /** Commission of the inviters 1 to 4 levels above the buyer, as a share of the order. */
    private static final String[] RATES = {"0.20", "0.10", "0.05", "0.05"};
    private static final BigDecimal INVITE_RATE = new BigDecimal("0.10");
    private static final BigDecimal MANAGER_RATE = new BigDecimal("0.05");
    private static final BigDecimal POOL_RATE = new BigDecimal("0.02");
    /** Kept from what a withdrawal pays out (the record's fee). */
    private static final BigDecimal FEE_RATE = new BigDecimal("0.01");
    private static final BigDecimal MINIMUM = new BigDecimal("100");
    /** An invite code not used within this many days has failed. */
    private static final int INVITE_DAYS = 30;
    /** User levels of partners: the nearest partner above a buyer earns the manager award. */
    private static final List<Integer> PARTNERS = Arrays.asList(1, 2, 3, 7, 8);
    /** Places on the commission ranking. */
    private static final int RANKED = 20;
    /** Detail rows shown under each month of the manager award. */
    private static final int MONTH_ROWS = 3;

    /** Kinds of money records (capitalType) earned. */
    private static final int COMMISSION = 1;
    private static final int INVITE_COMMISSION = 2;
    private static final int POOL_SHARE = 7;
    private static final int MANAGER_AWARD = 11;
    /**
     * Each withdrawal type, its balance and its label. Invite-code commissions are a balance of their own
     * (inviteBalance, which no screen reads from the user; coupon/num answers it as totalAmout).
     */
    private static final Map<Integer, String[]> WITHDRAWALS = new LinkedHashMap<>();
    /** Withdrawal states (capitalState) as the withdrawal tabs name them. */
    private static final Map<Integer, String> STATES = new LinkedHashMap<>();

    static {
        WITHDRAWALS.put(5, new String[]{"balance1", "推广佣金提现"});
        WITHDRAWALS.put(6, new String[]{"balance2", "余额提现"});
        WITHDRAWALS.put(8, new String[]{"balance3", "利润池佣金提现"});
        WITHDRAWALS.put(10, new String[]{"inviteBalance", "邀请码佣金提现"});
        STATES.put(1, "待审核");
        STATES.put(2, "待打款");
        STATES.put(3, "无效");
        STATES.put(5, "已提现");
    }

    private EarningsApi() {
    }

    static void register() {
        STORE.paidListeners.add(EarningsApi::earn);
        route("/sso/capital/home", r -> {
            Store.User user = r.user();
            List<JSONObject> commissions = records(user, COMMISSION, null);
            JSONObject data = new JSONObject();
            data.put("totel", money(sum(commissions)));
            data.put("capitalCounts", String.valueOf(commissions.size()));
            data.put("ineffectiveCommission", money(sum(withState(commissions, 3))));
            data.put("cashCounts", String.valueOf(withdrawals(user, null).size()));
            data.put("subordinate", String.valueOf(invitees(user).size()));
            return ok(data);
        });
        route("/sso/capital/capitaltol", r -> {
            Store.User user = r.user();
            List<JSONObject> commissions = records(user, COMMISSION, null);
            BigDecimal withdrawn = BigDecimal.ZERO;
            for (JSONObject cash : withdrawals(user, null)) {
                if (cash.getIntValue("capitalType") == 5 && cash.getIntValue("capitalState") != 3) {
                    withdrawn = withdrawn.add(cash.getBigDecimal("amout").negate());
                }
            }
            JSONObject data = new JSONObject();
            data.put("willCommissions", money(sum(withState(commissions, 1))));
            data.put("tbCommissions", money(withdrawn));
            data.put("successfulCommission", money(sum(withState(commissions, 5))));
            // What the user can still withdraw: the commissions less what was drawn (and not refused).
            data.put("commissions", money(STORE.balance(user, "balance1")));
            data.put("ineffectiveCommission", money(sum(withState(commissions, 3))));
            return ok(data);
        });
        // capitalParType 1: the received commissions (capitalState 5), 2: the pending ones (1).
        route("/sso/capital/capital", r -> {
            List<JSONObject> commissions = withState(records(r.user(), COMMISSION, null), "2".equals(r.param("capitalParType")) ? 1 : 5);
            JSONObject data = new JSONObject();
            data.put("parAmount", money(sum(commissions)));
            data.put("list", page(commissions, r).get("list"));
            return ok(data);
        });
        // Records of one kind (capitalType in the path: 11 the manager award) in one month.
        route("/sso/capital/capital/", r -> {
            int type = Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1));
            List<JSONObject> records = records(r.user(), type, r.param("month"));
            JSONObject data = new JSONObject();
            data.put("parAmount", money(sum(records)));
            data.put("parList", page(records, r));
            return ok(data);
        });
        route("/sso/capital/home/managefee", r -> {
            Store.User user = r.user();
            List<JSONObject> awards = records(user, MANAGER_AWARD, null);
            List<JSONObject> months = new ArrayList<>();
            for (JSONObject award : awards) {
                String month = award.getString("month");
                if (months.isEmpty() || !months.get(months.size() - 1).getString("date").equals(month)) {
                    List<JSONObject> rows = records(user, MANAGER_AWARD, month);
                    JSONObject item = new JSONObject(true);
                    item.put("date", month);
                    item.put("amout", money(sum(rows)));
                    item.put("list", rows.subList(0, Math.min(MONTH_ROWS, rows.size())));
                    item.put("hasNextPage", rows.size() > MONTH_ROWS);
                    months.add(item);
                }
            }
            JSONObject data = new JSONObject();
            data.put("totalManageFee", money(sum(awards)));
            data.put("monthManageFee", money(sum(records(user, MANAGER_AWARD, Store.now().substring(0, 7)))));
            data.put("sumResultObjs", months);
            return ok(data);
        });
        route("/sso/capital/cash", r -> {
            List<JSONObject> cash = withdrawals(r.user(), r.param("capitalState"));
            JSONObject data = new JSONObject();
            data.put("parTol", cash.size());
            // Refused (无效) withdrawals gave their money back and are left out of the total.
            data.put("parAmount", money(sum(cash).subtract(sum(withState(cash, 3))).negate()));
            JSONObject parList = page(cash, r);
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : parList.getJSONArray("list")) {
                JSONObject row = new JSONObject(new LinkedHashMap<>((JSONObject) o));
                row.put("amout", money(row.getBigDecimal("amout").negate()));
                rows.add(row);
            }
            parList.put("list", rows);
            data.put("parList", parList);
            return ok(data);
        });
        route("/payment/sso/putForward", EarningsApi::withdraw);
        route("/sso/capital/stockpool", EarningsApi::pool);
        route("/sso/coupon/num", r -> {
            Store.User user = r.user();
            int used = 0;
            int failed = 0;
            List<JSONObject> codes = inviteCodes(user);
            for (JSONObject code : codes) {
                used += code.getIntValue("coupon_state") == 2 ? 1 : 0;
                failed += code.getIntValue("expired");
            }
            JSONObject data = new JSONObject();
            data.put("total", codes.size());
            data.put("totalAmout", STORE.balance(user, "inviteBalance"));
            data.put("noUse", codes.size() - used - failed);
            data.put("used", used);
            data.put("successInv", used);
            data.put("failInv", String.valueOf(failed));
            return ok(data);
        });
        route("/sso/coupon/list", r -> ok(page(inviteCodes(r.user()), r)));
        route("/sso/capital/ranking", EarningsApi::ranking);
        route("/sso/capital/capitalDetail", r -> {
            JSONObject record = null;
            for (JSONObject commission : records(r.user(), COMMISSION, null)) {
                if (commission.getString("id").equals(r.param("capitalId"))) {
                    record = commission;
                }
            }
            if (record == null) {
                return envelope("E00000030", "佣金记录不存在");
            }
            JSONObject order = STORE.order(record.getString("orderNo"));
            JSONObject data = new JSONObject();
            data.put("orderNo", order.getString("orderNo"));
            data.put("goodsName", goodsName(order));
            data.put("needPay", money(order.getBigDecimal("needPay")));
            data.put("amout", record.getString("amout"));
            data.put("createTime", record.getString("createTime"));
            data.put("realName", displayName(STORE.userById(order.getString("userId"))));
            return ok(data);
        });
    }

    /** The money an order earns once it is paid. */
    private static void earn(JSONObject order) {
        Store.User buyer = STORE.userById(order.getString("userId"));
        BigDecimal needPay = order.getBigDecimal("needPay");
        Store.User inviter = STORE.userById(buyer.data.getString("recommendUserid"));
        if (inviter != null && STORE.paidOrders(buyer).size() == 1) {
            JSONObject fields = earned(INVITE_COMMISSION, "邀请码佣金", order);
            STORE.addCapital(inviter, "inviteBalance", part(needPay, INVITE_RATE), fields);
        }
        Store.User above = inviter;
        for (int level = 1; above != null && level <= RATES.length; level++) {
            JSONObject fields = earned(COMMISSION, "推广佣金", order);
            fields.put("capitalLevel", level);
            STORE.addCapital(above, "balance1", part(needPay, new BigDecimal(RATES[level - 1])), fields);
            above = STORE.userById(above.data.getString("recommendUserid"));
        }
        Store.User manager = inviter;
        while (manager != null && !PARTNERS.contains(manager.data.getIntValue("userLevel"))) {
            manager = STORE.userById(manager.data.getString("recommendUserid"));
        }
        if (manager != null) {
            JSONObject fields = earned(MANAGER_AWARD, "管理奖", order);
            fields.put("month", order.getString("payTime").substring(0, 7));
            fields.put("createTimeStr", order.getString("payTime"));
            fields.put("needPay", money(needPay));
            fields.put("realName", displayName(buyer));
            fields.put("shortName", goodsName(order));
            STORE.addCapital(manager, "balance2", part(needPay, MANAGER_RATE), fields);
        }
        List<Store.User> holders = STORE.users(u -> "1".equals(u.data.getString("isBonus")));
        for (Store.User holder : holders) {
            JSONObject fields = earned(POOL_SHARE, "利润池分红", order);
            fields.put("date", order.getString("payTime").substring(0, 10));
            BigDecimal share = part(needPay, POOL_RATE).divide(new BigDecimal(holders.size()), 2, BigDecimal.ROUND_DOWN);
            STORE.addCapital(holder, "balance3", share, fields);
        }
    }

    private static JSONObject earned(int type, String label, JSONObject order) {
        JSONObject fields = new JSONObject(true);
        fields.put("capitalType", type);
        fields.put("capitalTypeStr", label);
        fields.put("capitalState", 5);
        fields.put("capitalStateStr", "已到账");
        fields.put("orderNo", order.getString("orderNo"));
        fields.put("sourceUserId", order.getIntValue("userId"));
        return fields;
    }

    /** POST putForward: money, cashType (1 Alipay, 2 WeChat, 3 offline), capitalType (the balance drawn on). */
    private static Object withdraw(BackendServer.Request r) {
        Store.User user = r.user();
        String[] kind = WITHDRAWALS.get(parse(r.param("capitalType")).intValue());
        BigDecimal amount = parse(r.param("money"));
        if (user.mobile().isEmpty()) {
            return envelope("E00000031", "请先绑定手机号");
        }
        if (kind == null || !r.param("cashType").matches("[123]")) {
            return envelope("E00000032", "提现方式不正确");
        }
        if (amount.signum() <= 0) {
            return envelope("E00000033", "提现金额不能小于0元");
        }
        if (amount.compareTo(MINIMUM) < 0 && !"balance2".equals(kind[0])) {
            return envelope("E00000033", "金额小于100元无法提现!");
        }
        if ("balance3".equals(kind[0]) && !"1".equals(user.data.getString("isBonus"))) {
            return envelope("E00000034", "您当前没有分红权限！");
        }
        if (user.data.getIntValue("isPayment") != 1 || user.payLocked()) {
            return envelope("E00000022", user.payLocked() ? "支付密码已锁定，请24小时后再试" : "请先设置支付密码");
        }
        if ("1".equals(r.param("cashType")) && user.data.getString("alipay").isEmpty()) {
            return envelope("E00000035", "请先绑定支付宝");
        }
        if (amount.compareTo(STORE.balance(user, kind[0])) > 0) {
            return envelope("E00000036", "可提现余额不足");
        }
        JSONObject fields = new JSONObject(true);
        fields.put("capitalType", parse(r.param("capitalType")).intValue());
        fields.put("capitalTypeStr", kind[1]);
        fields.put("capitalLevelStr", kind[1]);
        fields.put("capitalNo", "TX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (STORE.capital.size() + 1));
        fields.put("cashType", Integer.parseInt(r.param("cashType")));
        fields.put("fee", money(part(amount, FEE_RATE)));
        fields.put("capitalState", 1);
        fields.put("capitalStateStr", STATES.get(1));
        STORE.addCapital(user, kind[0], amount.negate(), fields);
        Calendar arrival = Calendar.getInstance();
        arrival.add(Calendar.DAY_OF_MONTH, 3);
        JSONObject data = new JSONObject();
        data.put("money", money(amount));
        data.put("time", new SimpleDateFormat("yyyy-MM-dd").format(arrival.getTime()));
        return ok(data);
    }

    /**
     * The operator's review of a withdrawal (server-side entry for the tests): 2 approved and waiting for
     * payment, 5 paid out, 3 invalid (the money goes back to the balance it was drawn from).
     */
    public static void review(String capitalNo, int state) {
        synchronized (STORE) {
            for (JSONObject cash : new ArrayList<>(STORE.capital)) {
                if (capitalNo.equals(cash.getString("capitalNo")) && cash.getBigDecimal("amout").signum() < 0) {
                    cash.put("capitalState", state);
                    cash.put("capitalStateStr", STATES.get(state));
                    if (state == 3) {
                        JSONObject fields = new JSONObject(true);
                        fields.put("capitalType", cash.getIntValue("capitalType"));
                        fields.put("capitalState", 3);
                        fields.put("returnOf", capitalNo);
                        STORE.addCapital(STORE.userById(cash.getString("userId")), cash.getString("balance"),
                                cash.getBigDecimal("amout").negate(), fields);
                    }
                }
            }
        }
    }

    /** The profit pool by day, newest first: what went into it (amout) and this user's share (userAmout). */
    private static Object pool(BackendServer.Request r) {
        Store.User user = r.user();
        Map<String, BigDecimal[]> days = new LinkedHashMap<>();
        synchronized (STORE) {
            for (int i = STORE.orders.size() - 1; i >= 0; i--) {
                JSONObject order = STORE.orders.get(i);
                if (order.getIntValue("orderState") == 7) {
                    String day = order.getString("payTime").substring(0, 10);
                    BigDecimal[] sums = days.computeIfAbsent(day, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                    sums[0] = sums[0].add(part(order.getBigDecimal("needPay"), POOL_RATE));
                }
            }
        }
        for (JSONObject share : records(user, POOL_SHARE, null)) {
            BigDecimal[] sums = days.computeIfAbsent(share.getString("date"), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            sums[1] = sums[1].add(share.getBigDecimal("amout"));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, BigDecimal[]> day : days.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put("date", day.getKey());
            row.put("amout", money(day.getValue()[0]));
            row.put("userAmout", money(day.getValue()[1]));
            rows.add(row);
        }
        List<?> list = page(rows, r).getJSONArray("list");
        return ok(list.isEmpty() ? null : list);
    }

    /** Everyone who has earned commission, by its sum; the caller's place (0 when not on the list). */
    private static Object ranking(BackendServer.Request r) {
        Store.User me = r.user();
        Map<Integer, BigDecimal> sums = new LinkedHashMap<>();
        synchronized (STORE) {
            for (JSONObject record : STORE.capital) {
                if (record.getIntValue("capitalType") == COMMISSION) {
                    sums.merge(record.getIntValue("userId"), record.getBigDecimal("amout"), BigDecimal::add);
                }
            }
        }
        List<Map.Entry<Integer, BigDecimal>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<Integer, BigDecimal> entry : ranked.subList(0, Math.min(RANKED, ranked.size()))) {
            list.add(rankItem(STORE.userById(String.valueOf(entry.getKey())), entry.getValue()));
        }
        JSONObject mine = rankItem(me, sums.getOrDefault(me.id(), BigDecimal.ZERO));
        mine.put("ranking", 0);
        for (int i = 0; i < list.size(); i++) {
            if (ranked.get(i).getKey() == me.id()) {
                mine.put("ranking", i + 1);
            }
        }
        JSONObject data = new JSONObject();
        data.put("currRankingObj", mine);
        data.put("rankingList", list);
        return ok(data);
    }

    private static JSONObject rankItem(Store.User user, BigDecimal sum) {
        JSONObject item = new JSONObject(true);
        item.put("name", displayName(user));
        item.put("wechatImg", user.data.getString("wechatImg"));
        item.put("capitalTol", money(sum));
        return item;
    }

    /**
     * The invite codes of a promoter, newest first: one handed to each account registered with the
     * promoter's code; it is used with that account's first paid order and fails unused after 30 days.
     */
    private static List<JSONObject> inviteCodes(Store.User user) {
        List<JSONObject> codes = new ArrayList<>();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Store.User invitee : invitees(user)) {
            Calendar end = Calendar.getInstance();
            try {
                end.setTime(time.parse(invitee.data.getString("createTime")));
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
            end.add(Calendar.DAY_OF_MONTH, INVITE_DAYS);
            List<JSONObject> paid = STORE.paidOrders(invitee);
            String usedAt = paid.isEmpty() ? null : paid.get(paid.size() - 1).getString("payTime");
            JSONObject code = new JSONObject(true);
            code.put("id", invitee.id());
            code.put("name", "邀请码");
            code.put("coupon_code", "YQ" + invitee.id());
            code.put("coupon_state", usedAt == null ? 1 : 2);
            code.put("use_time", usedAt);
            code.put("useEndDate", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
            code.put("expired", usedAt == null && end.getTime().before(new Date()) ? 1 : 0);
            codes.add(code);
        }
        return codes;
    }

    /** The user's records of one kind (and one month), newest first. */
    private static List<JSONObject> records(Store.User user, int type, String month) {
        return select(user, c -> c.getIntValue("capitalType") == type
                && (month == null || month.isEmpty() || month.equals(c.getString("month"))));
    }

    /** The user's withdrawals (of every balance), newest first, in one state if given. */
    private static List<JSONObject> withdrawals(Store.User user, String state) {
        return select(user, c -> WITHDRAWALS.containsKey(c.getIntValue("capitalType")) && c.getBigDecimal("amout").signum() < 0
                && (state == null || state.isEmpty() || state.equals(c.getString("capitalState"))));
    }

    private static List<JSONObject> select(Store.User user, Predicate<JSONObject> test) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (STORE) {
            for (JSONObject record : STORE.capital) {
                if (record.getIntValue("userId") == user.id() && test.test(record)) {
                    list.add(0, record);
                }
            }
        }
        return list;
    }

    private static List<JSONObject> withState(List<JSONObject> records, int state) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject record : records) {
            if (record.getIntValue("capitalState") == state) {
                list.add(record);
            }
        }
        return list;
    }

    /** One page (pageNum from 1, pageSize) of a list: list and hasNextPage. */
    private static JSONObject page(List<JSONObject> all, BackendServer.Request r) {
        JSONObject page = new JSONObject(true);
        page.put("list", r.page(all));
        page.put("hasNextPage", r.hasNextPage(all));
        return page;
    }

    private static List<Store.User> invitees(Store.User user) {
        return STORE.users(u -> u.data.getIntValue("recommendUserid") == user.id());
    }

    private static String goodsName(JSONObject order) {
        JSONArray items = order.getJSONArray("list");
        return items == null || items.isEmpty() ? "" : items.getJSONObject(0).getString("goodsName");
    }

    /** The name the screens show for a user: real name, else name, else WeChat name, else mobile. */
    private static String displayName(Store.User user) {
        for (String key : new String[]{"realName", "name", "wechatName"}) {
            String name = user.data.getString(key);
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        return user.mobile();
    }

    private static BigDecimal sum(List<JSONObject> records) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject record : records) {
            sum = sum.add(record.getBigDecimal("amout"));
        }
        return sum;
    }

    private static BigDecimal part(BigDecimal amount, BigDecimal rate) {
        return amount.multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static BigDecimal parse(String number) {
        try {
            return new BigDecimal(number);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
