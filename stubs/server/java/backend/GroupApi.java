package backend;

import static backend.BackendServer.STORE;
import static backend.BackendServer.envelope;
import static backend.BackendServer.ok;
import static backend.BackendServer.route;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.imsdk.ImServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the study groups (catalogue section "groups": groupId, groupName, groupImg and the
 * owner's IM identifier). Handing them to a user creates them in the IM stand-in and adds the user as a
 * member, as the real backend does through the IM service; the server keeps its own copy of each name.
 */
public final class GroupApi {

    /** The server copy of each group's name, once renamed. */
    private static final Map<String, String> NAMES = new HashMap<>();

    private GroupApi() {
    }

    static void register() {
        route("/user/getGroupList", r -> {
            Store.User user = r.user();
            String me = user.data.getString("identifier");
            ImServer.setProfile(me, user.data.getString("name"), user.data.getString("wechatImg"));
            JSONArray all = STORE.catalogue.getJSONArray("groups");
            List<JSONObject> page = new ArrayList<>();
            for (Object o : r.page(all)) {
                JSONObject g = (JSONObject) o;
                String id = g.getString("groupId");
                ImServer.createGroup(id, groupName(id), g.getString("groupImg"), g.getString("owner"));
                ImServer.addMember(id, me);
                JSONObject item = new JSONObject(true);
                item.put("groupId", id);
                item.put("groupName", groupName(id));
                item.put("groupImg", g.getString("groupImg"));
                item.put("memberNum", ImServer.memberCount(id));
                page.add(item);
            }
            return ok(page);
        });
        route("/community/updateGroupName", r -> {
            r.user();
            if (r.param("groupId").isEmpty() || r.param("groupName").isEmpty()) {
                return envelope("E00000002", "参数错误");
            }
            synchronized (NAMES) {
                NAMES.put(r.param("groupId"), r.param("groupName"));
            }
            return ok(null);
        });
    }

    /** The server's name of a group: its last rename, else the catalogue's name (null for an unknown group). */
    public static String groupName(String groupId) {
        synchronized (NAMES) {
            if (NAMES.containsKey(groupId)) {
                return NAMES.get(groupId);
            }
        }
        for (Object g : STORE.catalogue.getJSONArray("groups")) {
            if (groupId.equals(((JSONObject) g).getString("groupId"))) {
                return ((JSONObject) g).getString("groupName");
            }
        }
        return null;
    }
}
