package backend;

import static backend.BackendServer.STORE;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend: courses from the catalogue (section "goods"; goodsType 1 men's and 5 women's courses, 6 and 7
 * the men's and women's series the home feed shows), purchase checks, studying and learning time, health-tips
 * courses with their ratings, and partners.
 */
final class CourseApi {

    private CourseApi() {
    }

    static void register() {
        // The home feed asks with type 6/7 (the series rows); the course lists ask without it (the courses).
        route("/goods/classs", r -> ok(goods(r.param("type").isEmpty() ? "1" : r.param("type"))));
        route("/goods/womenclasss", r -> ok(goods(r.param("type").isEmpty() ? "5" : r.param("type"))));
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
