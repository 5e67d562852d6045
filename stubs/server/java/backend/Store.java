package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Stand-in backend's state, in memory: users, their sessions and the SMS codes it issued, uploaded files,
 * orders, money records, and the operator's catalogue (stubs/server/catalogue.json, read at start).
 */
public final class Store {

    /** One account. {@code data} holds what the app reads as UserDataModel; the rest stays here. */
    public static final class User {
        public final JSONObject data = new JSONObject();
        String password = "";
        String paymentPwd = "";
        long payLockedUntil;
        /** Real name and ID card checked, bank card waiting for its SMS code, then bound. */
        final JSONObject card = new JSONObject();

        int id() {
            return data.getIntValue("id");
        }

        String mobile() {
            return data.getString("userMobile");
        }

        /** The login password, MD5 as the app sends it; the app reads userPassword to see that one is set. */
        void setPassword(String password) {
            this.password = password;
            data.put("userPassword", password);
        }

        /** Wrong tries have locked the payment password. */
        public boolean payLocked() {
            return payLockedUntil > System.currentTimeMillis();
        }
    }

    /** An appeal against the account that holds an ID card. */
    static final class Appeal {
        User from;
        User old;
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Set<String> expired = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    final Map<String, Appeal> appeals = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Orders as the app reads them (UserOrderListItemModel, OrderDetailModel): orderNo, userId (the buyer),
     * orderType, orderState (1 waiting for payment, 7 paid), needPay, payType, createTime, payTime, and list,
     * the items (goodsId, goodsName, goodsImg, unitPrice, num, needPay).
     */
    final List<JSONObject> orders = new ArrayList<>();
    /**
     * Money records ("capital"): id, userId, balance (balance1 commissions, balance2 account, balance3
     * profit pool), amout (signed), capitalType, capitalState, orderNo, createTime. A user's balance is
     * the sum of its records.
     */
    final List<JSONObject> capital = new ArrayList<>();
    /** Coupons users hold, each as the app reads CouponDataModel, with the holder's userId. */
    final List<JSONObject> coupons = new ArrayList<>();
    /** Told of each order when it is paid. */
    final List<Consumer<JSONObject>> paidListeners = new ArrayList<>();
    /** What only an operator enters (courses, partners, banners...), by section. */
    final JSONObject catalogue;

    Store() {
        try {
            catalogue = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("backend.catalogue",
                    "stubs/server/catalogue.json"))), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps an uploaded file; returns the name it is served under. */
    synchronized String putFile(String fileName, byte[] bytes) {
        int dot = fileName.lastIndexOf('.');
        String name = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : fileName.substring(dot));
        files.put(name, bytes);
        return name;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** A new order waiting for payment. */
    synchronized JSONObject createOrder(User buyer, String orderType, List<JSONObject> items, BigDecimal needPay) {
        JSONObject order = new JSONObject(true);
        order.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (100000 + orders.size()));
        order.put("userId", buyer.id());
        order.put("orderType", orderType);
        order.put("orderState", 1);
        order.put("needPay", needPay);
        order.put("createTime", now());
        order.put("list", items);
        orders.add(order);
        return order;
    }

