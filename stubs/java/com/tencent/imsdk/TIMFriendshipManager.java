// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getUsersProfile(List<String> users, TIMValueCallBack<List<TIMUserProfile>> cb) {
        List<TIMUserProfile> list = new ArrayList<>();
        for (String user : users) {
            list.add(ImServer.profile(user));
        }
        ImServer.succeed(cb, list);
    }
}
