package backend;

import static backend.BackendServer.STORE;
import static backend.BackendServer.envelope;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend: a user's students, read from the store. Level one registered with the user's invite
 * code (recommendUserid), level two with theirs. A student has bought when they hold a paid order (state 7).
 * Followers ("mybing") are the students whose WeChat account is bound (unionid, with its nickname and
 * head image); invited friends are the level-one students.
 */
final class StudentApi {

    /** User levels shown with the partner badge (diamond, gold, silver, senior, platinum). */
    private static final List<Integer> PARTNERS = Arrays.asList(1, 2, 3, 7, 8);

    private StudentApi() {
    }

    static void register() {
        route("/user/mystudents/myStudentHome", r -> {
            Store.User me = r.user();
            List<Store.User> students = students(me, 0);
            int bought = 0;
            for (Store.User student : students) {
                bought += STORE.paidOrders(student).isEmpty() ? 0 : 1;
            }
            JSONObject data = new JSONObject(true);
            data.put("myStudentCount", students.size());
            data.put("followStudentCount", followers(me, "").size());
            data.put("studentBuyCourseCount", bought);
            data.put("studentUnBuyCourseCount", students.size() - bought);
            return ok(data);
        });
        route("/user/mystudents", r -> {
            JSONObject data = new JSONObject(true);
            data.put("allPromoters", students(r.user(), 0).size());
            return ok(data);
        });
        route("/user/mystudents/myStudentList", r -> {
            String keyWord = r.param("keyWord");
            List<JSONObject> rows = new ArrayList<>();
            for (Store.User student : students(r.user(), 0)) {
                JSONObject row = boughtRow(student, r.param("studentsType"));
                if (row != null && (keyWord.isEmpty() || contains(student, keyWord, "wechatName", "realName", "userMobile"))) {
                    rows.add(row);
                }
            }
            return ok(page(rows, r).get("list"));
        });
        route("/user/mystudents/listStudentsByType", r -> {
            List<String> levels = Arrays.asList(r.param("userLevels").split(","));
            List<JSONObject> rows = new ArrayList<>();
            for (Store.User student : students(r.user(), level(r))) {
                if (levels.contains(student.data.getString("userLevel"))) {
                    rows.add(item(student));
                }
            }
            return ok(page(rows, r));
        });
        route("/user/mystudents/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Store.User student : students(r.user(), level(r))) {
                if (contains(student, r.param("name"), "realName") && contains(student, r.param("userMobile"), "userMobile")
                        && contains(student, r.param("wechatName"), "wechatName")
                        && (r.param("userLevel").isEmpty() || r.param("userLevel").equals(student.data.getString("userLevel")))) {
                    rows.add(item(student));
                }
            }
            return ok(page(rows, r));
        });
        route("/user/mystudents/", r -> {
            String id = r.path.substring("/user/mystudents/".length());
            Store.User student = null;
            for (Store.User one : students(r.user(), 0)) {
                student = String.valueOf(one.id()).equals(id) ? one : student;
            }
            if (student == null) {
                return envelope("E00000030", "学员不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("firstLevelPromoters", students(student, 1).size());
            data.put("twoLevelPromoters", students(student, 2).size());
            data.put("amount", commission(student, null));
            data.put("cashAmount", commission(student, 5));
            data.put("couponAmount", commission(student, 10));
            return ok(data);
        });
        route("/user/mybing", r -> ok(page(followers(caller(r), ""), r)));
        route("/user/searchwxuser", r -> ok(page(followers(caller(r), r.param("nickname")), r)));
        route("/user/getShareInfo", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Store.User student : students(r.user(), 1)) {
                rows.add(item(student));
            }
            JSONObject data = new JSONObject(true);
            data.put("shareList", page(rows, r));
            return ok(data);
        });
    }

    /** The user's students, newest first: level 1 or 2 only, or both (0). */
    private static List<Store.User> students(Store.User user, int level) {
        List<Store.User> one = invitedBy(user);
        List<Store.User> found = new ArrayList<>();
        if (level != 2) {
            found.addAll(one);
        }
        if (level != 1) {
            for (Store.User student : one) {
                found.addAll(invitedBy(student));
            }
        }
        found.sort((a, b) -> b.id() - a.id());
        return found;
    }

    /** The accounts registered with this user's invite code (their recommendUserid). */
    private static List<Store.User> invitedBy(Store.User inviter) {
        return STORE.users(user -> user.data.getIntValue("recommendUserid") == inviter.id());
    }

    /** studentsType 1 is level one, 2 level two; any other value both. */
    private static int level(BackendServer.Request r) {
        String type = r.param("studentsType");
        return "1".equals(type) ? 1 : "2".equals(type) ? 2 : 0;
    }

    /** The student's paid orders, latest first. */
    /**
     * The student's row in a myStudentList tab, or null when the student is not in it: 1 bought partners,
     * 2 all who bought, 3 and 4 who bought the third or second lesson, 5 who bought nothing, 0 every student.
     * Bought rows show the latest paid order (of that lesson for 3 and 4).
     */
    private static JSONObject boughtRow(Store.User student, String type) {
        String lesson = "3".equals(type) ? "第三节" : "4".equals(type) ? "第二节" : "";
        List<JSONObject> paid = STORE.paidOrders(student);
        JSONObject bought = null;
        for (JSONObject order : paid) {
            for (JSONObject goods : order.getJSONArray("list").toJavaList(JSONObject.class)) {
                if (bought == null && String.valueOf(goods.getString("goodsName")).contains(lesson)) {
                    bought = new JSONObject(true);
                    bought.put("buyTime", order.getString("payTime"));
                    bought.put("goodsImg", goods.getString("goodsImg"));
                }
            }
        }
        boolean in = "0".equals(type) || ("5".equals(type) ? paid.isEmpty() : bought != null
                && (!"1".equals(type) || PARTNERS.contains(student.data.getIntValue("userLevel"))));
        if (!in) {
            return null;
        }
        JSONObject row = bought != null ? bought : new JSONObject(true);
        for (String key : new String[]{"createTime", "realName", "userLevel", "userMobile", "wechatImg", "wechatName"}) {
            row.put(key, student.data.get(key));
        }
        return row;
    }

    /** The student as the lists read MyStudentListItemDataModel; name is the real name. */
    private static JSONObject item(Store.User student) {
        JSONObject item = new JSONObject(true);
        item.put("id", student.id());
        item.put("name", student.data.getString("realName"));
        for (String key : new String[]{"createTime", "userLevel", "userMobile", "wechatImg", "wechatName"}) {
            item.put(key, student.data.get(key));
        }
        return item;
    }

    /** An empty text matches; otherwise one of the fields must contain it. */
    private static boolean contains(Store.User student, String text, String... fields) {
        for (String field : fields) {
            String value = student.data.getString(field);
            if (text.isEmpty() || value != null && value.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** One page (pageNum from 1, pageSize) of the rows: list, total, hasNextPage. */
    private static JSONObject page(List<JSONObject> rows, BackendServer.Request r) {
        JSONObject page = new JSONObject(true);
        page.put("list", r.page(rows));
        page.put("total", rows.size());
        page.put("hasNextPage", r.hasNextPage(rows));
        return page;
    }

    /** The students whose WeChat is bound, as FocusStudModel reads them, their nickname containing the text. */
    private static List<JSONObject> followers(Store.User user, String nickname) {
        List<JSONObject> rows = new ArrayList<>();
        for (Store.User student : students(user, 0)) {
            String name = student.data.getString("wechatName");
            if (!student.data.getString("unionid").isEmpty() && name != null && name.contains(nickname)) {
                JSONObject row = new JSONObject(true);
                row.put("nickname", name);
                row.put("headimgurl", student.data.getString("wechatImg"));
                row.put("createTime", student.data.getString("createTime"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The follower calls send the token as the query parameter authorization (searchwxuser only there). */
    private static Store.User caller(BackendServer.Request r) {
        String token = r.token != null ? r.token : r.param("authorization");
        Store.User user = STORE.userByToken(token);
        if (user == null) {
            throw new BackendServer.AuthFailure(STORE.isExpired(token) ? "E00000028" : "E00000010");
        }
        return user;
    }

    /**
     * The student's commissions: all earned (balance1 records, capitalType null), or withdrawn as
     * promotion commission (5, from balance1) or as invite-code commission (10, from inviteBalance).
     */
    private static String commission(Store.User student, Integer capitalType) {
        BigDecimal sum = BigDecimal.ZERO;
        String balance = Integer.valueOf(10).equals(capitalType) ? "inviteBalance" : "balance1";
        synchronized (STORE) {
            for (JSONObject record : STORE.capital) {
                BigDecimal amount = record.getBigDecimal("amout");
                if (record.getIntValue("userId") == student.id() && balance.equals(record.getString("balance"))
                        && (capitalType == null ? amount.signum() > 0
                        : amount.signum() < 0 && capitalType.equals(record.getInteger("capitalType")))) {
                    sum = sum.add(amount.abs());
                }
            }
        }
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
