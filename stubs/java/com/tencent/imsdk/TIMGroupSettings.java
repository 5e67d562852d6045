// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Which custom fields of groups and members the login asks for; ImServer hands out all it holds. */
public class TIMGroupSettings {
    Options groupInfoOptions;
    Options memberInfoOptions;

    public void setGroupInfoOptions(Options options) {
        groupInfoOptions = options;
    }

    public void setMemberInfoOptions(Options options) {
        memberInfoOptions = options;
    }

    public static class Options {
        final List<String> tags = new ArrayList<>();

        public void addCustomTag(String tag) {
            tags.add(tag);
        }
    }
}
