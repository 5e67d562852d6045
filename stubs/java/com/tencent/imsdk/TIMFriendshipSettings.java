// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipSettings {
    final List<String> tags = new ArrayList<>();

    public void addCustomTag(String tag) {
        tags.add(tag);
    }
}
