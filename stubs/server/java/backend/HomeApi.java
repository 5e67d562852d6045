package backend;

import static backend.BackendServer.STORE;
import static backend.BackendServer.envelope;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;
import static backend.CourseApi.section;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the home feed (banners and its goods sections), the welcome gifts that become coupons,
 * the red-packet pool (grab, newest grabs, ranking), the live centre, the news list and the authorised Q&A.
 * Operator data comes from the catalogue sections broadcast, gifts, redPacket, plays, news and answers;
 * the feed's goods are looked up by id in the sections goods and healthTips.
 */
final class HomeApi {

    /** Red packets drawn: pool (the catalogue pool's id), userId, name, headPic, money, createTime. */
    private static final List<JSONObject> GRABS = new ArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private HomeApi() {
    }

    static void register() {
        route("/cms/broadcast", r -> ok(broadcast()));
        route("/sso/gift/unaccalimed_gift", r -> ok(unclaimedGifts(r.user())));
        route("/sso/gift/receiveGift", r -> receiveGift(r.user(), r.param("giftCode")));
        route("/user/newestUserRedpackage", r -> newestGrabs());
        route("/user/robRedPackage", r -> rob(r.user()));
        route("/user/redPackageRank", r -> ok(r.page(ranking())));
        route("/goods/plays", r -> ok(section("plays")));
        route("/cms/news", r -> ok(r.page(section("news"))));
        route("/goods/authorityAnswer", r -> ok(section("answers")));
    }

    /** Banners as entered, and the courses and health tips the operator picked, by id, as they stand now. */
    private static JSONObject broadcast() {
        JSONObject picks = STORE.catalogue.getJSONObject("broadcast");
        JSONObject data = new JSONObject(true);
        data.put("banner", picks.getJSONArray("banner"));
        data.put("hotRecommendeds", byId("goods", picks.getJSONArray("hotRecommendeds")));
        data.put("recommendeds", byId("goods", picks.getJSONArray("recommendeds")));
        data.put("goodsObjList", byId("healthTips", picks.getJSONArray("goodsObjList")));
        data.put("studentGoodsObjList", byId("healthTips", picks.getJSONArray("studentGoodsObjList")));
        return data;
    }

    /** The catalogue entries of these ids, as the course lists show them (views and scores counted). */
    private static List<JSONObject> byId(String section, JSONArray ids) {
        List<JSONObject> found = new ArrayList<>();
        for (Object id : ids) {
            JSONObject entry = CourseApi.byId(section, String.valueOf(id));
            if (entry != null) {
                found.add("goods".equals(section) ? CourseApi.goodsModel(entry) : CourseApi.healthTip(entry));
            }
        }
        return found;
    }

    /** The user's coupon from this gift, if received (coupon_state above 0). */
    private static JSONObject received(Store.User user, String giftCode) {
        for (JSONObject coupon : STORE.coupons) {
            if (coupon.getIntValue("userId") == user.id() && giftCode.equals(coupon.getString("gift_code"))
                    && coupon.getIntValue("coupon_state") > 0) {
                return coupon;
            }
        }
        return null;
    }

    /** The welcome gifts this user has not received yet (coupon_state 0). */
    private static List<JSONObject> unclaimedGifts(Store.User user) {
        List<JSONObject> gifts = new ArrayList<>();
        synchronized (STORE) {
            for (JSONObject gift : section("gifts")) {
                if (received(user, gift.getString("gift_code")) == null) {
                    JSONObject coupon = coupon(gift);
                    coupon.put("coupon_state", 0);
                    gifts.add(coupon);
                }
            }
        }
        return gifts;
    }

    private static JSONObject coupon(JSONObject gift) {
        JSONObject coupon = new JSONObject(true);
        for (String key : new String[]{"gift_code", "giftPic", "name", "denomination", "useLimit", "haveLimit", "comment"}) {
            coupon.put(key, gift.get(key));
        }
        return coupon;
    }

    /** Receives a gift once: its coupon goes to the user's coupons, usable (state 1) for the gift's days. */
    private static Map<String, Object> receiveGift(Store.User user, String giftCode) {
        synchronized (STORE) {
            JSONObject gift = null;
            for (JSONObject each : section("gifts")) {
                if (giftCode.equals(each.getString("gift_code"))) {
                    gift = each;
                }
            }
            if (gift == null) {
                return envelope("E00000073", "礼券不存在");
            }
            if (received(user, giftCode) != null) {
                return envelope("E00000074", "您已领取过该礼券");
            }
            JSONObject coupon = null;
            for (JSONObject held : STORE.coupons) {
                if (held.getIntValue("userId") == user.id() && giftCode.equals(held.getString("gift_code"))) {
                    coupon = held;
                }
            }
            if (coupon == null) {
                coupon = coupon(gift);
                int id = STORE.coupons.size() + 1;
                coupon.put("id", id);
                coupon.put("userId", user.id());
                coupon.put("coupon_code", String.format("FD%08d", id));
                STORE.coupons.add(coupon);
            }
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, gift.getIntValue("days"));
            coupon.put("useEndDate", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
            coupon.put("coupon_state", 1);
            coupon.put("use_time", null);
            coupon.put("expired", 0);
            return ok(null);
        }
    }

