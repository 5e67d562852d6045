package backend;

import com.alibaba.fastjson.JSONObject;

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

/** Stand-in backend's state, in memory: users, their sessions and the SMS codes it issued. */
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
        d.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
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
}
