package backend;

import static backend.BackendServer.STORE;
import static backend.BackendServer.envelope;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: courses from the catalogue (section "goods"; goodsType 1 men's and 5 women's courses, 6 and 7
 * the men's and women's series the home feed shows), purchase checks, studying and learning time, health-tips
 * courses with their ratings, and partners.
 */
final class CourseApi {

    /** Lessons studied: userId, goodsId, seconds (the course's learnSeconds), createTime. */
    private static final List<JSONObject> LEARNED = new ArrayList<>();
    /** Health-tips ratings: goodsId, userId, stars, comment, createTime. */
    private static final List<JSONObject> RATINGS = new ArrayList<>();
    /** Health-tips views by goods id. */
    private static final Map<Integer, Integer> VIEWS = new HashMap<>();

    private CourseApi() {
    }

    static void register() {
        // The home feed asks with type 6/7 (the series rows); the course lists ask without it (the courses).
        route("/goods/classs", r -> ok(goods(r.param("type").isEmpty() ? "1" : r.param("type"))));
        route("/goods/womenclasss", r -> ok(goods(r.param("type").isEmpty() ? "5" : r.param("type"))));
        route("/goods/detail", r -> {
            JSONObject goods = byId("goods", r.param("goodsId"));
            return goods == null ? noGoods() : ok(goodsModel(goods));
        });
        route("/goods/detailWithCourse", r -> {
            JSONObject goods = byId("goods", r.param("goodsId"));
            if (goods == null) {
                return noGoods();
            }
            JSONObject data = new JSONObject(true);
            data.put("goods", goodsModel(goods));
            data.put("banner", goods.getJSONArray("banner"));
            // 效果评估: the photos buyers sent with their reviews of this course.
            List<JSONObject> comment = new ArrayList<>();
            for (String pic : reviewPictures(goods.getIntValue("id"))) {
                JSONObject link = new JSONObject();
                link.put("courseLink", pic);
                comment.add(link);
            }
            data.put("comment", comment);
            JSONObject desc = new JSONObject();
            desc.put("comment", goods.getString("goodsDesc"));
            data.put("goodsDesc", Collections.singletonList(desc));
            return ok(data);
        });
        route("/sso/course/isBuy", r -> ok(bought(r.user(), r.param("goodsId"))));
        route("/sso/goodsRecord/learn", r -> {
            Store.User user = r.user();
            JSONObject goods = byId("goods", r.param("goodsId"));
            if (goods == null) {
                return noGoods();
            }
            if (!bought(user, goods.getString("id"))) {
                return envelope("E00000024", "请先购买此课程");
            }
            JSONObject earlier = null;
            for (JSONObject other : section("goods")) {
                if (other == goods) {
                    break;
                }
                if (goods.getString("goodsType").equals(other.getString("goodsType"))) {
                    earlier = other;
                }
            }
            if (earlier != null && lastLearned(user, earlier.getIntValue("id")) == null) {
                return envelope("E00000016", "请先学习该课程的前面课程");
            }
            JSONObject record = new JSONObject(true);
            record.put("userId", user.id());
            record.put("goodsId", goods.getIntValue("id"));
            record.put("seconds", goods.getIntValue("learnSeconds"));
            record.put("createTime", Store.now());
            synchronized (LEARNED) {
                LEARNED.add(record);
            }
            return ok(goodsModel(goods));
        });
        route("/sso/course/query", r -> {
            Store.User user = r.user();
            List<JSONObject> courses = new ArrayList<>();
            for (JSONObject goods : section("goods")) {
                if (bought(user, goods.getString("id"))) {
                    JSONObject model = goodsModel(goods);
                    JSONObject last = lastLearned(user, goods.getIntValue("id"));
                    if (last != null) {
                        model.put("percent", "1");
                        model.put("time", last.getString("createTime").substring(0, 16));
                    }
                    courses.add(model);
                }
            }
            Map<String, Object> answer = ok(courses);
            answer.put("data1", learnTime(user));
            return answer;
        });
        route("/goods/healthtips", r -> {
            List<JSONObject> page = new ArrayList<>();
            for (JSONObject tip : r.page(section("healthTips"))) {
                page.add(healthTip(tip));
            }
            return ok(page.isEmpty() ? null : page);
        });
        route("/goods/healthtips/detail", r -> {
            JSONObject tip = byId("healthTips", r.param("goodsId"));
            if (tip == null) {
                return noGoods();
            }
            List<JSONObject> ratings = ratings(tip.getIntValue("id"));
            JSONObject scoreInfo = new JSONObject(true);
            scoreInfo.put("score", score(ratings));
            scoreInfo.put("scoreCnt", ratings.size());
            for (int star = 1; star <= 5; star++) {
                int n = 0;
                for (JSONObject rating : ratings) {
                    n += rating.getIntValue("stars") == star ? 1 : 0;
                }
                scoreInfo.put("score" + star, n);
            }
            JSONObject data = new JSONObject(true);
            data.put("goods", healthTip(tip));
            data.put("scoreInfo", scoreInfo);
            data.put("commentList", ratings.subList(0, Math.min(10, ratings.size())));
            return ok(data);
        });
        route("/goods/healthtips/detail/view", r -> {
            synchronized (VIEWS) {
                VIEWS.merge(Integer.parseInt(r.param("goodsId")), 1, Integer::sum);
            }
            return ok(null);
        });
        route("/sso/health/saveHealthComment", r -> {
            Store.User user = r.user();
            int stars = Integer.parseInt(r.param("stars"));
            if (byId("healthTips", r.param("orderNo")) == null || stars < 1 || stars > 5) {
                return envelope("E00000002", "参数错误");
            }
            JSONObject userobj = new JSONObject(true);
            userobj.put("realName", user.data.getString("realName"));
            userobj.put("wechatName", user.data.getString("wechatName"));
            userobj.put("wechatImg", user.data.getString("wechatImg"));
            JSONObject rating = new JSONObject(true);
            rating.put("goodsId", Integer.parseInt(r.param("orderNo")));
            rating.put("userId", user.id());
            rating.put("stars", stars);
            rating.put("comment", r.param("comment"));
            rating.put("createTime", Store.now());
            rating.put("userobj", userobj);
            synchronized (RATINGS) {
                RATINGS.add(0, rating);
            }
            return ok(null);
        });
        route("/sso/health/queryHealthCommentList", r -> {
            JSONObject data = new JSONObject();
            data.put("list", r.page(ratings(Integer.parseInt(r.param("courseId")))));
            return ok(data);
        });
        route("/partner/list", r -> ok(section("partners")));
        route("/partner/detail", r -> {
            JSONObject partner = byId("partners", r.param("partnerId"));
            return partner == null ? envelope("E00000002", "合伙人不存在") : ok(partner);
        });
    }