    private static JSONObject pool() {
        return STORE.catalogue.getJSONObject("redPacket");
    }

    private static long time(String field) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(pool().getString(field)).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The grabs from the pool now in the catalogue, in the order they were drawn. */
    private static List<JSONObject> grabs() {
        List<JSONObject> grabs = new ArrayList<>();
        for (JSONObject grab : GRABS) {
            if (grab.getIntValue("pool") == pool().getIntValue("id")) {
                grabs.add(grab);
            }
        }
        return grabs;
    }

    /** The pool's state (flag 1 not started, 2 running, 3 over; time: seconds to its start or end) and the latest grabs. */
    private static Map<String, Object> newestGrabs() {
        long now = System.currentTimeMillis();
        JSONObject state = new JSONObject(true);
        state.put("flag", now < time("startTime") ? 1 : now < time("endTime") ? 2 : 3);
        state.put("time", Math.max(0, ((now < time("startTime") ? time("startTime") : time("endTime")) - now) / 1000));
        List<JSONObject> newest;
        synchronized (STORE) {
            newest = grabs();
        }
        Collections.reverse(newest);
        Map<String, Object> answer = ok(newest.subList(0, Math.min(10, newest.size())));
        answer.put("data1", state);
        return answer;
    }

    /** The pool's grabs, the largest amount first. */
    private static List<JSONObject> ranking() {
        List<JSONObject> ranking;
        synchronized (STORE) {
            ranking = grabs();
        }
        ranking.sort((a, b) -> b.getBigDecimal("money").compareTo(a.getBigDecimal("money")));
        return ranking;
    }

    /**
     * Draws a red packet for the user while the pool runs: a random share of what is left (the last packet takes
     * the rest), credited to the account balance (balance2). One per user; none once the pool's count is drawn.
     */
    private static Map<String, Object> rob(Store.User user) {
        long now = System.currentTimeMillis();
        if (now < time("startTime") || now >= time("endTime")) {
            return envelope("E00000070", "不在活动时间内");
        }
        JSONObject greet = new JSONObject();
        greet.put("blessings", pool().getString("blessings"));
        synchronized (STORE) {
            List<JSONObject> grabs = grabs();
            BigDecimal left = pool().getBigDecimal("total");
            for (JSONObject grab : grabs) {
                if (grab.getIntValue("userId") == user.id()) {
                    Map<String, Object> answer = envelope("E00000071", "您已领取过红包");
                    answer.put("data", grab.getBigDecimal("money").toPlainString());
                    answer.put("data1", greet);
                    return answer;
                }
                left = left.subtract(grab.getBigDecimal("money"));
            }
            int count = pool().getIntValue("count") - grabs.size();
            if (count <= 0) {
                return envelope("E00000072", "红包已被抢完");
            }
            BigDecimal money = left;
            if (count > 1) {
                // Up to twice the average share, leaving at least 0.01 for each packet after this one.
                long cents = left.movePointRight(2).longValue();
                long max = Math.min(2 * cents / count, cents - (count - 1));
                money = BigDecimal.valueOf(1 + (long) (RANDOM.nextDouble() * Math.max(0, max - 1)), 2);
            }
            JSONObject grab = new JSONObject(true);
            grab.put("pool", pool().getIntValue("id"));
            grab.put("userId", user.id());
            String name = user.data.getString("name");
            name = name == null || name.isEmpty() ? user.data.getString("wechatName") : name;
            grab.put("name", name == null || name.isEmpty()
                    ? user.mobile().substring(0, 3) + "****" + user.mobile().substring(7) : name);
            grab.put("headPic", user.data.getString("wechatImg"));
            grab.put("money", money);
            grab.put("createTime", Store.now());
            GRABS.add(grab);
            JSONObject fields = new JSONObject(true);
            fields.put("capitalTypeStr", "红包");
            fields.put("comment", "抢红包");
            STORE.addCapital(user, "balance2", money, fields);
            Map<String, Object> answer = ok(money.toPlainString());
            answer.put("data1", greet);
            return answer;
        }
    }
}