    synchronized JSONObject order(String orderNo) {
        for (JSONObject order : orders) {
            if (order.getString("orderNo").equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    /** The user's paid orders (state 7), newest first. */
    synchronized List<JSONObject> paidOrders(User user) {
        List<JSONObject> paid = new ArrayList<>();
        for (JSONObject order : orders) {
            if (order.getIntValue("userId") == user.id() && order.getIntValue("orderState") == 7) {
                paid.add(0, order);
            }
        }
        return paid;
    }

    /** The order is paid: its state and pay type are set and the listeners are told. */
    synchronized void paid(JSONObject order, int payType) {
        order.put("orderState", 7);
        order.put("payType", payType);
        order.put("payTime", now());
        for (Consumer<JSONObject> listener : paidListeners) {
            listener.accept(order);
        }
    }

    /** Server-side entry for the tests: this mobile's user orders one item of the goods and pays for it. */
    public synchronized JSONObject buy(String mobile, JSONObject goods) {
        JSONObject item = new JSONObject(true);
        item.put("goodsId", goods.getIntValue("id"));
        item.put("goodsName", goods.getString("goodsName"));
        item.put("goodsImg", goods.getString("goodsImg"));
        item.put("unitPrice", goods.getBigDecimal("unitPrice"));
        item.put("num", 1);
        item.put("needPay", goods.getBigDecimal("unitPrice"));
        List<JSONObject> items = new ArrayList<>();
        items.add(item);
        JSONObject order = createOrder(userByMobile(mobile), goods.getString("goodsType"), items, goods.getBigDecimal("unitPrice"));
        paid(order, 3);
        return order;
    }

    /** Adds a money record to one of the user's balances, which then holds the sum of its records. */
    public synchronized JSONObject addCapital(User user, String balance, BigDecimal amount, JSONObject fields) {
        JSONObject record = new JSONObject(true);
        record.put("id", capital.size() + 1);
        record.put("userId", user.id());
        record.put("balance", balance);
        record.put("amout", amount);
        record.put("createTime", now());
        record.putAll(fields);
        capital.add(record);
        user.data.put(balance, balance(user, balance).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        return record;
    }

    synchronized BigDecimal balance(User user, String balance) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject record : capital) {
            if (record.getIntValue("userId") == user.id() && balance.equals(record.getString("balance"))) {
                sum = sum.add(record.getBigDecimal("amout"));
            }
        }
        return sum;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Issues a new SMS code for this mobile; it replaces any earlier one. */
    synchronized String issueCode(String mobile) {
        String code = String.valueOf(10000 + random.nextInt(90000));
        codes.put(mobile, code);
        return code;
    }

    /** The last code sent to this mobile and not used yet, as its owner reads it from the SMS. */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    /** Checks a code sent to this mobile; a right code is used up. */
    synchronized boolean useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    public synchronized User userByMobile(String mobile) {
        for (User user : users) {
            if (mobile.equals(user.mobile())) {
                return user;
            }
        }
        return null;
    }

    synchronized User userById(String id) {
        for (User user : users) {
            if (String.valueOf(user.id()).equals(id)) {
                return user;
            }
        }
        return null;
    }

    synchronized User userByField(String field, String value) {
        for (User user : users) {
            if (value != null && !value.isEmpty() && value.equals(user.data.getString(field))) {
                return user;
            }
        }
        return null;
    }

    synchronized User userByIdCard(String idcard) {
        for (User user : users) {
            if ("2".equals(user.card.getString("bindBankCard")) && idcard.equalsIgnoreCase(user.card.getString("idcardNo"))) {
                return user;
            }
        }
        return null;
    }

    /** A new account: a student (level 6) with nothing bound, an IM identity and zero balances. */
    synchronized User createUser(String mobile, String recommendUserid) {
        User user = new User();
        int id = 10001 + users.size();
        JSONObject d = user.data;
        d.put("id", id);
        d.put("userMobile", mobile);
        d.put("identifier", "u" + id);
        d.put("im_sig", UUID.randomUUID().toString());
        d.put("name", "");
        d.put("realName", "");
        d.put("wechatName", "");
        d.put("wechatImg", "");
        d.put("wechatId", "");
        d.put("wechatIdUrl", "");
        d.put("unionid", "");
        d.put("alipay", "");
        d.put("city", "");
        d.put("sex", 0);
        d.put("userLevel", 6);
        d.put("isPayment", 0);
        d.put("isBonus", "0");
        d.put("balance1", "0.00");
        d.put("balance2", "0.00");
        d.put("balance3", "0.00");
        d.put("userPassword", "");
        d.put("createTime", now());
        User recommender = userById(recommendUserid);
        d.put("recommendUserid", recommender == null ? 0 : recommender.id());
        users.add(user);
        return user;
    }

    /** Opens a new session for the user; the user's earlier sessions expire. */
    synchronized JSONObject login(User user) {
        for (Map.Entry<String, User> e : new ArrayList<>(sessions.entrySet())) {
            if (e.getValue() == user) {
                logout(e.getKey());
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        user.data.put("authorization", token);
        return user.data;
    }

    /** Server-side entry for the tests: the account of this mobile (made if new) signs in. */
    public synchronized JSONObject signIn(String mobile) {
        User user = userByMobile(mobile);
        return login(user != null ? user : createUser(mobile, ""));
    }

    /** Server-side entry for the tests: a new account for this mobile, registered with the inviter's code (user id). */
    public synchronized User invite(String inviterMobile, String mobile) {
        return createUser(mobile, String.valueOf(userByMobile(inviterMobile).id()));
    }

    /** Server-side entry for the tests: the login password (MD5, as the app sends it) of this mobile's account. */
    public synchronized void setPassword(String mobile, String password) {
        userByMobile(mobile).setPassword(password);
    }

    synchronized void logout(String token) {
        if (sessions.remove(token) != null) {
            expired.add(token);
        }
    }

    synchronized User userByToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    synchronized boolean isExpired(String token) {
        return token != null && expired.contains(token);
    }

    /** The accounts that pass the test, newest first. */
    synchronized List<User> users(Predicate<User> test) {
        List<User> list = new ArrayList<>();
        for (User user : users) {
            if (test.test(user)) {
                list.add(0, user);
            }
        }
        return list;
    }

    /** Server-side entry for the tests: a coupon this mobile's user holds (CouponDataModel fields). */
    public synchronized JSONObject giveCoupon(String mobile, JSONObject coupon) {
        coupon.put("userId", userByMobile(mobile).id());
        coupons.add(coupon);
        return coupon;
    }

    /** Server-side entry for the tests: money this mobile's user has in the account balance (balance2). */
    public synchronized void credit(String mobile, BigDecimal amount) {
        addCapital(userByMobile(mobile), "balance2", amount, new JSONObject());
    }

    /** Server-side entry for the tests: this mobile's orders, oldest first. */
    public synchronized List<JSONObject> ordersOf(String mobile) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : orders) {
            if (order.getIntValue("userId") == userByMobile(mobile).id()) {
                list.add(order);
            }
        }
        return list;
    }

    /** Server-side entry for the tests: the coupons this mobile's user holds. */
    public synchronized List<JSONObject> coupons(String mobile) {
        List<JSONObject> held = new ArrayList<>();
        for (JSONObject coupon : coupons) {
            if (coupon.getIntValue("userId") == userByMobile(mobile).id()) {
                held.add(coupon);
            }
        }
        return held;
    }

    /** Server-side entry for the tests: the operator replaces a catalogue section; returns the one replaced. */
    public synchronized Object putCatalogue(String section, Object value) {
        return catalogue.put(section, value);
    }
}