    private static Map<String, Object> noGoods() {
        return envelope("E00000002", "商品不存在");
    }

    /** The user holds a paid order of this course (partnerships, order type 2, are no courses). */
    static boolean bought(Store.User user, String goodsId) {
        for (JSONObject order : STORE.paidOrders(user)) {
            if (!"2".equals(order.getString("orderType")) && holds(order, Integer.parseInt(goodsId))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject lastLearned(Store.User user, int goodsId) {
        JSONObject last = null;
        synchronized (LEARNED) {
            for (JSONObject record : LEARNED) {
                if (record.getIntValue("userId") == user.id() && record.getIntValue("goodsId") == goodsId) {
                    last = record;
                }
            }
        }
        return last;
    }

    /** LearnTimeDataModel: seconds studied in all and today, and the place among all learners by time in all. */
    private static JSONObject learnTime(Store.User user) {
        Map<Integer, Integer> totals = new HashMap<>();
        int today = 0;
        String date = Store.now().substring(0, 10);
        synchronized (LEARNED) {
            for (JSONObject record : LEARNED) {
                totals.merge(record.getIntValue("userId"), record.getIntValue("seconds"), Integer::sum);
                if (record.getIntValue("userId") == user.id() && record.getString("createTime").startsWith(date)) {
                    today += record.getIntValue("seconds");
                }
            }
        }
        int total = totals.getOrDefault(user.id(), 0);
        int ranking = 1;
        for (int other : totals.values()) {
            ranking += other > total ? 1 : 0;
        }
        JSONObject data = new JSONObject(true);
        data.put("ranking", ranking);
        data.put("totalLearn", total);
        data.put("todayLearn", today);
        return data;
    }

    /** The photos of the reviews of orders that hold this goods, newest order last. */
    private static List<String> reviewPictures(int goodsId) {
        List<String> pictures = new ArrayList<>();
        synchronized (STORE) {
            for (JSONObject order : STORE.orders) {
                if (holds(order, goodsId) && order.getString("commentPic") != null) {
                    for (String pic : order.getString("commentPic").split(",")) {
                        if (!pic.isEmpty()) {
                            pictures.add(pic);
                        }
                    }
                }
            }
        }
        return pictures;
    }

    /** A health-tips course as HealthCareDataModel: its views counted and its score the mean of its ratings. */
    static JSONObject healthTip(JSONObject tip) {
        JSONObject model = new JSONObject(true);
        model.putAll(tip);
        synchronized (VIEWS) {
            model.put("viewNum", tip.getIntValue("viewNum") + VIEWS.getOrDefault(tip.getIntValue("id"), 0));
        }
        model.put("score", score(ratings(tip.getIntValue("id"))));
        return model;
    }

    /** This course's ratings, newest first. */
    private static List<JSONObject> ratings(int goodsId) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (RATINGS) {
            for (JSONObject rating : RATINGS) {
                if (rating.getIntValue("goodsId") == goodsId) {
                    list.add(rating);
                }
            }
        }
        return list;
    }

    private static double score(List<JSONObject> ratings) {
        if (ratings.isEmpty()) {
            return 0;
        }
        int sum = 0;
        for (JSONObject rating : ratings) {
            sum += rating.getIntValue("stars");
        }
        return BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(ratings.size()), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** The catalogue's goods of one type, as GoodsModel, in catalogue order. */
    static List<JSONObject> goods(String goodsType) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject goods : section("goods")) {
            if (goodsType.equals(goods.getString("goodsType"))) {
                list.add(goodsModel(goods));
            }
        }
        return list;
    }

    /** A course as GoodsModel: its catalogue fields without the intro page's parts, and viewNum counting its buyers. */
    static JSONObject goodsModel(JSONObject goods) {
        JSONObject model = new JSONObject(true);
        model.putAll(goods);
        model.remove("banner");
        model.remove("goodsDesc");
        model.remove("learnSeconds");
        model.put("viewNum", goods.getIntValue("viewNum") + buyers(goods.getIntValue("id")));
        return model;
    }

    /** How many paid orders hold this goods. */
    static int buyers(int goodsId) {
        int n = 0;
        synchronized (STORE) {
            for (JSONObject order : STORE.orders) {
                if (order.getIntValue("orderState") == 7 && !"2".equals(order.getString("orderType")) && holds(order, goodsId)) {
                    n++;
                }
            }
        }
        return n;
    }

    static boolean holds(JSONObject order, int goodsId) {
        for (Object item : order.getJSONArray("list")) {
            if (((JSONObject) item).getIntValue("goodsId") == goodsId) {
                return true;
            }
        }
        return false;
    }

    static List<JSONObject> section(String name) {
        JSONArray array = STORE.catalogue.getJSONArray(name);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    static JSONObject byId(String section, String id) {
        for (JSONObject entry : section(section)) {
            if (entry.getString("id").equals(id)) {
                return entry;
            }
        }
        return null;
    }
}
