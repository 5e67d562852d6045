package backend;

import static backend.BackendServer.STORE;
import static backend.BackendServer.envelope;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the app's current release (catalogue section "version", its APK kept as an upload and served
 * back), delivery addresses (one default per user), the service teacher and changing it by invite code.
 */
final class ProfileApi {

    /** Addresses as the app reads UserAddressModel (id, name, mobile, area, address, isDefault), with userId. */
    private static final List<JSONObject> ADDRESSES = new ArrayList<>();
    /** What another user may see of a user: the service-teacher screen's fields. */
    private static final String[] PUBLIC_FIELDS = {"id", "name", "realName", "wechatName", "userMobile", "wechatImg",
            "wechatIdUrl", "userLevel"};
    private static int lastAddressId;

    private ProfileApi() {
    }

    static void register() {
        JSONObject release = STORE.catalogue.getJSONObject("version");
        final JSONObject update = new JSONObject(true);
        if (release != null) {
            update.put("version", release.getString("version"));
            update.put("updateInfo", release.getString("updateInfo"));
            update.put("updateStyle", release.getIntValue("updateStyle"));
            update.put("updateUrl", FileApi.FILES + STORE.putFile(release.getString("apkName"),
                    Base64.getDecoder().decode(release.getString("apk"))));
        }
        route("/api/version/update/android", r -> {
            if (update.isEmpty() || compare(update.getString("version"), r.param("version")) <= 0) {
                return envelope("Y", "当前已是最新版本");
            }
            return ok(update);
        });
        registerAddresses();
        route("/user/getUser/", r -> {
            r.user();
            Store.User teacher = STORE.userById(r.path.substring("/user/getUser/".length()));
            if (teacher == null) {
                return envelope("E00000041", "暂无服务老师");
            }
            JSONObject data = new JSONObject(true);
            for (String key : PUBLIC_FIELDS) {
                data.put(key, teacher.data.get(key));
            }
            return ok(data);
        });
        route("/user/updateRecommendId", r -> {
            Store.User user = r.user();
            Store.User teacher = STORE.userById(r.param("recommend_userid").trim());
            if (teacher == null) {
                return envelope("E00000042", "邀请码不存在，请核对后重新输入");
            }
            user.data.put("recommendUserid", teacher.id());
            return envelope("Y", "服务老师已修改");
        });
    }

    private static void registerAddresses() {
        route("/address/queryList", r -> {
            Store.User user = r.user();
            List<JSONObject> list = new ArrayList<>();
            synchronized (ADDRESSES) {
                for (JSONObject address : ADDRESSES) {
                    if (address.getIntValue("userId") == user.id()) {
                        list.add(address);
                    }
                }
            }
            return ok(list);
        });
        route("/address/add", r -> {
            Store.User user = r.user();
            JSONObject address = new JSONObject(true);
            synchronized (ADDRESSES) {
                address.put("id", ++lastAddressId);
                address.put("userId", user.id());
                Map<String, Object> refused = fill(user, address, r);
                if (refused != null) {
                    return refused;
                }
                ADDRESSES.add(address);
            }
            return ok(null);
        });
        route("/address/update", r -> {
            Store.User user = r.user();
            synchronized (ADDRESSES) {
                JSONObject address = address(user, r.param("id"));
                if (address == null) {
                    return envelope("E00000043", "地址不存在");
                }
                Map<String, Object> refused = fill(user, address, r);
                return refused != null ? refused : ok(null);
            }
        });
        route("/address/delete", r -> {
            Store.User user = r.user();
            synchronized (ADDRESSES) {
                JSONObject address = address(user, r.param("id"));
                if (address == null) {
                    return envelope("E00000043", "地址不存在");
                }
                ADDRESSES.remove(address);
            }
            return ok(null);
        });
    }

    /** Sets the address's fields from the request; a default address takes the flag from the user's others. */
    private static Map<String, Object> fill(Store.User user, JSONObject address, BackendServer.Request r) {
        for (String key : new String[]{"name", "mobile", "area", "address"}) {
            if (r.param(key).trim().isEmpty()) {
                return envelope("E00000044", "请填写完整的收货信息");
            }
        }
        for (String key : new String[]{"name", "mobile", "area", "address"}) {
            address.put(key, r.param(key));
        }
        address.put("isDefault", "1".equals(r.param("isDefault")) ? 1 : 0);
        if (address.getIntValue("isDefault") == 1) {
            for (JSONObject other : ADDRESSES) {
                if (other != address && other.getIntValue("userId") == user.id()) {
                    other.put("isDefault", 0);
                }
            }
        }
        return null;
    }

    private static JSONObject address(Store.User user, String id) {
        for (JSONObject address : ADDRESSES) {
            if (address.getString("id").equals(id) && address.getIntValue("userId") == user.id()) {
                return address;
            }
        }
        return null;
    }

    /** Compares dotted version names part by part as numbers ("1.10" is newer than "1.9"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String part) {
        return part.matches("\\d+") ? Integer.parseInt(part) : 0;
    }
}
